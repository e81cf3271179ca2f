/*
 * Pairs a product type id with its name, the category shared by the maintenance tip, common fault
 * and device type lists.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 产品类型：id和名称(保养知识、常见故障和设备类型的分类)。
 */
public class MaintainKnowledge implements Serializable {
	// 产品类型id
	private Integer id;
	// 产品类型名称
	private String name;

	public MaintainKnowledge() {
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
}
