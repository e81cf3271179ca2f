/*
 * Drives the device screens end to end against a local BackendServer: the list, the details form,
 * the type, brand and picture pickers, and the zoom viewer. Each test first signs up a new member,
 * either through the drawer form or with login(), and adds devices with direct HTTP calls through
 * call(). It then clicks through the activities and checks the JSON record that
 * server.devices(code) returns. Results between screens are never delivered on their own: the test
 * takes each result code and intent from the shadow of the child activity and passes them to
 * receiveResult on the parent. The static fields of InterfaceConstantClass carry the mode, type,
 * brand and picture lists between screens, so they are reset before every test.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import backend.BackendServer;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** My devices (left drawer → DeviceActivity): list, delete, add, edit, type/brand, pictures. */
public class DevicesTest extends AppTestBase {
	/**
	 * One password serves register(), the drawer login and login().
	 */
	private static final String PASSWORD = "secret1";
	/**
	 * User code of the member signed in. It is set by login() or read back from preferences, then
	 * used by addDevice, images and every server.devices lookup.
	 */
	private String code;

	/**
	 * The details screens read and write statics in InterfaceConstantClass, which outlive a single
	 * test, so each test starts from the same mode, type, brand and empty picture lists.
	 */
	@Before
	public void freshDeviceState() {
		InterfaceConstantClass.isAdd = -1;
		InterfaceConstantClass.type_id = 1;
		InterfaceConstantClass.brandId = 1;
		InterfaceConstantClass.listfapiaobitmap.clear();
		InterfaceConstantClass.listshebeibitmap.clear();
		InterfaceConstantClass.deletefapiaolist.clear();
		InterfaceConstantClass.deleteshebeilist.clear();
		InterfaceConstantClass.shangchuanfapiaolist.clear();
		InterfaceConstantClass.shangchuanshebeilist.clear();
	}

	@Test
	public void listsDevicesAndDeletesOneByLongPress() throws Exception {
		// register() only creates the account; this test signs in through the drawer's own form
		// instead of login().
		String email = register();
		MainActivity main = launch(MainActivity.class);
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
		((EditText) main.findViewById(R.id.login_name)).setText(email);
		((EditText) main.findViewById(R.id.password)).setText(PASSWORD);
		main.findViewById(R.id.login).performClick();
		// The center fragment becoming visible is the sign that the drawer login has finished.
		await("logged in", () -> main.findViewById(R.id.fr_center).getVisibility() == View.VISIBLE);
		// The drawer stored the user code in preferences, and it is read back here so addDevice
		// and server.devices act for the same member.
		code = app.getSharedPreferences("user_info", 0).getString("usercode", "");
		// The id of the first device is kept so the test can check that this device, and not the
		// other one, is the one deleted.
		int first = addDevice("deviceParams.name=客厅空调&deviceParams.buyDate=2020-05-06&deviceParams.brandId=107");
		addDevice("deviceParams.name=笔记本&deviceParams.buyDate=2021-01-02&deviceParams.brandId=101");
		main.findViewById(R.id.rl_devices).performClick();
		Intent toDevices = next(main);
		assertEquals(DeviceActivity.class.getName(), toDevices.getComponent().getClassName());

		DeviceActivity devices = launch(DeviceActivity.class, toDevices);
		// rows waits until the adapter holds two devices and both row views are laid out.
		ListView list = rows(devices, R.id.listview, 2);
		assertEquals("我的设备", text(devices, R.id.tv_title));
		View row = list.getChildAt(0);
		// A row shows brand name, device name and purchase date; brandId 107 is shown as the brand
		// name in the first field.
		assertEquals("海纳|客厅空调|2020-05-06", rowText(row));
		assertEquals("安联|笔记本|2021-01-02", rowText(list.getChildAt(1)));

		// The long-press arms the delete icon on this row, and the click on imgview then sends the
		// delete.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		row.findViewById(R.id.imgview).performClick();
		await("row removed", () -> list.getAdapter().getCount() == 1);
		// The server's stored list is checked as well as the adapter, so a row that only vanished
		// on screen would fail the test.
		JSONArray stored = new JSONArray(server.devices(code));
		assertEquals(1, stored.length());
		assertFalse(stored.getJSONObject(0).getInt("id") == first);
		// A new DeviceActivity fetches the list again, which proves the delete was kept.
		DeviceActivity reopened = launch(DeviceActivity.class);
		assertEquals("安联|笔记本|2021-01-02", rowText(rows(reopened, R.id.listview, 1).getChildAt(0)));
	}

	@Test
	public void addsADeviceAndAsksBeforeDroppingEdits() throws Exception {
		login();
		DeviceActivity devices = launch(DeviceActivity.class);
		devices.findViewById(R.id.b_right).performClick();
		DeviceDetailsActivity details = launch(DeviceDetailsActivity.class, next(devices));
		((EditText) details.findViewById(R.id.name)).setText("客厅空调");
		((EditText) details.findViewById(R.id.price)).setText("3999");
		((EditText) details.findViewById(R.id.ditch)).setText("京东");
		((EditText) details.findViewById(R.id.remark)).setText("挂机");
		// DatePicker months count from 0, so month 4 is May and the field shows 2020-05-06.
		pickDate(details, 2020, 4, 6);
		assertEquals("2020-05-06", text(details, R.id.time));
		// Three presses raise the warranty years from 0 to 3, so the expiry is 2020-05-06 with its
		// year raised by 3, which is 2023-05-06.
		for (int i = 0; i < 3; i++) {
			details.findViewById(R.id.dateimgadd).performClick();
		}
		// The toggle turns the notice on, and it is saved as isNotice 1.
		details.findViewById(R.id.toggle).performClick();
		details.findViewById(R.id.b_right).performClick();
		awaitToast("数据保存成功");
		assertTrue(details.isFinishing());
		JSONObject d = new JSONArray(server.devices(code)).getJSONObject(0);
		assertEquals("客厅空调|3999|2020-05-06|3|2023-05-06|京东|挂机|1", d.getString("name") + "|" + d.getInt("buyPrice") + "|"
				+ d.getString("buyDate") + "|" + d.getString("keepDuration") + "|" + d.getString("keepExpireDate") + "|"
				+ d.getString("buyDitch") + "|" + d.getString("note") + "|" + d.getInt("isNotice"));

		devices.findViewById(R.id.b_right).performClick();
		DeviceDetailsActivity second = launch(DeviceDetailsActivity.class, next(devices));
		EditText name = (EditText) second.findViewById(R.id.name);
		long now = SystemClock.uptimeMillis();
		// The name field is touched before its text changes, as a user's typing would be.
		name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		name.setText("没保存");
		second.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("数据已经修改,是否保存?", shadowOf(ask).getMessage().toString());
		// The negative button leaves without saving, so the server still holds only the first
		// device.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(second.isFinishing());
		assertEquals(1, new JSONArray(server.devices(code)).length());
	}

	@Test
	public void picksTypeAndBrand() throws Exception {
		login();
		// These statics are set before launch so the screen opens in edit mode with type 22
		// chosen. The type screen marks row 1 of list3 for it, and picking row 0 of that list
		// saves productTypeId 21.
		InterfaceConstantClass.isAdd = 0;
		InterfaceConstantClass.type_id = 22;
		DeviceDetailsActivity details = launch(DeviceDetailsActivity.class);
		details.findViewById(R.id.ll_shebei).performClick();
		Intent toTypes = next(details);
		DeviceTypeActivity types = launch(DeviceTypeActivity.class, toTypes);
		// Three lists with 6, 6 and 10 rows; rows waits until each has laid out all its rows.
		ListView phones = rows(types, R.id.list1, 6), computers = rows(types, R.id.list2, 6), home = rows(types, R.id.list3, 10);
		assertEquals("智能手机", ((TextView) phones.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("笔记本电脑", ((TextView) computers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, home.getChildAt(1).findViewById(R.id.tv_selected).getVisibility()); // 冰箱, the type so far
		assertEquals(View.GONE, home.getChildAt(0).findViewById(R.id.tv_selected).getVisibility());
		home.performItemClick(home.getChildAt(0), 0, 0);
		// The type screen answers with result code 100, which the test passes to the details
		// screen itself.
		assertEquals(100, shadowOf(types).getResultCode());
		shadowOf(details).receiveResult(toTypes, 100, shadowOf(types).getResultIntent());
		assertEquals("空调", text(details, R.id.type));

		details.findViewById(R.id.ll_pinpai).performClick();
		Intent toBrands = next(details);
		BrandNameActivity brands = launch(BrandNameActivity.class, toBrands);
		ListView list = rows(brands, R.id.contacts_list_view, 8);
		StringBuilder shown = new StringBuilder();
		// The brand list alternates rows: even positions are letter titles read from the title
		// view, and odd positions are brand names read from tv_content.
		for (int i = 0; i < 8; i++) {
			shown.append(((TextView) list.getChildAt(i).findViewById(i % 2 == 0 ? R.id.group_listview_textview_title : R.id.tv_content))
					.getText()).append(' ');
		}
		assertEquals("B 百川 D 东方红日 H 海纳 N 南风 ", shown.toString());
		// Position 5 is the third brand, which the save stores as brandId 107.
		list.performItemClick(list.getChildAt(5), 5, 5);
		shadowOf(details).receiveResult(toBrands, 101, shadowOf(brands).getResultIntent());
		assertEquals("海纳", text(details, R.id.brandName));

		((EditText) details.findViewById(R.id.name)).setText("空调");
		details.findViewById(R.id.b_right).performClick();
		awaitToast("数据保存成功");
		JSONObject d = new JSONArray(server.devices(code)).getJSONObject(0);
		assertEquals(21, d.getInt("productTypeId"));
		assertEquals(107, d.getInt("brandId"));
	}

	@Test
	public void showsAndUpdatesADevice() throws Exception {
		login();
		// Every field is filled in, so the form can be compared field by field; productTypeId 21
		// and brandId 107 appear as their names.
		int id = addDevice("deviceParams.name=客厅空调&deviceParams.buyDate=2020-05-06&deviceParams.buyPrice=3999&deviceParams.keepDuration=3"
				+ "&deviceParams.buyDitch=京东&deviceParams.note=挂机&deviceParams.isNotice=1&deviceParams.brandId=107&deviceParams.productTypeId=21");
		DeviceDetailsActivity details = openDevice();
		// The details are fetched after launch, so the test waits for the name before reading the
		// fields.
		await("details", () -> text(details, R.id.name).length() > 0);
		assertEquals("客厅空调|空调|海纳|3999|2020-05-06|京东|3|挂机", text(details, R.id.name) + "|" + text(details, R.id.type) + "|"
				+ text(details, R.id.brandName) + "|" + text(details, R.id.price) + "|" + text(details, R.id.time) + "|"
				+ text(details, R.id.ditch) + "|" + text(details, R.id.date) + "|" + text(details, R.id.remark));
		assertTrue(((ToggleButton) details.findViewById(R.id.toggle)).isChecked());

		((EditText) details.findViewById(R.id.name)).setText("卧室空调");
		((EditText) details.findViewById(R.id.price)).setText("2999");
		details.findViewById(R.id.b_right).performClick();
		awaitToast("数据修改成功");
		assertTrue(details.isFinishing());
		JSONObject d = new JSONArray(server.devices(code)).getJSONObject(0);
		// The same id shows that the save updated the device rather than adding a new one.
		assertEquals(id, d.getInt("id"));
		assertEquals("卧室空调|2999|21|107", d.getString("name") + "|" + d.getInt("buyPrice") + "|" + d.getInt("productTypeId") + "|"
				+ d.getInt("brandId"));
	}

	/** Expiry = purchase date with the year raised by the warranty years; +/- go on from the years loaded. */
	@Test
	public void warrantyExpiryFollowsPurchaseDateAndYears() throws Exception {
		login();
		// Purchase date 2019-12-31 with 2 warranty years loaded.
		addDevice("deviceParams.name=冰箱&deviceParams.buyDate=2019-12-31&deviceParams.keepDuration=2");
		DeviceDetailsActivity details = openDevice();
		await("details", () -> "2".equals(text(details, R.id.date)));
		// One press takes the years loaded, 2, up to 3, so the saved expiry becomes 2019 + 3,
		// which is 2022-12-31.
		details.findViewById(R.id.dateimgadd).performClick();
		assertEquals("3", text(details, R.id.date));
		details.findViewById(R.id.b_right).performClick();
		awaitToast("数据修改成功");
		assertEquals("2022-12-31", new JSONArray(server.devices(code)).getJSONObject(0).getString("keepExpireDate"));
		// The old toast is cleared so the next awaitToast waits for a new one.
		ShadowToast.reset();

		DeviceDetailsActivity again = openDevice();
		await("details", () -> "3".equals(text(again, R.id.date)));
		// Four presses from 3 end at 0, so the count stops at 0, and the expiry then equals the
		// purchase date.
		for (int i = 0; i < 4; i++) {
			again.findViewById(R.id.dateimglose).performClick();
		}
		assertEquals("0", text(again, R.id.date));
		again.findViewById(R.id.b_right).performClick();
		awaitToast("数据修改成功");
		assertEquals("2019-12-31", new JSONArray(server.devices(code)).getJSONObject(0).getString("keepExpireDate"));
	}

	@Test
	public void invoiceAndDevicePicturesAreUploadedListedAndDeleted() throws Exception {
		login();
		int id = addDevice("deviceParams.name=相机&deviceParams.keepDuration=0");
		DeviceDetailsActivity details = openDevice();
		details.findViewById(R.id.ll_fapiao_picture).performClick();
		Intent toBills = next(details);
		BillPictureActivity bills = launch(BillPictureActivity.class, toBills);
		AbsListView grid = rows(bills, R.id.gridview, 2);
		// The first of the two slots is filled; tryEmptyFirst also checks that submitting with no
		// picture is refused.
		pick(bills, grid, 0, true);
		// Type 1 marks a slot holding a picture and type 0 an empty one, as the later check on the
		// same slot shows.
		assertEquals(1, ((QDImageView) grid.getChildAt(0).findViewById(R.id.iamge_view)).getType().intValue());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent zoom = next(bills);
		assertEquals(ViewPagerActivity.class.getName(), zoom.getComponent().getClassName());
		ViewPagerActivity viewer = launch(ViewPagerActivity.class, zoom);
		ViewGroup content = (ViewGroup) viewer.findViewById(android.R.id.content);
		// The viewer adds its ViewPager to the content view after launch, hence the wait.
		await("zoom viewer", () -> content.getChildAt(0) instanceof ViewPager);
		assertEquals(1, ((ViewPager) content.getChildAt(0)).getAdapter().getCount());
		// b_left closes the bill screen, and its result is passed on to the details screen.
		bills.findViewById(R.id.b_left).performClick();
		shadowOf(details).receiveResult(toBills, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());

		details.findViewById(R.id.ll_shebei_picture).performClick();
		Intent toPictures = next(details);
		DevicePictureActivity pictures = launch(DevicePictureActivity.class, toPictures);
		// The device picture grid has four slots, and slot 2 is filled.
		AbsListView cells = rows(pictures, R.id.gridview, 4);
		pick(pictures, cells, 2, false);
		pictures.onBackPressed();
		// Leaving the device picture screen answers with result code 1002.
		assertEquals(1002, shadowOf(pictures).getResultCode());
		shadowOf(details).receiveResult(toPictures, 1002, shadowOf(pictures).getResultIntent());
		details.findViewById(R.id.b_right).performClick();
		awaitToast("数据修改成功");
		// Saving uploads each picture and registers it with the device; images reads the record
		// the server keeps.
		await("pictures registered", () -> images(id, "invoiceImgs").length() == 1 && images(id, "deviceImgs").length() == 1);
		// each upload's entry is dropped when its registration answers, though the answer comes on another thread
		await("bookkeeping emptied", () -> InterfaceConstantClass.shangchuanfapiaolist.isEmpty()
				&& InterfaceConstantClass.shangchuanshebeilist.isEmpty());
		// fidelityImg is also the file name under which the downloaded picture lands in the app's
		// files directory, as the check when the screen is reopened shows.
		String invoice = images(id, "invoiceImgs").getJSONObject(0).getString("fidelityImg");

		// opened again: the invoice listed and shown from the file service; a long-press queues its delete
		DeviceDetailsActivity reopened = openDevice();
		reopened.findViewById(R.id.ll_fapiao_picture).performClick();
		BillPictureActivity listed = launch(BillPictureActivity.class, next(reopened));
		AbsListView slots = rows(listed, R.id.gridview, 2);
		await("picture from the file service", () -> app.getFileStreamPath(invoice).length() > 0);
		View slot = slots.getChildAt(0);
		assertEquals(1, ((QDImageView) slot.findViewById(R.id.iamge_view)).getType().intValue());
		// Slot 0 is long-pressed and then slot 1, but the icon tapped is slot 0's, so the delete
		// must follow the slot that was tapped.
		slots.getOnItemLongClickListener().onItemLongClick(slots, slot, 0, 0);
		slots.getOnItemLongClickListener().onItemLongClick(slots, slots.getChildAt(1), 1, 1);
		slot.findViewById(R.id.img).performClick();
		idle();
		// The delete is only queued in deletefapiaolist here; the save later sends it.
		assertEquals(invoice, InterfaceConstantClass.deletefapiaolist.get(0));
		// the slot whose icon was tapped shows empty, not the one long-pressed last
		assertEquals(0, ((QDImageView) rows(listed, R.id.gridview, 2).getChildAt(0).findViewById(R.id.iamge_view)).getType().intValue());
		ShadowToast.reset();
		reopened.findViewById(R.id.b_right).performClick();
		awaitToast("数据修改成功");
		await("invoice deleted", () -> images(id, "invoiceImgs").length() == 0);
		// Removing the invoice leaves the device picture in place.
		assertEquals(1, images(id, "deviceImgs").length());
	}

	/**
	 * Back on the list (fetched again) its rows stay consistent; a row view recycled by a scroll
	 * keeps no delete armed for the device it showed before.
	 */
	@Test
	public void refreshedListAndRecycledRowsDeleteWhatTheyShow() throws Exception {
		login();
		for (int i = 1; i <= 6; i++) {
			// Six devices dated 2020-01-01 to 2020-01-06, so the first stored is 设备1.
			addDevice("deviceParams.name=设备" + i + "&deviceParams.buyDate=2020-01-0" + i);
		}
		// The controller is kept so the same activity can be paused and resumed, which fetches the
		// list again.
		ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class).setup();
		DeviceActivity devices = controller.get();
		ListView list = rows(devices, R.id.listview, 6);
		// At 150 px high only a few rows are children, so scrolling reuses row views.
		lay(list, 150); // a short list, with rows to scroll to
		controller.pause().resume();
		// answered lets the request go out and its thread finish, while handling of the answer
		// still waits on the UI thread.
		answered();
		list.scrollListBy(100); // the user scrolls before the answer is handled on the UI thread
		// rows waits until the list again shows six rows laid out.
		rows(devices, R.id.listview, 6);

		// The row view object itself is tracked through the scrolling, not its position.
		View first = list.getChildAt(0);
		list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
		lay(list, 150);
		// getPositionForView gives -1 for a view that is not a child, so the loop keeps scrolling
		// until the same view shows a later row. It stops after 20 steps of 20 px.
		for (int i = 0; i < 20 && list.getPositionForView(first) <= 0; i++) {
			list.scrollListBy(20); // rows scrolled off the top are reused for those coming in
		}
		int position = list.getPositionForView(first);
		assertTrue("row view reused further down", position > 0);
		View icon = first.findViewById(R.id.imgview);
		// performClick returns false when no click listener is set, which proves the reused row
		// has nothing armed.
		assertFalse("no delete armed on the reused row", icon.performClick());
		// The name the reused view now shows is kept, to check that exactly this device is the one
		// deleted.
		String name = ((TextView) first.findViewById(R.id.name)).getText().toString();
		list.getOnItemLongClickListener().onItemLongClick(list, first, position, position);
		icon.performClick();
		await("row removed", () -> list.getAdapter().getCount() == 5);
		JSONArray stored = new JSONArray(server.devices(code));
		assertEquals(5, stored.length());
		for (int i = 0; i < stored.length(); i++) {
			assertFalse(name.equals(stored.getJSONObject(i).getString("name")));
		}
		// 设备1 sat at position 0 when the view was first armed, so its surviving shows the old
		// arming had no effect.
		assertEquals("设备1", stored.getJSONObject(0).getString("name"));
	}

	/** Changing only the purchase date or the notice switch asks before leaving; loading asks nothing. */
	@Test
	public void purchaseDateOrNoticeAloneAsksBeforeLeaving() throws Exception {
		login();
		// The notice is on from the start, so the later toggle turns it off.
		addDevice("deviceParams.name=冰箱&deviceParams.buyDate=2019-12-31&deviceParams.keepDuration=2&deviceParams.isNotice=1");
		DeviceDetailsActivity loaded = openDevice();
		await("details", () -> "2".equals(text(loaded, R.id.date)));
		// With nothing changed, back finishes at once with no dialog.
		loaded.onBackPressed();
		assertTrue(loaded.isFinishing());

		DeviceDetailsActivity dated = openDevice();
		await("details", () -> "2".equals(text(dated, R.id.date)));
		// Month 0 is January: the purchase date becomes 2021-01-02.
		pickDate(dated, 2021, 0, 2);
		dated.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("数据已经修改,是否保存?", String.valueOf(shadowOf(ask).getMessage()));
		// Saving through the dialog stores the new date, the expiry 2021 + 2 = 2023-01-02, and the
		// unchanged notice.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("数据修改成功");
		assertTrue(dated.isFinishing());
		JSONObject d = new JSONArray(server.devices(code)).getJSONObject(0);
		assertEquals("2021-01-02|2023-01-02|1", d.getString("buyDate") + "|" + d.getString("keepExpireDate") + "|" + d.getInt("isNotice"));

		DeviceDetailsActivity toggled = openDevice();
		await("details", () -> "2".equals(text(toggled, R.id.date)));
		toggled.findViewById(R.id.toggle).performClick();
		toggled.onBackPressed();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The check needs a new dialog, not the earlier one that getLatestAlertDialog could still
		// return.
		assertTrue(again != ask && again.isShowing());
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(toggled.isFinishing());
		// Leaving without saving keeps isNotice at 1 on the server.
		assertEquals(1, new JSONArray(server.devices(code)).getJSONObject(0).getInt("isNotice"));
	}

	/** A save after a failed add adds the device; the warranty years left at 0 give the purchase date as expiry. */
	@Test
	public void saveAfterAFailedAddAddsTheDevice() throws Exception {
		login();
		DeviceActivity devices = launch(DeviceActivity.class);
		devices.findViewById(R.id.b_right).performClick();
		DeviceDetailsActivity details = launch(DeviceDetailsActivity.class, next(devices));
		((EditText) details.findViewById(R.id.name)).setText("洗衣机");
		pickDate(details, 2020, 4, 6);
		// With the server stopped, the first save fails with a network toast.
		server.stop();
		details.findViewById(R.id.b_right).performClick();
		awaitToast("网络请求失败");
		// The restarted server has no members, so login() signs up again and gets a new code
		// before the same screen saves.
		server = BackendServer.start(); // the network is back (the stand-in starts afresh)
		login();
		ShadowToast.reset();
		details.findViewById(R.id.b_right).performClick();
		awaitToast("数据保存成功");
		JSONObject d = new JSONArray(server.devices(code)).getJSONObject(0);
		// Warranty years left at 0 make the expiry equal to the purchase date, 2020-05-06.
		assertEquals("洗衣机|2020-05-06|0|2020-05-06", d.getString("name") + "|" + d.getString("buyDate") + "|"
				+ d.getString("keepDuration") + "|" + d.getString("keepExpireDate"));
	}

	/** A picture whose upload fails is reported, and the screen stays with it unsaved. */
	@Test
	public void failedPictureUploadIsNotReportedAsSaved() throws Exception {
		login();
		addDevice("deviceParams.name=相机&deviceParams.keepDuration=0");
		DeviceDetailsActivity details = openDevice();
		details.findViewById(R.id.ll_fapiao_picture).performClick();
		Intent toBills = next(details);
		BillPictureActivity bills = launch(BillPictureActivity.class, toBills);
		pick(bills, rows(bills, R.id.gridview, 2), 0, false);
		bills.onBackPressed();
		shadowOf(details).receiveResult(toBills, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());
		details.findViewById(R.id.b_right).performClick();
		// answered returns once the update's thread is done; the picture upload is only queued, so
		// it starts after the server stops.
		answered(); // the device updated; its picture's upload starts on the UI thread's turn
		server.stop();
		awaitToast("保存失败");
		// The prefix match also covers the inner class, and the wait ends when no thread is
		// running its code.
		await("uploads over", () -> !running("cn.zallelio.qdmshow.DeviceDetailsActivity$MyThreadUpdate"));
		idle();
		// After idle the latest toast is still the failure, which shows no success toast followed
		// it.
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());
		details.onBackPressed();
		// The picture is still unsaved, so back asks before leaving.
		assertEquals("数据已经修改,是否保存?", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/** Each screen of the job shows a failed request, and no answer's thread is left behind (AppTestBase). */
	@Test
	public void screensShowAFailedRequest() throws Exception {
		login();
		server.stop();
		for (Class<? extends Activity> screen : List.of(DeviceActivity.class, BillPictureActivity.class, DevicePictureActivity.class,
				ViewPagerActivity.class, ViewPagerActivity2.class, BrandNameActivity.class, DeviceTypeActivity.class)) {
			ShadowToast.reset();
			// Every screen gets the deviceId and id extras, so those that read an id find one.
			launch(screen, new Intent(app, screen).putExtra("deviceId", 1).putExtra("id", 1));
			awaitToast("网络请求失败");
		}
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Runs the UI thread's tasks only until the request the screen asked for is sent (DownLoadService
	 * logs it), then waits, without running the UI thread, until the thread it started is done.
	 */
	private static void answered() throws InterruptedException {
		// A snapshot of the live threads, so only threads started after it are joined.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		// The log is cleared so that an earlier DownLoadService entry cannot end the loop at once.
		ShadowLog.reset();
		while (ShadowLog.getLogsForTag("DownLoadService").isEmpty()) {
			// An idle main looper with nothing logged means the request was never sent, so the
			// test fails instead of looping forever.
			assertFalse("no request sent", shadowOf(Looper.getMainLooper()).isIdle());
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads created without a name are named Thread-n by Java; each new one is given up
			// to 15 seconds to finish.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(15000);
			}
		}
	}

	/** Whether a live thread runs code of the class (or its inner classes). */
	private static boolean running(String cls) {
		// Scans the stack of every live thread; a prefix match also catches inner classes, such as
		// Outer$Inner.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith(cls)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void lay(View view, int height) {
		// An exact 480 px width and the given height, then layout, so a ListView creates only the
		// rows that fit.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, height);
	}

	/** Fills a picture slot through PhotoPickActivity, the gallery handing back an image file. */
	private void pick(Activity screen, AbsListView grid, int slot, boolean tryEmptyFirst) throws Exception {
		// Tapping the slot starts PhotoPickActivity, whose intent next returns.
		grid.performItemClick(grid.getChildAt(slot), slot, slot);
		Intent toPick = next(screen);
		PhotoPickActivity picker = launch(PhotoPickActivity.class, toPick);
		if (tryEmptyFirst) {
			picker.findViewById(R.id.submitPick).performClick();
			assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		}
		picker.findViewById(R.id.pickFromAlbum).performClick();
		Intent album = next(picker);
		// The album result comes back as a gallery's would, with the PNG file's Uri as data.
		shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
		picker.findViewById(R.id.submitPick).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result goes to the screen, and idle runs the screen's handling of it.
		shadowOf(screen).receiveResult(toPick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	/** A small red PNG file, as a camera or gallery would leave. */
	private File png() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// The file is placed in the app's cache directory so the picker can read it.
		File file = File.createTempFile("photo", ".png", app.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Opens the first device of the list as its row does (DeviceActivity → DeviceDetailsActivity). */
	private DeviceDetailsActivity openDevice() {
		DeviceActivity devices = launch(DeviceActivity.class);
		ListView list = rows(devices, R.id.listview, 1);
		// The first row is clicked as a user would, and the intent it starts opens the details
		// screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return launch(DeviceDetailsActivity.class, next(devices));
	}

	private void pickDate(DeviceDetailsActivity details, int year, int month, int day) {
		// The time field opens a dialog holding the date_picker.
		details.findViewById(R.id.time).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle lets the chosen date reach the time field before callers read it.
		idle();
	}

	/** Waits until the list shows count rows, laid out. */
	private static <T extends AbsListView> T rows(Activity a, int id, int count) {
		@SuppressWarnings("unchecked")
		T list = (T) a.findViewById(id);
		// The adapter must hold count items; the decor view is then laid out 480 by 4000 px so
		// every row becomes a child, and the child count must match.
		await(count + " rows", () -> {
			if (list.getAdapter() == null || list.getAdapter().getCount() != count) {
				return false;
			}
			View root = a.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 4000);
			return list.getChildCount() == count;
		});
		return list;
	}

	private static String rowText(View row) {
		// A row read as type, name and time joined by "|".
		return ((TextView) row.findViewById(R.id.type)).getText() + "|" + ((TextView) row.findViewById(R.id.name)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.time)).getText();
	}

	/** The pictures of a kind (invoiceImgs, deviceImgs) the stand-in keeps for a device. */
	private JSONArray images(int device, String kind) {
		// Finds the device by id in the server's JSON; an unknown id gives an empty array, and a
		// JSONException becomes an AssertionError so callers need not declare it.
		try {
			JSONArray all = new JSONArray(server.devices(code));
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("id") == device) {
					return all.getJSONObject(i).getJSONArray(kind);
				}
			}
			return new JSONArray();
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** A new member, registered with the stand-in; returns the e-mail. */
	private String register() throws Exception {
		// nanoTime gives each call a new e-mail, so every test works with its own member.
		String email = "dev" + System.nanoTime() + "@example.com";
		// The security code is fetched from the server for the same deviceToken the request sends.
		call("usercenter/user/register", "registerParams.email=" + email + "&registerParams.password=" + PASSWORD
				+ "&registerParams.deviceToken=set-up&registerParams.securityCode=" + server.captcha("set-up"));
		return email;
	}

	/** A new member logged in: the user code stored where the screens read it, as the left drawer does. */
	private void login() throws Exception {
		String email = register();
		// The userCode comes from the data object of the login reply.
		code = new JSONObject(call("usercenter/user/login", "loginParams.username=" + email + "&loginParams.password=" + PASSWORD))
				.getJSONObject("data").getString("userCode");
		// commit writes to preferences synchronously, so screens launched next already find the
		// code.
		app.getSharedPreferences("user_info", 0).edit().putString("usercode", code).commit();
	}

	private int addDevice(String params) throws Exception {
		// The reply's data field holds the new device id as a string.
		return Integer.parseInt(new JSONObject(call("usercenter/device/addDevice", params + "&usercode=" + code)).getString("data"));
	}

	private static String call(String path, String query) throws Exception {
		// The multi-argument URI constructor quotes illegal characters in the query, and
		// toASCIIString percent-encodes non-ASCII text as UTF-8; "&" and "=" are kept, so values
		// must not contain them.
		URL url = new URL(new URI("http", null, "127.0.0.1", backend.BackendServer.PORT, "/QDMshowServices/" + path + ".ikidyn", query, null).toASCIIString());
		try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter makes the whole body a single token; an empty body would make
			// next throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}
}
