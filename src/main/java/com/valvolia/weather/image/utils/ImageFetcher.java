/*
 * Decodes a loading placeholder from resources and attaches the activity-retained ImageCache
 * through addImageCache. flushCache passes through to that cache's flush.
 */
package com.valvolia.weather.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;

/**
 * Holds the placeholder bitmap and the activity's ImageCache.
 */
public class ImageFetcher {
	private final Context mContext;
	private Bitmap mLoadingBitmap;
	private ImageCache mImageCache;
	private boolean mExitTasksEarly = false;

	public ImageFetcher(Context context) {
		mContext = context;
	}

	public void setLoadingImage(int resId) {
		// Decoded once here and kept as a full-size bitmap until it is replaced.
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public void addImageCache(FragmentManager fragmentManager,
			ImageCache.ImageCacheParams cacheParams) {
		mImageCache = ImageCache.getInstance(fragmentManager, cacheParams);
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
		// Does nothing until addImageCache has set the cache.
		if (mImageCache != null) {
			mImageCache.flush();
		}
	}
}
