/*
 * Wraps a list or grid between a header line and a footer line and moves all three with one value,
 * the header's top margin. onInterceptTouchEvent watches drags over the content and takes over the
 * gesture once the content is at its top or bottom edge. onTouchEvent then shifts that margin by
 * half the finger's travel. Letting go past a threshold calls the listener and holds the line open
 * until the matching complete method hides it again.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局
 *
 * A vertical LinearLayout around one list or grid (its child in the layout file). A
 * header line sits hidden above the content and a footer line below it. Pulling down while the
 * content is at its top shows the header; let go once it is fully out and the header listener is
 * called. Pulling up at the bottom does the same with the footer. The screen ends a refresh with
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * headerState and footerState each move between PULL_TO_REFRESH and RELEASE_TO_REFRESH while
	 * dragging, become REFRESHING on release past the threshold, and return to PULL_TO_REFRESH on
	 * complete.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private static final int LINE_HEIGHT_DP = 50;

	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int footerHeight;

	/** the content */
	private AdapterView<?> adapterView;

	/** where the press began; then where the pull began and the header margin at that moment */
	private int lastY;
	private int startY;
	private int startMargin;
	/** true while a drag moves the header or footer */
	private boolean pulling;
	private int pullState;
	private int headerState = PULL_TO_REFRESH;
	private int footerState = PULL_TO_REFRESH;
	private final int touchSlop;

	/** e.g. "最近更新:...", shown under the header text */
	private CharSequence lastUpdated;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(VERTICAL);
		// Both lines are 50dp tall; at density 2 that is 100 px each.
		headerHeight = footerHeight = (int) (LINE_HEIGHT_DP * getResources().getDisplayMetrics().density);
		headerView = makeLine();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// hidden above the content
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
		showHeaderText("下拉刷新");
	}

	private TextView makeLine() {
		TextView line = new TextView(getContext());
		line.setGravity(Gravity.CENTER);
		line.setTextColor(Color.GRAY);
		line.setTextSize(14);
		return line;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// the child of the layout file follows the header
		adapterView = (AdapterView<?>) getChildAt(1);
		footerView = makeLine();
		footerView.setText("上拉加载更多");
		// Added after inflation so it comes after the content, at index 2.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		this.onHeaderRefreshListener = onHeaderRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
		this.onFooterRefreshListener = onFooterRefreshListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here because, when a child takes the press, onTouchEvent never sees the
			// down event.
			lastY = y;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isContentAtEdge(y - lastY)) {
				startPull(y);
				// Returning true takes the rest of the gesture from the content, which gets a
				// cancel event, and later moves arrive in onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Whether a drag by deltaY should pull the header (content at its top) or the footer (content
	 * at its bottom); sets pullState accordingly.
	 */
	private boolean isContentAtEdge(int deltaY) {
		// No new pull starts while either end is refreshing. Moves within touchSlop don't count,
		// so taps and small jitter still reach the content.
		if (headerState == REFRESHING || footerState == REFRESHING
				|| Math.abs(deltaY) < touchSlop) {
			return false;
		}
		if (deltaY > 0) {
			View first = adapterView.getChildAt(0);
			// Empty content with no child counts as being at the top, and the same holds for the
			// bottom check below.
			if (first == null || (adapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= adapterView.getPaddingTop())) {
				pullState = PULL_DOWN_STATE;
				return true;
			}
		} else {
			View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
			if (last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
					&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom())) {
				pullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void startPull(int y) {
		pulling = true;
		startY = y;
		// startY is where the slop was exceeded, so the line starts moving from there instead of
		// jumping by the slop distance.
		startMargin = getHeaderTopMargin();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				// the press landed on no child: decide here what the drag pulls
				if (isContentAtEdge(y - lastY)) {
					startPull(y);
				}
				return true;
			}
			// the line follows half the finger's way from where the pull began
			int topMargin = startMargin + (y - startY) / 2;
			if (pullState == PULL_DOWN_STATE) {
				pullHeader(topMargin);
			} else {
				pullFooter(topMargin);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				break;
			}
			pulling = false;
			if (pullState == PULL_DOWN_STATE) {
				// Only margin 0 or more triggers a refresh; anything less snaps back to hidden at
				// once, without animation.
				if (getHeaderTopMargin() >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else {
				// Example with 100 px lines: the footer is fully out once the margin reaches -200,
				// which takes a 200 px pull up.
				if (-getHeaderTopMargin() >= headerHeight + footerHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			return true;
		}
		// Events that did no pulling fall through to LinearLayout's handling.
		return super.onTouchEvent(e);
	}

	private void pullHeader(int topMargin) {
		// never above the hidden position
		topMargin = Math.max(-headerHeight, topMargin);
		setHeaderTopMargin(topMargin);
		// The text changes only when the threshold is crossed, not on every move.
		if (topMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			headerState = RELEASE_TO_REFRESH;
			showHeaderText("松开后刷新");
		} else if (topMargin < 0 && headerState != PULL_TO_REFRESH) {
			headerState = PULL_TO_REFRESH;
			showHeaderText("下拉刷新");
		}
	}

	private void pullFooter(int topMargin) {
		// the content moves up by shifting the header further above the top
		topMargin = Math.min(-headerHeight, topMargin);
		setHeaderTopMargin(topMargin);
		if (-topMargin >= headerHeight + footerHeight && footerState != RELEASE_TO_REFRESH) {
			footerState = RELEASE_TO_REFRESH;
			footerView.setText("松开后加载");
		} else if (-topMargin < headerHeight + footerHeight && footerState != PULL_TO_REFRESH) {
			footerState = PULL_TO_REFRESH;
			footerView.setText("上拉加载更多");
		}
	}

	private void headerRefreshing() {
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		showHeaderText("正在刷新...");
		// Called without a null check, so a header listener must be set before a pull down can be
		// released past the threshold.
		onHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		// Holds the footer fully in view while loading.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerView.setText("正在加载...");
		// Called without a null check, so a footer listener must be set before a pull up can be
		// released past the threshold.
		onFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * 头部刷新结束, with the line shown under the header from now on (e.g. the update time).
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Stored before showHeaderText so the reset text already carries the new line; passing
		// null removes it.
		this.lastUpdated = lastUpdated;
		headerState = PULL_TO_REFRESH;
		setHeaderTopMargin(-headerHeight);
		showHeaderText("下拉刷新");
	}

	/**
	 * 底部加载结束
	 */
	public void onFooterRefreshComplete() {
		footerState = PULL_TO_REFRESH;
		setHeaderTopMargin(-headerHeight);
		footerView.setText("上拉加载更多");
	}

	private void showHeaderText(String state) {
		headerView.setText(lastUpdated == null ? state : state + "\n" + lastUpdated);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	/**
	 * setLayoutParams requests a new layout, so the shift of header, content and footer takes
	 * effect.
	 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}
}
