/*
 * Holds one located address as plain get/set fields: the full address text, its parts from
 * province down to street number, a city code, and the coordinates. Nothing here checks or derives
 * any value, so each field stays null until its setter is called. Because it implements
 * Serializable, a whole instance can travel as a Serializable Intent extra or Bundle value.
 */
package cn.zallelio.qdbaidumap.beans;

import java.io.Serializable;

/**
 * 定位得到的地址信息，由QDBaiduLocationBean根据BDLocation填写。
 */
public class AddressInfo implements Serializable {
	// 详细地址
	private String address;
	// 省
	private String province;
	// 城市
	private String city;
	// 城市编码
	private String cityCode;
	// 区县
	private String district;
	// 街道
	private String street;
	// 门牌号
	private String streetNumber;
	// 纬度
	private Double latitude;
	// 经度
	private Double lontitude;

	public AddressInfo() {
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	/**
	 * Latitude and lontitude are boxed Double, so a caller can tell "never set" (null) from a real
	 * 0.0. Unboxing a null one into a plain double throws NullPointerException.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLontitude() {
		return lontitude;
	}

	public void setLontitude(Double lontitude) {
		this.lontitude = lontitude;
	}
}
