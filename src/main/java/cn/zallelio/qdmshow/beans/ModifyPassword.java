/*
 * Holds a password change request: the old and new passwords plus the device token and type, with
 * no check here that the passwords differ or are non-empty.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 修改密码参数。
 */
public class ModifyPassword implements Serializable {
	// 原密码
	private String oldPassword;
	// 新密码
	private String newPassword;
	// 设备串码
	private String deviceToken;
	// 设备类型
	private String deviceType;

	/**
	 * All four fields start null, and no setter rejects null or empty values.
	 */
	public ModifyPassword() {
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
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
