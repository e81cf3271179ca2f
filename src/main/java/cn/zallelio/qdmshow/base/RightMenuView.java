/*
 * A RelativeLayout whose touch events go to a GestureDetector, with horizontal scroll distances
 * passed on to an OnScrollListener. Each onTouchEvent call resets isLock before the detector runs,
 * and onDown sets it again. So the lock is already false by the time onScroll handles a move, and
 * doScroll is called.
 */
package cn.zallelio.qdmshow.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RightMenuView extends RelativeLayout {

    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;
    /**
     * Holds true only between onDown and the start of the next onTouchEvent call.
     */
    private boolean isLock = false;

    public interface OnScrollListener {
        void doScroll(float x);

        void doLoosen();
    }

    public OnScrollListener onScrollListener;


    public RightMenuView(Context context) {
        super(context);
        // The detector is created in both constructors, so it is never null in onTouchEvent.
        mGestureDetector = new GestureDetector(new MySimpleGesture());
    }

    public RightMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new MySimpleGesture());
    }


    class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        // 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
        public boolean onDown(MotionEvent e) {
            isLock = true;
            // Taking the press is what brings the drag's later events to this view.
            return true;
        }

        // 未锁定时把横向滑动距离交给监听；纵向滑动为主时不消费事件
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float dx, float distanceY) {
            if (!isLock) {
                // A listener must be set before the first drag. dx is the previous x minus the
                // current x, so a finger moving left reports a positive distance.
                onScrollListener.doScroll(dx);
            }
            if (Math.abs(distanceY) > Math.abs(dx)) {
                return false;
            }
            return true;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event clears the lock that onDown sets, then goes to the detector.
        isLock = false;
        // Using | instead of || means the RelativeLayout's own touch handling still runs when the
        // detector returns true.
        return mGestureDetector.onTouchEvent(event) | super.onTouchEvent(event);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
