/*
 * Runs the app once under Robolectric as a scripted walk with no assertions. Each step moves the
 * main looper's clock forward while sleeping in real time, so answers from DownLoadService's
 * worker threads can arrive. show then saves a screenshot through Screens and prints every visible
 * text.
 */
package cn.zallelio.qdmshow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: `mvn -q test -Dtest=StartApp`): the host's part and no more. It starts the
 * backend stand-in, launches SplashActivity under Robolectric with DownLoadService really bound,
 * lets the splash hand over, walks the help pages on a first run, opens MainActivity and then each
 * drawer, and for each screen writes target/screenshots/NAME.png and prints its visible texts.
 * Not picked up by a plain `mvn test` (its name does not match surefire's includes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		BackendServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// The phone-state permission and a fixed device ID let the app read a device ID through
		// TelephonyManager under Robolectric.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash, "1-splash");
		// The splash hands over after about 2 s (see StartTest), so 3 s of idling covers it.
		idleFor(3);
		// Robolectric starts no activity by itself: the intent the splash started is read back and
		// used to build the next screen.
		Intent intent = shadowOf(splash).getNextStartedActivity();
		Activity help = Robolectric.buildActivity(APPUsinghelpActivity.class, intent).setup().get();
		ViewPager pages = (ViewPager) help.findViewById(R.id.vp_help);
		// Each help page is selected without smooth scrolling and captured.
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			show(help, "2-help-page-" + (i + 1));
		}
		// Only the last page shows b_start, so only that button is clicked.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View start = pages.getChildAt(i).findViewById(R.id.b_start);
			if (start.getVisibility() == View.VISIBLE) {
				start.performClick();
			}
		}
		intent = shadowOf(help).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idleFor(3);
		show(main, "3-main-promotion");
		// the home screen's promotion banner stays for its stayTime, then slides away: Robolectric
		// draws no frames by itself, so draw the window while the clock moves on
		for (int i = 0; i < 8; i++) {
			idleFor(1);
			Screens.draw(main);
		}
		show(main, "3-main");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		drawer.openDrawer(Gravity.LEFT, false);
		idleFor(3);
		show(main, "4-left-drawer");
		drawer.closeDrawer(Gravity.LEFT, false);
		drawer.openDrawer(Gravity.RIGHT, false);
		idleFor(3);
		show(main, "5-right-drawer");
	}

	/**
	 * Runs 10 rounds per second: each sleeps 100 ms of real time, then advances the main looper
	 * 100 ms of virtual time. For example, idleFor(3) is 30 rounds, about 3 s on both clocks.
	 */
	private static void idleFor(int seconds) throws InterruptedException {
		// answers come from DownLoadService's worker threads: let them arrive, then run the looper
		for (int i = 0; i < seconds * 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void show(Activity a, String name) throws Exception {
		// Runs pending layout and posted tasks first, so the capture shows the screen's current
		// state.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[start] " + name + " (" + a.getClass().getSimpleName() + ") -> "
				+ Screens.capture(a, name));
		List<String> texts = new ArrayList<>();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println("[start]   texts: " + String.join(" | ", texts));
	}

	private static void collect(View v, List<String> out) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Newlines are flattened so each text stays on one printed line.
			out.add(((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
