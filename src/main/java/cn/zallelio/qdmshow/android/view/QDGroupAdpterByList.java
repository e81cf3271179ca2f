/*
 * Turns a list of row maps into a grouped ListView. A row whose map is also in splitData becomes a
 * disabled group header. Any other row is inflated from the given layout, and its from keys are
 * bound into the to views. With more than CACHEMIN rows, scroll and touch listeners are hooked
 * onto the QDBaseListView to drive the shared isLoad flag, and getView fills rows only while that
 * flag is true.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;

import java.util.List;
import java.util.Map;

/**
 * 分组列表数据适配器
 */
public class QDGroupAdpterByList extends BaseAdapter {

	private LayoutInflater layoutInflater;// 布局填充器

	private List<? extends Map<String, ?>> listData;

	private List<Map<String, String>> splitData;

	private int resouce;

	private String[] from;

	private int[] to;

	private static final String TAG = "QDGroupAdpterByList"; // 日志标签

	/**
	 * Listeners are attached only above this count: 25 rows attaches them, 20 does not, and then
	 * isLoad stays true for the whole life of the adapter.
	 */
	private static final int CACHEMIN = 20; //最小缓存条数

	private boolean isLoad = true; //加载标记

	private QDBaseListView listView; //分组列表
	/**
	 * 事件触摸监听
	 */
	QDBaseListView.OnQDTouchEvent qdTouchEvent = new QDBaseListView.OnQDTouchEvent() {
		
		@Override
		public void onTouchEvent(MotionEvent ev) {
			// Every down, move and up event turns loading back on, so a touch-scroll pause lasts
			// only until the next touch event arrives.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isLoad = true;
				break;
			case MotionEvent.ACTION_MOVE:
				isLoad = true;
				break;
			case MotionEvent.ACTION_UP:
				isLoad = true;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 滚动状态监听
	 */
	QDBaseListView.OnQDScrollListener scrollListener = new QDBaseListView.OnQDScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only SCROLL_STATE_TOUCH_SCROLL turns loading off; idle, fling and any other state
			// turn it on.
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				Log.d(TAG, "SCROLL_STATE_IDLE");
				isLoad = true;
				break;
			// 当手指触动滚动条滚动状态
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				Log.d(TAG, "SCROLL_STATE_TOUCH_SCROLL");
				isLoad = false;
				break;
			// 当快速运动状态
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				Log.d(TAG, "SCROLL_STATE_FLING");
				isLoad = true;
				break;
			default:
				isLoad = true;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 构造函数,初始化所有内容
	 * 
	 * @param context
	 * @param listView
	 * @param listData
	 * @param splitData
	 * @param resource
	 * @param from
	 * @param to
	 */
	public QDGroupAdpterByList(Context context, QDBaseListView listView,
			List<? extends Map<String, ?>> listData,
			List<Map<String, String>> splitData, int resource, String[] from,
			int[] to) {
		layoutInflater = LayoutInflater.from(context);

		this.listData = listData;

		this.splitData = splitData;

		this.resouce = resource;

		this.from = from;

		this.to = to;

		this.listView = listView;
		
		if (listData.size() > CACHEMIN) {
			Log.d(TAG, "listData.size()=" + listData.size());
			this.listView.setOnQDScrollListener(scrollListener);
			this.listView.setOnQDTouchEvent(qdTouchEvent);
		}
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// contains compares with Map.equals, so a row whose entries equal a splitData map counts
		// as a header even if it is a different object.
		return splitData.contains(listData.get(position)) ? false : super
				.isEnabled(position);
	}

	/**
	 * 当有新项载入时被调用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// While loading, each row gets a newly inflated view rather than convertView, because a
		// recycled view may have the other layout (header or item).
		if (isLoad) {
			Log.d(TAG, "position=" + position);
			if (splitData.contains(listData.get(position))) {
				convertView = layoutInflater.inflate(
						R.layout.group_listview_items_tag, null);
				TextView tagItemTitle = (TextView) convertView
						.findViewById(R.id.group_listview_textview_title);
				tagItemTitle.setText(listData.get(position).get("itemTitle")
						.toString());
			} else {
				convertView = layoutInflater.inflate(resouce, null);
				Map<String, ?> dataSet = listData.get(position);
	
				int len = to.length;
	
				// from[i] is read into the view with id to[i], so from must have at least as many
				// entries as to.
				for (int i = 0; i < len; i++) {
					View v = convertView.findViewById(to[i]);
	
					bindView(v, dataSet, from[i]);
				}
			}
		}else {
			// While the list is dragged, a recycled view is returned unchanged with its old
			// contents, and a blank item layout is inflated only when none is given.
			if (convertView == null) {
				convertView = layoutInflater.inflate(resouce, null);
			}
		}
		return convertView;
	}

	private void bindView(View v, Map<String, ?> dataSet, String from) {
		Object data = dataSet.get(from);

		// Only TextView targets are filled; a missing or null value shows as an empty string.
		if ((v instanceof TextView)) {
			((TextView) v).setText(data == null ? "" : data.toString());
		}
	}
}
