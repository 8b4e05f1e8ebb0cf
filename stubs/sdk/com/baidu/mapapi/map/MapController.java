// Stand-in for the map SDK's MapController (v2-style API): moves the map by keeping its centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;
	float zoom;
	private boolean click;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public float setZoom(float zoomLevel) {
		return zoom = zoomLevel;
	}

	public void enableClick(boolean click) {
		this.click = click;
	}
}
