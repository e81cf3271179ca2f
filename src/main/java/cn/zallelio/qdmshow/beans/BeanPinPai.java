/*
 * Carries one row of a letter-grouped brand list in four boxed fields. The four-argument
 * constructor fills a full row, the two-argument one leaves id and enName null, and the
 * no-argument one leaves every field null for the setters.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 品牌列表(按拼音首字母分组)的一行：字母标题行或品牌行。
 */
public class BeanPinPai implements Serializable {
	// 品牌id，标题行为null
	private Integer id;
	// 品牌名称，标题行为首字母
	private String content;
	// 品牌英文名称
	private String enName;
	// 是否为字母标题行
	private Boolean title;

	public BeanPinPai() {
	}

	/**
	 * 品牌行
	 */
	public BeanPinPai(Integer id, String content, String enName, Boolean title) {
		this.id = id;
		this.content = content;
		this.enName = enName;
		this.title = title;
	}

	/**
	 * 标题行(或没有id的行)
	 */
	public BeanPinPai(String content, Boolean title) {
		this.content = content;
		this.title = title;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	/**
	 * Boxed Boolean, null when unset, so testing it directly in an if throws on unboxing;
	 * Boolean.TRUE.equals is the null-tolerant check.
	 */
	public Boolean getTitle() {
		return title;
	}

	public void setTitle(Boolean title) {
		this.title = title;
	}
}
