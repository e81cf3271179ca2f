/*
 * Serializable record of one credit-history entry: its source text, a Long change amount, a date
 * kept as a plain string and a Short flag, all null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 
 * 添加积分历史参数
 *
 */
public class IntegralInformation implements Serializable{
	//积分来源
	private String creditSource;
	//增加积分历史
	private Long creditChange;
	//日期
	private String datetime;
	//是否允许信息化客服显示
	private Short isInfo;
	public String getCreditSource() {
		return creditSource;
	}
	public void setCreditSource(String creditSource) {
		this.creditSource = creditSource;
	}
	public Long getCreditChange() {
		return creditChange;
	}
	public void setCreditChange(Long creditChange) {
		this.creditChange = creditChange;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	/**
	 * Returns the boxed Short as stored, so unboxing it without a null check throws when it was
	 * never set.
	 */
	public Short getIsInfo() {
		return isInfo;
	}
	public void setIsInfo(Short isInfo) {
		this.isInfo = isInfo;
	}
}
