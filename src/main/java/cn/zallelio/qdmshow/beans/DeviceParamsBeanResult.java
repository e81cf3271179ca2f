/*
 * Holds a device's details as read back: the same purchase, warranty-length, note and reminder
 * fields as the add and change parameters, plus the display names of the device type and brand
 * beside their ids. It has no keepExpireDate field, so the warranty end date is not carried here.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 设备详情。
 */
public class DeviceParamsBeanResult implements Serializable {
	// 设备类型ID
	private Integer productTypeId;
	// 设备类型名称
	private String productTypeName;
	// 品牌ID
	private Integer brandId;
	// 品牌名称
	private String brandName;
	// 设备名称
	private String name;
	// 购买价格
	private Integer buyPrice;
	// 购买日期
	private String buyDate;
	// 购买渠道
	private String buyDitch;
	// 保修年限
	private String keepDuration;
	// 备注
	private String note;
	// 是否提醒 1提醒
	private Integer isNotice;

	public DeviceParamsBeanResult() {
	}

	public Integer getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}

	/**
	 * Name shown for productTypeId; the two are filled independently and nothing checks that they
	 * match.
	 */
	public String getProductTypeName() {
		return productTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public Integer getBrandId() {
		return brandId;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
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
	 * Whole-number price; null if the value was never set.
	 */
	public Integer getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(Integer buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public String getBuyDitch() {
		return buyDitch;
	}

	public void setBuyDitch(String buyDitch) {
		this.buyDitch = buyDitch;
	}

	public String getKeepDuration() {
		return keepDuration;
	}

	public void setKeepDuration(String keepDuration) {
		this.keepDuration = keepDuration;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * 1 means the reminder is on; compare with equals, since the boxed value may be null.
	 */
	public Integer getIsNotice() {
		return isNotice;
	}

	public void setIsNotice(Integer isNotice) {
		this.isNotice = isNotice;
	}
}
