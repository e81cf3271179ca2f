/*
 * Drives the home screen and the company directory against a local BackendServer and the location
 * client started in setup. The browsing tests follow real navigation: a click, then next() for the
 * started intent, launch for the target, and receiveResult to bring a result back. The tests on
 * empty answers call a screen's listener directly through answer(), with a reply fetched by
 * refusal() or with the server stopped, and then check that the screen keeps its content and does
 * not throw. The helpers read lists by rendering adapter rows one by one, so checks do not depend
 * on which rows are laid out.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendServer;
import cn.zallelio.qdbaidumap.baidu.QDLocationClient;
import cn.zallelio.qdmshow.android.util.QDLunarCalendar;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.android.view.QDGroupAdpterByList2;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.android.view.QDViewPager;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.HttpOptimget;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;
import cn.zallelio.qdmshow.util.QDSerializableUtil;
import com.baidu.location.LocationClient;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home screen and the company directory: browsing by industry,
 * hot companies, search, nearby companies, date/lunar date/weather, festival skin and banner, the
 * shortcuts; what they do when an answer brings nothing (refused, empty, or no network); then the
 * rules they rest on: paging by isLast, the city filter, lunar dates.
 */
public class HomeTest extends AppTestBase {
	@Before
	public void freshDevice() throws Exception {
		// the screens' list caches (QDSerializableUtil) lie under the working directory
		deleteAll(new File("data/data/cn.zallelio.qdmshow/cache"));
		// the loading dialog is static: the one of an earlier test has a window of a finished run
		setStatic(QDAlertDialog.showUploading.class, "dialog", null);
		// as the splash does: the location stand-in reports its position (Futian, Shenzhen)
		QDLocationClient.start();
		// idle lets the location report arrive before any screen reads the position.
		idle();
	}

	@Test
	public void browseByIndustry() {
		MainActivity main = launch(MainActivity.class);
		GridView industries = (GridView) main.findViewById(R.id.gridview);
		// Six industries must be loaded before a tap can hit one.
		await("industries", () -> industries.getAdapter() != null && industries.getAdapter().getCount() == 6);
		// A null view is passed, so the click goes only by position 0.
		industries.performItemClick(null, 0, 0);
		Intent toIndustry = next(main);
		assertEquals(1, toIndustry.getIntExtra("industryId", 0));
		assertEquals("手机通讯", toIndustry.getStringExtra("industryName"));

		IndustryActivity industry = launch(IndustryActivity.class, toIndustry);
		QDFullListView list = (QDFullListView) industry.findViewById(R.id.lv_product_types_list);
		// names renders every row, so all three companies are seen whether laid out or not.
		await("companies of the first product type", () -> names(list).size() == 3);
		assertEquals("手机通讯-智能手机", text(industry, R.id.tv_title));
		assertEquals(Arrays.asList("安联通讯设备有限公司", "蓝鲸移动科技有限公司", "星河智能终端有限公司"), names(list));
		// Adapter row 1 holds the hot carousel; it has two pages.
		await("hot carousel", () -> hotPages(list) == 2);

		industry.findViewById(R.id.tv_title).performClick();
		Intent toTypes = next(industry);
		IndustryTypeActivity types = launch(IndustryTypeActivity.class, toTypes);
		ListView typeList = (ListView) types.findViewById(R.id.lv_industry_type);
		assertEquals(6, typeList.getCount());
		// Tapping row 2 closes the type list, and its result changes the product type in the
		// title.
		tap(typeList, 2);
		assertTrue(types.isFinishing());
		shadowOf(industry).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		await("companies of 平板电脑", () -> names(list).equals(Arrays.asList("安联通讯设备有限公司", "辰星电子股份有限公司")));
		assertEquals("手机通讯-平板电脑", text(industry, R.id.tv_title));
		assertEquals(2, hotPages(list));

		// Adapter position 3 is the second company: position 1 holds the carousel, and names skips
		// rows with no company name.
		tap(list, 3);
		Intent page = next(industry);
		assertEquals(IndustryTabGroup.class.getName(), page.getComponent().getClassName());
		assertEquals("辰星电子股份有限公司", ((BackCompanyList) page.getSerializableExtra("COMPANY")).getName());
		assertEquals("辰星电子", page.getStringExtra("title"));
		refreshWithoutNetwork(list);
	}

	@Test
	public void hotCompaniesOpenTheirPage() {
		MainActivity main = launch(MainActivity.class);
		LinearLayout hot = (LinearLayout) main.findViewById(R.id.ll_hot);
		// Seven hot companies, whose first and last backgrounds must be downloaded pictures.
		await("hot companies", () -> hot.getChildCount() == 7);
		await("their pictures", () -> picture(hot.getChildAt(0).getBackground()) && picture(hot.getChildAt(6).getBackground()));
		hot.getChildAt(0).performClick();
		Intent page = next(main);
		assertEquals(IndustryTabGroup.class.getName(), page.getComponent().getClassName());
		assertEquals("安联通讯设备有限公司", ((BackCompanyList) page.getSerializableExtra("COMPANY")).getName());
		assertEquals("安联通讯", page.getStringExtra("title"));
		assertEquals("400-800-1001", page.getStringExtra("phone"));
	}

	@Test
	public void searchByKeyword() {
		MainActivity main = launch(MainActivity.class);
		EditText keyword = (EditText) main.findViewById(R.id.edit_searchs);
		// An empty keyword only shows a toast, so next returns null.
		main.findViewById(R.id.btn_search).performClick();
		awaitToast("请输入搜索内容");
		assertNull(next(main));
		keyword.setText("汽车");
		// Releasing Enter searches just as the button does.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("汽车", next(main).getStringExtra("keyword"));
		keyword.setText("电器");
		main.findViewById(R.id.btn_search).performClick();
		Intent toResults = next(main);
		assertEquals(HomeSearchResultActivity.class.getName(), toResults.getComponent().getClassName());

		HomeSearchResultActivity results = launch(HomeSearchResultActivity.class, toResults);
		QDFullListView list = (QDFullListView) results.findViewById(R.id.search_list_view);
		await("hits", () -> names(list).size() == 4);
		assertEquals(Arrays.asList("海纳电器集团有限公司", "冠华生活电器有限公司", "南风环境电器有限公司", "瑞丰厨卫电器有限公司"), names(list));
		// Position 1 is the first hit, because row 0 has no company name and names skips it.
		tap(list, 1);
		Intent page = next(results);
		assertEquals(IndustryTabGroup.class.getName(), page.getComponent().getClassName());
		assertEquals(10, page.getIntExtra("companyId", 0));
		assertEquals("海纳电器", page.getStringExtra("title"));
	}

	@Test
	public void nearbyCompanies() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.text_near_company).performClick();
		NearCompanyActivity near = launch(NearCompanyActivity.class, next(main));
		QDFullListView list = (QDFullListView) near.findViewById(R.id.lv_product_types_list);
		// within 100 km of the located position, nearest first (Guangzhou, ~103 km, is left out)
		await("nearby companies", () -> names(list).size() == 7);
		assertEquals(Arrays.asList("凯达汽车销售服务有限公司", "飞跃数码科技有限公司", "安联通讯设备有限公司", "蓝鲸移动科技有限公司",
				"海纳电器集团有限公司", "智达办公设备有限公司", "瑞丰厨卫电器有限公司"), names(list));
		// Position 1 is the nearest company, id 16.
		tap(list, 1);
		Intent page = next(near);
		assertEquals(IndustryTabGroup.class.getName(), page.getComponent().getClassName());
		assertEquals(Integer.valueOf(16), ((BackCompanyList) page.getSerializableExtra("COMPANY")).getId());
		// its pages are titled with the company's name, as from the other lists
		IndustryTabGroup group = launch(IndustryTabGroup.class, page);
		// The first tab's title, then, after RadioButton1 switches tabs, the next tab's title,
		// both with the full name.
		assertEquals("凯达汽车销售服务有限公司", text(tab(group), R.id.text_title));
		group.findViewById(R.id.RadioButton1).performClick();
		assertEquals("凯达汽车销售服务有限公司", text(tab(group), R.id.tv_title));
	}

	@Test
	public void dateLunarDateAndWeather() {
		MainActivity main = launch(MainActivity.class);
		Calendar now = Calendar.getInstance();
		// Month and day are shown as two digits.
		assertEquals(String.format("%02d", now.get(Calendar.MONTH) + 1), text(main, R.id.text_month));
		assertEquals(String.format("%02d", now.get(Calendar.DAY_OF_MONTH)), text(main, R.id.text_day));
		// An optional leap marker, then a lunar month and a lunar day.
		assertTrue(text(main, R.id.text_lunar_calendar).matches("闰?[正二三四五六七八九十冬腊]月[初十廿二三][一二三四五六七八九十]"));
		// the located city is 深圳市: its weather
		await("weather of Shenzhen", () -> "24℃~30℃".equals(text(main, R.id.text_temperature)));
		assertEquals("多云转晴", text(main, R.id.text_weather_statu));

		main.findViewById(R.id.rl_calendar).performClick();
		// The intent is kept so that the calendar's result can be handed back to the home screen
		// later.
		ShadowActivity.IntentForResult toCalendar = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("深圳市", toCalendar.intent.getStringExtra("CITYNAME"));
		WeatherCalendarActivity calendar = launch(WeatherCalendarActivity.class, toCalendar.intent);
		await("calendar weather", () -> "多云转晴".equals(text(calendar, R.id.tv_weather_status)));
		// the month's calendar: blanks up to the first weekday, then every day of the month
		GridView month = (GridView) calendar.findViewById(R.id.gv_calendar);
		List<Object> days = new ArrayList<>();
		for (int i = 0; i < month.getCount(); i++) {
			// Items equal to 0 are the blanks before the first weekday, so what remains is one
			// entry per day, starting with 1.
			if (!Integer.valueOf(0).equals(month.getAdapter().getItem(i))) {
				days.add(month.getAdapter().getItem(i));
			}
		}
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
		assertEquals(1, days.get(0));
		calendar.findViewById(R.id.rl_city).performClick();
		Intent toCities = next(calendar);
		DistrictListActivity cities = launch(DistrictListActivity.class, toCities);
		ListView cityList = (ListView) cities.findViewById(R.id.contacts_list_view);
		await("cities", () -> cityList.getCount() > 0);
		// The Beijing row is found by its index in the adapter's rows.
		tap(cityList, rows(cityList).indexOf("北京"));
		shadowOf(calendar).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		await("weather of Beijing", () -> "晴".equals(text(calendar, R.id.tv_weather_status)));
		assertEquals("北京", text(calendar, R.id.tv_city));

		calendar.finish();
		// The home screen receives the city the calendar picked and fetches its weather.
		shadowOf(main).receiveResult(toCalendar.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		await("home shows the picked city's weather", () -> "12℃~25℃".equals(text(main, R.id.text_temperature)));
		assertEquals("晴", text(main, R.id.text_weather_statu));
	}

	@Test
	public void festivalSkinAndBanner() {
		MainActivity main = launch(MainActivity.class);
		View top = main.findViewById(R.id.ll_bg_1), bottom = main.findViewById(R.id.ll_bg_2);
		// every day of the year has its season's skin in the data file
		await("festival skin", () -> picture(top.getBackground()) && picture(bottom.getBackground()));
		// The logo word is hidden while the festival skin is shown.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_logo_word).getVisibility());
		View banner = main.findViewById(R.id.ll_activity_1);
		await("promotion banner", () -> banner.getVisibility() == View.VISIBLE && picture(banner.getBackground()));
		QDImageView button = (QDImageView) main.findViewById(R.id.iv_activity);
		await("banner button", () -> picture(button.imageView.getBackground()));
		button.performClick();
		Intent page = next(main);
		assertEquals(QualityProblemActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.vendor.example:8081/QDMshowServices/toolplatform/activity/1.html", page.getStringExtra("url"));
		assertFalse(page.getBooleanExtra("isShowTitle", true));
	}

	@Test
	public void homeShortcutsReachTheirScreens() {
		MainActivity main = launch(MainActivity.class);
		assertEquals(ConsumptionComplaintActivity.class.getName(), clickThrough(main, R.id.ll_consumption_complaint).getComponent().getClassName());
		assertEquals(QualityBulletinActivity.class.getName(), clickThrough(main, R.id.ll_quality_notification).getComponent().getClassName());
		Intent rights = clickThrough(main, R.id.ll_rights_community);
		assertEquals(QualityProblemActivity.class.getName(), rights.getComponent().getClassName());
		assertEquals("维权社区", rights.getStringExtra("title"));
		assertEquals("http://forum.app.example/", rights.getStringExtra("url"));
		assertEquals(MaintainKnowledgeActivity.class.getName(), clickThrough(main, R.id.ll_changjianguzhang).getComponent().getClassName());
		// The static isbao tells MaintainKnowledgeActivity which shortcut opened it: 0 for the
		// first, 1 for the second.
		assertEquals(0, InterfaceConstantClass.isbao);
		assertEquals(MaintainKnowledgeActivity.class.getName(), clickThrough(main, R.id.ll_baoyangzhishi).getComponent().getClassName());
		assertEquals(1, InterfaceConstantClass.isbao);
		assertEquals(MoreActivity.class.getName(), clickThrough(main, R.id.btn_setting).getComponent().getClassName());

		main.findViewById(R.id.btn_scan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// Only the low 16 bits hold the caller's code; a fragment's request adds its index above
		// them.
		assertEquals(99, scan.requestCode & 0xffff);
		// A cancelled scan with no data must leave the home screen open.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(main.isFinishing());
	}

	// ---------------------------------------------------------------- answers that bring nothing

	@Test
	public void homeKeepsWhatItShowsWhenTheServerRefuses() throws Throwable {
		MainActivity main = launch(MainActivity.class);
		GridView industries = (GridView) main.findViewById(R.id.gridview);
		LinearLayout hot = (LinearLayout) main.findViewById(R.id.ll_hot);
		await("industries and hot companies", () -> industries.getAdapter() != null && industries.getAdapter().getCount() == 6
				&& hot.getChildCount() == 7);
		// The fragment's listeners are reached directly, so refusals can be handed to each of
		// them.
		CenterFragment home = (CenterFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_fragment);
		answer(home.festivalSplashListener, refusal());
		answer(home.homeActivityListener, refusal());
		answer(home.industryListener, refusal());
		answer(home.companyListener, refusal());
		// After four refusals, the industry grid and hot list still hold what they showed.
		assertEquals(6, industries.getAdapter().getCount());
		assertEquals(7, hot.getChildCount());
	}

	@Test
	public void searchWithoutHits() throws Throwable {
		Intent intent = new Intent(app, HomeSearchResultActivity.class).putExtra("keyword", "潜水艇");
		HomeSearchResultActivity results = launch(HomeSearchResultActivity.class, intent);
		QDFullListView list = (QDFullListView) results.findViewById(R.id.search_list_view);
		awaitToast("没有找到对应关键字的公司信息 ");
		// A footer view set on the list marks that it has ended.
		await("the list ended", () -> list.getFootView() != null);
		// A refusal to the search listener must neither throw nor add rows.
		answer(results.searchAllListener, refusal());
		assertEquals(0, names(list).size());

		intent = new Intent(app, HomeSearchResultActivity.class).putExtra("keyword", "有限公司");
		HomeSearchResultActivity paged = launch(HomeSearchResultActivity.class, intent);
		QDFullListView pages = (QDFullListView) paged.findViewById(R.id.search_list_view);
		await("first page", () -> names(pages).size() == 10);
		server.stop();
		pullUp(pages);
		awaitToast("网络请求失败");
		// After the failed page the load footer is taken away.
		await("the footer no longer loads", () -> pages.getFooterViewsCount() == 0);
		server = BackendServer.start();
	}

	@Test
	public void industryWithoutItsProductTypes() throws Throwable {
		// Stopped before launch, so the first fetch fails.
		server.stop();
		Intent intent = new Intent(app, IndustryActivity.class).putExtra("industryId", 1).putExtra("industryName", "手机通讯");
		IndustryActivity industry = launch(IndustryActivity.class, intent);
		QDFullListView list = (QDFullListView) industry.findViewById(R.id.lv_product_types_list);
		awaitToast("网络请求失败");
		pullDown(list);
		// Pulling down with no data must not leave the list stuck in the refreshing state.
		assertFalse(refreshing(list));
		pullUp(list);
		industry.findViewById(R.id.tv_title).performClick();
		IndustryTypeActivity types = launch(IndustryTypeActivity.class, next(industry));
		assertEquals(0, ((ListView) types.findViewById(R.id.lv_industry_type)).getCount());
		industry.findViewById(R.id.line_layout).performClick();
		// Result code 1 is what the city list answers with, as assertCity checks.
		shadowOf(industry).receiveResult(next(industry), 1, new Intent().putExtra("cityName", "广州").putExtra("cityId", 257));
		idle();

		server = BackendServer.start();
		// A refusal to the type listener shows the empty-data toast.
		answer(industry.industryTypelistener, refusal());
		awaitToast("空数据");
		pullDown(list);
		assertFalse(refreshing(list));
	}

	@Test
	public void nearbyRefreshEndsWithNothingNearOrNoNetwork() throws Exception {
		NearCompanyActivity near = launch(NearCompanyActivity.class);
		QDFullListView list = (QDFullListView) near.findViewById(R.id.lv_product_types_list);
		await("nearby companies", () -> names(list).size() == 7);
		// the device is taken to Lhasa, far from every company
		System.setProperty(LocationClient.LOCATION_PROPERTY, "29.65,91.13,西藏自治区,拉萨市,城关区,北京中路,1号");
		try {
			// Stop and start make the client read the new location property.
			QDLocationClient.stop();
			QDLocationClient.start();
			idle();
		} finally {
			// The property is cleared even on failure, so later tests are located as usual.
			System.clearProperty(LocationClient.LOCATION_PROPERTY);
		}
		pullDown(list);
		awaitToast("抱歉,你附近没有注册的企业");
		await("refresh ended", () -> !refreshing(list));
		assertEquals(0, names(list).size());

		server.stop();
		pullDown(list);
		awaitToast("网络请求失败");
		await("refresh ended", () -> !refreshing(list));
	}

	@Test
	public void cityListWithoutNetwork() throws Throwable {
		server.stop();
		DistrictListActivity cities = launch(DistrictListActivity.class);
		awaitToast("网络请求失败");
		server = BackendServer.start();
		// A refusal after the failed fetch leaves the city list empty.
		answer(cities.addressListener, refusal());
		assertEquals(0, ((ListView) cities.findViewById(R.id.contacts_list_view)).getCount());
	}

	@Test
	public void companyPageWithoutItsServicesOrAddress() throws Throwable {
		server.stop();
		BackCompanyList c = new BackCompanyList();
		c.setId(1);
		c.setName("安联通讯设备有限公司");
		c.setSimpleName("安联通讯");
		// An empty English short name is set, so the page has a value for it.
		c.setEnSimpleName("");
		IndustryTabGroup group = launch(IndustryTabGroup.class, new Intent(app, IndustryTabGroup.class).putExtra("COMPANY", c));
		CompanyServerInfoActivity page = tab(group);
		awaitToast("网络请求失败");
		// a bookmark keeps the company's hotline, which has not come
		page.findViewById(R.id.text_right).performClick();
		idle();
		// Nothing is stored under that key while the hotline is missing.
		assertNull(QDSerializableUtil.readObject("lh00007"));

		server = BackendServer.start();
		// A refusal to the address listener must not throw.
		answer(page.companyAddressListener, refusal());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void footerLoadsPagesUntilIsLastSaysNoMore() throws Exception {
		Intent intent = new Intent(app, HomeSearchResultActivity.class).putExtra("keyword", "有限公司");
		HomeSearchResultActivity results = launch(HomeSearchResultActivity.class, intent);
		QDFullListView list = (QDFullListView) results.findViewById(R.id.search_list_view);
		await("first page", () -> names(list).size() == 10);
		// A null footer means more pages follow.
		assertNull("more follow: no end footer yet", list.getFootView());
		pullUp(list);
		await("second page", () -> names(list).size() == 20);
		// Twenty distinct names show the second page was added, not a repeat of the first.
		assertEquals("the second page is added below the first", 20, new HashSet<>(names(list)).size());
		assertNotNull("the last page ends the list", list.getFootView());
		pullUp(list);
		// A third pull after the last page: the sleep gives any request time to finish, and the
		// list must stay at 20.
		Thread.sleep(500);
		idle();
		assertEquals(20, names(list).size());
	}

	@Test
	public void cityFilter() {
		Intent intent = new Intent(app, IndustryActivity.class).putExtra("industryId", 1).putExtra("industryName", "手机通讯");
		// The controller lets the test pause and resume the screen around the result.
		ActivityController<IndustryActivity> screen = Robolectric.buildActivity(IndustryActivity.class, intent).setup();
		IndustryActivity industry = screen.get();
		QDFullListView companies = (QDFullListView) industry.findViewById(R.id.lv_product_types_list);
		await("companies", () -> names(companies).size() == 3 && hotPages(companies) == 2);
		assertEquals("全国", text(industry, R.id.text_right));
		industry.findViewById(R.id.line_layout).performClick();
		Intent toCities = next(industry);
		DistrictListActivity cities = launch(DistrictListActivity.class, toCities);
		ListView list = (ListView) cities.findViewById(R.id.contacts_list_view);
		await("cities", () -> list.getCount() > 0);
		List<String> rows = rows(list);
		// The first 11 rows are fixed sections: the GPS city, the whole country, then the hot
		// cities.
		assertEquals(Arrays.asList("#GPS定位", "深圳市", "#全国", "全国", "#热门", "北京", "上海", "广州", "深圳", "杭州", "成都"),
				rows.subList(0, 11));
		List<String> letters = new ArrayList<>();
		// The letter section titles after them must come in sorted order.
		for (String row : rows.subList(11, rows.size())) {
			if (row.startsWith("#")) {
				letters.add(row.substring(1));
			}
		}
		List<String> sorted = new ArrayList<>(letters);
		Collections.sort(sorted);
		assertEquals(sorted, letters);
		// Each city sits under its initial's title row.
		assertEquals("#T", rows.get(rows.indexOf("天津") - 1));
		assertEquals("#D", rows.get(rows.indexOf("东莞") - 1));

		// each row gives its own city: the GPS row the located city's id, 全国 id 0
		tap(list, 1);
		// The GPS row gives the located city, id 259; the whole-country row gives id 0; 广州 gives
		// id 257.
		assertCity(cities, "深圳市", 259);
		tap(list, 3);
		assertCity(cities, "全国", 0);
		tap(list, rows.indexOf("广州"));
		assertCity(cities, "广州", 257);

		// The result arrives between pause and resume, as when returning from another screen.
		screen.pause();
		shadowOf(industry).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		screen.resume();
		assertEquals("广州", text(industry, R.id.text_right));
		await("companies in Guangzhou", () -> names(companies).equals(Arrays.asList("星河智能终端有限公司")));
		// The city filter changes the list of companies but leaves the carousel's two pages.
		assertEquals("the carousel stays", 2, hotPages(companies));
	}

	@Test
	public void lunarDatesOfKnownDays() {
		assertEquals("2024年正月初一", new QDLunarCalendar(day(2024, 2, 10)).toString());
		// substring(5) drops the five characters of the year label 2020年.
		assertEquals("闰四月初一", new QDLunarCalendar(day(2020, 5, 23)).toString().substring(5));
		assertEquals("2023年闰二月初一", new QDLunarCalendar(day(2023, 3, 22)).toString());
		// 2025-01-28 comes before the lunar new year, so it is labelled lunar year 2024.
		assertEquals("2024年腊月廿九", new QDLunarCalendar(day(2025, 1, 28)).toString());
		assertEquals("2000年正月初一", new QDLunarCalendar(day(2000, 2, 5)).toString());
	}

	// ---------------------------------------------------------------- helpers

	/** A refusal as the server words it (a company it does not know): a reply with no content. */
	private static String refusal() {
		// A real request for company id 0, whose reply has no content.
		return HttpOptimget.sendPost("company/getCompanyAddressInfoByCompanyId", "companyAddressParams.id=0");
	}

	/** Hands a reply to a screen's listener on a thread of its own, as DownLoadService does. */
	private static void answer(DownLoadListener.OnDownLoadListener listener, String reply) throws Throwable {
		// The one-element array lets the lambda store a throwable, which is rethrown on the test
		// thread so a failure in the listener fails the test.
		Throwable[] failed = new Throwable[1];
		Thread t = new Thread(() -> {
			try {
				listener.result(reply, 0);
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		t.start();
		t.join();
		if (failed[0] != null) {
			throw failed[0];
		}
		// idle runs whatever the listener posted to the UI thread.
		idle();
	}

	private static Calendar day(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, so m - 1; the time of day stays the current one.
		c.set(y, m - 1, d);
		return c;
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		// listFiles gives null for a file or a missing directory, so recursion stops there.
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		f.delete();
	}

	/** A downloaded picture: a bitmap, not the img_default shown when the download failed. */
	private boolean picture(Drawable d) {
		// Bitmaps are compared by reference with img_default's bitmap.
		Drawable none = app.getResources().getDrawable(R.drawable.img_default);
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != ((BitmapDrawable) none).getBitmap();
	}

	private static Intent clickThrough(Activity a, int id) {
		a.findViewById(id).performClick();
		return next(a);
	}

	private static void tap(ListView list, int position) {
		// A new row view is built with a null convertView, so positions off screen can be tapped
		// too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** The company names the list's rows show, top to bottom. */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each position is rendered, and rows without text_company_name, such as the carousel,
			// are skipped.
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.text_company_name);
			if (name != null) {
				out.add(name.getText().toString());
			}
		}
		return out;
	}

	/** The pictures of IndustryActivity's hot carousel (the row above the companies). */
	private static int hotPages(ListView list) {
		// Fewer than two rows means there is no carousel row yet.
		if (list.getAdapter() == null || list.getAdapter().getCount() < 2) {
			return 0;
		}
		View row = list.getAdapter().getView(1, null, list);
		if (!(row instanceof QDViewPager) || ((QDViewPager) row).viewPager.getAdapter() == null) {
			return 0;
		}
		return ((QDViewPager) row).viewPager.getAdapter().getCount();
	}

	/** The city list's rows; section titles start with '#'. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			QDGroupAdpterByList2.Bean b = (QDGroupAdpterByList2.Bean) list.getAdapter().getItem(i);
			// Section title rows get a "#" prefix.
			out.add((b.getTitle() ? "#" : "") + b.getContent());
		}
		return out;
	}

	private static void assertCity(Activity cities, String name, int id) {
		// The city list answers with result code 1, with the name and id as extras.
		assertEquals(1, shadowOf(cities).getResultCode());
		assertEquals(name, shadowOf(cities).getResultIntent().getStringExtra("cityName"));
		assertEquals(id, shadowOf(cities).getResultIntent().getIntExtra("cityId", -1));
	}

	/** Drags a QDFullListView up from its last row, as a finger asks for the next page. */
	private static void pullUp(ListView list) {
		// Selecting the last row and waiting 100 ms puts the list at its end before the drag.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() - 5;
		// The drag starts 5 px above the bottom, moves up 30 px, then 1500 px.
		float[] ys = { y, y - 30, y - 1500 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// ys has three entries, so Math.min lets the UP event reuse the last y; events are 10
			// ms apart.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 20, ys[Math.min(i, 2)], 0);
			list.onTouchEvent(e);
			e.recycle();
		}
		idle();
	}
}
