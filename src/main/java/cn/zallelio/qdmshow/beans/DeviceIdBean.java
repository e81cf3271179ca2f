/*
 * Wraps a single device id, null until set, for calls that need only the id.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 设备ID参数。
 */
public class DeviceIdBean implements Serializable {
	// 设备ID
	private Integer id;

	public DeviceIdBean() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
