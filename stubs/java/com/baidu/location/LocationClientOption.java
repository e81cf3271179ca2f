// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient reports.
 */
public class LocationClientOption {
	public enum LocationMode {
		/**
		 * Only Hight_Accuracy exists here; the real SDK's LocationMode also offers Battery_Saving
		 * and Device_Sensors.
		 */
		Hight_Accuracy
	}

	boolean needAddress;
	boolean needDeviceDirect;
	boolean openGps;
	int scanSpan;

	/** The stand-in has one way of locating: nothing to choose. */
	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The stand-in's positions are given in the caller's coordinates: nothing to convert. */
	public void setCoorType(String coorType) {
	}

	/** Interval between fixes in ms; below 1000 only one fix is reported per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
