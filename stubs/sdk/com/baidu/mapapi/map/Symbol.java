// Stand-in for the map SDK's Symbol (v2-style API): the colour (and line width) a Graphic is drawn with.
package com.baidu.mapapi.map;

public class Symbol {
	private Color color;
	private int lineWidth;

	public void setPointSymbol(Color color) {
		this.color = color;
	}

	public void setLineSymbol(Color color, int lineWidth) {
		this.color = color;
		this.lineWidth = lineWidth;
	}

	public Color getColor() {
		return color;
	}

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}
}
