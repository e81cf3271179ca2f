/*
 * A ListView subclass that adds pull-down-to-refresh above the first row and pull-up-to-load below
 * the last row. onScroll tracks the first visible, last visible and last adapter positions.
 * onTouchEvent passes each touch to the head handler, the footer handler, or both, depending on
 * which listeners are registered. Each handler runs a state machine (done, pull, release,
 * refreshing) driven by finger travel divided by RATIO, and the two share startY and isBack. A
 * release in the release state calls onRefresh, and callers must then call onHeadRefreshComplete
 * or onFooterRefreshComplete to return to done.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;

import java.util.Date;

public class QDFullListView extends QDBaseListView implements
		AbsListView.OnScrollListener {
	private static final String TAG = "QDFullListView";

	/**
	 * Finger travel is divided by RATIO before it is used, so a 300-pixel drag moves the header or
	 * footer 100 pixels. To reach the release state, a drag must cover three times the content
	 * height.
	 */
	private static final int RATIO = 3;// 手指滑动看到的内容的高度与手指滑动的布局距离的比例

	// 用来记录ListView的可见的第一个item的位置，最后一个item的位置，和最后一个item的下标
	private int lastItemCount, firstItemIndex, lastItemIndex;

	private LayoutInflater inflater;

	private LinearLayout headView;
	private TextView headTipsTextview, headLastUpdatedTextView;
	private TextView footerTipsTextview, footerLastUpdatedTextView;

	private ImageView headArrowImageView, footerArrowImageView;
	private ProgressBar headProgressBar, footerProgressBar;

	private RotateAnimation animation, reverseAnimation;

	private OnHeadRefreshListener headRefreshListener;
	private OnFooterRefreshListener footerRefreshListener;
	private OnRefreshListener refreshListener;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored, isRecoredFooter;

	// 区别上拉加载更多和下拉刷新，解决逻辑上的的冲突
	private boolean isHeadRefreshable, isFooterRefreshable;

	private LinearLayout footerView, footerEndView;

	private int headContentWidth;
	/**
	 * The header is hidden by a top padding of minus this height. The release threshold is this
	 * height times RATIO.
	 */
	private int headContentHeight;

	private int footerContentWidth;
	/**
	 * This is the footer counterpart of headContentHeight; it sets the footer's release threshold.
	 */
	private int footerContentHeight;

	/**
	 * Both handlers write this from the same event's Y coordinate. Travel is always measured from
	 * it.
	 */
	private int startY;

	/**
	 * Holds one of the HEAD_ constants; init starts it at HEAD_DONE.
	 */
	private int head_state;// 当前的状态
	private int footer_state;
	/**
	 * Set when a drag crosses into the release state, so the next drop back to the pull state
	 * plays reverseAnimation instead of leaving the arrow flipped.
	 */
	private boolean isBack;

	// 定义headView的状态
	private final static int HEAD_RELEASE_To_REFRESH = 0;
	private final static int HEAD_PULL_To_REFRESH = 1;
	private final static int HEAD_REFRESHING = 2;
	private final static int HEAD_DONE = 3;
	private final static int HEAD_LOADING = 4;

	private final static int FOOTER_RELEASE_To_REFRESH = 5;
	private final static int FOOTER_PULL_To_REFRESH = 6;
	private final static int FOOTER_REFRESHING = 7;
	private final static int FOOTER_DONE = 8;
	private final static int FOOTER_LOADING = 9;

	public QDFullListView(Context context) {
		super(context);
		init(context);
	}

	public QDFullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QDFullListView(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
		init(context);
	}

	/**
	 * Inflates the header, caches its child views and measures it before layout so its height is
	 * known. It then hides the header with a negative top padding. Head dragging stays off until a
	 * head or combined listener is set or initHead is called.
	 */
	private void addHead() {
		// 初始化_head
		headView = (LinearLayout) inflater.inflate(R.layout.head, null);
		headArrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		headArrowImageView.setMinimumWidth(70);
		headArrowImageView.setMinimumHeight(50);
		headProgressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		headTipsTextview = (TextView) headView
				.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();
		// For example, a 60-pixel header gets a top padding of -60, which pushes all of its
		// content above the list top.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headContentWidth + " height:"
				+ headContentHeight);
		isHeadRefreshable = false;
		addHeaderView(headView);
	}

	/**
	 * Removes any attached footer before inflating a new one. The new footer starts GONE and is
	 * not attached here; addFooter attaches it.
	 */
	private void initFooterView() {
		clearFooterView();
		footerView = (LinearLayout) inflater.inflate(R.layout.footer, null);
		footerArrowImageView = (ImageView) footerView
				.findViewById(R.id.footer_arrowImageView);
		footerArrowImageView.setMinimumWidth(70);
		footerArrowImageView.setMinimumHeight(50);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_progressBar);
		footerTipsTextview = (TextView) footerView
				.findViewById(R.id.footer_tipsTextView);
		footerLastUpdatedTextView = (TextView) footerView
				.findViewById(R.id.footer_lastUpdatedTextView);
		measureView(footerView);
		footerContentHeight = footerView.getMeasuredHeight();
		footerContentWidth = footerView.getMeasuredWidth();
		footerView.setPadding(0, -1 * footerContentHeight, 0, 0);
		footerView.invalidate();
		footerView.setVisibility(View.GONE);
		isFooterRefreshable = false;
	}

	/**
	 * Creates the footer lazily and attaches it only when no footer view is attached.
	 * getFooterViewsCount also counts footerEndView, so while the end marker is present the footer
	 * is not added.
	 */
	private void addFooter() {
		if (footerView == null) {
			initFooterView();
		}
		if (this.getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}

	/**
	 * Replaces whatever footer is attached with the end-marker layout.
	 */
	private void addFooterEnd() {
		clearFooterView();
		footerEndView = (LinearLayout) inflater.inflate(R.layout.footer_end,
				null);
		measureView(footerEndView);
		addFooterView(footerEndView);
	}

	/**
	 * Detaches both footer layouts. The done state calls this, so the footer leaves the list
	 * between drags.
	 */
	private void clearFooterView() {
		if (footerView != null) {
			removeFooterView(footerView);
		}
		if (footerEndView != null) {
			removeFooterView(footerEndView);
		}
	}

	/**
	 * The inflater must exist before addHead and addFooter. The list registers itself as scroll
	 * listener so the position fields stay current for the touch handlers.
	 */
	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);

		addHead();
		addFooter();

		setOnScrollListener(this);

		// Rotates the arrow from 0 to -180 degrees around its center in 250 ms. fillAfter keeps
		// the flipped pose until reverseAnimation turns it back in 200 ms.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		head_state = HEAD_DONE;
		footer_state = FOOTER_DONE;
	}

	/**
	 * Only records positions. The touch handlers read these to decide whether the top or bottom
	 * edge is reached.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;// 用于判断是否是第一个，从0开始
		lastItemIndex = this.getLastVisiblePosition();
		lastItemCount = view.getCount() - 1;

	}

	/**
	 * Both branches do nothing, so the scroll state plays no part in refreshing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;

		default:
			break;
		}

	}

	/**
	 * Example with a 60-pixel header: a 90-pixel downward drag gives an offset of 30, pull state
	 * and padding -30. At 180 pixels, 60 >= 60 switches to release with padding 0. At 240 pixels
	 * the padding is 20. Releasing in release state starts refreshing.
	 */
	private void OnHeadTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 一按下就记录（如果在第一个），这样才能在没出现之前就出现他们
		case MotionEvent.ACTION_DOWN: {
			Log.d(TAG, "MotionEvent.ACTION_DOWN");
			// The start point is recorded once per touch, and only while row 0 is the first
			// visible row.
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
				Log.d(TAG, "在down时候记录当前位置");
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Releasing while done or refreshing changes nothing except resetting the flags below.
			if (head_state != HEAD_REFRESHING && head_state != HEAD_LOADING
					&& head_state != HEAD_DONE) {
				if (head_state == HEAD_PULL_To_REFRESH) {
					head_state = HEAD_DONE;
					changeHeaderViewByState();
					Log.d(TAG, "由下拉刷新状态，到done状态");
				} else if (head_state == HEAD_RELEASE_To_REFRESH) {
					head_state = HEAD_REFRESHING;
					changeHeaderViewByState();
					// A list that fits on screen records a footer drag on the same touch; this
					// release refreshes the header alone.
					isRecoredFooter = false;
					// onRefresh checks isRecored, so it must run before isRecored is cleared
					// below.
					onRefresh();
					Log.d(TAG, "由松开刷新状态，到done状态");
				}
			}
			isRecored = false;
			isBack = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int tempY = (int) event.getY();
			// If the touch began mid-list, the start point is taken on the first move that finds
			// row 0 at the top.
			if (!isRecored && firstItemIndex == 0) {
				Log.d(TAG, "在move时候记录下位置");
				isRecored = true;
				startY = tempY;
			}
			if (head_state != HEAD_REFRESHING && isRecored
					&& head_state != HEAD_LOADING) {
				if (head_state == HEAD_RELEASE_To_REFRESH) {
					// Keeps the list pinned to its top while the header is being dragged.
					setSelection(0);
					// This uses integer division: with RATIO 3, a 2-pixel drag counts as 0.
					if (((tempY - startY) / RATIO < headContentHeight)
							&& (tempY - startY) > 0) {
						head_state = HEAD_PULL_To_REFRESH;
						changeHeaderViewByState();
						Log.d(TAG, "由松开刷新状态转变到下拉刷新状态");
					} else if (tempY - startY <= 0) {
						head_state = HEAD_DONE;
						changeHeaderViewByState();
						Log.d(TAG, "由松开刷新状态转变到done状态");
					}
				}
				if (head_state == HEAD_PULL_To_REFRESH) {
					setSelection(0);
					if ((tempY - startY) / RATIO >= headContentHeight) {
						head_state = HEAD_RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
						Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
					} else if (tempY - startY <= 0) {
						head_state = HEAD_DONE;
						changeHeaderViewByState();

						Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}
				// The checks are separate ifs, not else-ifs, so a state set earlier in the same
				// event is handled at once. For example, done becomes pull and the padding updates
				// in one move.
				if (head_state == HEAD_DONE) {// 从done状态变化成下拉状态
					if (tempY - startY > 0) {
						head_state = HEAD_PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				if (head_state == HEAD_PULL_To_REFRESH) {
					// The padding is -height + travel/RATIO. With a height of 60 and travel of 90,
					// the padding is -30, so half the header shows.
					headView.setPadding(0, -1 * headContentHeight
							+ (tempY - startY) / RATIO, 0, 0);
				}
				if (head_state == HEAD_RELEASE_To_REFRESH) {
					// Past the threshold the padding turns positive, which adds space above the
					// header.
					headView.setPadding(0,
							(tempY - startY) / RATIO - headContentHeight, 0, 0);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Mirrors the head handler, using upward travel (startY - tempY) and the footer's bottom
	 * padding. A recorded drag first re-attaches the footer.
	 */
	private void OnFooterTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The bottom is reached when the last visible position equals the last adapter
			// position.
			if (lastItemCount == lastItemIndex && !isRecoredFooter) {
				isRecoredFooter = true;
				startY = (int) event.getY();
				Log.d(TAG, "在down时候记录当前位置");
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (footer_state != FOOTER_REFRESHING
					&& footer_state != FOOTER_LOADING) {
				if (footer_state == FOOTER_DONE) {
					changFooterViewByState();
				} else if (footer_state == FOOTER_PULL_To_REFRESH) {
					footer_state = FOOTER_DONE;
					changFooterViewByState();
					Log.d(TAG, "由上拉更多状态,到done状态");
				} else if (footer_state == FOOTER_RELEASE_To_REFRESH) {
					footer_state = FOOTER_REFRESHING;
					changFooterViewByState();
					// onRefresh checks isRecoredFooter, so it must run before the flag reset
					// below.
					onRefresh();
					Log.d(TAG, "由松开刷新状态，到done状态");
				}
				isRecoredFooter = false;
			}
			isRecoredFooter = false;
			isBack = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int tempY = (int) event.getY();
			if (!isRecoredFooter && (lastItemCount == lastItemIndex)) {
				Log.d(TAG, "在move时候记录下位置");
				isRecoredFooter = true;
				startY = tempY;
			}
			if (isRecoredFooter) {
				// The done state detaches the footer, so each move of a recorded drag calls
				// addFooter. addFooter skips when a footer is already attached.
				addFooter();
			}
			if (isRecoredFooter && footer_state != FOOTER_REFRESHING
					&& footer_state != FOOTER_LOADING) {
				if (footer_state == FOOTER_RELEASE_To_REFRESH) {
					// Keeps the list on its last row while the footer is dragged.
					setSelection(lastItemIndex);
					if ((startY - tempY) / RATIO < footerContentHeight) {
						footer_state = FOOTER_PULL_To_REFRESH;
						changFooterViewByState();
						Log.d(TAG, "由松开更多状态转变到上拉更多状态");
					} else if (startY - tempY <= 0) {
						footer_state = FOOTER_DONE;
						changFooterViewByState();
						Log.d(TAG, "由松开更多状态转变到done状态");
					}
				}
				if (footer_state == FOOTER_PULL_To_REFRESH) {
					setSelection(lastItemIndex);
					if ((startY - tempY) / RATIO >= footerContentHeight) {
						footer_state = FOOTER_RELEASE_To_REFRESH;
						isBack = true;
						changFooterViewByState();
						Log.d(TAG, "由done或者上拉更多状态转变到松开更多");
					} else if (startY - tempY <= 0) {
						footer_state = FOOTER_DONE;
						changFooterViewByState();
						Log.d(TAG, "由Done或者上拉更多状态转变到done状态");
					}
				}
				if (footer_state == FOOTER_DONE) {
					if (startY - tempY > 0) {
						footer_state = FOOTER_PULL_To_REFRESH;
						changFooterViewByState();
					}
				}
				if (footer_state == FOOTER_PULL_To_REFRESH) {
					// With a 60-pixel footer, 90 pixels of upward travel gives a bottom padding of
					// -30.
					footerView.setPadding(0, 0, 0, -1 * footerContentHeight
							+ (startY - tempY) / RATIO);
				}
				if (footer_state == FOOTER_RELEASE_To_REFRESH) {
					footerView.setPadding(0, 0, 0, (startY - tempY) / RATIO
							- footerContentHeight);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns null until footerEnd has run.
	 */
	public View getFootView() {
		return footerEndView;
	}

	/**
	 * The head and footer handlers can both see the same event. The event is then passed to super
	 * so normal scrolling continues.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (isHeadRefreshable) {
			OnHeadTouchEvent(event);
		}

		if (isFooterRefreshable) {
			OnFooterTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Renders footer_state on the footer's views. The done state also detaches the footer.
	 */
	private void changFooterViewByState() {
		switch (footer_state) {
		case FOOTER_RELEASE_To_REFRESH:
			footerView.setVisibility(View.VISIBLE);
			footerArrowImageView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			footerTipsTextview.setVisibility(View.VISIBLE);
			footerLastUpdatedTextView.setVisibility(View.VISIBLE);
			footerArrowImageView.clearAnimation();
			footerArrowImageView.startAnimation(animation);
			footerTipsTextview.setText("松开获取");
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case FOOTER_PULL_To_REFRESH:
			footerView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			footerTipsTextview.setVisibility(View.VISIBLE);
			footerLastUpdatedTextView.setVisibility(View.VISIBLE);
			footerArrowImageView.clearAnimation();
			footerArrowImageView.setVisibility(View.VISIBLE);

			if (isBack) {
				isBack = false;
				footerArrowImageView.clearAnimation();
				footerArrowImageView.startAnimation(reverseAnimation);
				footerTipsTextview.setText("上拉获取");
			} else {
				footerTipsTextview.setText("上拉获取");
			}

			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case FOOTER_REFRESHING:
			footerView.setVisibility(View.VISIBLE);
			// Zero padding shows the footer at full height while loading.
			footerView.setPadding(0, 0, 0, 0);
			footerProgressBar.setVisibility(View.VISIBLE);
			footerArrowImageView.clearAnimation();
			footerArrowImageView.setVisibility(View.GONE);
			footerTipsTextview.setText("正在获取...");
			footerLastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态,正在获取...");
			break;
		case FOOTER_DONE:
			footerView.setVisibility(View.GONE);
			footerView.setPadding(0, 0, 0, 0);
			footerProgressBar.setVisibility(View.GONE);
			footerArrowImageView.clearAnimation();
			footerArrowImageView.setImageResource(R.drawable.arrow);
			footerTipsTextview.setText("上拉获取更多");
			footerLastUpdatedTextView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			Log.v(TAG, "当前状态，done");
			// Once detached, the footer returns on the next recorded drag or through initFooter.
			clearFooterView();
			break;
		}
	}

	/**
	 * The header is never detached. In the done state it is hidden only by padding.
	 */
	private void changeHeaderViewByState() {
		switch (head_state) {
		case HEAD_RELEASE_To_REFRESH:
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			headTipsTextview.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(animation);
			headTipsTextview.setText("松开刷新");
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case HEAD_PULL_To_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headTipsTextview.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);

			if (isBack) {
				isBack = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(reverseAnimation);
				headTipsTextview.setText("下拉刷新");
			} else {
				headTipsTextview.setText("下拉刷新");
			}

			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case HEAD_REFRESHING:
			// The header shows at its natural height until onHeadRefreshComplete.
			headView.setPadding(0, 0, 0, 0);
			headProgressBar.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.GONE);
			headTipsTextview.setText("正在刷新...");
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case HEAD_DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			headProgressBar.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setImageResource(R.drawable.arrow);
			headTipsTextview.setText("下拉刷新");
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态，done");
			break;
		}
	}

	// 注册同时处理下拉刷新和上拉获取的监听器
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// Turns on both handlers. While this listener is set, onRefresh ignores the separate head
		// and footer listeners.
		this.refreshListener = refreshListener;
		this.isFooterRefreshable = true;
		this.isHeadRefreshable = true;
		Log.d(TAG, "setOnRefreshListener");
	}

	/**
	 * Turns on head dragging only.
	 */
	public void setOnHeadRefreshListener(OnHeadRefreshListener headRefreshListener) {
		this.headRefreshListener = headRefreshListener;
		isHeadRefreshable = true;
	}

	public void setOnFooterRefreshListener(
			OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
		isFooterRefreshable = true;
	}

	/**
	 * Until this is called, the header stays in the refreshing state and ignores drags. It also
	 * stamps the last-updated text.
	 */
	public void onHeadRefreshComplete() {
		head_state = HEAD_DONE;
		headLastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		changeHeaderViewByState();
	}

	/**
	 * Besides returning to done, this detaches the footer through changFooterViewByState.
	 */
	public void onFooterRefreshComplete() {
		footer_state = FOOTER_DONE;
		footerLastUpdatedTextView
				.setText("最近更新:" + new Date().toLocaleString());
		changFooterViewByState();
	}

	/**
	 * Stops head touch handling only; the header stays attached.
	 */
	public void clearHead() {
		isHeadRefreshable = false;
	}

	/**
	 * footerView is created in init, so it is non-null here.
	 */
	public void clearFooter() {
		isFooterRefreshable = false;
		footerView.setVisibility(View.GONE);
	}

	// 注意顺序使它在最下面
	public void footerEnd() {
		// Turns off footer dragging first, so later moves cannot re-attach the pull footer over
		// the end marker.
		isFooterRefreshable = false;
		addFooterEnd();
	}

	public void initHead() {
		isHeadRefreshable = true;
	}

	/**
	 * Re-attaches the footer if none is attached, then turns dragging back on.
	 */
	public void initFooter() {
		addFooter();
		isFooterRefreshable = true;
	}

	/**
	 * Picks the edge to refresh from the drag flags and the scroll positions at release time. The
	 * combined listener takes precedence over the separate ones.
	 */
	private void onRefresh() {
		if (refreshListener != null) {
			Log.d(TAG, "lastItemCount=" + lastItemIndex + "     isRecoredFooter="
					+ isRecoredFooter);
			Log.d(TAG, "firstItemIndex=" + firstItemIndex + "   isRecored="
					+ isRecored);
			if (isRecored && firstItemIndex == 0) {
				refreshListener.OnHeadRefreshListener();
			}
			// The head release path clears isRecoredFooter beforehand, so a short list does not
			// fire both callbacks on one header release.
			if (isRecoredFooter && lastItemCount == lastItemIndex) {
				refreshListener.OnFooterRefreshListener();
			}

		} else {
			if (headRefreshListener != null) {
				if (isRecored && firstItemIndex == 0) {
					headRefreshListener.OnRefreshListener();
				}
			}
			if (footerRefreshListener != null) {
				if (isRecoredFooter && lastItemCount == lastItemIndex) {
					footerRefreshListener.OnRefreshListener();
				}
			}
		}
	}

	// 在布局之前测量子视图，得到其内容的宽高
	private void measureView(View child) {
		// A view inflated with a null parent has no layout params, so the defaults are fill width
		// and wrap height.
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// A zero parent spec leaves the width unconstrained, so the measured width is the
		// content's natural width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly. Any other value is measured unconstrained,
		// giving the content's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	// 自定制监听器，实现刷新的基本功能

	public interface OnHeadRefreshListener {
		/**
		 * Called after a header release, when the touch was recorded with row 0 at the top.
		 */
		public void OnRefreshListener();
	}

	public interface OnFooterRefreshListener {
		public void OnRefreshListener();
	}

	public interface OnRefreshListener {
		/**
		 * onRefresh calls OnHeadRefreshListener or OnFooterRefreshListener, depending on which
		 * edge was dragged.
		 */
		public void OnHeadRefreshListener();

		public void OnFooterRefreshListener();
	}

	public void setAdapter(BaseAdapter adapter) {
		// Stamps the header's last-updated text before handing the adapter to the list.
		headLastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

}
