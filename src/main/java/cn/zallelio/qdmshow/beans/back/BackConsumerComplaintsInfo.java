/*
 * Describes one complaint agency, such as a market regulator or a consumer association, with its
 * name and a list of contact items.
 */
package cn.zallelio.qdmshow.beans.back;

import cn.zallelio.qdmshow.jsontools.ListComment;
import java.io.Serializable;
import java.util.List;

/**
 * 投诉机构(工商局、质监局、消协)及其联系方式。
 */
public class BackConsumerComplaintsInfo implements Serializable {
	// 机构名称
	private String name;
	// 联系方式
	@ListComment(comment = ConsumercomplaintsContent.class)
	private List<ConsumercomplaintsContent> content;

	public BackConsumerComplaintsInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the list itself rather than a copy, so changes made by the caller show up in this
	 * bean; it is null until set.
	 */
	public List<ConsumercomplaintsContent> getContent() {
		return content;
	}

	public void setContent(List<ConsumercomplaintsContent> content) {
		this.content = content;
	}
}
