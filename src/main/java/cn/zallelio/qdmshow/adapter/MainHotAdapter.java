/*
 * Supplies a fixed list of prepared views to a ViewPager, one page per view. Making the adapter
 * also sizes the QDViewPager's dot row to the number of views, so the row and the pages stay in
 * step.
 */
package cn.zallelio.qdmshow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.zallelio.qdmshow.android.view.QDViewPager;

import java.util.List;

/**
 * 热点图片的ViewPager适配器
 *
 * Pages over the given views (one hot picture each) for a QDViewPager. Making it sizes the
 * pager's dot row to the views: the first adapter of a pager builds the row (init), later ones
 * renumber it, so each page has its dot when it is selected.
 */
public class MainHotAdapter extends PagerAdapter {

	/**
	 * Owned by the caller and read live by getCount and instantiateItem, so after the list
	 * changes, notifyDataSetChanged must be called on this adapter.
	 */
	private List<View> views;

	public MainHotAdapter(QDViewPager viewPager, List<View> views) {
		this(views);
		// Calls init while the pager's ll is still null and notifyDataSetChanged otherwise; both
		// get the view count.
		if (viewPager.ll == null) {
			viewPager.init(views.size());
		} else {
			viewPager.notifyDataSetChanged(views.size());
		}
	}

	/** The pages alone; MainHotAdapter2 sizes its QDViewPager2's dots itself. */
	protected MainHotAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so the match is by identity
		// alone.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent; destroyItem removes it, so the same view can be added
		// again when its page comes back.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
