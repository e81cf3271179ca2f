/*
 * Mirrors a row of the local qdtype table: a unit conversion category id and its name.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 单位换算的类别(本地数据库 qdtype)。
 */
public class QDType implements Serializable {
	// 类别id
	private Integer id;
	// 类别名称
	private String name;

	/**
	 * Both fields start null until they are filled from a row.
	 */
	public QDType() {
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
