/*
 * Starts push, a location client and the map engine when the process starts, and keeps itself in a
 * static field for getInstance. Location fixes come to MyLocationListener, which turns them into
 * labelled text shown in whatever TextView mLocationResult holds at the time. The fragment getters
 * return what each fragment class's getIntance gives, except getProductFra, which builds a new
 * ContentFra on every call.
 */
package com.valvolia.weatherzh;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.valvolia.weatherzh.fragment.ContentFra;
import com.valvolia.weatherzh.fragment.ServiceFra;
import com.valvolia.weatherzh.fragment.SetFra;
import com.valvolia.weatherzh.fragment.TestFra;

/**
 * 应用：地图引擎、定位（结果写入 mLocationResult）、推送初始化、各 tab 的 Fragment
 */
public class MyApplication extends Application {
	private static MyApplication mInstance = null;
	/**
	 * Public so screens can reach the map manager and the location client directly through
	 * getInstance().
	 */
	public BMapManager mBMapManager = null;
	public LocationClient mLocationClient = null;
	// The screen showing location hands its TextView here; each fix is written into it.
	public TextView mLocationResult = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance already returns this while the remaining setup runs.
		mInstance = this;
		JPushInterface.init(this);
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		mBMapManager = new BMapManager(this);
		mBMapManager.init(new MyGeneralListener());
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public Fragment getTestFra() {
		return TestFra.getIntance();
	}

	// TestFra takes no height, so this is the same fragment as getTestFra().
	public Fragment getTestFra(int footLayoutHeight) {
		return TestFra.getIntance();
	}

	public Fragment getProductFra() {
		return new ContentFra();
	}

	public Fragment getServiceFra() {
		return ServiceFra.getIntance();
	}

	public Fragment getSetFra() {
		return SetFra.getIntance();
	}

	/**
	 * 定位结果："time : ..\nerror code : ..\nlatitude : ..\nlontitude : ..\nradius : .." and, for a network fix,
	 * "\naddr : <address>"; the screens parse these labels.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ").append(location.getTime());
			sb.append("\nerror code : ").append(location.getLocType());
			sb.append("\nlatitude : ").append(location.getLatitude());
			sb.append("\nlontitude : ").append(location.getLongitude());
			sb.append("\nradius : ").append(location.getRadius());
			// Only network-based fixes add the addr line; other fix types end at radius.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ").append(location.getAddrStr());
			}
			logMsg(sb.toString());
		}
	}

	public void logMsg(String str) {
		// Fixes that arrive while no text view is registered are dropped, not queued.
		if (mLocationResult != null)
			mLocationResult.setText(str);
	}

	// 地图引擎的网络和授权 Key 状态
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// Any nonzero code shows a long toast about a network error.
			if (iError != 0)
				Toast.makeText(getInstance(), "您的网络出错啦！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero code shows a long toast asking for a correct authorization key.
			if (iError != 0)
				Toast.makeText(getInstance(), "请输入正确的授权Key！", Toast.LENGTH_LONG).show();
		}
	}
}
