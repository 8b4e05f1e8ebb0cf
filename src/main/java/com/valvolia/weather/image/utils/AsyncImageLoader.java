/*
 * Loads a bitmap off the main thread and checks three sources in turn: the memory cache, the file
 * cache, then the network. A file or network hit is copied into the faster caches. The result goes
 * to the listener on the main thread. createInstance must run before getInstance, which otherwise
 * returns null.
 */
package com.valvolia.weather.image.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class AsyncImageLoader {
	private static AsyncImageLoader instance;
	private MemoryCache memoryCache;
	private FileCache fileCache;

	public static AsyncImageLoader createInstance(Context context) {
		if (instance == null) {
			instance = new AsyncImageLoader(context);
		}
		return instance;
	}

	public static AsyncImageLoader getInstance() {
		return instance;
	}

	private AsyncImageLoader(Context context) {
		fileCache = FileCache.getInstance();
		memoryCache = MemoryCache.getInstance();
	}

	public void loadImage(final String imgUrl, final Object tag,
			 final String qianimgUrl, final Listener listener) {
		// An empty URL returns at once, and the listener is never called.
		if (TextUtil.isEmpty(imgUrl)) {
			return;
		}
		new AsyncTask<String, String, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				// load memory bitmap cache
				Bitmap bitmap = memoryCache.get(imgUrl);
				// A recycled cached bitmap counts as a miss and is reloaded.
				if (bitmap == null || bitmap.isRecycled()) {
					// load sdcard bitmap
					File file = fileCache.getFile(imgUrl);
					if (file.exists()) {
						bitmap = ImageUtil.createImageFromFile(file);
						memoryCache.put(imgUrl, bitmap);
					} else {
						try {
							// The request URL is qianimgUrl + imgUrl, but both caches are keyed by
							// imgUrl alone, so two prefixes with the same suffix share an entry.
							bitmap = ImageUtil
									.createImageFromUrl(qianimgUrl + imgUrl);
							fileCache.put(bitmap, imgUrl);
							memoryCache.put(imgUrl, bitmap);
						} catch (IOException e) {
							// load failed
							Log.d("AsyncImageLoader",
									"load image from url error!");
							bitmap = null;
						}
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// Runs on the main thread; result is null when the download failed, and tag lets
				// the caller match the result to its view.
				listener.onImageLoaded(result, tag);
			}
		}.execute(imgUrl);
	}

	public interface Listener {
		void onImageLoaded(Bitmap bitmap, Object tag);
	}

}
