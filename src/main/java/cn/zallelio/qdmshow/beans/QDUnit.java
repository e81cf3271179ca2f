/*
 * Mirrors a row of the local qdunit table, one unit in the conversion feature. Each unit points to
 * its category through tid, which matches a QDType id, and base set to 1 marks the unit the others
 * are measured against.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 单位换算的单位(本地数据库 qdunit)。
 */
public class QDUnit implements Serializable {
	// 单位id
	private Integer id;
	// rid
	private Integer rid;
	// 所属类别id
	private Integer tid;
	// 中文名称
	private String name;
	// 英文名称
	private String ename;
	// 换算率
	private String rate;
	// 1为基准单位
	private Integer base;

	public QDUnit() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getRid() {
		return rid;
	}

	public void setRid(Integer rid) {
		this.rid = rid;
	}

	public Integer getTid() {
		return tid;
	}

	public void setTid(Integer tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	/**
	 * The rate is kept as a String, so callers must parse it before doing arithmetic; a null or
	 * non-numeric value is not caught here.
	 */
	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public Integer getBase() {
		return base;
	}

	public void setBase(Integer base) {
		this.base = base;
	}
}
