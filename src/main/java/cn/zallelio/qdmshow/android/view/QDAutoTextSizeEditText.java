/*
 * An EditText drawn in a bundled LED-style font that resizes its text to fit its width. On first
 * draw it sets the size from the measured height, and that size becomes the ceiling for later
 * growth. On each text change it compares the summed glyph widths against the view width and
 * halves toward a shrunk or grown size, clamped between a 20 px floor and that ceiling. Empty text
 * is replaced by "0" with the caret moved to the end.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;

import cn.zallelio.qdmshow.QDApplication;

public class QDAutoTextSizeEditText extends EditText {
	private static final String TAG = "QDAutoTextSizeEditText";

	private float minTextSize,maxTextSize;
	/**
	 * Makes autoTextSize run once, on the first onDraw, when the measured height is known.
	 */
	private boolean initial = true;

	public QDAutoTextSizeEditText(Context context) {
		super(context);
		minTextSize = 20;
		setTypeFace();
	}

	public QDAutoTextSizeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		minTextSize = 20;
		setTypeFace();
	}

	public QDAutoTextSizeEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		minTextSize = 20;
		setTypeFace();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(initial){
			autoTextSize();
			initial = false;
		}
		super.onDraw(canvas);

	}
	

	private void setTypeFace(){
		Typeface newTypeface =  Typeface.createFromAsset(QDApplication.getInstance().getAssets(),  
                "fonts/" + "LED_0.TTF"); 
		setTypeface(newTypeface);
	}

	// 自动确定字体大小
	private void autoTextSize() {
		// Subtracts all four paddings and halves the rest; e.g. height 200 with each padding 10
		// gives (200 - 40) / 2 = 80 px.
		int mHeight = (getMeasuredHeight()- getPaddingTop()- getPaddingBottom() - getPaddingLeft()- getPaddingRight())/2;
		maxTextSize = mHeight;
		// Sizes here are pixels, as getTextSize gives them.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight);
	}

	@Override
	public boolean isFocused() {
		// Reports focus regardless of the real focus state.
		return true;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {

		Log.d(TAG,	"text=" + text);
		
		float[] widths = new float[text.length()];
		getPaint().getTextWidths(text.toString(), widths);
		float textWidths = 0;
		for (float d : widths) {
			textWidths += d;
		}
		
		Log.d(TAG,	"textWidths=" + textWidths + " getWidth()=" + getWidth());

		if (getWidth() < textWidths) {
			if (getTextSize() > minTextSize) {
				Log.d(TAG,"getTextSize()=" + getTextSize());
				Log.d("TAG", "getPaint().getTextSize()="+getPaint().getTextSize());
				// Shrinks by the overflow spread per character gap, then halves; e.g. size 80,
				// width 300, glyphs 420, 5 chars: (80 - 120/4) / 2 = 25, kept above the 20 px
				// floor.
				float f = (getTextSize() - ((textWidths - getWidth())/ (text.length() - 1)))/2;
				if(f < minTextSize){
					f = minTextSize;
				}
				setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
			}
		} else {
			// Grows by the spare width per gap, then halves; e.g. size 80, width 300, glyphs 200,
			// 5 chars: (80 + 100/4) / 2 = 52.5, capped at maxTextSize.
			float f = (getTextSize() + ((getWidth() - textWidths)/ (text.length() - 1)))/2;
			if(f > maxTextSize){
				f = maxTextSize;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
		}
		// Whitespace-only or empty input becomes "0", and the caret is moved after it so typing
		// continues at the end.
		if(text == null || text.length() == 0 || "".equals(text.toString().trim())){
			setText("0");
			setSelectionByLast();
		}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	private void setSelectionByLast(){
		CharSequence text = getText();
		  if (text instanceof Spannable) {
		      Spannable spanText = (Spannable)text;
		      Selection.setSelection(spanText, text.length());
		  }
	}
}
