/*
 * One contact item of a complaint agency, where type selects how value is read: for example, 7
 * means the value is an address and 9 means a web address.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 投诉机构的一项联系方式：类型和值。
 */
public class ConsumercomplaintsContent implements Serializable {
	// 类型 1电话 2邮件 7地址 9网址
	private Integer type;
	// 值
	private String value;

	public ConsumercomplaintsContent() {
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
