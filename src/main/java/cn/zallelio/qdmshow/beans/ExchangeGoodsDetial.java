/*
 * Describes one gift in detail: the list fields plus how many may be taken per exchange, current
 * stock, a description page address and a type code.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 礼品详情：图片、名称、单价积分、每次限兑数量、库存、类型和说明页地址。
 */
public class ExchangeGoodsDetial implements Serializable {
	// 礼品id
	private Integer id;
	// 礼品图片
	private String icon;
	// 礼品名称
	private String name;
	// 所需积分
	private Integer credit;
	// 每次最多兑换数量
	private Integer oneAmount;
	// 库存
	private Integer amount;
	// 礼品说明页面地址
	private String description;
	// 礼品类型 001实物 002手机充值 003QQ
	private String itemtype;

	public ExchangeGoodsDetial() {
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

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	/**
	 * Upper bound for one exchange's count; the stock in amount may be lower, and this class
	 * enforces neither.
	 */
	public Integer getOneAmount() {
		return oneAmount;
	}

	public void setOneAmount(Integer oneAmount) {
		this.oneAmount = oneAmount;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The type code is a string such as 001, so compare with equals; as a number it would lose its
	 * leading zeros.
	 */
	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}
}
