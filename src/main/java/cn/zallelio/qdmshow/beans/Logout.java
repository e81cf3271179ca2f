/*
 * Carries the user code together with the device token and type for a logout request; all three
 * are plain strings that stay null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 注销参数。
 */
public class Logout implements Serializable {
	// 用户code
	private String userCode;
	// 设备串码
	private String deviceToken;
	// 设备类型
	private String deviceType;

	/**
	 * Nothing has a default, so each field must be set before the bean is used.
	 */
	public Logout() {
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
