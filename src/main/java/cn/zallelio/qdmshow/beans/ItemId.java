/*
 * Wraps the one gift id sent when asking for a gift's details; it stays null until set.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 礼品详情参数。
 */
public class ItemId implements Serializable {
	// 礼品id
	private String itemId;

	public ItemId() {
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
