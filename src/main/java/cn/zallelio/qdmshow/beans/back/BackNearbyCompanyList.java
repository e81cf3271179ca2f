package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 附近公司列表的一项。
 */
public class BackNearbyCompanyList implements Serializable {
	// 公司id
	private Integer id;
	// 公司图片
	private String img;
	// 公司名称
	private String name;
	// 简介
	private String sketch;

	public BackNearbyCompanyList() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSketch() {
		return sketch;
	}

	public void setSketch(String sketch) {
		this.sketch = sketch;
	}
}
