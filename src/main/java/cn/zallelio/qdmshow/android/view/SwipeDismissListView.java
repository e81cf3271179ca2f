/*
 * Splits each touch between the list and a sideways swipe of the row under the finger. ACTION_DOWN
 * records the start, the row and a VelocityTracker; ACTION_MOVE decides whether it is a swipe and
 * then drags the row; ACTION_UP slides the row out or back. resetTouch ends every gesture and
 * frees the tracker, and dismissing blocks new swipes until the slide-out finishes.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 滑动删除的ListView
 *
 * A ListView where a row dragged sideways follows the finger and fades; let go past half the row's
 * width (or flung sideways) it slides out and the OnDismissCallback hears its position, otherwise
 * it slides back. Vertical drags and taps work as in any list.
 */
public class SwipeDismissListView extends ListView {

	/**
	 * 删除回调
	 */
	public interface OnDismissCallback {
		void onDismiss(int dismissPosition);
	}

	private static final long ANIMATION_TIME = 200;

	private OnDismissCallback onDismissCallback;

	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	private float downX;
	private float downY;
	private boolean swiping;
	private int downPosition = INVALID_POSITION;
	private View downView;
	private VelocityTracker velocityTracker;
	/** true while a row is sliding out, so no new swipe starts meanwhile */
	private boolean dismissing;

	public SwipeDismissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		// Sixteen times the platform minimum, so only a clearly deliberate flick counts as a
		// dismiss.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
		this.onDismissCallback = onDismissCallback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returns before recording a row, so ACTION_MOVE finds downView null and this gesture
			// cannot swipe while a row is still sliding out.
			if (dismissing) {
				return super.onTouchEvent(ev);
			}
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			downView = downPosition == INVALID_POSITION ? null
					: getChildAt(downPosition - getFirstVisiblePosition());
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			return super.onTouchEvent(ev);

		case MotionEvent.ACTION_MOVE:
			if (downView == null || velocityTracker == null) {
				break;
			}
			velocityTracker.addMovement(ev);
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// A swipe starts once sideways travel passes touchSlop and vertical travel is under
			// half of it: dx 40 with dy 15 qualifies, dy 25 does not yet.
			if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dy) < Math.abs(dx) / 2) {
				swiping = true;
				requestDisallowInterceptTouchEvent(true);
				// the list itself must forget the press, or it would scroll or click the row
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(dx);
				// Fades in step with the drag: dx 100 on a 400px row gives alpha 0.75, reaching 0
				// at a full row width.
				downView.setAlpha(Math.max(0f, 1f - Math.abs(dx) / downView.getWidth()));
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (swiping && downView != null && velocityTracker != null) {
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				float deltaX = ev.getX() - downX;
				float velocityX = velocityTracker.getXVelocity();
				boolean dismiss = false;
				boolean toRight = deltaX > 0;
				// Distance decides first: a 400px row is dismissed once the drag passes 200px.
				// Otherwise a fast flick still dismisses if it is mostly horizontal and moves the
				// same way as the drag.
				if (Math.abs(deltaX) > downView.getWidth() / 2) {
					dismiss = true;
				} else if (Math.abs(velocityX) >= minFlingVelocity
						&& Math.abs(velocityX) > Math.abs(velocityTracker.getYVelocity())
						&& (velocityX > 0) == toRight) {
					dismiss = true;
				}
				if (dismiss) {
					slideOut(downView, downPosition, toRight);
				} else {
					slideBack(downView);
				}
				resetTouch();
				return true;
			}
			resetTouch();
			break;

		case MotionEvent.ACTION_CANCEL:
			if (swiping && downView != null) {
				slideBack(downView);
			}
			resetTouch();
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void resetTouch() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		swiping = false;
		downView = null;
		downPosition = INVALID_POSITION;
	}

	private void slideBack(View view) {
		view.animate().translationX(0).alpha(1f).setDuration(ANIMATION_TIME);
	}

	/**
	 * Slides the row out, then puts the row view back in place (the list reuses it) and reports
	 * the position, counted in the adapter's data without header rows.
	 */
	private void slideOut(final View view, final int position, boolean toRight) {
		dismissing = true;
		view.animate().translationX(toRight ? view.getWidth() : -view.getWidth()).alpha(0f)
				.setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
					@Override
					public void run() {
						// The list reuses row views, so the offset and fade are undone before
						// reporting; otherwise the reused view would stay shifted and invisible.
						view.setTranslationX(0);
						view.setAlpha(1f);
						dismissing = false;
						// Subtracts header rows so the reported position counts only data rows:
						// with one header, list position 5 is reported as 4.
						onDismissCallback.onDismiss(position - getHeaderViewsCount());
					}
				});
	}
}
