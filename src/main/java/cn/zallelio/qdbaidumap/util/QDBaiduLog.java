/*
 * Writes any object's toString text to the Android debug log under a fixed tag. A null argument
 * throws.
 */
package cn.zallelio.qdbaidumap.util;

import android.util.Log;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;

/**
 * @功能描述 打印日志类
 */
public class QDBaiduLog extends QDBaiduLocationBean{

	private static final String TAG = "百度地图";

	public static void print(Object str) {
		Log.d(TAG, str.toString());
	}
	
}
