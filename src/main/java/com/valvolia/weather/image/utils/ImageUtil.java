package com.valvolia.weather.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {
	public static Bitmap createImageFromFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * A reply that does not decode as an image also counts as a failed load.
	 */
	public static Bitmap createImageFromUrl(String url) throws IOException {
		InputStream is = new URL(url).openStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				throw new IOException("not an image: " + url);
			}
			return bitmap;
		} finally {
			is.close();
		}
	}
}
