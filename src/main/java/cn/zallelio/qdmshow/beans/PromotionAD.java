/*
 * Serializable holder for one type flag, set through the one-argument constructor or the setter;
 * the no-argument constructor leaves it null.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 广告类
 *
 */
public class PromotionAD implements Serializable{
	/**
	 * 广告类型标记
	 */
	private Integer isHot;

	public PromotionAD(Integer isHot) {
		super();
		this.isHot = isHot;
	}

	public Integer getIsHot() {
		return isHot;
	}

	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}

	public PromotionAD() {
		super();
	}
	
}
