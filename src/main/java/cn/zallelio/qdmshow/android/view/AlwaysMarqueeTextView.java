/*
 * Keeps one line of text moving whether or not it has focus. Until startScroll, the framework
 * marquee runs because the view reports itself focused. After startScroll, onDraw draws the text
 * at a shifting x and invalidates every frame. init must run before startScroll, because until
 * then the scrolled text is empty and its width zero.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 一直滚动的跑马灯TextView
 *
 * A one-line TextView that always scrolls. It counts as focused, so the framework marquee runs
 * without focus; after init(WindowManager) and startScroll() it draws the text itself, entering at
 * the right edge and leaving at the left, again and again, however short the text is.
 */
public class AlwaysMarqueeTextView extends TextView {

	/** pixels the text moves per frame */
	private static final float SPEED = 1.5f;

	/** the text being scrolled, taken by init */
	private String text = "";
	/** width of that text */
	private float textLength = 0f;
	/** width the text crosses */
	private float viewWidth = 0f;
	/** how far the text has moved in from the right edge */
	private float step = 0f;
	/** true once startScroll has been called */
	private boolean isStarting = false;

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 makes the framework marquee repeat forever.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// The framework runs a marquee only on a focused view, so reporting focus keeps it running
		// while another view really has focus.
		return true;
	}

	/**
	 * Takes the current text and measures it. The width crossed is the view's own, or the
	 * screen's while the view is not laid out yet.
	 */
	@SuppressWarnings("deprecation")
	public void init(WindowManager windowManager) {
		text = getText().toString();
		textLength = getPaint().measureText(text);
		// getWidth is 0 before layout; onSizeChanged later replaces the screen-width fallback with
		// the real width.
		viewWidth = getWidth();
		if (viewWidth == 0) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		step = 0f;
	}

	/**
	 * 开始滚动
	 */
	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0) {
			viewWidth = w;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before startScroll the framework draws the text, marquee included.
		if (!isStarting) {
			super.onDraw(canvas);
			return;
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		// baseline that centres the line vertically
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		// At step 0 the text starts just at the right edge.
		canvas.drawText(text, viewWidth - step, y, paint);
		step += SPEED;
		// once the text has left at the left edge it comes in again from the right
		if (step > viewWidth + textLength) {
			step = 0f;
		}
		// Asks for the next frame, so the scroll runs as long as the view keeps being drawn.
		invalidate();
	}
}
