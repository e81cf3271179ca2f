/*
 * Carries the text and picture for one map marker's pop-up: title, name, address, phone, city, and
 * either a picture string or a local resource id. Every field starts null and is only stored and
 * returned, with no checks.
 */
package cn.zallelio.qdbaidumap.beans;

import java.io.Serializable;

/**
 * 地图上标注点弹出框的内容。
 */
public class BaseAlertBeans implements Serializable {
	// 标题
	private String title;
	// 图片
	private String img;
	// 本地图片资源id，小于等于0时用img
	private Integer imgResource;
	// 地址
	private String address;
	// 名称
	private String name;
	// 电话
	private String phone;
	// 城市
	private String cityName;

	public BaseAlertBeans() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Returns the boxed id exactly as stored, so it is null until set. Code that applies the "at
	 * most 0 means use img" rule must check for null before comparing.
	 */
	public Integer getImgResource() {
		return imgResource;
	}

	public void setImgResource(Integer imgResource) {
		this.imgResource = imgResource;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
