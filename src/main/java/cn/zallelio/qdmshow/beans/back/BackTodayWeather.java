/*
 * Serializable snapshot of today's weather: humidity and air quality as Integers, and temperature,
 * status, wind and an icon reference as strings, all null until set.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 
 * 今日天气
 *
 */
public class BackTodayWeather implements Serializable{
	/**
	 * 湿度
	 */
	private Integer humidity;
	/**
	 * 图标
	 */
	private String icon;
	/**
	 * 空气质量
	 */
	private Integer pm;
	/**
	 * 气温
	 */
	private String  temprarure;
	/**
	 * 天气状态
	 */
	private String wetherStatus;
	/**
	 * 风力
	 */
	private String wind;
	public Integer getHumidity() {
		return humidity;
	}
	public void setHumidity(Integer humidity) {
		this.humidity = humidity;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Integer getPm() {
		return pm;
	}
	public void setPm(Integer pm) {
		this.pm = pm;
	}
	/**
	 * Temperature is a String, so units or ranges pass through unparsed, and callers wanting a
	 * number must parse it.
	 */
	public String getTemprarure() {
		return temprarure;
	}
	public void setTemprarure(String temprarure) {
		this.temprarure = temprarure;
	}
	public String getWetherStatus() {
		return wetherStatus;
	}
	public void setWetherStatus(String wetherStatus) {
		this.wetherStatus = wetherStatus;
	}
	public String getWind() {
		return wind;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
}
