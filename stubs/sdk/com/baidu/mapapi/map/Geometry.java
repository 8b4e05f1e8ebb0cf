// Stand-in for the map SDK's Geometry (v2-style API): a point (with its size) or a polyline.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	private GeoPoint[] points;
	private int pointSize;

	public void setPoint(GeoPoint point, int pointSize) {
		points = new GeoPoint[] { point };
		this.pointSize = pointSize;
	}

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
	}

	public GeoPoint[] getPoints() {
		return points;
	}
}
