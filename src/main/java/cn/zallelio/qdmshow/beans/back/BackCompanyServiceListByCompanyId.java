/*
 * One repair outlet in a company's list, authorized or third-party, with its id, name,
 * coordinates, and distance in meters.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 公司的维修网点列表的一项(授权或第三方)。
 */
public class BackCompanyServiceListByCompanyId implements Serializable {
	// 网点id
	private Integer id;
	// 网点名称
	private String name;
	// 纬度
	private Double latitude;
	// 经度
	private Double longitude;
	// 距离(米)
	private Double distance;

	public BackCompanyServiceListByCompanyId() {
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
	 * Latitude and longitude are separate Doubles, so either may be null on its own.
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

	/**
	 * Returns null when no distance was set, so guard against null before unboxing or formatting
	 * it.
	 */
	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}
}
