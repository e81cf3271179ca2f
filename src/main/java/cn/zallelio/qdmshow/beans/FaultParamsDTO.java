/*
 * Plain, non-serializable holder for one category ID, which is null until set.
 */
package cn.zallelio.qdmshow.beans;

public class FaultParamsDTO {
	//类别ID
	private Integer productTypeId;

	public Integer getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}
	
}
