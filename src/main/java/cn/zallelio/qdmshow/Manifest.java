/*
 * Holds, as a string constant, the location service permission name this app declares.
 */
package cn.zallelio.qdmshow;

/** 自动生成的帮助类，该类中保存了Manifest.xml中定义的所有的权限。 */
public final class Manifest {
	public static final class permission {
		/** 
		 * 用于连接使用定位服务，获取地理位置信息 
		 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
