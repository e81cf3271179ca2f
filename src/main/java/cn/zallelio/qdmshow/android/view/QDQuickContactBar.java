/*
 * Draws the setData strings in equal vertical slots. While touched, it turns the finger's height
 * into a slot index, tells the listener the string there and redraws it highlighted. chosen joins
 * the two paths: onTouchEvent writes it, onDraw reads it for colour and bold, and release resets
 * it to -1. The listener fires only when the index changes, not on every move.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速索引条
 *
 * A vertical bar of index letters (A–Z or whatever setData gives), each in an equal slot from top
 * to bottom. Touching or sliding over it tells the listener which letter is under the finger.
 */
public class QDQuickContactBar extends View {

	/**
	 * 导航到某个索引
	 */
	public interface QuickContactBarNaviListener {
		void naviToLetter(String letter);
	}

	private static final int TEXT_COLOR = Color.parseColor("#666666");
	private static final int CHOSEN_COLOR = Color.parseColor("#FF6600");
	private static final int TOUCHED_BACKGROUND = Color.parseColor("#33000000");

	private String[] letters = new String[0];
	private QuickContactBarNaviListener quickNaviListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** index of the letter under the finger, -1 when not touched */
	private int chosen = -1;
	/** largest letter size */
	private float maxTextSize;

	public QDQuickContactBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics());
	}

	/**
	 * 设置索引数据
	 */
	public void setData(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	public void setQuickNaviListener(QuickContactBarNaviListener quickNaviListener) {
		this.quickNaviListener = quickNaviListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		float slot = (float) getHeight() / letters.length;
		// Text fills 80% of a slot but never passes 13sp: a 260px bar with 26 letters gives 10px
		// slots and an 8px size.
		paint.setTextSize(Math.min(maxTextSize, slot * 0.8f));
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == chosen ? CHOSEN_COLOR : TEXT_COLOR);
			paint.setFakeBoldText(i == chosen);
			float x = (getWidth() - paint.measureText(letters[i])) / 2;
			// baseline centred in the slot
			float y = slot * i + (slot - fm.ascent - fm.descent) / 2;
			// With slot 10, ascent -7 and descent 2, the baseline is 10*i + 7.5, placing the glyph
			// about 0.5 to 9.5 into its slot.
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(TOUCHED_BACKGROUND);
			if (letters.length > 0) {
				// y 135 on a 260px bar of 26 letters gives 13.5, truncated to 13; the clamp keeps
				// a finger dragged past either end on the first or last letter.
				int index = (int) (event.getY() / getHeight() * letters.length);
				index = Math.max(0, Math.min(letters.length - 1, index));
				if (index != chosen) {
					chosen = index;
					quickNaviListener.naviToLetter(letters[index]);
					invalidate();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			chosen = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
