package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 *@description: 版权接口使用到的bean
 */
public class ParamsCopyright implements Serializable {
	/**
	 * Integer rather than int, so an unset id stays null instead of zero.
	 */
	private Integer companyBaseInfoId;

	public Integer getCompanyBaseInfoId() {
		return companyBaseInfoId;
	}

	public void setCompanyBaseInfoId(Integer companyBaseInfoId) {
		this.companyBaseInfoId = companyBaseInfoId;
	}
}
