/*
 * Re-broadcasts custom push messages to the main screen under MainAct's action, but only while
 * MainAct.isForeground is true. Every other action is ignored.
 */
package com.valvolia.weatherzh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.valvolia.weatherzh.utils.ExampleUtil;

/**
 * 推送的自定义消息：主界面在前台时转发给 MainAct.MessageReceiver
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainAct.isForeground) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(MainAct.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainAct.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Extras are attached only when non-empty, so otherwise the main screen sees no
			// KEY_EXTRAS entry.
			if (!ExampleUtil.isEmpty(extras)) {
				msgIntent.putExtra(MainAct.KEY_EXTRAS, extras);
			}
			context.sendBroadcast(msgIntent);
		}
	}
}
