/*
 * Serializable response holder for a remaining-credit count, which stays null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 获取积分数参数返回
 *
 */
public class Remaincredits implements Serializable{
	//剩余积分
	private Integer remaincredit;

	public Integer getRemaincredit() {
		return remaincredit;
	}

	public void setRemaincredit(Integer remaincredit) {
		this.remaincredit = remaincredit;
	}

}
