/*
 * One contact item of an original service, where type decides how value is read: for example, a
 * phone number for type 1 or a remark for type 10.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 原厂服务的一项联系方式：类型和值。
 */
public class BackServiceContent implements Serializable {
	// 类型 1电话 2邮件 3QQ 8服务产品范围 10备注
	private Integer type;
	// 值
	private String value;

	public BackServiceContent() {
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
