/*
 * Wraps the city id for which complaint agencies and their contacts are requested; it is null
 * until set.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 投诉机构接口参数。
 */
public class ParamsConsumerComplaintsInfo implements Serializable {
	// 城市id
	private Integer addressId;

	public ParamsConsumerComplaintsInfo() {
	}

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}
}
