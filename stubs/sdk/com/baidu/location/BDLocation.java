// Stand-in for the location SDK's BDLocation: one fix (type, time, position, radius, address).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	private int locType;
	private String time;
	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;

	BDLocation(int locType, String time, double latitude, double longitude, float radius, String addrStr) {
		this.locType = locType;
		this.time = time;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
