/*
 * One city in the city list, where type marks hot cities.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 城市列表的一项。
 */
public class BackAddressList implements Serializable {
	// 城市id
	private Integer id;
	// 城市名称
	private String name;
	// 1为热门城市
	private Integer type;

	public BackAddressList() {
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

	/**
	 * A value of 1 flags a hot city. Because the value is boxed, null is possible, so it must not
	 * be unboxed directly.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
