/*
 * Holds the latest location state in static fields shared by every subclass and caller: the
 * request interval, the most recent raw fix, one reused address object, two optional callbacks and
 * a log flag. The listener writes through setLocation and setAddressInfo, which store the data and
 * then notify the matching callback. The getters return the stored values, and the location is
 * null before the first fix.
 */
package cn.zallelio.qdbaidumap.beans;

import com.baidu.location.BDLocation;

public class QDBaiduLocationBean {

	/**
	 * Read only when QDLocationClient applies its options at start, so a change takes effect on
	 * the next start.
	 */
	private static Integer scanSpan = 10000; // 定位请求的间隔

	/**
	 * A single instance is overwritten in place on every fix, so a caller that keeps the returned
	 * object also sees later updates.
	 */
	private static AddressInfo addressInfo = new AddressInfo();
	private static BDLocation location;

	// 接口变量
	private static QDBaiduMapLocationInfoLinstener baiduMapLocationInfoLinstener;
	private static QDBaiduMapAddressInfoLinstener baiduMapAddressInfoLinstener;

	// 是否显示LOG日志
	private static Boolean isPrintLog = true;

	/**
	 * @方法描述 在开始定位之前，设置定位请求的间隔
	 */
	public static void setScanSpan(int scanSpan) {
		QDBaiduLocationBean.scanSpan = scanSpan;
	}

	/**
	 * @方法描述 获得定位请求的间隔
	 */
	protected static Integer getScanSpan() {
		return QDBaiduLocationBean.scanSpan;
	}

	/*************************设置成功后，可以通过以下方法设置**********************************/

	/**
	 * @方法描述 设置地图返回的地址信息
	 */
	protected static void setAddressInfo(Double lontitude, Double latitude, String address, String province, String city,
			String cityCode, String district, String street, String streetNumber) {
		QDBaiduLocationBean.addressInfo.setAddress(address);
		QDBaiduLocationBean.addressInfo.setCity(city);
		QDBaiduLocationBean.addressInfo.setCityCode(cityCode);
		QDBaiduLocationBean.addressInfo.setDistrict(district);
		QDBaiduLocationBean.addressInfo.setLatitude(latitude);
		QDBaiduLocationBean.addressInfo.setLontitude(lontitude);
		QDBaiduLocationBean.addressInfo.setProvince(province);
		QDBaiduLocationBean.addressInfo.setStreet(street);
		QDBaiduLocationBean.addressInfo.setStreetNumber(streetNumber);

		// All fields are set before the callback fires, so the listener receives a complete
		// address.
		QDBaiduLocationBean.setAddressInfo();
	}

	/**
	 * @方法描述 获得地图返回的地址信息
	 */
	public static AddressInfo getAddressInfo() {
		return QDBaiduLocationBean.addressInfo;
	}

	/**
	 * 
	 * @param location
	 *           bean
	 * @方法描述 设置地图返回的定位信息
	 */
	protected static void setLocation(BDLocation location) {
		QDBaiduLocationBean.location = location;
		
		//回传
		if(QDBaiduLocationBean.baiduMapLocationInfoLinstener != null){
			baiduMapLocationInfoLinstener.getLocation(location);
		}
	}

	/**
	 * @方法描述 获得地图返回的定位信息
	 */
	public static BDLocation getLocation() {
		return QDBaiduLocationBean.location;
	}

	/*************************各种回传接口**********************************/

	// 返回的地址信息
	protected static void setAddressInfo() {
		// With no listener registered, the address is only stored.
		if (QDBaiduLocationBean.baiduMapAddressInfoLinstener != null) {
			QDBaiduLocationBean.baiduMapAddressInfoLinstener.getAddressInfo(addressInfo);
		}
	}

    public static void setOnQDBaiduMapAddressInfoLinstener(
            							QDBaiduMapAddressInfoLinstener baiduMapAddressInfoLinstener) {
		// Only one listener is kept. Registering again replaces it, and passing null stops these
		// callbacks.
		QDBaiduLocationBean.baiduMapAddressInfoLinstener = baiduMapAddressInfoLinstener;
	}
	
	public interface QDBaiduMapAddressInfoLinstener {
		public void getAddressInfo(AddressInfo addressInfo);
	}

	/**
	 * @方法描述 百度地图定位返回的自动封装的对象，里面有很多定位东西
	 */
	public static void setOnQDBaiduMapLocationInfoLinstener(
							QDBaiduMapLocationInfoLinstener baiduMapLocationInfoLinstener) {
		QDBaiduLocationBean.baiduMapLocationInfoLinstener = baiduMapLocationInfoLinstener;
	}
	
	public interface QDBaiduMapLocationInfoLinstener {
		public void getLocation(BDLocation location);
	}

}
