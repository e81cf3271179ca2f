/*
 * A ViewPager that takes every touch event away from its children and treats a VideoView child as
 * scrollable whenever the base class asks whether a child can scroll.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

public class QDSimpleViewPager2 extends ViewPager {
    public QDSimpleViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDSimpleViewPager2(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event, ACTION_DOWN included, sends all touches to the pager's
        // own onTouchEvent, so child views never receive them.
        return true;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The test is exact class equality, so a subclass of VideoView falls through to the
        // default check.
        if (v.getClass().equals(VideoView.class)) {
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
