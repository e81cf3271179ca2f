/*
 * Query for companies near a point, given by longitude, latitude and a scope.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 附近公司接口参数。
 */
public class ParamsNearbyCompanyList implements Serializable {
	// 经度
	private Double longitude;
	// 纬度
	private Double latitude;
	// 范围
	private Double scope;

	public ParamsNearbyCompanyList() {
	}

	/**
	 * Longitude is declared before latitude here, the reverse of the other location beans, so take
	 * care when copying values across.
	 */
	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getScope() {
		return scope;
	}

	public void setScope(Double scope) {
		this.scope = scope;
	}
}
