// Stand-in for the map SDK's MapView (v2-style API): draws no tiles; keeps its overlays, popups, centre and zoom
// for a run/test to read, and tap(GeoPoint) plays a user's tap on the map as the SDK dispatches it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends FrameLayout {
	// The screens change overlays from Timer threads too, so the lists take concurrent use.
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	final List<PopupOverlay> popups = new CopyOnWriteArrayList<PopupOverlay>();
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		postInvalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public float getZoomLevel() {
		return controller.zoom;
	}

	/** Every PopupOverlay made for this map (for tests; the SDK keeps them internally). */
	public List<PopupOverlay> getPopups() {
		return popups;
	}

	/** A tap at pt: an item there gets onTap(index), else each ItemizedOverlay gets onTap(pt, map), top first. */
	public boolean tap(GeoPoint pt) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlays.get(i)).tap(pt, this))
				return true;
		}
		return false;
	}
}
