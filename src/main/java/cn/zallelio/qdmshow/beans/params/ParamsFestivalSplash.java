/*
 * Splash screen parameter holder with two string fields, device type and image key, each set and
 * read through its own accessor pair.
 */
package cn.zallelio.qdmshow.beans.params;

/**
 *闪屏接口传递使用的参数
 */
public class ParamsFestivalSplash {
	private String deviceType;
	private String imgKey;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getImgKey() {
		return imgKey;
	}

	public void setImgKey(String imgKey) {
		this.imgKey = imgKey;
	}
}
