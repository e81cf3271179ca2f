/*
 * One entry in a province, city or district list: the region id and its name, both left null until
 * set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 省市区列表的一项：区域id和名称。
 */
public class ShengShi implements Serializable {
	// 区域id
	private Integer id;
	// 区域名称
	private String name;

	public ShengShi() {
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
