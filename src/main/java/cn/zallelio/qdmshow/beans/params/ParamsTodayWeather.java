package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 今日天气接口参数。
 */
public class ParamsTodayWeather implements Serializable {
	// 城市id
	private Integer addressId;
	// 城市名称
	private String cityName;

	public ParamsTodayWeather() {
	}

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
