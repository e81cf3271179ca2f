/*
 * One product type under an industry, carried by name only; the Parcelable variant adds the id.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 行业下的产品类型。
 */
public class BackProductTypeListByIndustry implements Serializable {
	// 产品类型名称
	private String name;

	public BackProductTypeListByIndustry() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
