/*
 * Wraps one email address, used both to send a password reset mail and to bind an email to the
 * account.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 邮箱参数(发送重置密码邮件、绑定邮箱)。
 */
public class SendEmail implements Serializable {
	// 邮箱
	private String email;

	public SendEmail() {
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
