// Stand-in for the location SDK's LocationClient: the device's position is taken from System properties
// "location.lat" and "location.lon" (degrees) and "location.addr" (address), read at each fix. start() posts
// a fix to the main thread at once and, while started, again every scan span (when the span is >= 1000 ms),
// as the SDK does. With lat or lon unset no fix is delivered; with an address the fix is a network fix
// (TypeNetWorkLocation, address given), without one a GPS fix (TypeGpsLocation, no address).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable fix = new Runnable() {
		public void run() {
			String lat = System.getProperty("location.lat"), lon = System.getProperty("location.lon");
			String addr = System.getProperty("location.addr");
			if (lat != null && lon != null && listener != null)
				listener.onReceiveLocation(new BDLocation(addr != null ? BDLocation.TypeNetWorkLocation
						: BDLocation.TypeGpsLocation, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
						Double.parseDouble(lat), Double.parseDouble(lon), 0f, addr));
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}
}
