/*
 * Carries the fields for adding a device: name, purchase date, price and channel, warranty end
 * date and length, note, reminder flag, and brand and device-type ids. Dates and warranty length
 * are strings, price and ids are boxed Integers, and none are checked or defaulted, so any may be
 * null.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 增加设备参数。
 */
public class DeviceParamsBean implements Serializable {
	// 设备名称
	private String name;
	// 购买日期
	private String buyDate;
	// 购买价格
	private Integer buyPrice;
	// 保修到期日
	private String keepExpireDate;
	// 保修年限
	private String keepDuration;
	// 购买渠道
	private String buyDitch;
	// 备注
	private String note;
	// 是否提醒 1提醒
	private Integer isNotice;
	// 品牌ID
	private Integer brandId;
	// 设备类型ID
	private Integer productTypeId;

	public DeviceParamsBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public Integer getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(Integer buyPrice) {
		this.buyPrice = buyPrice;
	}

	/**
	 * Nothing ties the expiry date to buyDate plus keepDuration; each is kept exactly as given.
	 */
	public String getKeepExpireDate() {
		return keepExpireDate;
	}

	public void setKeepExpireDate(String keepExpireDate) {
		this.keepExpireDate = keepExpireDate;
	}

	public String getKeepDuration() {
		return keepDuration;
	}

	public void setKeepDuration(String keepDuration) {
		this.keepDuration = keepDuration;
	}

	public String getBuyDitch() {
		return buyDitch;
	}

	public void setBuyDitch(String buyDitch) {
		this.buyDitch = buyDitch;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * 1 turns the reminder on; null means never set, so unboxing it would throw.
	 */
	public Integer getIsNotice() {
		return isNotice;
	}

	public void setIsNotice(Integer isNotice) {
		this.isNotice = isNotice;
	}

	public Integer getBrandId() {
		return brandId;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public Integer getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}
}
