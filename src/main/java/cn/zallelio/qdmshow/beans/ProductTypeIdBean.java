/*
 * Wraps the category id used to fetch maintenance tip or common fault lists; because it is an
 * Integer, it may be null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 分类ID参数(保养知识、常见故障列表)。
 */
public class ProductTypeIdBean implements Serializable {
	// 类别ID
	private Integer productTypeId;

	public ProductTypeIdBean() {
	}

	public Integer getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}
}
