/*
 * Carries one gift exchange request: gift id and count, delivery name, phone, address and
 * postcode, a QQ number, and a phone number for top-up. All fields sit on one object whatever the
 * gift type, and none is required here, so the caller decides which to fill.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 兑换礼品参数。
 */
public class ExchangeItemParams implements Serializable {
	// 礼品id
	private Integer itemId;
	// 数量
	private Integer count;
	// 收货人
	private String deliveryName;
	// 收货人电话
	private String deliveryPhone;
	// 收货地址
	private String deliveryAddress;
	// 邮编
	private String postcode;
	// QQ号
	private String qq;
	// 充值手机号
	private String phone;

	public ExchangeItemParams() {
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	/**
	 * Quantity requested; boxed, so null if never set.
	 */
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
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

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * Top-up number, separate from deliveryPhone, which belongs to the delivery recipient.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
