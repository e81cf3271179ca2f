/*
 * Wraps the one company id sent when asking for that company's original services; it is null until
 * set.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 原厂服务接口参数。
 */
public class ParamsOriginalServiceByCompanyId implements Serializable {
	// 公司id
	private Integer id;

	public ParamsOriginalServiceByCompanyId() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
