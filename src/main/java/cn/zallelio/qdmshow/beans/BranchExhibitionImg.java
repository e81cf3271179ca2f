/*
 * Pairs a preview picture address with the full-size one for the same image; both are plain
 * strings, null until set, and nothing links or checks them.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 图片：预览图和原图地址(网点展示、资质、发票和设备图片)。
 */
public class BranchExhibitionImg implements Serializable {
	// 预览图地址
	private String previewImg;
	// 原图地址
	private String fidelityImg;

	public BranchExhibitionImg() {
	}

	public String getPreviewImg() {
		return previewImg;
	}

	public void setPreviewImg(String previewImg) {
		this.previewImg = previewImg;
	}

	public String getFidelityImg() {
		return fidelityImg;
	}

	public void setFidelityImg(String fidelityImg) {
		this.fidelityImg = fidelityImg;
	}
}
