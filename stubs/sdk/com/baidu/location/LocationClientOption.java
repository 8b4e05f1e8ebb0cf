// Stand-in for the location SDK's LocationClientOption: the request settings; the scan span sets how often fixes repeat.
package com.baidu.location;

public class LocationClientOption {
	LocationMode mode;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeed) {
		this.isNeedAddress = isNeed;
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
