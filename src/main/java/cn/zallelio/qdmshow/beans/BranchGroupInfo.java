/*
 * Carries the service details of one repair branch as seven independent strings, each null until
 * set, with no formatting or validation on the phone, email or time fields.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 第三方维修网点的客户服务信息。
 */
public class BranchGroupInfo implements Serializable {
	// 名称
	private String name;
	// 电话
	private String phone;
	// 服务时间
	private String serviceTime;
	// 服务范围
	private String serviceScope;
	// 邮箱
	private String email;
	// 其它(QQ)
	private String other;
	// 备注
	private String note;

	/**
	 * Leaves every field null; code that displays these values has to cope with any that were
	 * never filled.
	 */
	public BranchGroupInfo() {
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

	/**
	 * Service time is kept as free text, not as a parsed time range.
	 */
	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getServiceScope() {
		return serviceScope;
	}

	public void setServiceScope(String serviceScope) {
		this.serviceScope = serviceScope;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
