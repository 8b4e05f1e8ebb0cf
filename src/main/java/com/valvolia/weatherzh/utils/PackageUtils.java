/*
 * Reads the installed app's version name and code from the package manager.
 */
package com.valvolia.weatherzh.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from its package info.
 */
public class PackageUtils {
	private Context context;

	public PackageUtils(Context context) {
		this.context = context;
	}

	/**
	 * Each getter makes a new package manager query, so nothing is cached between calls.
	 */
	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package should always be found; if it is not, the checked exception is
			// rethrown as an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}
}
