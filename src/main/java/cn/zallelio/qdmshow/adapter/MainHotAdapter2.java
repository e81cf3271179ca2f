/*
 * Reuses MainHotAdapter's paging for a QDViewPager2 and sizes that pager's dot row itself.
 */
package cn.zallelio.qdmshow.adapter;

import android.view.View;

import cn.zallelio.qdmshow.android.view.QDViewPager2;

import java.util.List;

/**
 * 热点图片的ViewPager适配器
 *
 * MainHotAdapter's pages for a QDViewPager2: making it sizes that pager's dot row the same way
 * (the first adapter builds it with init, later ones renumber it).
 */
public class MainHotAdapter2 extends MainHotAdapter {

	public MainHotAdapter2(QDViewPager2 viewPager, List<View> views) {
		// The protected constructor only stores the views, so the QDViewPager sizing in the public
		// constructor never runs here.
		super(views);
		if (viewPager.ll == null) {
			viewPager.init(views.size());
		} else {
			viewPager.notifyDataSetChanged(views.size());
		}
	}
}
