/*
 * One gift in the exchange list: id, picture, name and the points it costs, with no stock or limit
 * data.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 可兑换的礼品：id、图片、名称、所需积分。
 */
public class ExchangeGoods implements Serializable {
	// 礼品id
	private Integer id;
	// 礼品图片
	private String icon;
	// 礼品名称
	private String name;
	// 所需积分
	private Integer credit;

	public ExchangeGoods() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Points per item, boxed and possibly null, so multiply by a count only after a null check.
	 */
	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}
}
