/*
 * Serializable holder for a single credit log ID, which starts at 1 rather than null until a
 * setter replaces it.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

public class CreditLog implements Serializable{
	/**
	 * 返回当前最大日志ID
	 */
	private Integer creditLogId = 1;

	public Integer getCreditLogId() {
		return creditLogId;
	}

	public void setCreditLogId(Integer creditLogId) {
		this.creditLogId = creditLogId;
	}

}
