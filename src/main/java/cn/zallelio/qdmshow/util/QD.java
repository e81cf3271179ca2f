/*
 * Holds a static city id and name pair, both null until assigned.
 */
package cn.zallelio.qdmshow.util;

public class QD {
	public static class WeatherCalendarActivity{
		public static Integer cityId;//city ID（天气预报）
		public static String cityName;//cityId对应的cityName
	}
}
