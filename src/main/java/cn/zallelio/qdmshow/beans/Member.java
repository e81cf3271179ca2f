/*
 * Collects login input: the email used as the username, the password, and the device token and
 * type, all held exactly as given with no checks.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 登录参数。
 */
public class Member implements Serializable {
	// 用户名(邮箱)
	private String username;
	// 密码
	private String password;
	// 设备串码
	private String deviceToken;
	// 设备类型
	private String deviceType;

	public Member() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the password as it was set; the bean itself neither hashes nor checks it.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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
