/*
 * One company near the user's position: its id, image, name, a short sketch, and its coordinates.
 */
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
	// 纬度、经度
	private Double latitude;
	/**
	 * Longitude shares the comment above with latitude; both are Doubles that may be null, so
	 * check them before placing the company on a map.
	 */
	private Double longitude;

	/**
	 * All six fields start null and are filled through the setters.
	 */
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

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
