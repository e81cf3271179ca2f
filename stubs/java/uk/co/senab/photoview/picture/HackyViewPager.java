// Replacement for the app's HackyViewPager.
package uk.co.senab.photoview.picture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Replacement for the app's HackyViewPager: a ViewPager that ignores the IllegalArgumentException
 * ViewPager's touch interception can throw during multi-touch on zoomable pages.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.w("HackyViewPager", "touch interception failed: " + e.getMessage());
			return false;
		}
	}
}
