package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

/**
 * 关键字搜索公司接口参数。
 */
public class ParamsSearchsAll implements Serializable {
	// 关键字
	private String keyword;
	// 起始位置
	private Integer start;
	// 条数
	private Integer offset;

	public ParamsSearchsAll() {
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
}
