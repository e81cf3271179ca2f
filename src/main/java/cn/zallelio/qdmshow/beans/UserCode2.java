/*
 * Serializable holder for a single user code string, null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 根据用户code2获得用户全部信息
 *
 */
public class UserCode2 implements Serializable{
	//用户usercode
	private String usercode;

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
}
