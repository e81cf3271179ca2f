package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * @describe 拓展ListView 方便做多种监听界面事件
 */
public class QDBaseListView extends ListView{
	/**
	 * Optional listener that sees every touch before ListView handles it. It cannot consume the
	 * event or change the return value.
	 */
	private OnQDTouchEvent onQDTouchEvent;
	public QDBaseListView(Context context) {
		super(context);
	}
	public QDBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public QDBaseListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(onQDTouchEvent != null){
			onQDTouchEvent.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void setOnQDScrollListener(OnQDScrollListener onQDScrollListener) {
	}


	public void setOnQDTouchEvent(OnQDTouchEvent onQDTouchEvent) {
		this.onQDTouchEvent = onQDTouchEvent;
	}

	/**
	 * Same callbacks as AbsListView.OnScrollListener.
	 */
	public interface OnQDScrollListener{
		/**
		 * @param view
		 *            The view whose scroll state is being reported
		 * @param scrollState
		 *            The current scroll state.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState);

		/**
		 * @param view
		 *            The view currently scrolling.
		 * @param firstVisibleItem
		 *            the index of the first visible cell
		 * @param visibleItemCount
		 *            the number of visible cells
		 * @param totalItemCount
		 *            the number of items in the list adaptor
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}
	/**
	 * Receives each MotionEvent passed to onTouchEvent, whatever ListView does with it.
	 */
	public interface OnQDTouchEvent{
		public void onTouchEvent(MotionEvent ev);
	}
}
