/*
 * Sets up and tears down the host for every Robolectric test of the app, and gives tests helpers
 * that drive the main looper. startHost runs before each test: it starts the BackendServer, gives
 * the TelephonyManager a device id behind a granted READ_PHONE_STATE, resets the app's statics by
 * reflection and binds the service. finishRequests runs after each test and waits for worker
 * threads to finish. Answers come in on worker threads and are then posted to the main looper, so
 * await, awaitToast and refreshWithoutNetwork all poll by idling that looper instead of assuming
 * any order. launch, tab and next wrap Robolectric's activity building and its record of started
 * intents.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendServer;
import cn.zallelio.qdbaidumap.beans.AddressInfo;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.service.QDServiceConnection;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's Robolectric tests: the host's part (the backend stand-in running, the device id
 * a phone would give, DownLoadService bound as SplashActivity binds it) and waiting helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	/**
	 * refreshWithoutNetwork replaces this with a newly started server, so read the field again
	 * after calling it instead of keeping an older reference.
	 */
	protected BackendServer server;

	@Before
	public void startHost() throws Exception {
		server = BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		// The permission is granted so the app's read of the device id passes the phone-state
		// permission check.
		shadowOf(app).grantPermissions(permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// the app's statics outlive Robolectric's per-test application: start each test afresh
		setStatic(QDServiceConnection.class, "isBind", false);
		setStatic(QDToast.class, "toast", null);
		setStatic(QDAlertDialog.showUploading.class, "dialog", null);
		// no position is known until a test starts the location client, as the splash does
		setStatic(QDBaiduLocationBean.class, "addressInfo", new AddressInfo());
		setStatic(QDBaiduLocationBean.class, "location", null);
		// Binding comes after isBind is reset to false; the idle that follows lets the bind's
		// callbacks run before the test body starts.
		QDServiceConnection.bindService();
		idle();
	}

	/**
	 * Lets requests still on their way (DownLoadService's worker threads) land in this test, not in
	 * the next one's main looper.
	 */
	@After
	public void finishRequests() throws InterruptedException {
		// Gives up after 3 seconds without failing; the await below still makes its own check,
		// with its own 15 second limit.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end && requestsInFlight()) {
			idle();
			Thread.sleep(20);
		}
		idle();
		// A thread of the app's code that is still inside Looper.loop could post to the main
		// looper later, so the test waits until no such thread is left.
		await("no answer's thread left in its looper", () -> !threadIn("android.os.Looper", "loop"));
	}

	/**
	 * Matches only by the end of the class name, so the package is not checked; returns true as
	 * soon as any live stack holds such a frame.
	 */
	private static boolean requestsInFlight() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				String c = e.getClassName();
				if (c.endsWith("HttpOptimget") || c.endsWith("FileDownloadUtil") || c.endsWith("SocketHttpRequester")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a live thread of the app's code is inside the given method. */
	private static boolean threadIn(String cls, String method) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			// Both flags are per stack, so a match needs one thread that is both in app code and
			// in the method; two threads that each meet one condition do not count.
			boolean app = false, in = false;
			for (StackTraceElement e : stack) {
				app |= e.getClassName().startsWith("cn.zallelio.");
				in |= e.getClassName().equals(cls) && e.getMethodName().equals(method);
			}
			if (app && in) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses reflection so private static fields can be reset; a renamed field throws
	 * NoSuchFieldException, which fails the set-up.
	 */
	protected static void setStatic(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static void idle() {
		// idle runs only the tasks that are already due; delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (answers come from worker threads). */
	protected static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idles before checking, so an answer that is already posted satisfies the condition
			// without a 20 ms sleep.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption is turned into a test failure, because BooleanSupplier callers
				// cannot throw checked exceptions.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static void awaitToast(String text) {
		// String.valueOf turns a missing toast into "null", so the comparison never throws before
		// the first toast appears.
		await("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume; the idle then runs whatever
		// those steps posted.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Whether the list's header shows a refresh under way. */
	protected static boolean refreshing(ListView list) {
		// Position 0 of the header adapter is the list's first header, the pull-to-refresh head.
		View head = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		return "正在刷新...".equals(((TextView) head.findViewById(R.id.head_tipsTextView)).getText().toString());
	}

	/** Drags a QDFullListView down from its top, as a finger asks for a refresh. */
	protected static void pullDown(ListView list) {
		list.setSelection(0);
		// Lets 100 ms of main-looper time pass so the jump to the top has settled before the drag
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// Three y values serve four actions: the index is clamped to 2, so the UP lands at 1505,
		// where the last MOVE ended, after a 1500 px pull from y 5.
		float[] ys = { 5, 35, 1505 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Each event is 10 ms after the previous one, at a fixed x of 20.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 20, ys[Math.min(i, 2)], 0);
			list.onTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** Pulls a list down with the server stopped: the failure is told and the refresh ends. */
	protected void refreshWithoutNetwork(ListView list) {
		server.stop();
		pullDown(list);
		awaitToast("网络请求失败");
		await("the refresh ended", () -> !refreshing(list));
		// A new server is started and stored only after the toast shows that the request really
		// failed.
		server = BackendServer.start();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The activity of the host's current tab. Robolectric's TabHost keeps each tab's Intent but
	 * starts no child activity, so the test starts that Intent as the tab host would.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tab(TabActivity host) throws Exception {
		// Shadow.extract gives the TabSpec's shadow, which holds the intent set as the tab's
		// content.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host.getTabHost()).getCurrentTabSpec());
		Intent intent = spec.getContentAsIntent();
		// The cast to T is unchecked, so asking for the wrong activity type fails with a
		// ClassCastException where the result is assigned.
		return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The next activity the given one started, or null. */
	protected static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so each call gives the next one started, and
		// null once none is left.
		return shadowOf(a).getNextStartedActivity();
	}
}
