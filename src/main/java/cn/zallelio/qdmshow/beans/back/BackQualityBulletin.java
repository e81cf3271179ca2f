/*
 * One quality bulletin in the list: a logo image, a title, a content field that holds a page
 * address, a short sketch, and the publish date.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 品质通告列表的一项。
 */
public class BackQualityBulletin implements Serializable {
	// 图片
	private String logo;
	// 标题
	private String title;
	// 内容页面地址
	private String content;
	// 摘要
	private String sketch;
	// 发布日期
	private String dataTime;

	public BackQualityBulletin() {
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

	public String getSketch() {
		return sketch;
	}

	public void setSketch(String sketch) {
		this.sketch = sketch;
	}

	/**
	 * The date is kept as a String and not parsed here, so its format is whatever was set.
	 */
	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}
}
