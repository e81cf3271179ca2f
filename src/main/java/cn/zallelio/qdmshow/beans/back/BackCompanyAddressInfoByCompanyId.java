/*
 * Holds a company's address as the address lookup returns it: the street-level detailed address
 * and the city name, both kept as plain text.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 公司地址信息。
 */
public class BackCompanyAddressInfoByCompanyId implements Serializable {
	// 详细地址
	private String detailedAddress;
	// 所在城市
	private String cityName;

	public BackCompanyAddressInfoByCompanyId() {
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
