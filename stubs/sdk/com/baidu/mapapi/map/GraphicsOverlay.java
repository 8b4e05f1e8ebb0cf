// Stand-in for the map SDK's GraphicsOverlay (v2-style API): keeps the Graphics handed to it.
package com.baidu.mapapi.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GraphicsOverlay extends Overlay {
	private final List<Graphic> graphics = new CopyOnWriteArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
	}

	public long setData(Graphic graphic) {
		graphics.add(graphic);
		return graphics.size() - 1;
	}

	public void removeAll() {
		graphics.clear();
	}

	public List<Graphic> getAllGraphics() {
		return graphics;
	}
}
