/*
 * Process-wide mutable state: location, city and company values live in static fields, and two
 * settings are persisted through SharedPreferences taken from the application instance. Each
 * setting uses a preference file whose name matches its key. Setters write with commit, so the
 * value is stored before they return, and getters fall back to a default when nothing was stored.
 */
package cn.zallelio.qdmshow.beans;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zallelio.qdmshow.QDApplication;

import com.baidu.location.BDLocation;

/**
 * 全局静态变量
 *
 */
public class GlobalStaticVariable {
	/**
	 * Stays null until other code assigns it; the methods here do not read it and use
	 * QDApplication.getInstance() instead.
	 */
	public static Context context=null;
	private static final String TAG = "GlobalStaticVariable";
	/**
	 * 底部Tobartab风格
	 */
	public static int getBootomTabarStyle(){
		// Returns 2 when no style has been stored yet.
		return QDApplication.getInstance().getSharedPreferences("BOOTOMTABARSTYLE", 0).getInt("BOOTOMTABARSTYLE", 2);
	}
	/**
	 * 底部Tobartab风格
	 */
	public static void setBootomTabarStyle(int i){
		// Mode 0 is Context.MODE_PRIVATE, so the file is accessible only to this app.
		SharedPreferences preferences = QDApplication.getInstance().getSharedPreferences("BOOTOMTABARSTYLE", 0);  
		SharedPreferences.Editor editor = preferences.edit();  
		editor.putInt("BOOTOMTABARSTYLE", i);
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		editor.commit();
	}
	/**设置推送开关
	 * @param bool
	 * */
	public static void setOnOffPush(boolean bool){
		SharedPreferences preferences = QDApplication.getInstance().getSharedPreferences("ONOFFPUSH", 0);  
		SharedPreferences.Editor editor = preferences.edit();  
		editor.putBoolean("ONOFFPUSH", bool);
		editor.commit();
	}
	/**获得推送开关
	 * */
	public static boolean getOnOffPush(){
		// Push counts as off until setOnOffPush has stored a value.
		return QDApplication.getInstance().getSharedPreferences("ONOFFPUSH", 0).getBoolean("ONOFFPUSH", false);
	}
	/**经度*/
	public static double longitude=0;
	/**纬度*/
	public static double latitude=0;
	/**经度*/
	public static double longitudes=0;
	/**纬度*/
	public static double latitudes=0;
	/**城市*/
	public static String city="";
	/**区编号*/
	public static int companyId=0;
	/**城市编号*/
	public static String companyName;
	/**百度位置信息*/
	public static BDLocation bdLocation;
}
