/*
 * Drives the app's map screens under Robolectric and checks what ends up on each Baidu map:
 * markers, my-location data, route polylines, info cards, toasts and the intents passed between
 * screens. Before every test the location client is started with no location override, so its
 * first fix is the default Shenzhen position held in LAT and LNG. A test moves the user by setting
 * the qdm.location system property and advancing the main looper clock, after which the client's
 * next periodic fix picks the new value up. The static listeners and the client are reset
 * afterwards so that no test inherits another's state.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.zallelio.qdbaidumap.baidu.QDLocationClient;
import cn.zallelio.qdbaidumap.beans.AddressInfo;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The maps: the company's mini-map, the place screen with its card, the driving route and its
 * steps, the bus plans, the nearby-companies map, and the location fixes behind them.
 */
public class MapsTest extends AppTestBase {
	// the location stand-in's default fix: Futian, Shenzhen
	private static final double LAT = 22.543099, LNG = 114.057868;

	/**
	 * Runs before each test so every screen opens with a fix already delivered.
	 */
	@Before
	public void locate() {
		// Clearing the override first means the fix is the default position, even if an earlier
		// test ended early without reaching its own cleanup.
		System.clearProperty("qdm.location");
		QDLocationClient.start(); // as SplashActivity does
		// Drains the main looper so the first fix reaches the location bean before any screen
		// reads it.
		idle();
	}

	/**
	 * Undoes locate and clears the listeners that QDBaiduLocationBean keeps statically; left set,
	 * they would still receive fixes in later tests.
	 */
	@After
	public void stopLocating() {
		QDLocationClient.stop();
		System.clearProperty("qdm.location");
		QDBaiduLocationBean.setOnQDBaiduMapAddressInfoLinstener(null);
		QDBaiduLocationBean.setOnQDBaiduMapLocationInfoLinstener(null);
	}

	@Test
	public void companyAddressOnTheMiniMapOpensThePlaceScreen() {
		CompanyServerInfoActivity a = launch(CompanyServerInfoActivity.class, companyTab());
		// The marker is added only after the company address is geocoded, so it is awaited rather
		// than read straight away.
		await("company marker", () -> a.mBaiduMap.getMarkers().size() == 1);
		Marker m = a.mBaiduMap.getMarkers().get(0);
		// A tolerance of 0.05 degrees accepts any geocoded point near the expected one instead of
		// a single exact coordinate.
		assertEquals(22.54, m.getPosition().latitude, 0.05); // geocoded in Shenzhen
		assertEquals(114.06, m.getPosition().longitude, 0.05);

		// A marker tap should start the place screen with the address, city, exact marker
		// coordinates and company name as extras.
		a.mBaiduMap.performMarkerClick(m);
		Intent place = next(a);
		assertEquals(QDBaiduMapBaseActivity.class.getName(), place.getComponent().getClassName());
		assertEquals("深圳市南山区科技园107号", place.getStringExtra("ADDRESS"));
		assertEquals("深圳", place.getStringExtra("CITYNAME"));
		assertEquals(m.getPosition().latitude, place.getDoubleExtra("LATITUDE", 0), 0);
		assertEquals(m.getPosition().longitude, place.getDoubleExtra("LONGITUDE", 0), 0);
		assertEquals("安联通讯设备有限公司", place.getStringExtra("companyName"));

		// A tap anywhere on the mini-map opens the same place screen, so it carries the same
		// address.
		a.mBaiduMap.performMapClick(new LatLng(22.5, 114));
		assertEquals("深圳市南山区科技园107号", next(a).getStringExtra("ADDRESS"));
	}

	@Test
	public void placeScreenShowsTheMarkerMyPositionAndTheCard() {
		AboutZallelioActivity about = launch(AboutZallelioActivity.class);
		// The address icon on the about screen opens the place screen for the sample company.
		about.findViewById(R.id.iv_address).performClick();
		QDBaiduMapBaseActivity a = launch(QDBaiduMapBaseActivity.class, next(about));
		BaiduMap map = map(a, R.id.bmapView);
		await("place marker", () -> map.getMarkers().size() == 1);
		assertEquals("示例公司", text(a, R.id.tv_title));

		// Ten seconds of looper time cover one fix period, and that fix is what turns on
		// my-location and sets its data.
		idleFor(10); // the next fix puts my position on the map
		MyLocationData me = map.getLocationData();
		assertTrue(map.isMyLocationEnabled());
		assertEquals(LAT, me.latitude, 0);
		assertEquals(LNG, me.longitude, 0);

		Dialog card = card(map);
		assertEquals("示例公司", text(card, R.id.tv_name));
		assertEquals("000-00000000", text(card, R.id.tv_phone));
		assertEquals("示例市示例区示例路1号", text(card, R.id.tv_address));
		// The close button's id is spelled colse in the layout; the click must dismiss the card.
		card.findViewById(R.id.colse).performClick();
		assertTrue(!card.isShowing());
	}

	@Test
	public void drivingRouteIsDrawnAndItsStepsListed() {
		QDBaiduMapBaseActivity place = companyPlace();
		// The destination marker is read before the card is opened so the route's last point can
		// be compared with it.
		Marker end = map(place, R.id.bmapView).getMarkers().get(0);
		card(map(place, R.id.bmapView)).findViewById(R.id.tv_car).performClick();
		Intent route = next(place);
		assertEquals(QDBaiduMapPOIActivity.class.getName(), route.getComponent().getClassName());
		// POITYPE 0 selects driving, and the bus test expects 1.
		assertEquals(0, route.getIntExtra("POITYPE", -1));

		QDBaiduMapPOIActivity a = launch(QDBaiduMapPOIActivity.class, route);
		BaiduMap map = map(a, R.id.bmapView);
		await("driving route", () -> line(map) != null);
		List<LatLng> points = line(map).getPoints();
		// The route runs from my current fix to the place marker, so both of its endpoints are
		// checked.
		assertEquals(new LatLng(LAT, LNG), points.get(0));
		assertEquals(end.getPosition(), points.get(points.size() - 1));

		View details = a.findViewById(R.id.b_right);
		// The details button is shown only once a route exists; the no-route test expects GONE.
		assertEquals(View.VISIBLE, details.getVisibility());
		details.performClick();
		Activity info = launch(QDBaiduMapPOIInfoActivity.class, next(a));
		assertFalse(rows(info, R.id.driving_list, android.R.id.text1).isEmpty());
	}

	@Test
	public void busPlansAreListedAndOneShownOnTheRouteMap() {
		QDBaiduMapBaseActivity place = companyPlace();
		card(map(place, R.id.bmapView)).findViewById(R.id.tv_bus).performClick();
		Intent plans = next(place);
		assertEquals(1, plans.getIntExtra("POITYPE", -1));
		QDBaiduMapBusPOIActivity a = launch(QDBaiduMapBusPOIActivity.class, plans);
		ListView list = (ListView) a.findViewById(R.id.lv_bus_scheme);
		await("bus plans", () -> list.getAdapter() != null);
		List<String> names = rows(a, R.id.lv_bus_scheme, R.id.name);
		List<String> intros = rows(a, R.id.lv_bus_scheme, R.id.intro);
		assertEquals("方案1", names.get(0));
		assertEquals("方案2", names.get(1));

		// Clicking row 1 should pass that same index on as POSITION, so the route map draws the
		// second plan.
		list.performItemClick(null, 1, 1);
		Intent route = next(a);
		assertEquals(1, route.getIntExtra("POSITION", -1));
		QDBaiduMapPOIActivity routeMap = launch(QDBaiduMapPOIActivity.class, route);
		await("bus route", () -> line(map(routeMap, R.id.bmapView)) != null);
		routeMap.findViewById(R.id.b_right).performClick();
		Activity info = launch(QDBaiduMapPOIInfoActivity.class, next(routeMap));
		// The second plan's intro is split on dashes and its second segment is kept; for an intro
		// of A-B-C this gives B, which must begin one of the step rows after the riding prefix.
		String transfer = intros.get(1).split("-")[1];
		assertTrue(rows(info, R.id.driving_list, android.R.id.text1).stream().anyMatch(s -> s.startsWith("乘坐" + transfer)));
	}

	@Test
	public void busSearchRefusedAcrossCitiesAndWithoutARoute() {
		AboutZallelioActivity about = launch(AboutZallelioActivity.class);
		about.findViewById(R.id.iv_address).performClick();
		// This place is in a different city from the Shenzhen fix, so the bus search is refused
		// before any screen opens.
		QDBaiduMapBaseActivity other = launch(QDBaiduMapBaseActivity.class, next(about));
		await("place marker", () -> map(other, R.id.bmapView).getMarkers().size() == 1);
		card(map(other, R.id.bmapView)).findViewById(R.id.tv_bus).performClick();
		awaitToast("不同城市之间不能进行公交查询");
		// No bus plan screen may start after the refusal.
		assertEquals(null, next(other));

		// standing at the place itself: no route
		QDBaiduMapBaseActivity place = companyPlace();
		LatLng p = map(place, R.id.bmapView).getMarkers().get(0).getPosition();
		// The override places me exactly on the marker, so start and destination coincide. Its
		// fields are latitude, longitude and then address parts.
		System.setProperty("qdm.location", p.latitude + "," + p.longitude + ",广东省,深圳市,南山区,科技园,107号");
		// Advances the clock far enough for the override to be picked up by the next fix.
		idleFor(10);
		card(map(place, R.id.bmapView)).findViewById(R.id.tv_bus).performClick();
		QDBaiduMapBusPOIActivity a = launch(QDBaiduMapBusPOIActivity.class, next(place));
		awaitToast("抱歉，未找到结果");
		assertEquals(null, ((ListView) a.findViewById(R.id.lv_bus_scheme)).getAdapter());
		// nor a driving route: no details to open
		int toasts = ShadowToast.shownToastCount();
		card(map(place, R.id.bmapView)).findViewById(R.id.tv_car).performClick();
		QDBaiduMapPOIActivity route = launch(QDBaiduMapPOIActivity.class, next(place));
		await("no route", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		// Without a route the details button stays hidden.
		assertEquals(View.GONE, route.findViewById(R.id.b_right).getVisibility());
	}

	@Test
	public void nearbyMapShowsMyPositionAndTheNearbyCompanies() {
		NearCompanyActivity near = launch(NearCompanyActivity.class);
		near.findViewById(R.id.text_right).performClick();
		Intent intent = next(near);
		assertEquals(NearbyEnterpriseMapActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = launch(NearbyEnterpriseMapActivity.class, intent);
		BaiduMap map = map(a, R.id.mapview);
		// No wait is needed here, because the fix from locate is already in place when the screen
		// opens.
		assertEquals(LAT, map.getLocationData().latitude, 0);
		assertEquals(LNG, map.getLocationData().longitude, 0);
		// the companies the nearby list shows, nearest first
		await("company markers", () -> map.getMarkers().size() == 7);
		// The third marker is the company named below; its tap opens the company tabs with that
		// company passed as a serializable extra.
		map.performMarkerClick(map.getMarkers().get(2));
		Intent company = next(a);
		assertEquals(IndustryTabGroup.class.getName(), company.getComponent().getClassName());
		assertEquals("安联通讯设备有限公司", ((BackCompanyList) company.getSerializableExtra("COMPANY")).getName());
	}

	@Test
	public void mapScreensPassTheirPauseResumeAndCloseToTheirMap() {
		// Controllers are used instead of launch so that each screen's lifecycle can be driven by
		// hand later on.
		ActivityController<CompanyServerInfoActivity> company = open(CompanyServerInfoActivity.class, companyTab());
		BaiduMap mini = company.get().mBaiduMap;
		await("company marker", () -> mini.getMarkers().size() == 1);
		mini.performMarkerClick(mini.getMarkers().get(0));
		ActivityController<QDBaiduMapBaseActivity> place = open(QDBaiduMapBaseActivity.class, next(company.get()));
		BaiduMap placeMap = map(place.get(), R.id.bmapView);
		await("place marker", () -> placeMap.getMarkers().size() == 1);
		card(placeMap).findViewById(R.id.tv_car).performClick();
		ActivityController<QDBaiduMapPOIActivity> route = open(QDBaiduMapPOIActivity.class, next(place.get()));
		BaiduMap routeMap = map(route.get(), R.id.bmapView);
		await("driving route", () -> line(routeMap) != null);
		ActivityController<NearbyEnterpriseMapActivity> nearby = open(NearbyEnterpriseMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NearbyEnterpriseMapActivity.class));
		BaiduMap nearbyMap = map(nearby.get(), R.id.mapview);
		await("company markers", () -> nearbyMap.getMarkers().size() == 7);

		// closing a screen closes its map, which lets its overlays go
		route.pause().stop().destroy();
		assertTrue(routeMap.getOverlays().isEmpty());
		nearby.pause().stop().destroy();
		assertTrue(nearbyMap.getOverlays().isEmpty());
		company.pause().stop().destroy();
		assertTrue(mini.getOverlays().isEmpty());

		// after the user left the place screen and came back, a new fix still moves my position
		idleFor(10);
		assertEquals(LAT, placeMap.getLocationData().latitude, 0);
		// Pausing and resuming must keep the place screen listening for fixes; a moved position
		// after this shows that it re-registered.
		place.pause().resume();
		// The final field of the override is read back as the city code.
		System.setProperty("qdm.location", "31.2304,121.4737,上海市,上海市,黄浦区,南京东路,1号,289");
		idleFor(10);
		assertEquals(31.2304, placeMap.getLocationData().latitude, 0);
	}

	@Test
	public void locationFixFillsTheBeanAndReachesItsListeners() {
		// One-element arrays let the lambdas store what they receive so the test can read it
		// afterwards.
		AddressInfo[] heard = new AddressInfo[1];
		BDLocation[] fix = new BDLocation[1];
		QDBaiduLocationBean.setOnQDBaiduMapAddressInfoLinstener(info -> heard[0] = info);
		QDBaiduLocationBean.setOnQDBaiduMapLocationInfoLinstener(location -> fix[0] = location);
		// The city from the first fix, delivered during locate.
		assertEquals("深圳市", QDBaiduLocationBean.getAddressInfo().getCity()); // the first fix, at start

		System.setProperty("qdm.location", "31.2304,121.4737,上海市,上海市,黄浦区,南京东路,1号,289");
		idleFor(10); // the client fixes every 10 s
		AddressInfo info = QDBaiduLocationBean.getAddressInfo();
		assertEquals("上海市", info.getCity());
		// The city code comes from the override's final field.
		assertEquals("289", info.getCityCode());
		// The address is the province, city, district, street and number fields joined with no
		// separator.
		assertEquals("上海市上海市黄浦区南京东路1号", info.getAddress());
		assertEquals(31.2304, info.getLatitude(), 0);
		assertEquals(121.4737, info.getLontitude(), 0);
		// The address listener gets the same object the bean stores, and the location listener
		// gets the raw fix.
		assertSame(info, heard[0]);
		assertSame(QDBaiduLocationBean.getLocation(), fix[0]);
		assertEquals(121.4737, fix[0].getLongitude(), 0);
	}

	/* ---------------------------------------------------------------- helpers */

	/** The extras IndustryTabGroup gives its company tab (as IndustryActivity builds them). */
	private static Intent companyTab() {
		// The company object and the flat extras hold the same values, because the screen reads
		// some of them from each.
		BackCompanyList c = new BackCompanyList();
		c.setId(1);
		c.setName("安联通讯设备有限公司");
		c.setSimpleName("安联通讯");
		c.setEnSimpleName("Anlian");
		c.setImg("company_1.png");
		c.setPhone("400-800-1001");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CompanyServerInfoActivity.class);
		i.putExtra("COMPANY", c);
		i.putExtra("companyImg", c.getImg());
		i.putExtra("companyName", c.getName());
		i.putExtra("phone", c.getPhone());
		i.putExtra("title", c.getSimpleName());
		return i;
	}

	/** The place screen of company 1, opened from its mini-map, with its marker drawn. */
	private QDBaiduMapBaseActivity companyPlace() {
		CompanyServerInfoActivity company = launch(CompanyServerInfoActivity.class, companyTab());
		await("company marker", () -> company.mBaiduMap.getMarkers().size() == 1);
		company.mBaiduMap.performMarkerClick(company.mBaiduMap.getMarkers().get(0));
		QDBaiduMapBaseActivity a = launch(QDBaiduMapBaseActivity.class, next(company));
		await("place marker", () -> map(a, R.id.bmapView).getMarkers().size() == 1);
		return a;
	}

	/** A screen started as the app starts it, with its lifecycle left to the test. */
	private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return c;
	}

	/** Taps the place's marker and returns the card it opens. */
	private static Dialog card(BaiduMap map) {
		// Always taps the first marker. On the place screen this is the only marker, since callers
		// await a count of one.
		map.performMarkerClick(map.getMarkers().get(0));
		// Waits until the newest dialog is both present and showing, so a card closed earlier is
		// never returned.
		await("marker card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Only works when the view with that id is a MapView.
	 */
	private static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/**
	 * Returns the first polyline among the map's overlays, or null when there is none, which makes
	 * it usable as a wait condition for a drawn route.
	 */
	private static Polyline line(BaiduMap map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Polyline) {
				return (Polyline) o;
			}
		}
		return null;
	}

	/** The text of one view in each row of a list. */
	private static List<String> rows(Activity a, int listId, int textId) {
		// The list needs its adapter already set, so callers first wait for the adapter or for a
		// screen that fills it when it is created.
		ListView list = (ListView) a.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the convert view makes the adapter build each row fresh, so every
			// row is read even though none is laid out on screen.
			out.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return out;
	}

	private static String text(Dialog d, int id) {
		// Needs the view with this id to be a TextView inside the dialog.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void idleFor(int seconds) {
		// Moves the paused main looper's clock ahead and runs every task that comes due, including
		// the client's periodic fixes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
