/*
 * Wraps the one repair outlet id sent when asking for that outlet's details; it is null until set.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 维修网点信息接口参数。
 */
public class ParamsCompanySericeInfoById implements Serializable {
	// 网点id
	private Integer id;

	public ParamsCompanySericeInfoById() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
