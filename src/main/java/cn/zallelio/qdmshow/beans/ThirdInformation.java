/*
 * Serializable parameters for a third-party login: access token, nickname, open ID, login type and
 * user account. All are plain strings, and the setters store them without checks.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 第三方用户登录ACTION参数实体
 *
 */
public class ThirdInformation implements Serializable{
	//Access token
	private String   thirdAccessToken;
	//昵称或用户名（微信专用）
	private String   thirdNickName;
	//微信和qq 返回openid // 微博 返回uid
	private String    thirdOpenId;
	//qq和微博传empty 微信传数字2
	private String   thirdType;
	//用户账号
	private String   thirdUserName;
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
	public String getThirdOpenId() {
		return thirdOpenId;
	}
	public void setThirdOpenId(String thirdOpenId) {
		this.thirdOpenId = thirdOpenId;
	}
	/**
	 * Stored as a String, so the WeChat value "2" must be compared with equals, not as a number.
	 */
	public String getThirdType() {
		return thirdType;
	}
	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}
	public String getThirdUserName() {
		return thirdUserName;
	}
	public void setThirdUserName(String thirdUserName) {
		this.thirdUserName = thirdUserName;
	}
}
