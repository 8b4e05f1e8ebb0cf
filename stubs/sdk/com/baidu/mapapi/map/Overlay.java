// Stand-in for the map SDK's Overlay (v2-style API): the base of the layers kept in MapView.getOverlays().
package com.baidu.mapapi.map;

public class Overlay {
}
