/*
 * Builds the "more" screen from functionLists, turning each inner array into one block of rows
 * looked up by key in FunctionList.functionList. A one-key array becomes a single more_list_one
 * row. Longer arrays become a vertical group of first, middle and last row layouts. Each row may
 * swap in its bean's own layout, takes the bean's click listener, and is passed to the bean's init
 * before it is added to llBody.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.qdmshow.android.util.FunctionList;
import cn.zallelio.qdmshow.base.QDBaseTitleActivity;
import cn.zallelio.qdmshow.beans.FunctionBeans;

/**
 * 描述:　“更多”页面
 */
public class MoreActivity extends QDBaseTitleActivity {
	private static final String TAG = "MoreActivity";
	/**
	 * Blocks appear in this order, top to bottom. An empty inner array matches neither branch of
	 * initBodyView and adds nothing.
	 */
	private String[][] functionLists = {
			{ "m0000", "m0004", "m0011" },
			{ "m0001", "m0002", "m0003" },
			{ "m0008" },
			{ "m0007" },
			};
	private LinearLayout llBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// initView runs before initTitleLayout, which sets the inherited tvTitle and bRight.
		initView();
		initTitleLayout();
		llBody = (LinearLayout) findViewById(R.id.more_ll_body);
		initBodyView();
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	private void initTitleLayout() {
		tvTitle.setText(R.string.more_title);
		bRight.setVisibility(View.GONE);
	}

	private void initBodyView() {
		LinearLayout ll;
		ViewGroup v;
		FunctionBeans functionBeans;
		for (String[] functionList : functionLists) {
			if (functionList.length == 1) {
				v = (ViewGroup) LayoutInflater.from(this).inflate(
						R.layout.more_list_one, null);
				functionBeans = FunctionList.functionList.get(functionList[0]);
				((TextView) v.findViewById(R.id.tv_title))
						.setText(functionBeans.nameId);
				if (functionBeans.layout != null) {
					Log.d(TAG, "0-----" + v);
					((ViewGroup) v.findViewById(R.id.more_rl_list))
							.removeAllViews();
					((ViewGroup) v.findViewById(R.id.more_rl_list))
							.addView(LayoutInflater.from(this).inflate(
									functionBeans.layout, null));
					((TextView) v.findViewById(R.id.tv_title))
							.setText(functionBeans.nameId);
				}
				if (functionBeans.click != null) {
					v.findViewById(R.id.more_rl_list).setOnClickListener(
							functionBeans.click);
				}
				// getDimension returns pixels as a float, and the cast drops the fraction, so
				// 12.75 becomes 12.
				int padding = (int) (getResources().getDimension(R.dimen.default_layout_padding));
				v.setPadding(0, padding, 0, padding);
				functionBeans.init(v);
				llBody.addView(v);
			} else if (functionList.length > 1) {
				ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);
				Log.d(TAG, "R.dimen.default_layout_padding="
						+ R.dimen.default_layout_padding);
				Log.d(TAG,
						"R.dimen.default_layout_padding="
								+ getResources().getDimension(
										R.dimen.default_layout_padding));
				int padding = (int) (getResources().getDimension(R.dimen.default_layout_padding));
				ll.setPadding(0, padding, 0, padding);
				for (int i = 0; i < functionList.length; i++) {
					functionBeans = FunctionList.functionList
							.get(functionList[i]);
					v = null;
					// Picks the row layout by position. In the group m0000, m0004, m0011, index 0
					// is first, 1 is middle and 2 is last. A two-key group gets only first and
					// last.
					if (i == 0 || i == functionList.length - 1) {
						if (i == functionList.length - 1) {
							v = (ViewGroup) LayoutInflater.from(this).inflate(
									R.layout.more_list_many_last, null);
							((TextView) v.findViewById(R.id.tv_title))
									.setText(functionBeans.nameId);
						} else if (i == 0) {
							v = (ViewGroup) LayoutInflater.from(this).inflate(
									R.layout.more_list_many_first, null);
							((TextView) v.findViewById(R.id.tv_title))
									.setText(functionBeans.nameId);
						}
					} else {
						v = (ViewGroup) LayoutInflater.from(this).inflate(
								R.layout.more_list_many_middle, null);
						((TextView) v.findViewById(R.id.tv_title))
								.setText(functionBeans.nameId);

					}
					System.out
							.println(functionBeans.key + " = "
									+ functionBeans.layout);
					if (functionBeans.layout != null) {
						Log.d(TAG, "0-----" + v);
						// The whole row is cleared here, whereas the single-row case clears only
						// more_rl_list. The title and click lookups that follow therefore search
						// the inflated replacement layout.
						v.removeAllViews();
						v.addView(LayoutInflater.from(this).inflate(
								functionBeans.layout, null));
						((TextView) v.findViewById(R.id.tv_title))
								.setText(functionBeans.nameId);
					}
					if (functionBeans.click != null) {
						v.findViewById(R.id.more_rl_list).setOnClickListener(
								functionBeans.click);
					}
					Log.d(TAG, "v=" + v);
					functionBeans.init(v);
					ll.addView(v);
				}
				llBody.addView(ll);
			}

		}
	}
}
