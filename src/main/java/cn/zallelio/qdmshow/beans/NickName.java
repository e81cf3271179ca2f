/*
 * Wraps the single new nickname sent when the user changes it; it is null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 修改昵称参数。
 */
public class NickName implements Serializable {
	// 昵称
	private String nickname;

	public NickName() {
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
