/*
 * Query for a company's repair outlets: authorized or third-party, limited to one city, paged by
 * start and offset, and carrying the user's current position.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 公司维修网点列表接口参数。
 */
public class ParamsCompanyServiceListByCompanyId implements Serializable {
	// 0授权 1第三方
	private Integer type;
	// 城市id
	private Integer addressId;
	// 公司id
	private Integer id;
	// 起始位置
	private Integer start;
	// 条数
	private Integer offset;
	// 当前纬度
	private Double latitude;
	// 当前经度
	private Double longitude;

	public ParamsCompanyServiceListByCompanyId() {
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Paging works as a window: start 0 with offset 10 covers the first ten outlets, and start 10
	 * covers the next ten.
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

	/**
	 * These coordinates are the user's current position, not the outlet's; they stay null unless
	 * set.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
