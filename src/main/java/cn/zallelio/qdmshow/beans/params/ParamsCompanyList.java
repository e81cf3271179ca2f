/*
 * Query for a company list: city, industry and product type filters, a start and offset paging
 * window, and a type that chooses normal or hot companies.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 公司列表接口参数。
 */
public class ParamsCompanyList implements Serializable {
	// 城市id 0为全国
	private Integer addressId;
	// 行业id
	private Integer industryTypeId;
	// 起始位置
	private Integer start;
	// 条数
	private Integer offset;
	// 产品类型id
	private Integer productTypeId;
	// 0普通 1热点
	private Integer type;

	/**
	 * All filters start null, so only the ones a caller sets carry a value.
	 */
	public ParamsCompanyList() {
	}

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}

	public Integer getIndustryTypeId() {
		return industryTypeId;
	}

	public void setIndustryTypeId(Integer industryTypeId) {
		this.industryTypeId = industryTypeId;
	}

	/**
	 * start is the first row and offset is the row count, so the third page of 20 uses start 40
	 * and offset 20.
	 */
	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public Integer getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
