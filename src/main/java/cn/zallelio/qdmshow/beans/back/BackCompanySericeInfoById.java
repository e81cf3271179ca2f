/*
 * One item of a repair outlet's details: a type code and a string value that are read together, so
 * the value is interpreted according to its type.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 维修网点的一项信息：类型(见InfoType)和值。
 */
public class BackCompanySericeInfoById implements Serializable {
	// 信息类型，见InfoType
	private Integer type;
	// 值
	private String value;

	public BackCompanySericeInfoById() {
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
