/*
 * Stand-in for the Baidu location SDK (not served by any registry): the options the app sets.
 * The coordinate type is kept but not converted; positions stay as the device gives them.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mode;
	String coorType;
	int scanSpan;
	boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
