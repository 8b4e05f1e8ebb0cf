/*
 * File helpers for a weatherzh folder on external storage: building its path, checking whether a
 * path exists, and deleting a path.
 */
package com.valvolia.weatherzh.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	// 应用在外部存储上的目录，以分隔符结尾
	public String getExternal() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator
				+ "weatherzh" + File.separator;
	}

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static void deleteFiles(String path) {
		// The boolean that delete returns is ignored, so a failed delete goes unnoticed.
		new File(path).delete();
	}
}
