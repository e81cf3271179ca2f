/*
 * Wraps the industry id whose product types are requested; because it is an Integer, it is null
 * until set.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 行业产品类型接口参数。
 */
public class ParamsProductTypeListByIndustry implements Serializable {
	// 行业id
	private Integer id;

	public ParamsProductTypeListByIndustry() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
