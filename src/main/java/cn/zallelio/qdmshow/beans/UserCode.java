/*
 * Wraps the user code that a login returns, the same kind of value that Logout carries in its
 * userCode field.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 登录返回的用户code。
 */
public class UserCode implements Serializable {
	// 用户code
	private String userCode;

	public UserCode() {
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
