/*
 * Groups the three values for a password reset by emailed security code: address, code and new
 * password, each a plain string left null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 用邮件中的安全码重置密码的参数。
 */
public class ChangePasswor implements Serializable {
	// 邮箱
	private String email;
	// 安全码
	private String securityCode;
	// 新密码
	private String password;

	public ChangePasswor() {
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
