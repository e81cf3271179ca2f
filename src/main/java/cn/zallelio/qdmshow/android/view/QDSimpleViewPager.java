/*
 * Tracks where each gesture starts. Once a move is more horizontal than vertical, it asks the
 * parents to stop intercepting so the pager keeps the swipe. Every event is still handed to
 * ViewPager unchanged, so pages keep their own clicks.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * The pager inside QDViewPager. Unlike its twin QDSimpleViewPager2 it lets its pages have their
 * own taps (the hot pictures are clickable); it only keeps a surrounding list or ScrollView from
 * taking a horizontal swipe away from it.
 */
public class QDSimpleViewPager extends ViewPager {

	private float downX;
	private float downY;

	public QDSimpleViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// a mostly horizontal drag belongs to the pager
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				// The request lasts for the rest of this gesture only.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
