// Stand-in for the map SDK's TextItem (v2-style API): a text placed at a point.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class TextItem {
	public GeoPoint pt;
	public String text;
	public int fontSize;
	public Symbol.Color fontColor;
	public Symbol.Color bgColor;
	public int align;
}
