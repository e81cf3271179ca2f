/*
 * Carries a third-party login or account binding request: the device token and type plus the
 * platform's access token, open id, nickname, account name and platform type.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 第三方登录和绑定参数。
 */
public class ThirdLogin implements Serializable {
	// 设备串码
	private String deviceToken;
	// 设备类型
	private String deviceType;
	// Access token
	private String thirdAccessToken;
	// 昵称
	private String thirdNickName;
	// 第三方平台
	private String thirdType;
	// openid或uid
	private String thirdOpenId;
	// 用户账号
	private String thirdUserName;

	/**
	 * All seven fields start null. The same bean serves both login and binding, so which fields
	 * are filled depends on the caller.
	 */
	public ThirdLogin() {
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

	public String getThirdAccessToken() {
		return thirdAccessToken;
	}

	public void setThirdAccessToken(String thirdAccessToken) {
		this.thirdAccessToken = thirdAccessToken;
	}

	public String getThirdNickName() {
		return thirdNickName;
	}

	public void setThirdNickName(String thirdNickName) {
		this.thirdNickName = thirdNickName;
	}

	public String getThirdType() {
		return thirdType;
	}

	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}

	/**
	 * thirdOpenId holds either an openid or a uid depending on the platform, so its format is not
	 * fixed.
	 */
	public String getThirdOpenId() {
		return thirdOpenId;
	}

	public void setThirdOpenId(String thirdOpenId) {
		this.thirdOpenId = thirdOpenId;
	}

	public String getThirdUserName() {
		return thirdUserName;
	}

	public void setThirdUserName(String thirdUserName) {
		this.thirdUserName = thirdUserName;
	}
}
