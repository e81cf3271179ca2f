/*
 * One company row shared by the industry company list, the hot company list and search results,
 * giving an id, names in three forms, an image, a phone and a state code.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 公司列表的一项(行业公司、热点公司、搜索结果)。
 */
public class BackCompanyList implements Serializable {
	// 公司id
	private Integer id;
	// 公司名称
	private String name;
	// 公司图片
	private String img;
	// 联系电话
	private String phone;
	// 简称
	private String simpleName;
	// 英文简称
	private String enSimpleName;
	// 状态
	private Integer state;

	public BackCompanyList() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * name, simpleName and enSimpleName are independent fields, so any of them can be null while
	 * the others are set.
	 */
	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	public String getEnSimpleName() {
		return enSimpleName;
	}

	public void setEnSimpleName(String enSimpleName) {
		this.enSimpleName = enSimpleName;
	}

	/**
	 * state is a boxed Integer whose codes are not defined in this class; check it for null before
	 * unboxing.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
