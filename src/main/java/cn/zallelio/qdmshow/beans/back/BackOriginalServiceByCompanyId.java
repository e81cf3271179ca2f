/*
 * Describes one original manufacturer service of a company: its name and a list of typed contact
 * items.
 */
package cn.zallelio.qdmshow.beans.back;

import cn.zallelio.qdmshow.jsontools.ListComment;
import java.io.Serializable;
import java.util.List;

/**
 * 公司的原厂服务及其联系方式。
 */
public class BackOriginalServiceByCompanyId implements Serializable {
	// 服务名称
	private String name;
	// 联系方式
	@ListComment(comment = BackServiceContent.class)
	private List<BackServiceContent> content;

	public BackOriginalServiceByCompanyId() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored list reference, so changes made by the caller show up here; it is null if
	 * never set.
	 */
	public List<BackServiceContent> getContent() {
		return content;
	}

	public void setContent(List<BackServiceContent> content) {
		this.content = content;
	}
}
