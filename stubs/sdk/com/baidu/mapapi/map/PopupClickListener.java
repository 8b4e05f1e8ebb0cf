// Stand-in for the map SDK's PopupClickListener (v2-style API): told which part of a shown popup was tapped.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
