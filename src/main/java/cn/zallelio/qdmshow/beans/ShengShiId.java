/*
 * Wraps the parent region id whose child regions are requested; it is null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 省市区列表参数：上一级区域id。
 */
public class ShengShiId implements Serializable {
	// 上一级区域id
	private Integer id;

	public ShengShiId() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
