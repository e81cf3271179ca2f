/*
 * Describes one brand under a product type by its id, Chinese name and English name.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 某产品类型下的品牌：id、名称、英文名称。
 */
public class ProductTypeIdResult implements Serializable {
	// 品牌id
	private Integer id;
	// 品牌名称
	private String name;
	// 品牌英文名称
	private String enName;

	/**
	 * All three values start null, and name and enName are separate, so either can be absent on
	 * its own.
	 */
	public ProductTypeIdResult() {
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

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}
}
