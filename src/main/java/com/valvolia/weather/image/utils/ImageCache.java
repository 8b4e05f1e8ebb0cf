/*
 * Holds bitmaps in an LruCache whose capacity and entry sizes are both counted in kilobytes, and
 * flush copies them into a folder as PNG files. getInstance looks up a retained fragment by tag in
 * the given FragmentManager and creates the cache on it at most once. Later calls return that same
 * instance and ignore any new params.
 */
package com.valvolia.weather.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A memory cache backed by a disk folder. One instance is kept per activity across configuration
 * changes in a retained, view-less fragment.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";
	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;

	private ImageCache(ImageCacheParams cacheParams) {
		mDiskCacheDir = cacheParams.diskCacheDir;
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Integer division, so a 100×100 ARGB_8888 bitmap of 40000 bytes counts as 39.
				return value.getByteCount() / 1024;
			}
		};
	}

	static ImageCache getInstance(FragmentManager fm, ImageCacheParams cacheParams) {
		RetainFragment retain = (RetainFragment) fm.findFragmentByTag(TAG);
		if (retain == null) {
			retain = new RetainFragment();
			// commitAllowingStateLoss lets this run even after the activity has saved its state.
			fm.beginTransaction().add(retain, TAG).commitAllowingStateLoss();
		}
		if (retain.imageCache == null) {
			retain.imageCache = new ImageCache(cacheParams);
		}
		return retain.imageCache;
	}

	/**
	 * Writes every bitmap held in memory that is not yet on disk.
	 */
	synchronized void flush() {
		mDiskCacheDir.mkdirs();
		// snapshot copies the entries, so the loop reads a fixed view while the cache may change.
		for (Map.Entry<String, Bitmap> e : mMemoryCache.snapshot().entrySet()) {
			// Files are named by the key's hashCode in decimal, e.g. key "a" gives file "97".
			File file = new File(mDiskCacheDir, String.valueOf(e.getKey().hashCode()));
			if (file.exists()) {
				continue;
			}
			try {
				FileOutputStream out = new FileOutputStream(file);
				e.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static class ImageCacheParams {
		int memCacheSize = 5 * 1024; // KB
		File diskCacheDir;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/** percent: the share of the app's maximum heap, e.g. 0.25. */
		public void setMemCacheSizePercent(Context context, float percent) {
			// Example: 0.25 of a 64 MB heap is 16777216 bytes, which is stored as 16384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	public static class RetainFragment extends Fragment {
		ImageCache imageCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}
}
