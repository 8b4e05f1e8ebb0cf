/*
 * Writes bitmaps as PNG files into an images_file folder under the app cache directory and builds
 * each file path from a key. createInstance makes the one shared instance, and getInstance returns
 * null until it has run.
 */
package com.valvolia.weather.image.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps on disk in the app's cache folder, one file per key.
 */
public class FileCache {
	private static FileCache instance;
	private final File cacheDir;

	private FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images_file");
		cacheDir.mkdirs();
	}

	public static FileCache createInstance(Context context) {
		if (instance == null) {
			instance = new FileCache(context);
		}
		return instance;
	}

	public static FileCache getInstance() {
		return instance;
	}

	public File getFile(String key) {
		return new File(cacheDir, key.replaceAll("[^\\w.-]", "_"));
	}

	public void put(Bitmap bitmap, String key) {
		try {
			FileOutputStream out = new FileOutputStream(getFile(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
