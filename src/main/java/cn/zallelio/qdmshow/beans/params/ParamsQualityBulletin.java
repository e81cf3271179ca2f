package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 品质通告接口参数。
 */
public class ParamsQualityBulletin implements Serializable {
	// id
	private Integer id;
	// 0普通 1热点
	private Integer type;
	// 起始位置
	private Integer start;
	// 条数
	private Integer offset;
	// 搜索关键字
	private String keyword;

	public ParamsQualityBulletin() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
