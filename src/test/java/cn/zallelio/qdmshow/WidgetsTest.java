/*
 * Runs the app's custom views inside real screens under Robolectric: each test launches an
 * activity, waits for a condition, then feeds hand-built MotionEvent sequences and reads back what
 * the view did. drag sends its events straight to one view's onTouchEvent, while dragAcross goes
 * through the activity and totals what the menu's listener reports.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app's own views (picture view, pull-to-refresh list, draggable menu) in screens. */
public class WidgetsTest extends AppTestBase {

	@Test
	public void aPictureViewCachesEachPictureUnderItsNameAndDropsItsSpinners() {
		BranchExhibitionImg shown = new BranchExhibitionImg();
		shown.setFidelityImg("branch_1003_show_1.png");
		ActivityController<ThreeTuPianActivity> c = Robolectric.buildActivity(ThreeTuPianActivity.class,
				new Intent(app, ThreeTuPianActivity.class).putExtra("branchExhibitionImg", shown)).setup();
		ThreeTuPianActivity screen = c.get();
		QDImageView img = (QDImageView) screen.findViewById(R.id.img);
		// A background on the inner imageView is the sign that the first picture has been shown.
		await("the picture", () -> img.imageView.getBackground() != null);
		// leaving the screen empties its picture cache; the downloaded file stays on the device
		c.pause().resume();
		img.setBackgroundImage("branch_1003_show_1.png");
		// a second picture asked for before the first (read from the device) has landed
		img.setBackgroundImage("branch_1003_show_2.png");
		// Waiting for either name keeps the test from hanging on whichever request finishes first;
		// the asserts below then tell the two apart.
		await("a picture landed", () -> screen.getDrawable("branch_1003_show_1.png") != null
				|| screen.getDrawable("branch_1003_show_2.png") != null);
		assertNotNull(screen.getDrawable("branch_1003_show_1.png"));
		assertNull("no other picture's name holds the first one", screen.getDrawable("branch_1003_show_2.png"));
		await("no spinner left over the picture", () -> !(img.getChildAt(img.getChildCount() - 1) instanceof ProgressBar));
	}

	/**
	 * The h2000dp qualifier makes the screen tall enough that the whole first page fits without
	 * scrolling.
	 */
	@Test
	@Config(qualifiers = "h2000dp")
	public void aListThatFitsOnScreenReloadsOnAPullDownAndGetsItsNextPageOnAPullUp() {
		QualityBulletinActivity screen = launch(QualityBulletinActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_product_types_list);
		await("the first page", () -> rows(list) == 10);
		// Moves the main looper's clock on 100 ms so delayed work already posted runs before the
		// pull starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, 5, 5 + 1500);
		TextView tip = (TextView) list.findViewById(R.id.head_tipsTextView);
		// The reload is over only when the row count is back to 10 and the header shows its
		// resting tip text again.
		await("the reload", () -> rows(list) == 10 && "下拉刷新".equals(tip.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, list.getHeight() - 5, list.getHeight() - 5 - 1500);
		await("the second page, rows 11 to 20", () -> rows(list) == 20);
	}

	@Test
	public void bothRightMenusPassAFingersDragToTheirListener() {
		// Positive 60 is expected because the finger moves 60 px leftward; the 0.5 tolerance
		// allows for float rounding.
		assertEquals(60, dragAcross(new cn.zallelio.qdmshow.android.view.RightMenuView(app)), 0.5f);
		assertEquals(60, dragAcross(new cn.zallelio.qdmshow.base.RightMenuView(app)), 0.5f);
	}

	/** The bulletins a QDFullListView holds (its header and footers left out). */
	private static int rows(ListView list) {
		// A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, so the
		// inner adapter's count is the bulletins alone; before any adapter is set this gives 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Down at fromY, a first move of one fiftieth of the distance, the full move, then up at
		// toY; from 5 to 1505 that is 5, 35, 1505, 1505.
		float[] ys = { fromY, fromY + (toY - fromY) / 50, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 20, ys[i], 0);
			v.onTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** Lays the menu over a screen and drags a finger 60 px to the left across it; the distance told. */
	private static float dragAcross(View menu) {
		float[] told = { 0 };
		CopyrightActivity screen = launch(CopyrightActivity.class);
		screen.addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (menu instanceof cn.zallelio.qdmshow.android.view.RightMenuView) {
			((cn.zallelio.qdmshow.android.view.RightMenuView) menu).setOnScrollListener(
					new cn.zallelio.qdmshow.android.view.RightMenuView.OnScrollListener() {
						public void doScroll(float x) {
							told[0] += x;
						}

						public void doLoosen() {
						}
					});
		} else {
			((cn.zallelio.qdmshow.base.RightMenuView) menu).setOnScrollListener(
					new cn.zallelio.qdmshow.base.RightMenuView.OnScrollListener() {
						public void doScroll(float x) {
							told[0] += x;
						}

						public void doLoosen() {
						}
					});
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// 200 to 170 to 140 gives two 30 px moves, 60 px in all; the up at 140 adds no distance.
		float[] xs = { 200, 170, 140, 140 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 200, 0);
			// Going through the activity lets the window route the event to the menu laid over its
			// content.
			screen.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
		return told[0];
	}
}
