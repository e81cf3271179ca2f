// Stand-in for the Baidu location SDK's BDLocation.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one position fix with its address.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private String time;
	private int locType;
	private double latitude;
	private double longitude;
	private float radius;
	private float direction;
	private String addrStr;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String streetNumber;

	/**
	 * The constructor is package-private in this stub, so app code cannot build a fix itself; the
	 * Baidu SDK's BDLocation has a public one.
	 */
	BDLocation() {
	}

	public String getTime() {
		return time;
	}

	void setTime(String time) {
		this.time = time;
	}

	public int getLocType() {
		return locType;
	}

	void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	void setRadius(float radius) {
		this.radius = radius;
	}

	/** Heading in degrees clockwise from north, or -1 when not asked for. */
	public float getDirection() {
		return direction;
	}

	void setDirection(float direction) {
		this.direction = direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getProvince() {
		return province;
	}

	void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}
