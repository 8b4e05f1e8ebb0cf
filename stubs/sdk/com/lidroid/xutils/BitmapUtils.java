// Stand-in for xUtils' BitmapUtils: the code only constructs it.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {
	public BitmapUtils(Context context) {
	}
}
