package com.valvolia.weather.image.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide bitmap cache, at most an eighth of the heap, least recently used dropped first.
 */
public class MemoryCache {
	private static MemoryCache instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
