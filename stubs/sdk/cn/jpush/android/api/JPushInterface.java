// Stand-in for the push SDK's JPushInterface: no server; whether push is stopped is kept in the app's preferences
// (the SDK keeps it across restarts). deliver(...) stands for a custom message arriving from the server: unless
// push is stopped it sends, as the SDK does, the broadcast ACTION_MESSAGE_RECEIVED (category = the app's package)
// with EXTRA_MESSAGE and EXTRA_EXTRA to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		setStopped(context, true);
	}

	public static void resumePush(Context context) {
		setStopped(context, false);
	}

	public static boolean isPushStopped(Context context) {
		return context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).getBoolean("stopped", false);
	}

	public static void deliver(Context context, String message, String extras) {
		if (isPushStopped(context))
			return;
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
				.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}

	private static void setStopped(Context context, boolean stopped) {
		context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).edit().putBoolean("stopped", stopped).commit();
	}
}
