/*
 * Checks start-up navigation by advancing Robolectric's main-looper clock and reading each
 * activity's next started intent. It covers the splash's 2 s delay and its first-run flag, the
 * four help pages, the header icons that open each drawer, the login extra, and the title bar's
 * back button. Nothing is drawn on its own under Robolectric, so drawer slides are driven frame by
 * frame through settle.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;

/** The splash, the first-run help pages, the main screen's drawers, the title bar. */
public class StartTest extends AppTestBase {

	@Test
	public void aFirstRunGoesFromTheSplashThroughTheHelpPagesToTheMainScreen() {
		SplashActivity splash = launch(SplashActivity.class);
		// 1900 ms leaves the splash with nothing started yet; another 200 ms brings it to 2100 ms,
		// past its 2 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull("the splash stays 2 s", next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent help = next(splash);
		assertEquals(APPUsinghelpActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getBooleanExtra("isHome", false));
		assertTrue(splash.isFinishing());
		// Reading with a default of true means a missing key counts as a first run; only a stored
		// false ends it.
		assertFalse("the next start is no first run",
				app.getSharedPreferences("SPLASHACTIVITY", Context.MODE_PRIVATE).getBoolean("bFirst", true));

		APPUsinghelpActivity pages = launch(APPUsinghelpActivity.class, help);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.vp_help);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 3 is the last of the four pages.
		pager.setCurrentItem(3, false);
		idle();
		Button start = lastPageButton(pager);
		assertEquals("立即体验", start.getText().toString());
		start.performClick();
		assertEquals(MainActivity.class.getName(), next(pages).getComponent().getClassName());
		assertTrue(pages.isFinishing());
	}

	/** The "b_start" button of the page shown (only the last page has it visible). */
	private static Button lastPageButton(ViewPager pager) {
		// A ViewPager's children are only the pages it keeps loaded, not in page order, so the
		// button is found by its visibility rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			Button b = (Button) pager.getChildAt(i).findViewById(R.id.b_start);
			if (b.getVisibility() == View.VISIBLE) {
				return b;
			}
		}
		throw new AssertionError("no page with b_start");
	}

	@Test
	public void aLaterRunGoesFromTheSplashToTheMainScreen() {
		// A stored false skips the help pages on this run.
		app.getSharedPreferences("SPLASHACTIVITY", Context.MODE_PRIVATE).edit().putBoolean("bFirst", false).commit();
		SplashActivity splash = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theHeaderIconsOpenTheDrawersWithTheirFragments() {
		MainActivity main = launch(MainActivity.class);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerVisible(Gravity.LEFT) || drawer.isDrawerVisible(Gravity.RIGHT));

		main.findViewById(R.id.iv_header_sel).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		View login = main.findViewById(R.id.left_fragment);
		assertEquals("会员登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());

		main.findViewById(R.id.iv_user_store_sel).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		// Opening the right drawer must leave the left one closed.
		assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
		// opening the member centre loads its goods from the stand-in
		GridView goods = (GridView) main.findViewById(R.id.right_fragment).findViewById(R.id.gridview2);
		await("the member centre's goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
	}

	/** Drives the drawer's slide: Robolectric draws no frames, so computeScroll is called here. */
	private static void settle(DrawerLayout drawer) {
		// 100 rounds of 16 ms give 1.6 s of virtual time; each computeScroll advances the drawer's
		// slide one step.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		// A final idle runs the drawer's open callbacks queued by the last step.
		idle();
	}

	@Test
	public void theShowLoginExtraOpensTheLoginDrawer() {
		Intent intent = new Intent(app, MainActivity.class).putExtra("ISSHOWLOGIN", true);
		MainActivity main = launch(MainActivity.class, intent);
		settle((DrawerLayout) main.findViewById(R.id.drawer_layout));
		assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
		assertTrue(main.findViewById(R.id.login).isShown());
	}

	@Test
	public void theTitleBarsBackButtonClosesTheScreen() {
		CopyrightActivity a = launch(CopyrightActivity.class);
		assertEquals("返回", text(a, R.id.b_left));
		a.findViewById(R.id.b_left).performClick();
		assertTrue(a.isFinishing());
	}
}
