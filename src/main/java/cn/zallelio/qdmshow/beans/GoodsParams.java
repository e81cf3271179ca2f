/*
 * Holds the query for the gift list: a sort direction by credit, a start and offset paging window,
 * and an exchanged-only filter, each left null until its setter runs.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 礼品列表参数。
 */
public class GoodsParams implements Serializable {
	// 积分排序 desc/asc
	private String creditOrder;
	// 起始位置
	private Integer start;
	// 条数
	private Integer offset;
	// true只列出已兑换的
	private String isExchange;

	public GoodsParams() {
	}

	public String getCreditOrder() {
		return creditOrder;
	}

	public void setCreditOrder(String creditOrder) {
		this.creditOrder = creditOrder;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	/**
	 * isExchange is a String, so the filter is the text "true" rather than a boolean value.
	 */
	public String getIsExchange() {
		return isExchange;
	}

	public void setIsExchange(String isExchange) {
		this.isExchange = isExchange;
	}
}
