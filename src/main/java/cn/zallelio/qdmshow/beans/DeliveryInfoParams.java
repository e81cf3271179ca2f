/*
 * Shared by reading and changing delivery details: recipient, phone, street address, postcode, a
 * default flag, and the region both as one id and as separate province, city and area names.
 * Nothing keeps baseAddressId in step with the three name fields, so whoever fills the object sets
 * both.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 收货信息：读取(getDeliveryInfo)和修改(modifyDeliveryInfo)共用。
 */
public class DeliveryInfoParams implements Serializable {
	// 收货人
	private String deliveryName;
	// 收货人电话
	private String deliveryPhone;
	// 详细地址
	private String deliveryAddress;
	// 邮编
	private String postcode;
	// 是否默认地址 1是
	private Integer isDefault;
	// 所在区域(省市区)的id
	private Integer baseAddressId;
	// 省
	private String province;
	// 市
	private String city;
	// 区
	private String area;

	public DeliveryInfoParams() {
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	/**
	 * The postcode is a string, so leading zeros survive.
	 */
	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/**
	 * 1 marks the default address. The boxed value is null when unset, so compare with
	 * Integer.valueOf(1).equals rather than unboxing.
	 */
	public Integer getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}

	public Integer getBaseAddressId() {
		return baseAddressId;
	}

	public void setBaseAddressId(Integer baseAddressId) {
		this.baseAddressId = baseAddressId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
