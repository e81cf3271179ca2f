/*
 * Exercises the member-centre screens under Robolectric against the test server held in the
 * inherited field `server`, driving real activities, adapters, dialogs and WebViews and checking
 * both what the screens show and what the server records. Most tests first call member(), which
 * registers and logs in an account and stores its user code both in the `code` field and in the
 * "user_info" preferences. credits() and pageOf() read that field, so member() must run before
 * either of them. Server-side credit changes made through call() let a test set up a member's
 * state before a screen loads, or change it while the screen is open.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import cn.zallelio.qdmshow.android.view.PullToRefreshView;
import cn.zallelio.qdmshow.android.view.QDViewPager2;
import cn.zallelio.qdmshow.beans.Advertisement;
import cn.zallelio.qdmshow.beans.ExchangeGoods;
import cn.zallelio.qdmshow.beans.TaskList;
import cn.zallelio.qdmshow.util.HttpOptimget;
import java.lang.reflect.Method;
import java.time.Duration;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The member centre in the right drawer: notice, banner and gift grid, credit tasks (sign-in,
 * share, feedback), credit history and lucky draw, gifts and their exchange, promotions; against
 * the backend stand-in, which keeps each member's credits.
 */
public class CreditsTest extends AppTestBase {
	/**
	 * User code of the member last logged in by member(); it stays null until then, and credits()
	 * and pageOf() build their queries from it.
	 */
	private String code;

	/**
	 * Runs before every test; the credit totals asserted below assume each new member starts from
	 * the reset state, 100 credits before any task.
	 */
	@Before
	public void freshStandIn() {
		server.reset();
	}

	/** Calls the stand-in the way the app does and returns its answer. */
	private static JSONObject call(String path, String params) {
		try {
			// sendPost returns the raw reply body, which is parsed here; the checked JSONException
			// becomes an AssertionError so call() can be used inside await lambdas.
			return new JSONObject(HttpOptimget.sendPost(path, params));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers and logs in a member through the stand-in, and keeps its user code where the app reads it. */
	private void member(String email) throws Exception {
		// The security code is fetched for the device token "set-up", so that same token has to be
		// sent as deviceToken or registration would not match it.
		call("usercenter/user/register", "registerParams.email=" + email + "&registerParams.password=secret1"
				+ "&registerParams.deviceToken=set-up&registerParams.securityCode=" + server.captcha("set-up"));
		// The user code comes from the login reply's data object, not from registration.
		code = call("usercenter/user/login", "loginParams.username=" + email + "&loginParams.password=secret1")
				.getJSONObject("data").getString("userCode");
		// commit() writes synchronously, so an activity launched right after already finds the
		// user code.
		app.getSharedPreferences("user_info", 0).edit().putString("usercode", code).commit();
	}

	private int credits() {
		try {
			// Wrapped like call() because credits() is polled inside await lambdas, e.g. await
			// until credits() == 125.
			return call("usercenter/credit/getCredit", "usercode=" + code).getJSONObject("data").getInt("remaincredit");
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** MainActivity with the right drawer (the member centre) open. */
	private static MainActivity rightDrawer() {
		MainActivity main = launch(MainActivity.class);
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT, false);
		idle();
		return main;
	}

	/** Taps a view and launches the activity it starts. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
		from.findViewById(id).performClick();
		return openNext(from, expected);
	}

	private static <T extends Activity> T openNext(Activity from, Class<T> expected) {
		Intent i = next(from);
		// Checks the started component before launching it, so a tap that goes to the wrong screen
		// fails here rather than later.
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return launch(expected, i);
	}

	private static void tapRow(AdapterView<?> list, int position) {
		// Builds a fresh row view for the click and passes the position as the id too, so
		// listeners that read either value get the row index.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int count(AdapterView<?> list) {
		// A missing adapter counts as 0, so await can poll before the first reply has arrived.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant and the point is (10,10) with no meta
		// state; callers send DOWN and UP separately to make a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The text of the sign-in dialog last shown (not the loading dialog), or null. */
	private static String signinDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog may be the loading dialog, which has no R.id.text; then this returns
		// null and callers keep waiting.
		View text = d == null ? null : d.findViewById(R.id.text);
		return text == null ? null : ((TextView) text).getText().toString();
	}

	@Test
	public void memberCentreShowsNoticeBannerAndPagedGifts() throws Exception {
		MainActivity main = rightDrawer();
		assertEquals("会员中心", text(main, R.id.tv_title2));
		await("notice", () -> text(main, R.id.TextViewNotice).contains("幸运大转盘火热进行中"));
		QDViewPager2 banner = (QDViewPager2) main.findViewById(R.id.vp_hot);
		await("banner", () -> banner.viewPager.getAdapter() != null && banner.viewPager.getAdapter().getCount() == 3);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview2);
		// The first page holds 10 gifts; paging is checked further down.
		await("first page", () -> count(grid) == 10);
		assertEquals("10000毫安移动电源", ((ExchangeGoods) grid.getAdapter().getItem(0)).getName());
		// opened again, the drawer still shows each gift once
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.RIGHT, false);
		drawer.openDrawer(Gravity.RIGHT, false);
		// Over about 2 s (50 × 40 ms) the count must stay 10, so a reload on reopening that
		// appends the same gifts again would fail here.
		for (int i = 0; i < 50; i++) {
			idle();
			Thread.sleep(40);
			assertEquals(10, count(grid));
		}
		// a release at the bottom of the scroll asks for the next page, then shows the end
		ScrollView sv = (ScrollView) main.findViewById(R.id.sv);
		View ll = main.findViewById(R.id.ll);
		// Content height minus viewport height is the largest scroll offset, i.e. the very bottom
		// of the scroll view.
		sv.scrollTo(0, ll.getHeight() - sv.getHeight());
		touch(sv, MotionEvent.ACTION_UP);
		// The second page adds 2 gifts, so 10 + 2 = 12, and the last one is at index 11.
		await("second page", () -> count(grid) == 12);
		assertEquals("桌面收纳盒", ((ExchangeGoods) grid.getAdapter().getItem(11)).getName());
		sv.scrollTo(0, ll.getHeight() - sv.getHeight());
		touch(sv, MotionEvent.ACTION_UP);
		// A second release at the bottom finds no further page and shows the end marker instead.
		await("end of gifts", () -> main.findViewById(R.id.finish).getVisibility() == View.VISIBLE);

		// Position 11 carries gift id 10, so the detail screen is keyed by the gift's id, not by
		// its position.
		grid.performItemClick(null, 11, 11);
		Intent gift = next(main);
		assertEquals(GifInformationActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(10, ((ExchangeGoods) gift.getSerializableExtra("ExchangeGoods")).getId().intValue());
		// a tap on the banner opens the promotion shown (the banner turns every 4 s)
		int page = banner.viewPager.getCurrentItem();
		touch(banner.viewPager, MotionEvent.ACTION_DOWN);
		touch(banner.viewPager, MotionEvent.ACTION_UP);
		idle();
		Intent ad = next(main);
		assertEquals(EventAdInformationActivity.class.getName(), ad.getComponent().getClassName());
		String link = ((Advertisement) ad.getSerializableExtra("recommend")).getLink();
		assertTrue(link, link.endsWith("usercenter/activity/promotion/" + (page + 1) + ".html"));
	}

	@Test
	public void creditTasksSignInShareAndSuggestion() throws Exception {
		MainActivity main = rightDrawer();
		click(main, R.id.imagebutton_integral); // not logged in: to the login drawer, then on to the tasks
		awaitToast("请先登录");
		// The login intent names GetCreditsActivity in CLASS, so after logging in the app can go
		// on to the task list.
		Intent login = next(main);
		assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("ISSHOWLOGIN", false));
		assertEquals(GetCreditsActivity.class.getName(), login.getStringExtra("CLASS"));
		member("tasks@example.com");
		GetCreditsActivity tasks = open(main, R.id.imagebutton_integral, GetCreditsActivity.class);
		ListView list = (ListView) tasks.findViewById(R.id.listview);
		await("task list", () -> count(list) == 5);
		TaskList signin = (TaskList) list.getAdapter().getItem(0);
		assertEquals("每日签到", signin.getTaskName());
		// Row 0's button shows the sign-in reward, which the dialog below confirms: 100 + 5 = 105.
		assertEquals("+5", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.button)).getText().toString());

		tapRow(list, 0);
		await("sign-in dialog", () -> signinDialog() != null);
		String shown = signinDialog();
		assertTrue(shown, shown.startsWith("签到成功！获得+5积分，当前积分105"));
		assertEquals(105, credits());

		tapRow(list, 1); // share with friends: the share stand-in completes, the task's callback earns its credit
		// The share reward is 20, so 105 + 20 = 125.
		await("share credit", () -> credits() == 125);

		tapRow(list, 2);
		assertEquals(FeedBackActivity.class.getName(), next(tasks).getComponent().getClassName());

		// With checkActivities on, intents that resolve to no installed activity fail, so row 3
		// finds no WeChat.
		shadowOf(app).checkActivities(true); // a phone without WeChat
		tapRow(list, 3);
		awaitToast("未安装微信");
	}

	@Test
	public void signInOnceADayAndATaskCreditOnce() throws Exception {
		member("once@example.com");
		// Completing task 2 on the server first gives 100 + 20 = 120; the one sign-in below adds 5
		// for 125, and the refused second sign-in leaves it there.
		call("usercenter/credit/taskCallback", "taskId=2&usercode=" + code); // shared before
		GetCreditsActivity tasks = launch(GetCreditsActivity.class);
		ListView list = (ListView) tasks.findViewById(R.id.listview);
		await("task list", () -> count(list) == 5);
		tapRow(list, 0);
		await("sign-in dialog", () -> signinDialog() != null);
		tapRow(list, 0);
		awaitToast("今天已签到");
		assertEquals(125, credits());
		// the share task is done: no share again
		assertEquals(1, ((TaskList) list.getAdapter().getItem(1)).getTaskStatus().intValue());
		// Counting toasts shows that tapping a finished share does nothing visible at all, not
		// even a refusal.
		int toasts = ShadowToast.shownToastCount();
		tapRow(list, 1);
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void feedbackWithEmptyTextIsRefused() throws Exception {
		member("fb@example.com");
		FeedBackActivity fb = launch(FeedBackActivity.class);
		assertEquals("意见反馈", text(fb, R.id.tv_title));
		click(fb, R.id.btn_submit);
		// Empty text is refused on the device and the screen stays open, so the member keeps their
		// place.
		awaitToast("数据字符为空或大于1990");
		assertFalse(fb.isFinishing());
	}

	@Test
	public void signInAndFeedbackThatCannotBeSentSaySo() throws Exception {
		member("offline@example.com");
		GetCreditsActivity tasks = launch(GetCreditsActivity.class);
		ListView list = (ListView) tasks.findViewById(R.id.listview);
		await("task list", () -> count(list) == 5);
		FeedBackActivity fb = launch(FeedBackActivity.class);
		((EditText) fb.findViewById(R.id.feedback)).setText("签到按钮太小了");
		// The server stops only after the task list has loaded, so the sign-in tap below reaches
		// the network and fails there, not at load time.
		server.stop(); // the network is gone
		click(fb, R.id.btn_submit);
		awaitToast("网络请求失败");
		assertFalse(fb.isFinishing());
		int toasts = ShadowToast.shownToastCount();
		tapRow(list, 0);
		// First waits for any new toast, then checks that it is the network-failure message, since
		// a toast may already be showing.
		await("sign-in failure", () -> ShadowToast.shownToastCount() > toasts);
		awaitToast("网络请求失败");
	}

	@Test
	public void creditHistoryAndLuckyDrawPagesCarryTheMemberAndCallTheApp() throws Exception {
		member("log@example.com");
		// Signs in on the server before launching, so the credit record page has an entry for this
		// member.
		call("usercenter/credit/signin", "usercode=" + code);
		MainActivity main = launch(MainActivity.class);
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
		idle();
		CreditsDetailActivity detail = open(main, R.id.rl_integraction, CreditsDetailActivity.class);
		WebView wv = (WebView) detail.findViewById(R.id.wv_base_web);
		// Asserts the page path and that the screen's client adds this member's code when the page
		// starts.
		pageOf(wv, "usercenter/credit/credit_record.html");
		// the page's links call the object registered as "android"
		Object js = shadowOf(wv).getJavascriptInterface("android");
		callFromPage(js, "startActivityToTaskList");
		assertEquals(GetCreditsActivity.class.getName(), next(detail).getComponent().getClassName());
		callFromPage(js, "startActivityToLogin");
		Intent login = next(detail);
		assertTrue(login.getBooleanExtra("ISSHOWLOGIN", false));
		assertEquals("cn.zallelio.qdmshow.CreditsDetailActivity", login.getStringExtra("CLASS"));
		// a link to another site loads without the app's object; the app's own pages have it again
		WebViewClient client = shadowOf(wv).getWebViewClient();
		String page = shadowOf(wv).getLastLoadedUrl();
		client.shouldOverrideUrlLoading(wv, "http://other.example/news.html");
		// A foreign URL removes the "android" object, so another site's script cannot call the
		// app.
		assertNull(shadowOf(wv).getJavascriptInterface("android"));
		client.shouldOverrideUrlLoading(wv, page);
		// Returning to the app's page registers the same object again, not a new one.
		assertEquals(js, shadowOf(wv).getJavascriptInterface("android"));
		callFromPage(js, "cancel");
		assertTrue(detail.isFinishing());

		// The lucky draw screen is reached from a fresh right drawer and follows the same rule for
		// foreign links.
		GoodLuckActivity luck = open(rightDrawer(), R.id.imagebutton_draw, GoodLuckActivity.class);
		assertEquals("幸运抽奖", text(luck, R.id.tv_title));
		WebView draw = (WebView) luck.findViewById(R.id.wv_base_web);
		pageOf(draw, "usercenter/credit/turnplate.html");
		assertNotNull(shadowOf(draw).getJavascriptInterface("android"));
		shadowOf(draw).getWebViewClient().shouldOverrideUrlLoading(draw, "http://other.example/news.html");
		assertNull(shadowOf(draw).getJavascriptInterface("android"));
	}

	/** Calls a method of the page's object as the WebView does: only one marked @JavascriptInterface. */
	private static void callFromPage(Object js, String method) throws Exception {
		// getMethod finds only public no-argument methods; requiring @JavascriptInterface mirrors
		// the WebView rule that only annotated methods are exposed to pages.
		Method m = js.getClass().getMethod(method);
		assertNotNull(method + " is not callable from the page", m.getAnnotation(JavascriptInterface.class));
		m.invoke(js);
	}

	/** Starts the WebView's page as its engine does (through the screen's client): the member's page. */
	private void pageOf(WebView wv, String path) {
		String url = shadowOf(wv).getLastLoadedUrl();
		assertTrue(url, url.endsWith(path));
		// Calling onPageStarted is what makes the client reload with "?usercode=" added; code must
		// already be set by member().
		shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
		String withUser = shadowOf(wv).getLastLoadedUrl();
		assertEquals(url + "?usercode=" + code, withUser);
	}

	@Test
	public void browseGiftsAndMyExchanges() throws Exception {
		member("gifts@example.com");
		// Exchanging item 7 costs 90, so 100 leaves the 10 credits asserted below; the nickname
		// asserted below is the part of the email before the "@".
		call("usercenter/credit/exchangeItem", "exchangeItemParams.itemId=7&exchangeItemParams.count=1&exchangeItemParams.qq=123456&usercode=" + code);
		ExchangGifActivity gifts = open(rightDrawer(), R.id.imagebutton_gif, ExchangGifActivity.class);
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gridview2);
		await("gifts", () -> count(grid) == 10);
		await("credits", () -> "10".equals(text(gifts, R.id.credits)));
		await("nickname", () -> "gifts".equals(text(gifts, R.id.nickname)));
		assertEquals(View.VISIBLE, gifts.findViewById(R.id.navbar).getVisibility());
		((RadioButton) gifts.findViewById(R.id.but_exchange)).setChecked(true);
		// The exchanges tab lists only this member's single exchange.
		await("my exchanges", () -> count(grid) == 1);
		assertEquals("10个Q币", ((ExchangeGoods) grid.getAdapter().getItem(0)).getName());
	}

	@Test
	public void switchingGiftTabsLeavesNoOldGiftToTap() throws Exception {
		member("none@example.com"); // no exchanges yet
		ExchangGifActivity gifts = launch(ExchangGifActivity.class);
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gridview2);
		await("gifts", () -> count(grid) == 10);
		((RadioButton) gifts.findViewById(R.id.but_exchange)).setChecked(true);
		// Without exchanges the grid is empty at once, not still showing the gifts from the other
		// tab.
		assertEquals(0, grid.getCount());

		ExchangGifActivity2 gifts2 = launch(ExchangGifActivity2.class);
		AdapterView<?> grid2 = (AdapterView<?>) gifts2.findViewById(R.id.gridview2);
		// ExchangGifActivity2 pages 5 at a time, and its empty exchange tab also shows a toast.
		await("gifts", () -> count(grid2) == 5);
		((RadioButton) gifts2.findViewById(R.id.but_exchange)).setChecked(true);
		assertEquals(0, grid2.getCount());
		awaitToast("空数据");
	}

	@Test
	public void pullingTwiceBeforeAPageComesStillPagesOn() {
		ExchangGifActivity2 gifts = launch(ExchangGifActivity2.class);
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gridview2);
		PullToRefreshView pull = (PullToRefreshView) gifts.findViewById(R.id.main_pull_refresh_view);
		await("first page", () -> count(grid) == 5);
		// Two footer refreshes before any page arrives must still yield exactly one next page: 5,
		// then 10, then the final 12.
		gifts.onFooterRefresh(pull);
		gifts.onFooterRefresh(pull);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await("second page", () -> count(grid) == 10);
		gifts.onFooterRefresh(pull);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await("last page", () -> count(grid) == 12);
	}

	@Test
	public void giftDetailQuantityAndExchangeWithDeliveryAddress() throws Exception {
		member("swap@example.com");
		// 100 + 5 for sign-in + 20 for sharing gives the 125 credits noted below; the delivery
		// info is what the confirm screen later shows.
		call("usercenter/credit/signin", "usercode=" + code);
		call("usercenter/credit/taskCallback", "taskId=2&usercode=" + code);
		call("usercenter/user/modifyDeliveryInfo", "deliveryInfoParams.deliveryName=张三&deliveryInfoParams.deliveryPhone=13800000000"
				+ "&deliveryInfoParams.deliveryAddress=科技路1号&deliveryInfoParams.postcode=518000&deliveryInfoParams.province=广东省"
				+ "&deliveryInfoParams.city=深圳市&deliveryInfoParams.area=南山区&usercode=" + code);
		ExchangGifActivity gifts = launch(ExchangGifActivity.class);
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gridview2);
		await("gifts", () -> count(grid) == 10);
		// Position 7 is the 120-credit cable.
		grid.performItemClick(null, 7, 7); // 三合一数据线, 120 credits; the member has 125
		GifInformationActivity detail = openNext(gifts, GifInformationActivity.class);
		await("detail", () -> "三合一数据线".equals(text(detail, R.id.gif_name)));
		assertEquals("120点", text(detail, R.id.credits));
		// Adding one makes 2 × 120 = 240, more than 125, so the exchange is refused on the device.
		click(detail, R.id.add);
		assertEquals("2", text(detail, R.id.sum));
		assertEquals("240点", text(detail, R.id.credits));
		click(detail, R.id.exchange);
		awaitToast("您的积分不够，不能兑换");
		click(detail, R.id.lessen);
		// From 2 the first press gives 1, and the second leaves it at 1.
		click(detail, R.id.lessen); // never below 1
		assertEquals("1", text(detail, R.id.sum));
		assertEquals("120点", text(detail, R.id.credits));
		click(detail, R.id.exchange);
		// The exchange goes through a request before the confirm screen starts, so the test waits
		// for the started intent.
		await("confirm screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
		ConfirmSpaceInformationAvctivity c = openNext(detail, ConfirmSpaceInformationAvctivity.class);
		assertEquals(View.VISIBLE, c.findViewById(R.id.ll_shiwu).getVisibility());
		await("address", () -> "张三".equals(text(c, R.id.name)));
		// The address joins province, city, area and street in that order.
		assertEquals("广东省深圳市南山区科技路1号", text(c, R.id.Address));
		((EditText) c.findViewById(R.id.phone)).setText("1380000");
		click(c, R.id.confirm);
		awaitToast("收货人电话输入不正确");
		((EditText) c.findViewById(R.id.phone)).setText("13900000000");
		click(c, R.id.confirm);
		awaitToast("兑换成功");
		await("closed", c::isFinishing);
		// 125 − 120 = 5, and the item now heads the member's exchange list.
		assertEquals(5, credits());
		assertEquals("三合一数据线", call("usercenter/activity/getItemList", "itemListParams.isExchange=true&usercode=" + code)
				.getJSONArray("data").getJSONObject(0).getString("name"));
	}

	@Test
	public void exchangeRefusedOutOfStockOrShortOfCredits() throws Exception {
		member("short@example.com");
		ExchangGifActivity gifts = launch(ExchangGifActivity.class);
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gridview2);
		await("gifts", () -> count(grid) == 10);
		// Position 5 has no stock, so the stock check refuses it before credits matter.
		grid.performItemClick(null, 5, 5); // 30个Q币: none in stock
		GifInformationActivity soldOut = openNext(gifts, GifInformationActivity.class);
		await("detail", () -> "30个Q币".equals(text(soldOut, R.id.gif_name)));
		click(soldOut, R.id.exchange);
		awaitToast("库存小于兑换数量，不能兑换");

		// The member's 100 credits exactly cover the 100-credit top-up, so the device lets it
		// through to the confirm screen.
		grid.performItemClick(null, 8, 8); // 10元话费, 100 credits: just enough
		GifInformationActivity phone = openNext(gifts, GifInformationActivity.class);
		await("detail", () -> "10元话费".equals(text(phone, R.id.gif_name)));
		click(phone, R.id.exchange);
		await("confirm screen", () -> shadowOf(phone).peekNextStartedActivity() != null);
		ConfirmSpaceInformationAvctivity c = openNext(phone, ConfirmSpaceInformationAvctivity.class);
		assertEquals(View.VISIBLE, c.findViewById(R.id.ll_shouji).getVisibility());
		// meanwhile the credits are spent elsewhere: the stand-in refuses
		call("usercenter/credit/exchangeItem", "exchangeItemParams.itemId=7&exchangeItemParams.count=1&exchangeItemParams.qq=123456&usercode=" + code);
		((EditText) c.findViewById(R.id.shoujino)).setText("13800000000");
		click(c, R.id.confirm);
		awaitToast("您的积分不够，不能兑换");
		// a second try is checked again
		((EditText) c.findViewById(R.id.shoujino)).setText("");
		click(c, R.id.confirm);
		awaitToast("手机号码不能为空");
		assertEquals(10, credits());
	}

	@Test
	public void promotionsListOpensTheLink() throws Exception {
		EventAdActivity ads = open(rightDrawer(), R.id.imagebutton_ad, EventAdActivity.class);
		assertEquals("活动中心", text(ads, R.id.tv_title));
		ListView list = (ListView) ads.findViewById(R.id.list);
		// Three promotions are listed; row 1 opens promotion 5, so the link comes from the row's
		// data rather than its position.
		await("promotions", () -> count(list) == 3);
		tapRow(list, 1);
		EventAdInformationActivity info = openNext(ads, EventAdInformationActivity.class);
		String url = shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("usercenter/activity/promotion/5.html"));
	}
}
