/*
 * One entry in the device list: id, brand name, device name and purchase date, all boxed or string
 * fields that stay null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 我的设备列表的一项。
 */
public class DeviceBeans implements Serializable {
	// 设备ID
	private Integer deviceId;
	// 品牌名称
	private String brandName;
	// 设备名称
	private String name;
	// 购买日期
	private String buyDate;

	public DeviceBeans() {
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The purchase date is free text; nothing here parses or checks its format.
	 */
	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}
}
