// Stand-in for the map SDK's PopupOverlay (v2-style API): keeps the popup shown (view or bitmaps, point) until
// hidePop; its map lists it in MapView.getPopups(); click(index) plays a tap on the popup's index-th part.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private PopupClickListener listener;
	private View view;
	private Bitmap[] bitmaps;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
		mapView.popups.add(this);
	}

	public void showPopup(Bitmap pop, GeoPoint point, int yOffset) {
		showPopup(new Bitmap[] { pop }, point, yOffset);
	}

	public void showPopup(Bitmap[] pops, GeoPoint point, int yOffset) {
		view = null;
		bitmaps = pops;
		this.point = point;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		bitmaps = null;
		this.view = view;
		this.point = point;
	}

	public void hidePop() {
		view = null;
		bitmaps = null;
		point = null;
	}

	/** The point of the popup shown, null when hidden. */
	public GeoPoint getPoint() {
		return point;
	}

	public View getView() {
		return view;
	}

	public Bitmap[] getBitmaps() {
		return bitmaps;
	}

	public void click(int index) {
		listener.onClickedPopup(index);
	}
}
