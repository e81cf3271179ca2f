/*
 * Holds one maintenance tip or common fault entry, where content carries the address of a page
 * rather than the text itself.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 保养知识或常见故障的一条：标题和内容页地址。
 */
public class MaintainKnowledgeDetails implements Serializable {
	// 标题
	private String title;
	// 内容页面地址
	private String content;

	public MaintainKnowledgeDetails() {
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
