/*
 * Wraps one feedback text in a single string field, null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 意见反馈参数。
 */
public class FeedBack implements Serializable {
	// 反馈内容
	private String content;

	public FeedBack() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
