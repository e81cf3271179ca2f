/*
 * Describes a festival skin. The img value must be split on ';' to get its two images, and a null
 * or zero type leaves the skin unused.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 节日皮肤。
 */
public class BackFestivalSplash implements Serializable {
	// 大于0时使用
	private Integer type;
	// 两张背景图，以;分隔
	private String img;

	public BackFestivalSplash() {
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
}
