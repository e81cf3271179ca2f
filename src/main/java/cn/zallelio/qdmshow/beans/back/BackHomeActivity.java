/*
 * Describes the home screen activity: whether to show it, its image and button image, the page it
 * links to, and how long it stays on screen.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 首页活动。
 */
public class BackHomeActivity implements Serializable {
	// 大于0时显示
	private Integer type;
	// 活动图片
	private String img;
	// 活动按钮图片
	private String buttonImg;
	// 活动页面地址
	private String link;
	// 显示时长(秒)
	private Integer stayTime;

	public BackHomeActivity() {
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getButtonImg() {
		return buttonImg;
	}

	public void setButtonImg(String buttonImg) {
		this.buttonImg = buttonImg;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * The stay time is in seconds, so multiply it by 1000 for APIs that take milliseconds; for
	 * example, 5 gives 5000.
	 */
	public Integer getStayTime() {
		return stayTime;
	}

	public void setStayTime(Integer stayTime) {
		this.stayTime = stayTime;
	}
}
