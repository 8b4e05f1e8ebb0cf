// Stand-in for the map SDK's MKGeneralListener (v2-style API): network and key state callbacks.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
