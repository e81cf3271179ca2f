/*
 * Extends an expandable list with a pull-down header and a pull-up footer, each run as a small
 * state machine that moves from done through pull and release to refreshing. onTouchEvent hands
 * every event to the header and footer handlers when that edge is enabled. Each handler measures
 * the drag from a start Y that both share, scales it by RATIO against the measured view height,
 * moves the view with padding and redraws it through the change-by-state methods. A release past
 * the threshold enters refreshing and calls onRefresh, and the caller ends it with the matching
 * complete method.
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;

import java.util.Date;

public class QDExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener{
	private final static String TAG = "QDFullListView";

	/**
	 * Divides finger travel to get padding: a 300 px drag moves the header or footer 100 px, so a
	 * 60 px header needs a 180 px drag to reach the release state.
	 */
	private final static int RATIO = 3;

	/**
	 * Header states; refreshing and loading both make the touch handler ignore moves and releases,
	 * and onHeadRefreshComplete is what returns the header to done.
	 */
	private final static int HEAD_RELEASE_To_REFRESH = 0;
	private final static int HEAD_PULL_To_REFRESH = 1;
	private final static int HEAD_REFRESHING = 2;
	private final static int HEAD_DONE = 3;
	private final static int HEAD_LOADING = 4;

	/**
	 * Footer states, mirroring the header ones with their own values; onFooterRefreshComplete
	 * returns the footer from refreshing to done.
	 */
	private final static int FOOTER_RELEASE_To_REFRESH = 5;
	private final static int FOOTER_PULL_To_REFRESH = 6;
	private final static int FOOTER_REFRESHING = 7;
	private final static int FOOTER_DONE = 8;
	private final static int FOOTER_LOADING = 9;

	/**
	 * Gates whether onTouchEvent forwards events to each edge's handler; both start false and are
	 * turned on by the listener setters or by initHead and initFooter.
	 */
	private boolean isHeadRefreshable; // 是否刷新
	private boolean isFooterRefreshable;

	private int head_state;
	private int footer_state;

	/**
	 * True while a header drag has a recorded start; set on DOWN or MOVE at the top and cleared on
	 * every UP.
	 */
	private boolean isRecored; // 是否记录

	/**
	 * Footer counterpart, set only while the last position is visible.
	 */
	private boolean isRecoredFooter;

	private int headContentWidth; // View的宽
	private int headContentHeight; // View的高
	private int footerContentHeight; // View的高

	/**
	 * Shared by both handlers; drag distance is measured from it.
	 */
	private int startY; // 按下时的坐标

	private int firstItemIndex; // 第一个Item的下标
	private int lastItemIndex; // 最后一个 Item的下标
	private int lastItemCount; // Item的总数量减一

	/**
	 * Set when a drag enters release, so the next switch back to pull plays the reverse arrow
	 * animation; cleared there and on every UP.
	 */
	private boolean isBack; // 用于向上拉返回一个新的效果
	private OnRefreshListener refreshListener;
	private OnHeadRefreshListener headRefreshListener; // 下拉刷新
	private OnFooterRefreshListener footerRefreshListener;
	private LayoutInflater inflater;

	private LinearLayout headView; // 头布局
	private LinearLayout footerView;
	private LinearLayout footerEndView;

	private TextView headTipsTextview; // 刷新
	private TextView headLastUpdatedTextView; // 更新时间

	private TextView footerTipsTextview; // 刷新
	private TextView footerLastUpdatedTextView; // 更新时间

	private ImageView headArrowImageView; // 箭头
	private ImageView footerArrowImageView; // 箭头

	private ProgressBar headProgressBar; // 进度条
	private ProgressBar footerProgressBar; // 进度条

	private RotateAnimation animation; // 向上翻转
	private RotateAnimation reverseAnimation; // 反转

	/**
	 * 构造方法
	 */
	public QDExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public QDExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QDExpandableListView(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
		init(context);
	}

	/**
	 * 添加头文件
	 */
	private void addHead() {
		// Inflated without a parent, so the root has no layout params and measureView falls back
		// to defaults.
		headView = (LinearLayout) inflater.inflate(R.layout.head, null);

		headArrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headArrowImageView.setMinimumWidth(70);
		headArrowImageView.setMinimumHeight(50);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		headTipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The height must be known before layout, because it sets both the hiding offset and the
		// drag threshold.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		// A top padding of minus the height, for example -60 for a 60 px header, pushes the header
		// fully above the list.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headContentWidth + " height:" + headContentHeight);

		// Header drags stay off until a listener is set or initHead is called; the header view
		// stays attached either way.
		isHeadRefreshable = false;

		addHeaderView(headView);
	}

	/**
	 * 初始化脚部
	 */
	private void initFooterView() {
		// Detaches any footer already in the list first, so a rebuild never leaves an old view
		// behind.
		clearFooterView();

		footerView = (LinearLayout) inflater.inflate(R.layout.footer, null);

		footerArrowImageView = (ImageView) footerView.findViewById(R.id.footer_arrowImageView);
		footerArrowImageView.setMinimumWidth(70);
		footerArrowImageView.setMinimumHeight(50);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);
		footerTipsTextview = (TextView) footerView.findViewById(R.id.footer_tipsTextView);
		footerLastUpdatedTextView = (TextView) footerView.findViewById(R.id.footer_lastUpdatedTextView);

		measureView(footerView);
		footerContentHeight = footerView.getMeasuredHeight();

		// Starts hidden with a negative top offset; the drag handler later sets only bottom
		// padding, with the top reset to 0.
		footerView.setPadding(0, -1 * footerContentHeight, 0, 0);
		footerView.invalidate();
		footerView.setVisibility(View.GONE);

		isFooterRefreshable = false;
	}

	/**
	 * 添加脚部
	 */
	private void addFooter() {
		// The footer view is built once; later calls reuse it, even after done has detached it
		// from the list.
		if (footerView == null) {
			initFooterView();
		}

		// Adds only when the list has no footer at all, so calls from every MOVE never stack
		// copies; while the end view is attached this adds nothing.
		if (this.getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}

	/**
	 * 添加脚部为了末尾
	 */
	private void addFooterEnd() {
		// Swaps the pull footer out for the end view.
		clearFooterView();

		footerEndView = (LinearLayout) inflater.inflate(R.layout.footer_end, null);
		measureView(footerEndView);
		addFooterView(footerEndView);
	}

	/**
	 * 清除 底部view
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
	 * 初始化方法
	 */
	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		// The inflater must exist before addHead and addFooter run.
		inflater = LayoutInflater.from(context);

		// addHead creates headLastUpdatedTextView, which setAdapter writes to, so every
		// constructor path runs it before an adapter can be set.
		addHead();
		addFooter();

		// Registers itself so onScroll keeps the first and last visible indices current for the
		// touch handlers.
		setOnScrollListener(this);

		// Turns the arrow from 0 to -180 degrees about its center over 250 ms and keeps the end
		// angle to mark the release state; reverseAnimation undoes it in 200 ms.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		// Both edges begin in done, so the first move toward an edge enters pull.
		head_state = HEAD_DONE;
		footer_state = FOOTER_DONE;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		// The header handlers treat index 0 as the top, which is the header view itself.
		firstItemIndex = firstVisiableItem;
		lastItemIndex = this.getLastVisiblePosition();
		// Last position in the list's own count, header and footer rows included; the footer
		// handlers treat lastItemIndex equal to this as being at the bottom.
		lastItemCount = view.getCount() - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// No scroll state triggers any action here.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}

	}

	private void OnHeadTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "MotionEvent.ACTION_DOWN");

			// Records only when the first visible row is the header; otherwise the MOVE branch may
			// record later, once the list reaches the top.
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
				Log.d(TAG, "在down时候记录当前位置");
			}
			break;

		case MotionEvent.ACTION_UP:

			// A release in done, refreshing or loading changes no state.
			if (head_state != HEAD_REFRESHING && head_state != HEAD_LOADING && head_state != HEAD_DONE) {
				// A release short of the threshold hides the header again and fires no callback.
				if (head_state == HEAD_PULL_To_REFRESH) {
					head_state = HEAD_DONE;
					changeHeaderViewByState();
					Log.d(TAG, "由下拉刷新状态，到done状态");
				}
				if (head_state == HEAD_RELEASE_To_REFRESH) {
					head_state = HEAD_REFRESHING;
					changeHeaderViewByState();
					// This runs while isRecored is still true. onRefresh checks that flag, so
					// clearing it first would suppress the callback. A list that fits on screen
					// records a footer drag on the same touch; this release refreshes the header
					// alone.
					isRecoredFooter = false;
					onRefresh();

					Log.d(TAG, "由松开刷新状态，到done状态");
				}
			}

			// Clears tracking on every release, so the next touch must record a fresh start.
			isRecored = false;
			isBack = false;

			break;

		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();

			// Lets a drag that began below the top start tracking once scrolling reaches the
			// header, taking the current Y as origin.
			if (!isRecored && firstItemIndex == 0) {
				Log.d(TAG, "在move时候记录下位置");
				isRecored = true;
				startY = tempY;
			}

			if (head_state != HEAD_REFRESHING && isRecored && head_state != HEAD_LOADING) {
				// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动

				// 可以松手去刷新了
				if (head_state == HEAD_RELEASE_To_REFRESH) {
					// With a 60 px header and RATIO 3, a finger 240 px below startY gives 80, at
					// least 60, so it stays in release; moving back to 150 px gives 50, below 60,
					// and drops to pull.
					setSelection(0);

					// 往上推了推了，变成下拉刷新
					if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) > 0) {
						head_state = HEAD_PULL_To_REFRESH;
						changeHeaderViewByState();

						Log.d(TAG, "由松开刷新状态转变到下拉刷新状态");
					}
					// 一下子推到顶了
					else if (tempY - startY <= 0) {
						head_state = HEAD_DONE;
						changeHeaderViewByState();

						Log.d(TAG, "由松开刷新状态转变到done状态");
					}
				}
				// 还没有到达显示松开刷新的时候,DONE或者是下拉刷新状态
				if (head_state == HEAD_PULL_To_REFRESH) {
					// Checked after the release block, so a drop from release to pull in this
					// event cannot bounce back: its distance is already below the threshold.
					setSelection(0);

					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((tempY - startY) / RATIO >= headContentHeight) {
						head_state = HEAD_RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();

						Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
					}
					// 上推到顶了
					else if (tempY - startY <= 0) {
						head_state = HEAD_DONE;
						changeHeaderViewByState();

						Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}
				// done状态下
				if (head_state == HEAD_DONE) {
					// Entering pull here applies padding in this same event, but the release check
					// waits for the next MOVE.
					if (tempY - startY > 0) {
						head_state = HEAD_PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				// 更新headView的size
				if (head_state == HEAD_PULL_To_REFRESH) {
					// Padding grows from minus the height: with a 60 px header, a 90 px drag gives
					// -60 + 30 = -30, showing half the header.
					headView.setPadding(0, -1 * headContentHeight + (tempY - startY) / RATIO, 0, 0);
				}
				// 更新headView的paddingTop
				if (head_state == HEAD_RELEASE_To_REFRESH) {
					// Same formula; past the threshold the padding turns positive, for example 20
					// for a 240 px drag, which adds space above the header.
					headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
				}
			}

			break;
		}
	}

	private void OnFooterTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Tracks only when the last position is visible.
			if (lastItemCount == lastItemIndex && !isRecoredFooter) {
				isRecoredFooter = true;
				startY = (int) event.getY();
				Log.d(TAG, "在down时候记录当前位置");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (footer_state != FOOTER_REFRESHING && footer_state != FOOTER_LOADING) {
				// A release with no drag still runs the done handling, which detaches the footer
				// views from the list.
				if (footer_state == FOOTER_DONE) {
					changFooterViewByState();
				}
				if (footer_state == FOOTER_PULL_To_REFRESH) {
					footer_state = FOOTER_DONE;
					changFooterViewByState();
					Log.d(TAG, "由上拉更多状态,到done状态");
				}
				if (footer_state == FOOTER_RELEASE_To_REFRESH) {
					footer_state = FOOTER_REFRESHING;
					changFooterViewByState();
					onRefresh();
					Log.d(TAG, "由松开刷新状态，到done状态");
				}

				isRecoredFooter = false;
			}

			isRecoredFooter = false;
			isBack = false;

			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();

			// Lets a drag that began above the bottom start tracking once the last position comes
			// into view.
			if (!isRecoredFooter && lastItemCount == lastItemIndex) {
				Log.d(TAG, "在move时候记录下位置");
				isRecoredFooter = true;
				startY = tempY;
			}
			if (isRecoredFooter) {

				// Re-attaches the footer that done detached; when a footer is already present the
				// call adds nothing.
				addFooter();

				if (footer_state != FOOTER_REFRESHING && footer_state != FOOTER_LOADING) {
					if (footer_state == FOOTER_RELEASE_To_REFRESH) {
						// Footer distance is startY minus tempY, positive when the finger moves
						// up.
						setSelection(lastItemIndex);

						// 往上推了推了，变成下拉刷新
						if (((startY - tempY) / RATIO < footerContentHeight)) {
							// Any distance below the threshold, downward movement included, falls
							// back to pull.
							footer_state = FOOTER_PULL_To_REFRESH;
							changFooterViewByState();

							Log.d(TAG, "由松开更多状态转变到上拉更多状态");
						}
						// 一下子推到顶了
						else if (startY - tempY <= 0) {
							footer_state = FOOTER_DONE;
							changFooterViewByState();

							Log.d(TAG, "由松开更多状态转变到done状态");
						}

					}

					if (footer_state == FOOTER_PULL_To_REFRESH) {
						setSelection(lastItemIndex);

						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((startY - tempY) / RATIO >= footerContentHeight) {
							// With a 50 px footer and RATIO 3, an upward drag of 150 px reaches 50
							// and switches to release.
							footer_state = FOOTER_RELEASE_To_REFRESH;
							isBack = true;
							changFooterViewByState();

							Log.d(TAG, "由done或者上拉更多状态转变到松开更多");
						}
						// 上推到顶了
						else if (startY - tempY <= 0) {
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

					// update
					if (footer_state == FOOTER_PULL_To_REFRESH) {
						// Bottom padding grows from minus the height, for example -50 + 60 / 3 =
						// -30 for a 60 px upward drag with a 50 px footer.
						footerView.setPadding(0, 0, 0, -1 * footerContentHeight + (startY - tempY) / RATIO);

					}
					if (footer_state == FOOTER_RELEASE_To_REFRESH) {
						footerView.setPadding(0, 0, 0, (startY - tempY) / RATIO - footerContentHeight);
					}

				}

			}
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The header handler runs first, and its UP branch clears isRecored before the footer
		// handler calls onRefresh, so a footer release does not also fire the header callback.
		if (isHeadRefreshable) {
			OnHeadTouchEvent(event);
		}

		if (isFooterRefreshable) {
			OnFooterTouchEvent(event);
		}

		// Passes every event on, so the list still scrolls and handles clicks during a drag.
		return super.onTouchEvent(event);
	}

	private void changFooterViewByState() {
		switch (footer_state) {
		// 更多
		case FOOTER_RELEASE_To_REFRESH:

			// The footer may still be GONE from init or from done; this shows it again after the
			// drag handler has re-added it to the list.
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
			// 是由RELEASE_To_REFRESH状态转变来的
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

			// Zero padding shows the footer at its natural height while loading.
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

			// Detaches the footer views, so the next footer drag must re-add them through
			// addFooter.
			clearFooterView();

			break;
		}
	}

	/**
	 * “估计”headView的width以及height
	 */
	private void measureView(View child) {
		// Falls back to match-parent width and wrap-content height when the view was inflated
		// without a parent.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width is measured against a zero parent size with no padding.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is used exactly; wrap or match height is measured unconstrained,
		// which gives the content's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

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
			// 是由RELEASE_To_REFRESH状态转变来的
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

			// Zero top padding shows the whole header while refreshing, however far the user
			// pulled.
			headView.setPadding(0, 0, 0, 0);

			headProgressBar.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.GONE);
			headTipsTextview.setText("正在刷新...");
			headLastUpdatedTextView.setVisibility(View.VISIBLE);

			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case HEAD_DONE:
			// Back to minus the height, which hides the header above the list.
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

	/**
	 * Enables both edges; onRefresh uses this listener in place of the separate header and footer
	 * ones whenever it is set.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		isFooterRefreshable = true;
		isHeadRefreshable = true;
		Log.d(TAG, "setOnRefreshListener");
	}

	/**
	 * Enables header drags only; onRefresh calls this listener only while no combined listener is
	 * set.
	 */
	public void setOnHeadRefreshListener(OnHeadRefreshListener headRefreshListener) {
		this.headRefreshListener = headRefreshListener;
		isHeadRefreshable = true;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
		isFooterRefreshable = true;
	}

	/**
	 * Call after a header refresh finishes; until then the header stays in refreshing and ignores
	 * drags. This stamps the time and hides the header.
	 */
	public void onHeadRefreshComplete() {
		head_state = HEAD_DONE;
		headLastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		changeHeaderViewByState();
	}

	/**
	 * Ends a footer refresh; done detaches the footer, and the next upward drag at the bottom
	 * re-adds it.
	 */
	public void onFooterRefreshComplete() {
		footer_state = FOOTER_DONE;
		footerLastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		changFooterViewByState();
	}

	/**
	 * Stops header tracking only; the header view stays attached and keeps its current state.
	 */
	public void clearHead() {
		isHeadRefreshable = false;
	}

	public void clearFooter() {
		isFooterRefreshable = false;
		// footerView already exists here because init builds it through addFooter.
		footerView.setVisibility(View.GONE);
	}

	public void footerEnd() {
		// Stops footer drags and attaches the end view; while it is attached, initFooter adds no
		// pull footer because a footer is already present.
		isFooterRefreshable = false;
		addFooterEnd();
	}

	public void initHead() {
		isHeadRefreshable = true;
	}

	public void initFooter() {
		// Re-attaches the pull footer only if no footer, the end view included, is in the list.
		addFooter();
		isFooterRefreshable = true;
	}

	/**
	 * Dispatches by the edge being tracked when the finger lifted. A header release clears the
	 * footer's flag first, so only one callback fires.
	 */
	private void onRefresh() {
		if (refreshListener != null) {
			Log.d(TAG, "lastItemCount=" + lastItemIndex + "     isRecoredFooter=" + isRecoredFooter);
			Log.d(TAG, "firstItemIndex=" + firstItemIndex + "   isRecored=" + isRecored);

			// Each branch also checks that the list is still at that edge; if it has scrolled
			// away, no callback fires.
			if (isRecored && firstItemIndex == 0) {
				refreshListener.OnHeadRefreshListener();
			}

			if (isRecoredFooter && lastItemCount == lastItemIndex) {
				refreshListener.OnFooterRefreshListener();
			}

		} else {
			// Reached only when no combined listener is set; a separate listener that is null is
			// skipped.
			if (headRefreshListener != null && isRecored && firstItemIndex == 0) {
				headRefreshListener.OnRefreshListener();
			}

			if (footerRefreshListener != null && isRecoredFooter && lastItemCount == lastItemIndex) {
				footerRefreshListener.OnRefreshListener();
			}
		}
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		// Stamps the header's update time before the data appears; this needs addHead to have run
		// in the constructor.
		headLastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * 头刷新方法
	 */
	public interface OnHeadRefreshListener {
		/**
		 * Called when a header release enters refreshing while no combined listener is set.
		 */
		public void OnRefreshListener();
	}

	/**
	 * 脚部刷新方法
	 */
	public interface OnFooterRefreshListener {
		/**
		 * Called when a footer release enters refreshing while no combined listener is set.
		 */
		public void OnRefreshListener();
	}

	/**
	 * 刷新下来监听接口
	 */
	public interface OnRefreshListener {
		/**
		 * Both are called from onRefresh, at most one per release, for the edge that was dragged.
		 */
		public void OnHeadRefreshListener();
		public void OnFooterRefreshListener();
	}

}
