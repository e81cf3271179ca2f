/*
 * Holds one saved favourite, either a company or a repair outlet, kept on the device with the
 * fields needed to list it, show its image and phone, and place it on a map.
 */
package cn.zallelio.qdmshow.beans.back;

import java.io.Serializable;

/**
 * 收藏的公司或维修网点(保存在本地)。
 */
public class MyCollect implements Serializable {
	// 公司或网点id
	private Integer id;
	// 类型(授权网点时为城市id)
	private Integer typeId;
	// 名称
	private String name;
	// key
	private String key;
	// 电话
	private String phone;
	// 图片
	private String image;
	// 英文简称
	private String enSimpleName;
	// 简称
	private String simpleName;
	// 纬度
	private Double latitude;
	// 经度
	private Double longitude;

	/**
	 * Every field starts null, so a favourite saved without coordinates returns null from both
	 * coordinate getters.
	 */
	public MyCollect() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * typeId is overloaded: for an authorized outlet it holds the city id and otherwise a type
	 * value, so read it together with the kind of entry.
	 */
	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * key is stored as given; this bean does not define its format.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEnSimpleName() {
		return enSimpleName;
	}

	public void setEnSimpleName(String enSimpleName) {
		this.enSimpleName = enSimpleName;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
