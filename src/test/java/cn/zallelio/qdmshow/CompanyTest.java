/*
 * Drives the company page and its tabs (contacts, authorized outlets, third-party outlets, search)
 * and the bookmark screens against the BackendServer, and checks both what the user sees and what
 * is saved. Every test starts from freshState: server data reset, user_info preferences cleared,
 * the three bookmark stores emptied and one location fix taken. Pages are reached the way the app
 * reaches them: openCompany builds the company extras from the hot-company list, tab starts the
 * current tab's intent, next reads what a click started, and launch builds that activity.
 * Bookmarks are read back through stored from lh00007, lh00008 and lh00009, which the tests tie to
 * companies, authorized outlets and third-party outlets.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendServer;
import cn.zallelio.qdbaidumap.baidu.QDLocationClient;
import cn.zallelio.qdmshow.android.util.CacheUtil;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.android.view.QDGroupAdpterByList2;
import cn.zallelio.qdmshow.android.view.QDViewPager;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.util.HttpOptimget;
import cn.zallelio.qdmshow.util.QDFile;
import cn.zallelio.qdmshow.util.QDSerializableUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The company page with its tabs, and the bookmarks kept on the device. */
public class CompanyTest extends AppTestBase {

	@Before
	public void freshState() {
		// Undoes server-side changes made by earlier tests, such as registered users and sign-ins.
		server.reset();
		// Removes any usercode so every test starts logged out; logIn writes one back.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
		// Writing null to each bookmark store drops what earlier tests bookmarked.
		for (String store : new String[] { "lh00007", "lh00008", "lh00009" }) {
			QDSerializableUtil.writeObject(store, null);
		}
		// the device's position, as the splash starts the location client
		QDLocationClient.start();
		idle();
		// Stopped after one idle, so the position the outlet distances below are measured from is
		// taken during set-up.
		QDLocationClient.stop();
	}

	/** The company page as a home-screen company tile opens it (CenterFragment's hot-company click). */
	@SuppressWarnings("unchecked")
	private IndustryTabGroup openCompany(int id) {
		// Asks the server directly on the test thread instead of going through a screen, and takes
		// the list under "content".
		List<BackCompanyList> hot = (List<BackCompanyList>) new QDJsonUtil<BackCompanyList>()
				.jsonToBean(HttpOptimget.sendPost("company/getHotCompanyList", null), BackCompanyList.class).get("content");
		// get() throws if the id is not in the hot list, which fails the test at once.
		BackCompanyList recommend = hot.stream().filter(c -> c.getId() == id).findFirst().get();
		Bundle bundle = new Bundle();
		// The extras carry the whole bean under COMPANY and also its image, name, phone and short
		// name as separate strings.
		bundle.putSerializable("COMPANY", recommend);
		bundle.putString("companyImg", recommend.getImg());
		bundle.putString("companyName", recommend.getName());
		bundle.putString("phone", recommend.getPhone());
		bundle.putString("title", recommend.getSimpleName());
		return launch(IndustryTabGroup.class, new Intent(app, IndustryTabGroup.class).putExtras(bundle));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Picks a city in the city list the screen's title opens, as a user taps its row. */
	private static void pickCity(Activity screen, String city) {
		// Tapping the title line starts the city picker for a result; Robolectric does not run it,
		// so its intent is taken with next and launched here.
		screen.findViewById(R.id.line_layout).performClick();
		Intent toCities = next(screen);
		DistrictListActivity cities = launch(DistrictListActivity.class, toCities);
		ListView list = (ListView) cities.findViewById(R.id.contacts_list_view);
		await("cities", () -> list.getCount() > 0);
		// The loop has no upper bound: it relies on the city being in the list.
		for (int i = 0;; i++) {
			QDGroupAdpterByList2.Bean row = (QDGroupAdpterByList2.Bean) list.getAdapter().getItem(i);
			// Section title rows are skipped, so only a city row with the same text is tapped.
			if (!row.getTitle() && city.equals(row.getContent())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				break;
			}
		}
		idle();
		// Hands the picker's result code and intent to the screen, as the system does when the
		// picker finishes.
		shadowOf(screen).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	/**
	 * Runs the main looper task by task until the answer's message waits in the screen's handler,
	 * and leaves that message unrun.
	 */
	private static void awaitMessage(Handler handler, int what) throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			boolean idle = main.isIdle(); // read first: a message that comes later waits behind the task run below
			if (handler.hasMessages(what)) {
				return;
			}
			// When nothing is due, sleeps so the worker thread can post; otherwise it runs a
			// single task, so the awaited message is found before any idle could run it.
			if (idle) {
				Thread.sleep(10);
			} else {
				main.runOneTask();
			}
		}
		fail("timed out waiting for message " + what);
	}

	@SuppressWarnings("unchecked")
	private static List<MyCollect> stored(String store) {
		return (List<MyCollect>) QDSerializableUtil.readObject(store);
	}

	private static void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}

	/** Drags the list's first row sideways off the screen, as a finger does. */
	private static void swipeAway(ListView list) {
		View row = list.getChildAt(0);
		// The drag runs along the middle of the first row; the finger moves to a quarter of the
		// list's width and then to 0.8 of it before lifting.
		float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + w / 4, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + w * 0.8f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10 + w * 0.8f, y, 0));
		// One second of main-looper time lets the row's swipe and its removal finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String logIn(String email) throws Exception {
		// Registers with the captcha the server issued for the device token "set-up", then logs in
		// with the same password to get the userCode.
		HttpOptimget.sendPost("usercenter/user/register", "registerParams.email=" + email + "&registerParams.password=secret1"
				+ "&registerParams.deviceToken=set-up&registerParams.securityCode=" + server.captcha("set-up"));
		String code = new JSONObject(HttpOptimget.sendPost("usercenter/user/login",
				"loginParams.username=" + email + "&loginParams.password=secret1")).getJSONObject("data").getString("userCode");
		// A usercode in user_info is what the pages opened afterwards take as a logged-in user.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("usercode", code).commit();
		return code;
	}

	@Test
	public void companyPageShowsContactsAndAsksToLogInBeforeSignIn() throws Exception {
		IndustryTabGroup group = openCompany(6);
		// Without a tab click, the group's current tab is the contacts page.
		CompanyServerInfoActivity page = tab(group);
		ListView list = (ListView) page.findViewById(R.id.technology_list);
		// Contacts load on a worker thread, so the test waits for both rows.
		await("contacts", () -> list.getAdapter().getCount() == 2);
		assertEquals("启明电脑", text(page, R.id.text_title));
		View hotline = list.getAdapter().getView(0, null, list), complaints = list.getAdapter().getView(1, null, list);
		assertEquals("客服热线", text(hotline, R.id.text_title));
		// The second contact has no e-mail, so its e-mail row is hidden.
		assertEquals(View.GONE, complaints.findViewById(R.id.layout_email).getVisibility());
		hotline.findViewById(R.id.layout_call_phone).performClick();
		// next removes each intent it returns, so every click is checked against its own intent.
		assertEquals("tel:400-800-2001", next(page).getDataString());
		hotline.findViewById(R.id.layout_email).performClick();
		assertEquals("mailto:service@qiming.example", next(page).getDataString());
		hotline.findViewById(R.id.layout_scope).performClick();
		assertDialog("服务产品范围", "笔记本电脑、台式电脑、打印机的咨询、报修与投诉");
		hotline.findViewById(R.id.layout_remark).performClick();
		assertDialog("备注", "服务时间 每天 8:00-20:00，节假日不休");

		// While logged out, signing in shows a toast, starts MainActivity with the login shown and
		// this class to come back to, and finishes the page.
		page.findViewById(R.id.signin).performClick();
		awaitToast("请先登录");
		Intent login = next(page);
		assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("ISSHOWLOGIN", false));
		assertEquals(CompanyServerInfoActivity.class.getName(), login.getStringExtra("CLASS"));
		assertTrue(page.isFinishing());

		group.findViewById(R.id.RadioButton4).performClick();
		assertTrue(tab(group) instanceof MshowSearchActivity);
	}

	@Test
	public void authorizedOutletsShowDistanceAndOpenTheirCard() throws Exception {
		IndustryTabGroup group = openCompany(1);
		group.findViewById(R.id.RadioButton1).performClick();
		AuthorizationMaintainActivity outlets = tab(group);
		ExpandableListView list = (ExpandableListView) outlets.findViewById(R.id.expandable_list);
		ExpandableListAdapter outletsShown = list.getExpandableListAdapter();
		await("outlets", () -> outletsShown.getGroupCount() == 2);
		assertEquals("安联通讯", text(outlets, R.id.tv_title));
		// Distances are measured from the position freshState took.
		assertEquals("1.72KM", text(outletsShown.getGroupView(0, false, null, list), R.id.tv_distance));
		assertEquals("5.64KM", text(outletsShown.getGroupView(1, false, null, list), R.id.tv_distance));

		list.expandGroup(0);
		// The card is built after the group is expanded, and its fields fill in later, hence the
		// wait.
		View card = outletsShown.getChildView(0, 0, true, null, list);
		await("card", () -> text(card, R.id.text_name).equals("0755-80037074"));
		assertEquals("branch1002@service.example", text(card, R.id.text_email));
		card.findViewById(R.id.text_name).performClick();
		assertEquals("tel:0755-80037074", next(outlets).getDataString());
		card.findViewById(R.id.linear_six).performClick();
		assertDialog("备注", "请携带购机发票与保修卡");
		card.findViewById(R.id.linear_four).performClick();
		Intent map = next(outlets);
		assertEquals(QDBaiduMapBaseActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("深圳市罗湖区人民南路103号", map.getStringExtra("ADDRESS"));
		assertEquals("安联通讯授权服务中心(深圳罗湖店)", map.getStringExtra("companyName"));
		// the address's place card shows, with no company picture
		QDBaiduMapBaseActivity place = launch(QDBaiduMapBaseActivity.class, map);
		BaiduMap places = ((MapView) place.findViewById(R.id.bmapView)).getMap();
		// The map adds the address's marker after it has been looked up, so the test waits for
		// exactly one marker.
		await("place marker", () -> places.getMarkers().size() == 1);
		places.performMarkerClick(places.getMarkers().get(0));
		await("place card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("安联通讯授权服务中心(深圳罗湖店)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void outletListsFollowTheChosenCity() throws Exception {
		IndustryTabGroup group = openCompany(1);
		group.findViewById(R.id.RadioButton1).performClick();
		AuthorizationMaintainActivity authorized = tab(group);
		ExpandableListAdapter groups = ((ExpandableListView) authorized.findViewById(R.id.expandable_list)).getExpandableListAdapter();
		await("outlets", () -> groups.getGroupCount() == 2);
		// A refresh that fails first shows that the page still works once the server is back;
		// server now refers to the new instance.
		refreshWithoutNetwork((ListView) authorized.findViewById(R.id.expandable_list));
		pickCity(authorized, "北京");
		// The list's message is left unrun, so the count checks that follow can tell when the page
		// is really applied.
		awaitMessage(authorized.maintainCompanyhandler, 4);
		// awaitToast idles the looper, which runs the message: Beijing has no outlets, so the list
		// empties and the toast is shown.
		awaitToast("抱歉,该公司暂时未查到授权维修网点");
		assertEquals(0, groups.getGroupCount());
		pickCity(authorized, "深圳");
		awaitMessage(authorized.maintainCompanyhandler, 4);
		// Still 0 while the message waits, which proves the page is added only when the handler
		// runs on the main thread.
		assertEquals("the page is added on the main thread", 0, groups.getGroupCount());
		idle();
		assertEquals(2, groups.getGroupCount());

		group.findViewById(R.id.RadioButton3).performClick();
		ThreeMaintainActivity third = tab(group);
		// The wrapped adapter leaves out the header and footer, so its count is data rows only.
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) third.findViewById(R.id.lv_product_types_list)).getAdapter()).getWrappedAdapter();
		await("outlets", () -> rows.getCount() == 1);
		pickCity(third, "北京");
		awaitMessage(third.maintainCompanyhandler, 4);
		awaitToast("抱歉,该公司暂时未查到第三方维修网点");
		assertEquals(0, rows.getCount());
		pickCity(third, "深圳");
		awaitMessage(third.maintainCompanyhandler, 4);
		assertEquals("the page is added on the main thread", 0, rows.getCount());
		idle();
		assertEquals("深圳宝安快修服务站", ((BackCompanyServiceListByCompanyId) rows.getItem(0)).getName());
		refreshWithoutNetwork((ListView) third.findViewById(R.id.lv_product_types_list));
	}

	@Test
	public void outletPagesTellALostNetwork() throws Exception {
		IndustryTabGroup group = openCompany(1);
		group.findViewById(R.id.RadioButton3).performClick();
		ThreeMaintainActivity third = tab(group);
		QDFullListView list = (QDFullListView) third.findViewById(R.id.lv_product_types_list);
		// The footer appears once the first page has loaded.
		await("outlets", () -> list.getFootView() != null);
		// Position 1 is the first outlet, because position 0 is the refresh header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ThreeMaintainDetailsActivity details = launch(ThreeMaintainDetailsActivity.class, next(third));
		details.getTabHost().setCurrentTab(2);
		ThreeZiZhiJieShaoActivity credentials = tab(details);
		ListView certs = (ListView) credentials.findViewById(R.id.list);
		await("credentials", () -> certs.getAdapter() != null && certs.getAdapter().getCount() == 2);
		certs.performItemClick(certs.getAdapter().getView(0, null, certs), 0, 0);
		// Kept so the gallery can be launched later, once the network is gone.
		Intent gallery = next(credentials);
		third.findViewById(R.id.line_layout).performClick();
		Intent toCities = next(third);
		DistrictListActivity cities = launch(DistrictListActivity.class, toCities);
		ListView cityList = (ListView) cities.findViewById(R.id.contacts_list_view);
		await("cities", () -> cityList.getCount() > 0);
		// The city is picked now, but its result is only delivered after the server stops, so the
		// reload it triggers fails.
		cityList.performItemClick(cityList.getAdapter().getView(1, null, cityList), 1, cityList.getItemIdAtPosition(1));

		server.stop();
		try {
			int toasts = ShadowToast.shownToastCount();
			shadowOf(third).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
			awaitToast("网络请求失败");
			details.getTabHost().setCurrentTab(1);
			tab(details);
			// Counted from before the failures: the city reload adds one toast and the services
			// tab another, which passes toasts + 1; the gallery makes it more than toasts + 2.
			await("services' failure told", () -> ShadowToast.shownToastCount() > toasts + 1);
			launch(ViewPagerZiZhiActivity.class, gallery);
			await("gallery's failure told", () -> ShadowToast.shownToastCount() > toasts + 2);
			assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void thirdPartyOutletOpensItsIntroServicesAndCredentials() throws Exception {
		IndustryTabGroup group = openCompany(1);
		group.findViewById(R.id.RadioButton3).performClick();
		ThreeMaintainActivity outlets = tab(group);
		QDFullListView list = (QDFullListView) outlets.findViewById(R.id.lv_product_types_list);
		await("outlets", () -> list.getFootView() != null);
		ListAdapter rows = list.getAdapter();
		View row = rows.getView(1, null, list);
		assertEquals("深圳宝安快修服务站", text(row, R.id.threename));
		// The distance is measured from freshState's position to this outlet.
		assertEquals("5.90KM", text(row, R.id.juli));
		// The footer sits at the last position of the full adapter; tapping it must start nothing.
		list.performItemClick(list.getFootView(), rows.getCount() - 1, 0);
		assertNull("the no-more row opens nothing", next(outlets));
		list.performItemClick(row, 1, 1);
		ThreeMaintainDetailsActivity details = launch(ThreeMaintainDetailsActivity.class, next(outlets));

		ThreeJianJieActivity intro = tab(details);
		ViewPager pictures = ((QDViewPager) intro.findViewById(R.id.vp_hot)).viewPager;
		// Address, pictures and slogan arrive separately, so the test waits until all three are
		// in.
		await("intro", () -> text(intro, R.id.dizhi).equals("深圳市宝安区新安街道104号") && pictures.getChildCount() > 0
				&& text(intro, R.id.kouhao).length() > 0);
		assertEquals("深圳宝安快修服务站", text(intro, R.id.threename));
		assertEquals("快速上门 · 明码标价 · 质保九十天", text(intro, R.id.kouhao));
		assertEquals("kuaixiu1003", text(intro, R.id.weixin));
		assertEquals(3, pictures.getAdapter().getCount());
		pictures.getChildAt(0).performClick();
		Intent picture = next(intro);
		String shown = ((BranchExhibitionImg) picture.getSerializableExtra("branchExhibitionImg")).getFidelityImg();
		// Which of the three pictures is first in the pager is not fixed, so any of them is
		// accepted.
		assertTrue(shown, shown.matches("branch_1003_show_[123]\\.png"));
		launch(ThreeTuPianActivity.class, picture);

		details.getTabHost().setCurrentTab(1);
		ThreeKeHuFuWuActivity services = tab(details);
		ListView groups = (ListView) services.findViewById(R.id.list);
		await("service groups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
		View door = groups.getAdapter().getView(0, null, groups), shop = groups.getAdapter().getView(1, null, groups);
		assertEquals("上门维修组", text(door, R.id.text_title));
		assertEquals("30001003", text(door, R.id.tv_item_qq));
		// The shop group has no e-mail, so its e-mail row is hidden.
		assertEquals(View.GONE, shop.findViewById(R.id.ll_meial).getVisibility());
		door.findViewById(R.id.tv_item_introduce).performClick();
		assertEquals("tel:0755-80041123", next(services).getDataString());

		details.getTabHost().setCurrentTab(2);
		ThreeZiZhiJieShaoActivity credentials = tab(details);
		ListView certs = (ListView) credentials.findViewById(R.id.list);
		await("credentials", () -> certs.getAdapter() != null && certs.getAdapter().getCount() == 2);
		certs.performItemClick(certs.getAdapter().getView(1, null, certs), 1, 1);
		ViewPagerZiZhiActivity gallery = launch(ViewPagerZiZhiActivity.class, next(credentials));
		ViewGroup content = (ViewGroup) gallery.findViewById(android.R.id.content);
		// The gallery puts its ViewPager into the content view only after loading, so the test
		// waits for it.
		await("gallery", () -> content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewPager);
		ViewPager pager = (ViewPager) content.getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("opens at the tapped picture", 1, pager.getCurrentItem());
	}

	@Test
	public void companyAndOutletsAreBookmarkedFromTheirPages() throws Exception {
		IndustryTabGroup group = openCompany(1);
		CompanyServerInfoActivity page = tab(group);
		ListView contacts = (ListView) page.findViewById(R.id.technology_list);
		await("contacts", () -> contacts.getAdapter().getCount() == 2);
		page.findViewById(R.id.text_right).performClick();
		awaitToast("收藏成功");
		MyCollect company = stored("lh00007").get(0);
		// The fields are joined so one assertion shows all three when they differ.
		assertEquals("安联通讯设备有限公司|400-800-1001|company_1.png", company.getName() + "|" + company.getPhone() + "|" + company.getImage());

		group.findViewById(R.id.RadioButton1).performClick();
		AuthorizationMaintainActivity authorized = tab(group);
		ExpandableListView list = (ExpandableListView) authorized.findViewById(R.id.expandable_list);
		ExpandableListAdapter cards = list.getExpandableListAdapter();
		await("outlets", () -> cards.getGroupCount() == 2);
		// Both cards are built before any tap, so later taps act on the card views as they were
		// first shown.
		View nearest = cards.getChildView(0, 0, true, null, list), farther = cards.getChildView(1, 0, true, null, list);
		nearest.findViewById(R.id.collect_img).performClick();
		farther.findViewById(R.id.collect_img).performClick();
		// The third tap hits the nearest card again, which removes its bookmark; the outlet left
		// in the store must be 1001, the farther one.
		nearest.findViewById(R.id.collect_img).performClick();
		awaitToast("取消收藏");
		assertEquals("the tapped outlet is the one removed", 1, stored("lh00008").size());
		assertEquals(Integer.valueOf(1001), stored("lh00008").get(0).getId());

		group.findViewById(R.id.RadioButton3).performClick();
		ThreeMaintainActivity third = tab(group);
		QDFullListView rows = (QDFullListView) third.findViewById(R.id.lv_product_types_list);
		await("outlets", () -> rows.getFootView() != null);
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent open = next(third);
		ThreeMaintainDetailsActivity one = launch(ThreeMaintainDetailsActivity.class, open);
		// Two detail pages from one intent both open before any bookmark exists, so the second
		// page's tap is refused only by the store check.
		ThreeMaintainDetailsActivity other = launch(ThreeMaintainDetailsActivity.class, open);
		one.findViewById(R.id.b_right).performClick();
		awaitToast("收藏成功");
		other.findViewById(R.id.b_right).performClick();
		awaitToast("该企业已收藏");
		assertEquals("no second copy", 1, stored("lh00009").size());
		assertEquals(Integer.valueOf(1003), stored("lh00009").get(0).getId());
	}

	@Test
	public void bookmarkTabsShowAndRemoveTheBookmarks() throws Exception {
		// The stores are filled directly through CacheUtil, so the bookmark screens open with one
		// entry of each kind.
		CacheUtil.collectCompany(1, "安联通讯设备有限公司", "400-800-1001", "company_1.png", "Anlian", "安联通讯");
		CacheUtil.collectAuthorizationCompany(1001, "安联通讯授权服务中心(深圳南山店)", 259, "company_1.png", 22.561212, 114.006592);
		CacheUtil.collectThreeCompany(1003, "深圳宝安快修服务站", "branch_1003_logo.png", 22.49006, 114.058792);
		EnterpriseCollectGroupActivity bookmarks = launch(EnterpriseCollectGroupActivity.class);

		OriginalServiceActivity companies = tab(bookmarks);
		ListView list = (ListView) companies.findViewById(R.id.list_view_origianl);
		assertEquals("400-800-1001", text(list.getChildAt(0), R.id.text_phone));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = next(companies);
		assertEquals(IndustryTabGroup.class.getName(), page.getComponent().getClassName());
		// The bookmark rebuilds the BackCompanyList that the company page needs under COMPANY.
		assertEquals("安联通讯", ((BackCompanyList) page.getSerializableExtra("COMPANY")).getSimpleName());
		// The swipe removes the bookmark from both the list and the store.
		swipeAway(list);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(stored("lh00007").isEmpty());

		bookmarks.getTabHost().setCurrentTab(1);
		AuthorizeMaintainActivity outlets = tab(bookmarks);
		ExpandableListView cards = (ExpandableListView) outlets.findViewById(R.id.expandable_list);
		// The distance comes from the coordinates stored with the bookmark.
		assertEquals("5.64KM", text(cards.getExpandableListAdapter().getGroupView(0, false, null, cards), R.id.tv_distance));
		View card = cards.getExpandableListAdapter().getChildView(0, 0, true, null, cards);
		await("card", () -> text(card, R.id.text_name).equals("0755-80037037"));
		card.findViewById(R.id.collect_img).performClick();
		awaitToast("删除成功");
		assertTrue(stored("lh00008").isEmpty());

		bookmarks.getTabHost().setCurrentTab(2);
		ThreeMaintainCollActivity third = tab(bookmarks);
		ListView rows = (ListView) third.findViewById(R.id.list_view_origianl);
		// This list writes one decimal and a lower-case "km", unlike the "5.90KM" shown in the
		// outlet list.
		assertEquals("5.9km", text(rows.getChildAt(0), R.id.tv_juli));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ThreeMaintainDetailsActivity details = launch(ThreeMaintainDetailsActivity.class, next(third));
		// The details button toggles: the first tap removes the bookmark and the second adds it
		// again, with its coordinates.
		details.findViewById(R.id.b_right).performClick();
		awaitToast("取消收藏");
		assertTrue(stored("lh00009").isEmpty());
		details.findViewById(R.id.b_right).performClick();
		awaitToast("收藏成功");
		assertEquals(Double.valueOf(22.49006), stored("lh00009").get(0).getLatitude());
		swipeAway(rows);
		assertTrue(stored("lh00009").isEmpty());
		// Starting the tab again with an empty store shows the empty-list toast.
		tab(bookmarks);
		awaitToast("你还没收藏过第三方维修网点的信息哦!");
	}

	@Test
	public void outletBookmarkDeletedAfterTheCacheWasCleared() throws Exception {
		CacheUtil.collectAuthorizationCompany(1001, "安联通讯授权服务中心(深圳南山店)", 259, "company_1.png", 22.561212, 114.006592);
		EnterpriseCollectGroupActivity bookmarks = launch(EnterpriseCollectGroupActivity.class);
		bookmarks.getTabHost().setCurrentTab(1);
		AuthorizeMaintainActivity outlets = tab(bookmarks);
		ExpandableListView cards = (ExpandableListView) outlets.findViewById(R.id.expandable_list);
		View card = cards.getExpandableListAdapter().getChildView(0, 0, true, null, cards);
		// The cache files are deleted after the card is built, so the removal runs against a store
		// that no longer exists on disk.
		QDFile.deleteFiles("data/data/cn.zallelio.qdmshow/cache/"); // as More's "clear cache" does
		card.findViewById(R.id.collect_img).performClick();
		awaitToast("删除成功");
		assertEquals(0, cards.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void bookmarkStoresKeepEachKindApartAndTellARepeat() {
		// The second argument chooses whether a repeat is told by a toast; with false nothing is
		// shown.
		assertTrue("true means not bookmarked yet", CacheUtil.isExistsCompany(1, false));
		CacheUtil.collectCompany(1, "安联通讯设备有限公司", "400-800-1001", "company_1.png", "Anlian", "安联通讯");
		awaitToast("收藏成功");
		assertFalse(CacheUtil.isExistsCompany(1, false));
		// Each kind has its own store: company 1 is unknown as an outlet of either kind, and
		// company 2 is not bookmarked.
		assertTrue(CacheUtil.isExistsCompany(2, false));
		assertTrue(CacheUtil.isExistsAuthorizationCompany(1, false));
		assertTrue(CacheUtil.isExistsThreeCompany(1, false));

		CacheUtil.collectAuthorizationCompany(1002, "安联通讯授权服务中心(深圳罗湖店)", 259, "company_1.png", 22.547406, 114.041783);
		CacheUtil.collectThreeCompany(1003, "深圳宝安快修服务站", "branch_1003_logo.png", 22.49006, 114.058792);
		// Both the boxed and the plain int id are accepted.
		assertFalse(CacheUtil.isExistsAuthorizationCompany(Integer.valueOf(1002), false));
		assertTrue(CacheUtil.isExistsThreeCompany(1002, false));
		// The type id passed to collectAuthorizationCompany is kept with the outlet.
		assertEquals(Integer.valueOf(259), stored("lh00008").get(0).getTypeId());
		// With true, the check on a bookmarked id shows the repeat toast; it adds nothing, so
		// lh00007 still holds one entry.
		assertFalse(CacheUtil.isExistsThreeCompany(Integer.valueOf(1003), true));
		awaitToast("该公司已收藏！");
		assertFalse(CacheUtil.isExistsCompany(1, true));
		assertEquals(1, stored("lh00007").size());
	}

	@Test
	public void signInCountsOnceADay() throws Exception {
		String user = logIn("daily@mail.example");
		// Two company pages are opened while logged in; both show the sign-in button before anyone
		// signs in.
		CompanyServerInfoActivity first = tab(openCompany(1)), second = tab(openCompany(2));
		assertEquals(View.VISIBLE, first.findViewById(R.id.fl_signin).getVisibility());

		first.findViewById(R.id.signin).performClick();
		await("signed in", () -> first.findViewById(R.id.fl_signin).getVisibility() == View.GONE);
		// The dialog tells the 5 points gained and the 105 total.
		assertEquals("签到成功！获得+5积分，当前积分105",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());

		// A second sign-in on the same day, from another company's page, is refused and hides the
		// button; the server still reports 105 points.
		second.findViewById(R.id.signin).performClick();
		awaitToast("今天已经签到");
		await("button hidden", () -> second.findViewById(R.id.fl_signin).getVisibility() == View.GONE);
		assertEquals(105, new JSONObject(HttpOptimget.sendPost("usercenter/credit/getCredit", "usercode=" + user))
				.getJSONObject("data").getInt("remaincredit"));

		// A page opened later the same day hides the button without any tap.
		CompanyServerInfoActivity later = tab(openCompany(1));
		await("button hidden on a later visit", () -> later.findViewById(R.id.fl_signin).getVisibility() == View.GONE);
	}
}
