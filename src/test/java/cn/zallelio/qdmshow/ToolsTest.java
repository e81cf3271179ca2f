/*
 * Covers the tool screens by driving each one through Robolectric against the BackendServer. Lists
 * load from server answers and taps go through performItemClick. Each screen's outgoing intent is
 * read back with next or getNextStartedActivity and then launched or delivered as an activity
 * result. When data arrives on DownLoadService worker threads, answered waits for the listener's
 * reply and told checks that the ListView was notified of the adapter's new count. The helpers at
 * the end find rows by their texts, build adapter rows off-screen, and imitate a pull-up drag on a
 * list.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendServer;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.android.view.QDGroupAdpterByList2;
import cn.zallelio.qdmshow.android.view.QDViewPager;
import cn.zallelio.qdmshow.beans.MaintainKnowledge;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;
import com.dralaren.document.MainBrowserActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.vudroid.pdfdroid.PdfViewerActivity;

/**
 * Quality bulletins, complaint offices, fault and upkeep knowledge, FAQ, unit conversion,
 * the More screen, the PDF browser and the web page screen; then the rules they rest on: unit
 * conversion across units and temperatures, bulletin paging after a new search, the cache size.
 */
public class ToolsTest extends AppTestBase {
	/**
	 * Prefix of every page URL these tests expect in intents and in the WebViews' loaded URLs.
	 */
	private static final String SITE = "http://app.vendor.example:8081/QDMshowServices/";

	@Test
	public void qualityBulletinsShowTheHotOnesAndThePagedListAndOpenOnTheirPage() throws Exception {
		QualityBulletinActivity a = launch(QualityBulletinActivity.class);
		QDFullListView list = (QDFullListView) a.findViewById(R.id.lv_product_types_list);
		// The first page holds 10 bulletins.
		await("the first page", () -> texts(list, R.id.text_company_name).size() == 10);
		QDViewPager hot = (QDViewPager) a.findViewById(R.id.vp_hot);
		assertEquals(5, hot.viewPager.getAdapter().getCount());
		assertEquals("电动自行车产品质量监督抽查结果通报", texts(list, R.id.text_company_name).get(0));

		// Position 1 opens the title that texts lists first, because texts skips the adapter's
		// position 0, which carries no text_company_name.
		tap(list, 1);
		Intent page = next(a);
		assertEquals(QualityProblemActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("电动自行车产品质量监督抽查结果通报", page.getStringExtra("title"));
		assertEquals(SITE + "serviceplatform/bulletin/1.html", page.getStringExtra("url"));
		hotPage(hot, 0).performClick();
		assertEquals("警惕！儿童玩具抽检不合格率达12.5%", next(a).getStringExtra("title"));

		// An empty search field gives a prompt toast instead of a request.
		a.findViewById(R.id.btn_search).performClick();
		awaitToast("请输入搜索的品牌名称");
		((EditText) a.findViewById(R.id.edit_search)).setText("警惕");
		a.findViewById(R.id.btn_search).performClick();
		await("the bulletins found", () -> {
			List<String> found = texts(list, R.id.text_company_name);
			return found.size() == 10 && found.stream().allMatch(t -> t.contains("警惕"));
		});
		assertNotNull("all found fit one page", list.getFootView());

		// With the server stopped, the same search must end in the network failure toast.
		server.stop();
		try {
			a.findViewById(R.id.btn_search).performClick();
			awaitToast("网络请求失败");
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void complaintOfficesOfTheCityWithWhatEachRowDoes() {
		// Built through a controller so the screen can be paused and resumed around each city
		// result.
		ActivityController<ConsumptionComplaintActivity> screen = Robolectric
				.buildActivity(ConsumptionComplaintActivity.class, new Intent(app, ConsumptionComplaintActivity.class)).setup();
		ConsumptionComplaintActivity a = screen.get();
		ListView offices = (ListView) a.findViewById(R.id.complaint_list);
		await("offices", () -> offices.getAdapter() != null && offices.getCount() == 3);
		assertEquals("深圳", text(a, R.id.text_right));
		// getView with a null convertView builds a fresh row, independent of what is on screen.
		View office = offices.getAdapter().getView(0, null, offices);
		assertEquals("工商局", text(office, R.id.text_title));
		assertEquals("12315", text(office, R.id.tv_item_introduce));
		assertEquals("aic@sz.gov.example", text(office, R.id.tv_item_time));
		assertEquals("深圳市南山区科技园11号", text(office, R.id.tv_item_map));
		assertEquals(SITE + "serviceplatform/office/1.html", text(office, R.id.tv_item_html));

		// Each area of the row starts its own intent: a tel: call, a mailto: email, the office
		// page, and the map.
		office.findViewById(R.id.layout_call_phone).performClick();
		assertEquals("tel:12315", next(a).getDataString());
		office.findViewById(R.id.layout_send_email).performClick();
		assertEquals("mailto:aic@sz.gov.example", next(a).getDataString());
		office.findViewById(R.id.layout_html).performClick();
		assertEquals(SITE + "serviceplatform/office/1.html", next(a).getStringExtra("url"));
		office.findViewById(R.id.layout_address).performClick();
		Intent map = next(a);
		assertEquals(QDBaiduMapBaseActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("深圳市南山区科技园11号", map.getStringExtra("ADDRESS"));
		// The map's company name is the city followed by the office title.
		assertEquals("深圳工商局", map.getStringExtra("companyName"));
		assertEquals(R.drawable.icb, map.getIntExtra("IMGRESOURCE", 0));
		assertEquals("12315", map.getStringExtra("phone"));

		// The city result triggers a request: answered waits for its reply, told checks the list
		// was notified, and only then does the screen resume.
		pickCity(screen, "广州");
		answered(a.consumerComplaintsListener);
		told(offices);
		screen.resume();
		assertEquals("广州", text(a, R.id.text_right));
		await("offices in Guangzhou", () -> texts(offices, R.id.tv_item_introduce).equals(Arrays.asList("12315", "12365", "020-12315")));
		pickCity(screen, "天津");
		screen.resume();
		// A city with no offices gives a toast and an empty list.
		awaitToast("空数据");
		assertEquals(0, offices.getCount());

		server.stop();
		try {
			pickCity(screen, "北京");
			screen.resume();
			awaitToast("网络请求失败");
		} finally {
			BackendServer.start();
		}
	}

	/** Picks the city on the city list the screen opens, as a user does; the screen is left paused. */
	private static void pickCity(ActivityController<ConsumptionComplaintActivity> screen, String name) {
		// Clicking line_layout starts DistrictListActivity, which is launched by hand from that
		// intent; tapping a city sets its result. The screen is paused before receiveResult, as
		// Android pauses an activity before delivering a result, and the caller resumes it.
		ConsumptionComplaintActivity a = screen.get();
		a.findViewById(R.id.line_layout).performClick();
		Intent toCities = next(a);
		DistrictListActivity cities = launch(DistrictListActivity.class, toCities);
		ListView list = (ListView) cities.findViewById(R.id.contacts_list_view);
		await("cities", () -> list.getCount() > 0);
		// cityRow skips the group title rows, so only a city entry can match.
		tap(list, cityRow(list, name));
		screen.pause();
		shadowOf(a).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	@Test
	public void faultsOfAProductTypeOpenTheirPageAndTheTypeCanBeChanged() {
		// isbao is a static read by the screen when it starts, so it must be set before the
		// launch: 0 lists faults, 1 lists upkeep.
		InterfaceConstantClass.isbao = 0; // as the home screen's 常见故障 shortcut sets it
		MaintainKnowledgeActivity a = launch(MaintainKnowledgeActivity.class);
		ListView types = (ListView) a.findViewById(R.id.list);
		await("phone types", () -> texts(types, R.id.tv_name).size() == 6);
		assertEquals("常见故障", text(a, R.id.tv_title));
		// Switching to appliances sends a new request, so answered and told run before the 10
		// appliance types are awaited.
		a.findViewById(R.id.electric).performClick();
		answered(a.industryTypelistener);
		told(types);
		await("appliance types", () -> texts(types, R.id.tv_name).size() == 10);
		tap(types, 0);
		Intent toFaults = next(a);
		// The chosen type travels as a serialized MaintainKnowledge; the first appliance type is
		// 空调.
		assertEquals("空调", ((MaintainKnowledge) toFaults.getSerializableExtra("MaintainKnowledge")).getName());

		ActivityController<MaintainKnowledgeTypeActivity> screen = Robolectric.buildActivity(MaintainKnowledgeTypeActivity.class, toFaults).setup();
		MaintainKnowledgeTypeActivity faults = screen.get();
		ListView list = (ListView) faults.findViewById(R.id.list);
		await("faults of 空调", () -> texts(list, R.id.tv_name).equals(Arrays.asList("空调不制冷", "室内机漏水", "遥控器无反应")));
		// Tapping the title opens a picker for the other types of the same group.
		faults.findViewById(R.id.tv_title).performClick();
		Intent toTypes = next(faults);
		MaintainKnowledgeTypeItemActivity picker = launch(MaintainKnowledgeTypeItemActivity.class, toTypes);
		ListView choices = (ListView) picker.findViewById(R.id.list);
		await("the other types", () -> texts(choices, R.id.tv_name).size() == 10);
		assertEquals("家用电器子类", text(picker, R.id.tv_title));
		// Position 1 picks 冰箱; pausing, delivering the picker's result and resuming reloads the
		// title and the fault list.
		tap(choices, 1);
		screen.pause();
		shadowOf(faults).receiveResult(toTypes, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		screen.resume();
		assertEquals("冰箱", text(faults, R.id.tv_title));
		await("faults of 冰箱", () -> texts(list, R.id.tv_name).equals(Arrays.asList("冰箱不制冷", "冷藏室结冰")));

		tap(list, 0);
		MaintainKnowledgeDetailsActivity details = launch(MaintainKnowledgeDetailsActivity.class, next(faults));
		assertEquals("冰箱不制冷", text(details, R.id.tv_title));
		// The details screen loads knowledge page 22 under SITE.
		assertEquals(SITE + "toolplatform/knowledge/22.html", loaded(details));
	}

	@Test
	public void upkeepIsListedForUpkeepAndATypeWithoutArticlesSaysSo() {
		// With 1, the same screen lists upkeep articles instead of faults.
		InterfaceConstantClass.isbao = 1; // as the home screen's 保养知识 shortcut sets it
		MaintainKnowledgeActivity a = launch(MaintainKnowledgeActivity.class);
		ListView types = (ListView) a.findViewById(R.id.list);
		await("phone types", () -> texts(types, R.id.tv_name).size() == 6);
		assertEquals("保养知识", text(a, R.id.tv_title));
		tap(types, 0);
		MaintainKnowledgeTypeActivity upkeep = launch(MaintainKnowledgeTypeActivity.class, next(a));
		ListView list = (ListView) upkeep.findViewById(R.id.list);
		await("upkeep of 智能手机", () -> texts(list, R.id.tv_name).equals(Arrays.asList("电池保养：避免长期满电或耗尽", "定期清理存储空间与后台应用")));
		// Back on the first screen, the second type has no upkeep articles, so its list screen
		// shows a toast.
		tap(types, 1);
		launch(MaintainKnowledgeTypeActivity.class, next(a));
		awaitToast("没有相关数据");
	}

	@Test
	public void theKnowledgeListsSayWhenTheServerIsDown() {
		// The server stops before either screen starts, so their first list requests fail.
		server.stop();
		try {
			InterfaceConstantClass.isbao = 0;
			launch(MaintainKnowledgeActivity.class);
			awaitToast("网络请求失败");
			// Clearing the recorded toasts ensures the second await matches a new toast, not the
			// one already shown.
			ShadowToast.reset();
			// The "id" and "text" extras stand in for what the fault screen passes when it opens
			// the picker.
			launch(MaintainKnowledgeTypeItemActivity.class,
					new Intent(app, MaintainKnowledgeTypeItemActivity.class).putExtra("id", 3).putExtra("text", "空调"));
			awaitToast("网络请求失败");
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void faqListsTypesThenTheirFaultsThenShowsOne() {
		FaqAciticty faq = launch(FaqAciticty.class, new Intent(app, FaqAciticty.class).putExtra("type", 1));
		ListView types = (ListView) faq.findViewById(R.id.lv_type);
		await("phone types", () -> texts(types, R.id.tv_name).size() == 6);
		// tv_dian and tv_pc switch between appliance and computer types.
		faq.findViewById(R.id.tv_dian).performClick();
		answered(faq.industryTypelistener);
		told(types);
		await("appliance types", () -> texts(types, R.id.tv_name).size() == 10);
		faq.findViewById(R.id.tv_pc).performClick();
		await("computer types", () -> texts(types, R.id.tv_name).contains("笔记本电脑"));
		tap(types, 0);
		// Only create runs at first, so answered can wait on knowledgeListlistener's reply before
		// start, postCreate, resume and visible follow.
		ActivityController<Faq2Aciticty> screen = Robolectric.buildActivity(Faq2Aciticty.class, next(faq)).create();
		Faq2Aciticty faults = screen.get();
		ListView list = (ListView) faults.findViewById(R.id.lv_type);
		answered(faults.knowledgeListlistener);
		told(list);
		screen.start().postCreate(null).resume().visible();
		assertEquals("笔记本电脑", text(faults, R.id.tv_title));
		await("faults", () -> texts(list, R.id.tv_name).equals(Arrays.asList("笔记本开机黑屏", "风扇噪音大、机身发烫", "键盘部分按键失灵")));
		tap(list, 0);
		Intent toPage = next(faults);
		// The FAQ type from the first screen is passed on to the page.
		assertEquals(1, toPage.getIntExtra("type", 0));
		WebViewAcitivty page = launch(WebViewAcitivty.class, toPage);
		assertEquals("笔记本开机黑屏", text(page, R.id.tv_title));
		assertEquals(SITE + "toolplatform/knowledge/9.html", loaded(page));
	}

	@Test
	public void theMoreScreensUnitConversionListsTheKindsAndConvertsFromTheBaseUnit() {
		MoreActivity more = launch(MoreActivity.class);
		row(more, "单位换算").performClick();
		Intent toKinds = shadowOf(app).getNextStartedActivity();
		CalculatorMainActivity kinds = launch(CalculatorMainActivity.class, toKinds);
		ListView list = (ListView) kinds.findViewById(R.id.lv_unit);
		// The eight kinds are listed in this order.
		assertEquals(Arrays.asList("长度", "面积", "体积", "重量", "温度", "速度", "压力", "功率"), texts(list, R.id.tv_list_item));
		tap(list, 0);
		UnitConversionContentActivity units = launch(UnitConversionContentActivity.class, next(kinds));
		assertEquals("长度", text(units, R.id.tv_title));
		// The base unit is 米 with value 1; the other rows show doubles, e.g. 1 m = 0.001 km and
		// 100.0 cm.
		assertEquals("米", text(units, R.id.unit_base_cn));
		assertEquals("1", text(units, R.id.unit_base_value));
		assertEquals("0.001", value(units, "千米"));
		assertEquals("100.0", value(units, "厘米"));
	}

	@Test
	public void unitConversionAcrossUnitsAndTemperatures() {
		// Kind 1 is length and 4 is weight, counting from 1 in the order listed above.
		UnitConversionContentActivity units = conversion(1, "长度");
		EditText input = (EditText) units.findViewById(R.id.unit_base_value);
		input.setText("5");
		// Tapping 千米 makes it the base while the input stays 5: 5 km = 5000.0 m = 500000.0 cm.
		tap((ListView) units.findViewById(R.id.unit_list), rowOf(units, "千米"));
		assertEquals("千米", text(units, R.id.unit_base_cn));
		assertEquals("5000.0", value(units, "米"));
		assertEquals("500000.0", value(units, "厘米"));
		// A blank input leaves the last values unchanged.
		input.setText(" ");
		assertEquals("a blank input is ignored", "5000.0", value(units, "米"));

		UnitConversionContentActivity weights = conversion(4, "重量");
		assertEquals("2.0", value(weights, "斤"));

		UnitConversionContentActivity temperatures = conversion(5, "温度");
		assertEquals("摄氏度", text(temperatures, R.id.unit_base_cn));
		((EditText) temperatures.findViewById(R.id.unit_base_value)).setText("100");
		// From 100 °C: 100 × 9/5 + 32 = 212 °F, 100 + 273.15 = 373.15 K, 373.15 × 9/5 = 671.67 °Ra
		// and 100 × 4/5 = 80 °Ré.
		assertEquals(212, Double.parseDouble(value(temperatures, "华氏度")), 1e-9);
		assertEquals(373.15, Double.parseDouble(value(temperatures, "开尔文")), 1e-9);
		assertEquals(671.67, Double.parseDouble(value(temperatures, "兰氏度")), 1e-9);
		assertEquals(80, Double.parseDouble(value(temperatures, "列氏度")), 1e-9);
		// With Fahrenheit as the base and the input still 100: (100 − 32) × 5/9 ≈ 37.7778 °C and
		// 37.7778 + 273.15 ≈ 310.9278 K; the looser tolerance allows for the rounding of 5/9.
		tap((ListView) temperatures.findViewById(R.id.unit_list), rowOf(temperatures, "华氏度"));
		assertEquals(37.7778, Double.parseDouble(value(temperatures, "摄氏度")), 1e-4);
		assertEquals(310.9278, Double.parseDouble(value(temperatures, "开尔文")), 1e-4);
	}

	@Test
	public void theMoreScreenListsItsGroupsAndEachRowActs() {
		MoreActivity more = launch(MoreActivity.class);
		List<String> rows = new ArrayList<>();
		// Only rows with a click listener count, top to bottom.
		for (View row : rows(more.findViewById(R.id.more_ll_body), new ArrayList<>())) {
			rows.add(text(row, R.id.tv_title));
		}
		assertEquals(Arrays.asList("企业收藏", "单位换算", "使用帮助", "版本信息", "联系我们", "检查新版本", "清除缓存", "推荐给好友"), rows);
		// opened reads the application's started activities, because these rows start their
		// screens from the application.
		assertEquals(EnterpriseCollectGroupActivity.class.getName(), opened(more, "企业收藏"));
		assertEquals(APPUsinghelpActivity.class.getName(), opened(more, "使用帮助"));
		assertEquals(AboutZallelioActivity.class.getName(), opened(more, "联系我们"));
		assertEquals(CopyrightActivity.class.getName(), opened(more, "版本信息"));
		assertEquals("1.0", text(launch(CopyrightActivity.class), R.id.tv_version));

		// With the server running, the version check reports that the app is up to date.
		row(more, "检查新版本").performClick();
		awaitToast("当前已是最新版本");
		row(more, "推荐给好友").performClick();
		awaitToast("点点快修：分享成功");
	}

	@Test
	public void contactUsCallsMailsBrowsesCopiesTheWeChatIdAndShowsTheMap() {
		AboutZallelioActivity about = launch(AboutZallelioActivity.class);
		// Each icon starts its own intent; the WeChat icon instead copies the ID to the clipboard
		// and shows a toast.
		about.findViewById(R.id.iv_phone).performClick();
		assertEquals("tel:000-00000000", next(about).getDataString());
		about.findViewById(R.id.iv_email).performClick();
		assertEquals("mailto:service@company.example", next(about).getDataString());
		about.findViewById(R.id.iv_www).performClick();
		assertEquals("http://www.company.example", next(about).getDataString());
		about.findViewById(R.id.iv_wehcat).performClick();
		awaitToast("微信号已复制到剪切板");
		assertEquals("example_wechat", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		about.findViewById(R.id.iv_address).performClick();
		Intent map = next(about);
		assertEquals(QDBaiduMapBaseActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("示例市示例区示例路1号", map.getStringExtra("ADDRESS"));
		assertEquals(R.drawable.qdlogo, map.getIntExtra("IMGRESOURCE", 0));
	}

	@Test
	public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
		// The test writes straight into this directory, which the More screen measures and clears;
		// it is emptied first so only the two files below count.
		File cache = new File("data/data/cn.zallelio.qdmshow/cache/");
		deleteAll(cache);
		new File(cache, "lists").mkdirs();
		// 1536 + 512 = 2048 bytes, shown as 2KB; the second file sits in a subdirectory, so the
		// size counts nested files.
		Files.write(new File(cache, "a").toPath(), new byte[1536]);
		Files.write(new File(cache, "lists/b").toPath(), new byte[512]);
		MoreActivity more = launch(MoreActivity.class);
		View clear = row(more, "清除缓存");
		assertEquals("2KB", text(clear, R.id.more_tv_cache));
		clear.performClick();
		// After clearing, the label reads 0B and nothing is left in the directory, subdirectory
		// included.
		assertEquals("0B", text(clear, R.id.more_tv_cache));
		assertEquals(0, cache.list().length);
	}

	@Test
	public void thePdfBrowserOpensItsDocumentInTheViewer() {
		MainBrowserActivity browser = launch(MainBrowserActivity.class);
		// The browser forwards to PdfViewerActivity at once with a fixed file URI.
		Intent toViewer = next(browser);
		assertEquals(PdfViewerActivity.class.getName(), toViewer.getComponent().getClassName());
		assertEquals("file:///storage/sdcard0/beta.pdf", toViewer.getDataString());
	}

	@Test
	public void theWebPageScreenShowsTheUrlWithItsTitleOrWithoutTheTitleBar() {
		Intent intent = new Intent(app, QualityProblemActivity.class).putExtra("url", SITE + "serviceplatform/bulletin/1.html")
				.putExtra("title", "电动自行车产品质量监督抽查结果通报");
		QualityProblemActivity page = launch(QualityProblemActivity.class, intent);
		assertEquals("电动自行车产品质量监督抽查结果通报", text(page, R.id.tv_title));
		assertTrue(page.findViewById(R.id.ll_text).isShown());
		assertEquals(SITE + "serviceplatform/bulletin/1.html", loaded(page));

		// isShowTitle false hides the ll_text title bar but loads the same URL.
		page = launch(QualityProblemActivity.class, intent.putExtra("isShowTitle", false));
		assertFalse(page.findViewById(R.id.ll_text).isShown());
		assertEquals(SITE + "serviceplatform/bulletin/1.html", loaded(page));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void aNewSearchPagesFromItsOwnFirstRow() {
		QualityBulletinActivity a = launch(QualityBulletinActivity.class);
		QDFullListView list = (QDFullListView) a.findViewById(R.id.lv_product_types_list);
		await("the first page", () -> texts(list, R.id.text_company_name).size() == 10);
		// Dragging up asks for page 2; answered and told ensure the list was notified before the
		// 20 rows and the footer that ends paging are awaited.
		pullUp(list);
		answered(a.commonQualityBulletinListener);
		told(list);
		await("the second and last page", () -> texts(list, R.id.text_company_name).size() == 20 && list.getFootView() != null);
		List<String> all = texts(list, R.id.text_company_name);

		((EditText) a.findViewById(R.id.edit_search)).setText("抽查");
		a.findViewById(R.id.btn_search).performClick();
		await("the search's first page", () -> texts(list, R.id.text_company_name).equals(all.subList(0, 10)));
		pullUp(list);
		await("the search's second page", () -> texts(list, R.id.text_company_name).size() == 20);
		assertEquals(all, texts(list, R.id.text_company_name));
		refreshWithoutNetwork(list);
	}

	// ---------------------------------------------------------------- helpers

	/** The hot pager's page of the given position (the pager moves on by itself every 4 s). */
	private static View hotPage(QDViewPager hot, int position) throws Exception {
		// No idling follows setCurrentItem, so the pager's own 4 s advance cannot move it before
		// the lookup.
		hot.viewPager.setCurrentItem(position, false);
		// Children are not in page order, so each child's page position is read from
		// ViewPager.LayoutParams' private position field.
		Field page = ViewPager.LayoutParams.class.getDeclaredField("position");
		page.setAccessible(true);
		for (int i = 0;; i++) {
			if (page.getInt(hot.viewPager.getChildAt(i).getLayoutParams()) == position) {
				return hot.viewPager.getChildAt(i);
			}
		}
	}

	/**
	 * Runs the main looper only until the listener's request is on its way, then waits until the
	 * listener has had its answer: what it hands to the main thread is still queued there.
	 */
	private static void answered(DownLoadListener.OnDownLoadListener listener) {
		// downLoadListeners is the static map of listeners still waiting for an answer. The first
		// loop runs main-looper tasks one at a time, or sleeps 2 ms when none is queued, until the
		// request is in flight. Stopping there leaves the answer's main-thread work queued, so
		// told can check the list before it runs. The second loop waits until the listener leaves
		// the map. Both loops share one 15 s limit; a timeout raises nothing, so a later assertion
		// reports it.
		try {
			Field f = DownLoadListener.class.getDeclaredField("downLoadListeners");
			f.setAccessible(true);
			Map<?, ?> waiting = (Map<?, ?>) f.get(null);
			long end = System.currentTimeMillis() + 15000;
			while (waiting.containsValue(listener) && !asking() && System.currentTimeMillis() < end) {
				if (shadowOf(Looper.getMainLooper()).isIdle()) {
					Thread.sleep(2);
				} else {
					shadowOf(Looper.getMainLooper()).runOneTask();
				}
			}
			while (waiting.containsValue(listener) && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether a request of the app is on its way to the server or its answer on the way back. */
	private static boolean asking() {
		// Scans every live thread's stack for a frame of HttpOptimget or DownLoadListener; it is a
		// snapshot, taken again on each call.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().endsWith("HttpOptimget") || e.getClassName().equals(DownLoadListener.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The rows the list view knows of are the adapter's: no row changed behind its back. */
	private static void told(ListView list) {
		// AdapterView.getCount returns the count from the last notification, while the adapter's
		// count is live, so a difference means rows changed without notifying the list.
		assertEquals("rows the list view was told of", list.getAdapter().getCount(), list.getCount());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The texts of the given view in the list's rows, top to bottom (rows without it skipped); none
	 * while an answer arriving on its worker thread is refilling the list.
	 */
	private static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		try {
			// Rows are built with getView(null) so rows off-screen count too. An
			// IndexOutOfBoundsException while a worker thread refills the adapter yields an empty
			// list, which the await conditions treat as not yet ready.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View t = list.getAdapter().getView(i, null, list).findViewById(id);
				if (t != null) {
					out.add(((TextView) t).getText().toString());
				}
			}
		} catch (IndexOutOfBoundsException refilling) {
			return new ArrayList<>();
		}
		return out;
	}

	private static void deleteAll(File f) {
		// listFiles is null for a plain file, which skips the loop; children are deleted first
		// because a directory must be empty to be deleted.
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		f.delete();
	}

	private static void tap(ListView list, int position) {
		// The click gets a freshly built row and the list's own item id; idle then runs the work
		// the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle();
	}

	private static int cityRow(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			QDGroupAdpterByList2.Bean b = (QDGroupAdpterByList2.Bean) list.getAdapter().getItem(i);
			// Beans with getTitle true are group headers, so only city entries can match.
			if (!b.getTitle() && name.equals(b.getContent())) {
				return i;
			}
		}
		throw new AssertionError("no city " + name);
	}

	private static String loaded(Activity a) {
		// The URL last passed to the WebView.
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private UnitConversionContentActivity conversion(int id, String name) {
		return launch(UnitConversionContentActivity.class,
				new Intent(app, UnitConversionContentActivity.class).putExtra("id", id).putExtra("name", name));
	}

	private static int rowOf(Activity units, String unit) {
		// indexOf gives -1 for a missing unit, which fails the assertion instead of returning a
		// bad index.
		int i = texts((ListView) units.findViewById(R.id.unit_list), R.id.unit_cn).indexOf(unit);
		assertTrue("no unit " + unit, i >= 0);
		return i;
	}

	/** The value the unit's row shows. */
	private static String value(Activity units, String unit) {
		// The row index comes from the unit-name texts and is used on the value texts; the two
		// stay aligned only while every row has both views.
		return texts((ListView) units.findViewById(R.id.unit_list), R.id.unit_value).get(rowOf(units, unit));
	}

	/** The More screen's tappable rows, top to bottom. */
	private static List<View> rows(View v, List<View> out) {
		// A matching row is collected without descending into it; other views are searched
		// depth-first in child order.
		if (v.getId() == R.id.more_rl_list && v.hasOnClickListeners()) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				rows(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private static View row(Activity more, String title) {
		for (View row : rows(more.findViewById(R.id.more_ll_body), new ArrayList<>())) {
			if (title.equals(text(row, R.id.tv_title))) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The screen a More row starts (from the application, as FunctionList does). */
	private String opened(Activity more, String title) {
		// Rows start their screens from the application, so the intent is read from the
		// application's shadow rather than the activity's.
		row(more, title).performClick();
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** Drags a QDFullListView up from its last row, as a finger asks for the next page (not yet sent). */
	private static void pullUp(ListView list) {
		// Selecting the last row and idling 100 ms lays the list out at its end before the drag.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() - 5;
		// DOWN near the bottom edge, a MOVE 30 px up, then a MOVE 1500 px up; the index is clamped
		// at 2, so UP reuses the last y.
		float[] ys = { y, y - 30, y - 1500 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Events are 10 ms apart and go straight to onTouchEvent, bypassing touch dispatch.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 20, ys[Math.min(i, 2)], 0);
			list.onTouchEvent(e);
			e.recycle();
		}
	}
}
