/*
 * Wraps the one company id sent when asking for a company's address; it is null until set.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 公司地址信息接口参数。
 */
public class ParamsCompanyAddressInfoByCompanyId implements Serializable {
	// 公司id
	private Integer id;

	public ParamsCompanyAddressInfoByCompanyId() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
