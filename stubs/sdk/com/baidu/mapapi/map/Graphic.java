// Stand-in for the map SDK's Graphic (v2-style API): a Geometry drawn with a Symbol.
package com.baidu.mapapi.map;

public class Graphic {
	private Geometry geometry;
	private Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public Symbol getSymbol() {
		return symbol;
	}
}
