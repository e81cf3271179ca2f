/*
 * Collects sign-up input: the email, the password, and the device token and type, stored exactly
 * as given.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 注册参数。
 */
public class RegisterUser implements Serializable {
	// 邮箱
	private String email;
	// 密码
	private String password;
	// 设备串码
	private String deviceToken;
	// 设备类型
	private String deviceType;

	public RegisterUser() {
	}

	/**
	 * No email format check is made here; any string, including null, is kept.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Holds the plain password as set; this bean neither hashes it nor checks its length or
	 * format.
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
