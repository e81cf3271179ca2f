/*
 * Receives each fix from the location SDK, logs its fields, then stores it in the static state
 * inherited from QDBaiduLocationBean, which passes it on to any registered callbacks.
 */
package cn.zallelio.qdbaidumap.baidu;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdbaidumap.util.QDBaiduLog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
* @功能描述 百度定位监听器
 */
class QDLocationListener extends QDBaiduLocationBean implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Receive Location
		if (location != null) {
			QDBaiduLog.print("时间:" + location.getTime());
			QDBaiduLog.print("定位类型:" + location.getLocType());
			QDBaiduLog.print("经度(lontitude):" + location.getLongitude());
			QDBaiduLog.print("纬度(latitude):" + location.getLatitude());
			QDBaiduLog.print("详细地址:" + location.getAddrStr());
			QDBaiduLog.print("省份:" + location.getProvince());
			QDBaiduLog.print("城市名称:" + location.getCity());
			QDBaiduLog.print("城市代码:" + location.getCityCode());
			QDBaiduLog.print("区/县信息:" + location.getDistrict());
			QDBaiduLog.print("街道信息:" + location.getStreet());
			QDBaiduLog.print("街道号码:" + location.getStreetNumber());
			
			// The raw location is stored and reported before the address is copied, so a location
			// callback still sees the previous address through getAddressInfo.
			setLocation(location);

			setAddressInfo(location.getLongitude(), location.getLatitude(),
					location.getAddrStr(), location.getProvince(), location.getCity(), location.getCityCode(),
					location.getDistrict(), location.getStreet(), location.getStreetNumber());
			
		}
	}
}
