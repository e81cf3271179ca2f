/*
 * Holds the profile data shown for a user: membership card number, nickname, security code and
 * email, all kept as unchanged strings.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 用户信息：卡号、昵称、安全码、邮箱。
 */
public class UserInformation implements Serializable {
	// 会员卡号
	private String cardNumber;
	// 昵称
	private String nickname;
	// 安全码
	private String securityCode;
	// 邮箱
	private String email;

	public UserInformation() {
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The security code is stored and returned as is; nothing here masks it.
	 */
	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	/**
	 * Returns null when no email was set.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
