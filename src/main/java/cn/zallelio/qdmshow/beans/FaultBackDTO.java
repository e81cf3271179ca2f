/*
 * One fault or upkeep note as a title and its content text, both plain strings that are null until
 * set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 常见故障或保养知识的一条：标题和内容。
 */
public class FaultBackDTO implements Serializable {
	// 标题
	private String title;
	// 内容
	private String content;

	public FaultBackDTO() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
