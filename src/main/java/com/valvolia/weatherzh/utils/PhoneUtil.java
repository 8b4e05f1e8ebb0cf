/*
 * Telephony helpers: one dials a number, one sends a text split into parts, and the rest read the
 * subscriber ID, line number, device ID and carrier from TelephonyManager. They reach it through
 * the application instance that getContext returns.
 */
package com.valvolia.weatherzh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.valvolia.weatherzh.MyApplication;

import java.util.ArrayList;

/**
 * 
 * @Description: 常用手机信息，打电话，发短信
 */
public class PhoneUtil {

	public static Context getContext() {
		return MyApplication.getInstance();
	}

	// 打电话，常用方法 注意在AndroidManifest中加
	public static void callNumber(Context mContext, String mobile) {
		Intent intent = new Intent();
		// ACTION_CALL places the call straight away, without a dialer step, and needs the
		// CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + mobile));
		mContext.startActivity(intent);
	}

	// 发短信，比较常用的方法
	public static void sendSMS(String mobile, String message) {
		SmsManager smsManager = SmsManager
				.getDefault();
		// 短信可能会很长，会被拆分成多个，短信的发送不会有提示，发送是否成功也不一定
		ArrayList<String> texts = smsManager
				.divideMessage(message);
		for (String text : texts) {
			// Each part returned by divideMessage goes out as its own message to the same number,
			// in order.
			smsManager.sendTextMessage(mobile, null, text, null, null);
		}
	}

	public static String getImsi() {// 获取本地IMSI，需要READ_PHONE_STATE权限，慎作
		TelephonyManager tm = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getMobileNO() {// 获取手机号码,慎作
		TelephonyManager tm = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String p = tm.getLine1Number();
		if (p == null)
			p = "";
		p = p.replace("+86", ""); // 有可能包含+86，去掉之
		// If no line number remains, the subscriber ID is returned instead, then a fixed string,
		// so the result is never null but is not always a phone number.
		if (p.length() < 1) {
			p = getImsi();
			if (p == null)
				p = "15555215554";
		}
		return p;
	}

	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiNo = tm.getDeviceId();
		// IMEI

		if (imeiNo == null) {
			// A null device ID is replaced by a fixed string of zeros, so callers always receive a
			// non-null value.
			imeiNo = "000000000000000";
		}
		return imeiNo;
	}

	public static String getProvidersName() {
		String ProvidersName = null;

		TelephonyManager telephonyManager = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();

		System.out.println(IMSI);
		// 没有SIM卡时IMSI为null
		if (IMSI == null) {
			return ProvidersName;
		}
		// Matched by IMSI prefix against four fixed codes that map to three carrier names; any
		// other prefix, like a missing SIM, gives null.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		return ProvidersName;

	}

}
