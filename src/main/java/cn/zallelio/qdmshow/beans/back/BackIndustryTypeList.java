/*
 * One industry in the industry list, given by id and name; ParamsProductTypeListByIndustry sends
 * this kind of industry id.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 行业列表的一项。
 */
public class BackIndustryTypeList implements Serializable {
	// 行业id
	private Integer id;
	// 行业名称
	private String name;

	public BackIndustryTypeList() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
