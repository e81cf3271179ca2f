/*
 * Serializable holder for one category ID, the same shape as FaultParamsDTO except that it can be
 * serialized.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 分类ID 类
 *
 */
public class ProductTypeIdBeans implements Serializable{
	//类别ID
	private Integer productTypeId;

	public Integer getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}
	
}
