// Replacement for the city picker wheel the app uses.
package com.example.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.zallelio.qdmshow.beans.ShengShi;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the city picker wheel the app uses: a View that shows a vertical list of area
 * names with the selected one centred between two lines. The user drags or flings the list, or
 * taps a row; the list settles on a row, reports each row passing the centre to selecting() and
 * the row it came to rest on to endSelect(), both with the row's own ShengShi id.
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		/** The user picked the row: its ShengShi id and name. */
		void endSelect(int id, String text);

		/** The row now in the centre while the list moves. */
		void selecting(int id, String text);
	}

	private static final int VISIBLE_ROWS = 5;
	private static final int IDLE = 0, FLINGING = 1, SETTLING = 2;

	private final List<ShengShi> items = new ArrayList<ShengShi>();
	private OnSelectListener onSelectListener;
	private int selected;
	/** Scroll offset in pixels: row i is centred when position == i * rowHeight. */
	private float position;
	private float rowHeight;
	private Paint textPaint;
	private Paint linePaint;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop, minFling, maxFling;
	private float downY, lastY;
	private boolean moved;
	private int state = IDLE;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (state == IDLE) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				scrollToPosition(scroller.getCurrY());
				postOnAnimation(this);
			} else if (state == FLINGING) {
				settle();
			} else {
				state = IDLE;
				position = selected * rowHeight;
				invalidate();
				if (onSelectListener != null && !items.isEmpty()) {
					onSelectListener.endSelect(items.get(selected).getId(), getSelectedText());
				}
			}
		}
	};

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFB0B0B0);
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
	}

	/** Replaces the rows; the first row becomes the selected one. */
	public void setData(List<ShengShi> data) {
		stopMoving();
		items.clear();
		if (data != null) {
			items.addAll(data);
		}
		selected = 0;
		position = 0;
		requestLayout();
		invalidate();
	}

	/** Selects the row at index without telling the listener; an index outside the rows is ignored. */
	public void setDefault(int index) {
		if (index >= 0 && index < items.size()) {
			stopMoving();
			selected = index;
			position = index * rowHeight;
			invalidate();
		}
	}

	/** The name of the selected row, or "" when there are no rows. */
	public String getSelectedText() {
		return items.isEmpty() ? "" : items.get(selected).getName();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float widest = textPaint.measureText("省市区名称");
		for (ShengShi s : items) {
			if (s.getName() != null) {
				widest = Math.max(widest, textPaint.measureText(s.getName()));
			}
		}
		int w = (int) (widest + rowHeight) + getPaddingLeft() + getPaddingRight();
		int h = (int) (VISIBLE_ROWS * rowHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centreY = getHeight() / 2f;
		float centreX = getWidth() / 2f;
		canvas.drawLine(0, centreY - rowHeight / 2, getWidth(), centreY - rowHeight / 2, linePaint);
		canvas.drawLine(0, centreY + rowHeight / 2, getWidth(), centreY + rowHeight / 2, linePaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		for (int i = 0; i < items.size(); i++) {
			float y = centreY + i * rowHeight - position;
			if (y < -rowHeight || y > getHeight() + rowHeight || items.get(i).getName() == null) {
				continue;
			}
			// Rows fade out towards the edges.
			float away = Math.min(1f, Math.abs(y - centreY) / Math.max(1f, centreY));
			int alpha = (int) (255 * (1 - 0.75f * away));
			textPaint.setColor(i == selected ? 0xFF222222 : 0xFF666666);
			textPaint.setAlpha(alpha);
			canvas.drawText(items.get(i).getName(), centreX, y - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.isEmpty() || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopMoving();
			downY = lastY = y;
			moved = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moved && Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			if (moved) {
				scrollToPosition(position - (y - lastY));
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (moved) {
				velocityTracker.computeCurrentVelocity(1000, maxFling);
				float v = velocityTracker.getYVelocity();
				if (Math.abs(v) > minFling) {
					scroller.fling(0, (int) position, 0, (int) -v, 0, 0, 0, (int) maxPosition());
					startMoving(FLINGING);
				} else {
					settle();
				}
			} else {
				// A tap picks the row under the finger.
				int row = Math.round((y - getHeight() / 2f + position) / rowHeight);
				row = Math.max(0, Math.min(items.size() - 1, row));
				scroller.startScroll(0, (int) position, 0, (int) (row * rowHeight - position), 250);
				startMoving(SETTLING);
			}
			recycleTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			settle();
			recycleTracker();
			break;
		default:
			break;
		}
		return true;
	}

	private float maxPosition() {
		return Math.max(0, (items.size() - 1) * rowHeight);
	}

	/** Moves the list, reporting a new centred row to selecting(). */
	private void scrollToPosition(float p) {
		position = Math.max(0, Math.min(maxPosition(), p));
		int row = Math.round(position / rowHeight);
		if (row != selected && row < items.size()) {
			selected = row;
			if (onSelectListener != null) {
				onSelectListener.selecting(items.get(row).getId(), items.get(row).getName());
			}
		}
		invalidate();
	}

	/** Glides to the nearest row, then reports it to endSelect(). */
	private void settle() {
		float target = Math.round(position / rowHeight) * rowHeight;
		scroller.startScroll(0, (int) position, 0, Math.round(target - position), 200);
		startMoving(SETTLING);
	}

	private void startMoving(int newState) {
		state = newState;
		removeCallbacks(animation);
		postOnAnimation(animation);
	}

	private void stopMoving() {
		scroller.forceFinished(true);
		state = IDLE;
		removeCallbacks(animation);
	}

	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
