package cn.zallelio.qdmshow.android.util;

/**
 * 类BackVersion：
 * app版本信息类
 **/
public class BackVersion
{
	/**
	 * 版本号 <br>
	 */
	private String editionVersion;

	/**
	 * Address paired with editionVersion. Both are plain fields with no checks, so either may be
	 * null.
	 */
	private String url;

	/**
	 * 获取版本信息
	 * @return String
	 */
	public String getEditionVersion() {
		return editionVersion;
	}

	/**
	 * 设置版本信息
	 */
	public void setEditionVersion(String editionVersion) {
		this.editionVersion = editionVersion;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
