/*
 * Shows one branch exhibition image on its own screen. onCreate inflates the layout and binds the
 * image view, then reads the BranchExhibitionImg passed in the intent and loads that image's
 * fidelity picture into the view.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;

import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;

/**
 * 展会详情图片详情
 */
public class ThreeTuPianActivity extends QDNetWorkActivity {
	private QDImageView img;
	private BranchExhibitionImg branchExhibitionImg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_tupian_activity);
		// Must run before readIntentExtras, which sets the image on img.
		findview();
		readIntentExtras();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// The caller must put a BranchExhibitionImg under the key "branchExhibitionImg". If the
		// intent has no extras, getExtras() returns null and this call throws.
		branchExhibitionImg = (BranchExhibitionImg) intent.getExtras().get(
				"branchExhibitionImg");
		img.setBackgroundImage(branchExhibitionImg.getFidelityImg());
	}

	/**
	 * 初始化控件
	 */
	public void findview() {
		img = (QDImageView) findViewById(R.id.img);
	}
}
