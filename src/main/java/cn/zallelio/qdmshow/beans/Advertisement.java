/*
 * Holds a promotion picture reference and page link as plain strings, both null until set, with no
 * checks on either.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 活动公告(促销活动)列表的一项：图片和活动页面地址。
 */
public class Advertisement implements Serializable {
	// 活动图片
	private String img;
	// 活动页面地址
	private String link;

	public Advertisement() {
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
