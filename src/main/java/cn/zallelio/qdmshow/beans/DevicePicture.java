/*
 * Serializable pair of a device ID and an image address string; both fields stay null until set,
 * and the getters return exactly what was stored.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

public class DevicePicture implements Serializable{
	//设备ID
	private Integer deviceId;
	//逼真图地址
	private String fidelityImg;
	public Integer getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	public String getFidelityImg() {
		return fidelityImg;
	}
	public void setFidelityImg(String fidelityImg) {
		this.fidelityImg = fidelityImg;
	}
	
}
