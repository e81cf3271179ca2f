/*
 * Shows a swipeable help screen whose pages are all built up front in onCreate from three parallel
 * arrays and kept in the pages list. HelpPagerAdapter then only attaches and detaches those same
 * View objects as the ViewPager asks. The isHome extra is read before the pages are built, because
 * it decides the last page's button text. It also decides, later in startClick, whether the button
 * opens MainActivity or just closes this screen.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.qdmshow.base.QDBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助：几页左右滑动的介绍页，每页一种底色和一句说明应用能做什么。
 * <p>
 * 首次启动时由启动页带 isHome=true 打开，最后一页的"立即体验"进入主界面并关闭本页；
 * 从"更多"打开时（无 isHome），最后一页的按钮只关闭本页。
 */
public class APPUsinghelpActivity extends QDBaseActivity {

	/** 各页的标题、说明和底色 */
	private static final String[] CAPTIONS = { "品质通告", "附近维修网点", "会员积分", "消费维权" };
	/**
	 * CAPTIONS, DETAILS and COLORS are read at the same index. They must stay in the same order,
	 * and DETAILS and COLORS need at least CAPTIONS.length entries.
	 */
	private static final String[] DETAILS = {
			"随时查看最新的品质通告和质量新闻",
			"查询附近的原厂维修服务网点，看地图、查路线、一键拨号",
			"每日签到、完成任务赚积分，积分兑换精美礼品",
			"消费投诉、维权社区、常见故障和保养知识，一个应用都能办" };
	private static final int[] COLORS = { 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF1E88E5 };

	private ViewPager viewPager;
	/**
	 * Filled once in onCreate. The adapter never inflates anything; it reuses these View objects.
	 */
	private List<View> pages = new ArrayList<View>();
	private boolean isHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_using_help);
		isHome = getIntent().getBooleanExtra("isHome", false);

		viewPager = (ViewPager) findViewById(R.id.vp_help);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < CAPTIONS.length; i++) {
			// attachToRoot is false because instantiateItem adds the page to the pager. A view
			// that already had a parent could not be added again.
			View page = inflater.inflate(R.layout.activity_app_using_help_page, viewPager, false);
			page.setBackgroundColor(COLORS[i]);
			((TextView) page.findViewById(R.id.tv_caption)).setText(CAPTIONS[i]);
			((TextView) page.findViewById(R.id.tv_detail)).setText(DETAILS[i]);
			Button bStart = (Button) page.findViewById(R.id.b_start);
			// Only the last page gets a visible button; with four captions that is index 3.
			if (i == CAPTIONS.length - 1) {
				bStart.setVisibility(View.VISIBLE);
				bStart.setText(isHome ? "立即体验" : "我知道了");
				bStart.setOnClickListener(startClick);
			} else {
				bStart.setVisibility(View.GONE);
			}
			pages.add(page);
		}

		viewPager.setAdapter(new HelpPagerAdapter());
	}

	/**
	 * This is assigned when the activity object is constructed, before onCreate runs, so it is
	 * already non-null when onCreate gives it to the button.
	 */
	private View.OnClickListener startClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isHome) {
				Intent intent = new Intent(APPUsinghelpActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				// Called right after finish, so the custom animation applies to the switch to
				// MainActivity.
				overridePendingTransition(R.anim.buttom_to_top, R.anim.top_to_buttom);
			} else {
				finish();
			}
		}
	};

	private class HelpPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page View itself as
			// the key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
}
