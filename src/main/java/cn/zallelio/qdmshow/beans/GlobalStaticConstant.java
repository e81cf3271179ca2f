/*
 * Central store of fixed values: the splash time, location-update bounds, network timeouts, the
 * Earth radius, cache paths, the map key and a caching flag. It also holds request data-type codes
 * 0 to 6, URL count limits and the push-service check interval.
 */
package cn.zallelio.qdmshow.beans;

/**
 * Holds only static final values; the image cache path is the same string as the general cache
 * path, so both name one directory. connectTimeout (50,000) and readTimeout (300,000) are in
 * milliseconds.
 */
public class GlobalStaticConstant {
	/**
	 * 启动页面时间
	 */
	public static final int SPLASH_DISPLAY_LENGHT =2000;
	
	/**
	 * 最小更新时间
	 */
	public static final int qDBaiduMapManager_iMinSecond = 500;
	/**
	 * 最大更新时间 ,msec为单位
	 */
	public static final int qDBaiduMapManager_iMaxSecond = 20000;

	/**
	 * ms 超时
	 */
	public static final int connectTimeout = 50000;
	
	/**
	 * ms读取超时
	 */
	public static final int readTimeout = 300000;
	
	/**
	 * 地球半径
	 */
	public static final double EARTH_RADIUS=6378137.0;
	
	/**
	 * 缓存路径
	 */
	public static final String CACHEPACH = "data/data/cn.zallelio.qdmshow/cache/";
	/**
	 * 图片缓存路径
	 */
	public static final String CACHEIMAGEPACH = CACHEPACH ;
	/**
	 * 百度地图KEY
	 */
	public static final String baiduMapKey = "YOUR_BAIDU_MAP_KEY";
	
	/**
	 * 是否缓存
	 */
	public static final Boolean CACHEDATA = true;
	
	/**
	 * 请求代码 - URLD
	 */
	public static class DataType{
		/** 0 类型 */
		public static final int CLAS =0;
		/** 1 列表*/
		public static final int LIST =1;
		/**2 html */
		public static final int HTML =2;
		/**3.pdf */
		public static final int PDF =3;
		/** 4. img */
		public static final int IMG =4;
		/** 5. video */
		public static final int VIDEO =5;
		/** 6. text */
		public static final int TEXT =6;
	}
	/**
	 * 返回不带图片url最多个数
	 */
	public static final int URLNOTIMGCOUNT = 10;
	/**
	 * 返回带图片url最多个数
	 */
	public static final int URLTIMGCOUNT = 5;
	/**
	 * 推送服务检测时间间隔
	 */
	public static final long QDService_sleep = 60000;
}
