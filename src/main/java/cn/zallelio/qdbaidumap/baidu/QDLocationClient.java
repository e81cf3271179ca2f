/*
 * Starts and stops Baidu location updates through one static LocationClient built on the
 * application context, with a QDLocationListener registered to receive fixes. The options request
 * high-accuracy mode with GPS, address and heading data, bd09ll coordinates and the interval
 * stored through setScanSpan. stop works on the client and listener made by start, so it must
 * follow a start call.
 */
package cn.zallelio.qdbaidumap.baidu;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdbaidumap.util.QDBaiduLog;
import cn.zallelio.qdmshow.QDApplication;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @功能描述 百度地图定位客户端
 */
public class QDLocationClient extends QDBaiduLocationBean {

	// 百度地图定位客户端
	private static LocationClient mLocationClient = null;
	// 百度定位监听实例
	private static QDLocationListener mLocationListener = null;

	/**
	 * 开始定位
	 */
	public static void start() {
		QDBaiduLog.print("开始定位...");
		mLocationClient = new LocationClient(QDApplication.getInstance());
        mLocationListener = new QDLocationListener();
        mLocationClient.registerLocationListener(mLocationListener); 
        
        // Options are applied after the listener is registered and before start, so the interval
        // is read from getScanSpan at this moment and later changes need a new start.
        setLocationOption();        //设置定位参数
        
        mLocationClient.start();
        QDBaiduLog.print("百度定位SDK版本:"+mLocationClient.getVersion());
        QDBaiduLog.print("定位是否开启:"+mLocationClient.isStarted());
	}
	
	/**
	 * 结束定位
	 */
	public static void stop() {
		mLocationClient.unRegisterLocationListener(mLocationListener); //注销掉监听		
		mLocationClient.stop(); // 停止定位
		QDBaiduLog.print("结束定位...");
	}

	
	/******************私有方法区********************/
	
	/**
	 * 设置定位参数
	 */
	private static void  setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		option.setOpenGps(true);
		//设置返回的定位结果坐标系
		option.setCoorType("bd09ll");
		//设置发起连续定位请求的间隔
		option.setScanSpan(getScanSpan());	
		
		mLocationClient.setLocOption(option);
	}
	

}
