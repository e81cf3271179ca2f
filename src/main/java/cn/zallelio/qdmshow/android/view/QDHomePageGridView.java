/*
 * Makes a grid measure itself at the height of all its rows, so a surrounding ScrollView scrolls
 * it as part of the page.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 首页的GridView
 *
 * A GridView that is as tall as all its rows, so it can sit inside a ScrollView, which then does
 * all the scrolling.
 */
public class QDHomePageGridView extends GridView {

	public QDHomePageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes the grid measure every row instead of one screen's worth.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
