package cn.zallelio.qdmshow.beans.back;

/**
 * Not Serializable, unlike BackTodayWeather; all three fields are boxed and start null.
 */
public class BackCopyright{
	private Integer constantContentTypeId;
	private String copyrightContent;
	private Integer tag;

	public Integer getConstantContentTypeId() {
		return constantContentTypeId;
	}

	public void setConstantContentTypeId(Integer constantContentTypeId) {
		this.constantContentTypeId = constantContentTypeId;
	}

	public String getCopyrightContent() {
		return copyrightContent;
	}

	public void setCopyrightContent(String copyrightContent) {
		this.copyrightContent = copyrightContent;
	}

	public Integer getTag() {
		return tag;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}
}
