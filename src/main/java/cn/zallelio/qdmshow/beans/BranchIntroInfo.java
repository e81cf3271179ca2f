/*
 * Describes a repair branch's public profile: logo reference, slogan, WeChat and Weibo accounts
 * and web address, all plain strings that start null.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 第三方维修网点简介。
 */
public class BranchIntroInfo implements Serializable {
	// 网点logo
	private String logo;
	// 口号
	private String slogan;
	// 微信
	private String wechat;
	// 微博
	private String weibo;
	// 网址
	private String url;

	/**
	 * No field is required; every getter may return null if its setter was never called.
	 */
	public BranchIntroInfo() {
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
