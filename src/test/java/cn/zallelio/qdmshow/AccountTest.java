package cn.zallelio.qdmshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import cn.sharesdk.framework.Platform;
import cn.zallelio.qdmshow.beans.SendEmail;
import cn.zallelio.qdmshow.util.HelpValidate;
import com.example.city.ScrollerNumberPicker;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The account jobs from the left drawer: log in (form and third-party), the personal centre, log
 * out, register, forgotten and changed passwords, personal data, bound accounts and the delivery
 * address, against the backend stand-in's users.
 */
public class AccountTest extends AppTestBase {
	private MainActivity main;
	private View left;

	@Before
	public void fresh() {
		server.reset();
		prefs().edit().clear().commit();
	}

	@After
	public void standInUser() {
		System.clearProperty(Platform.USER_PROPERTY);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/** The stand-in's JSON answer to a call made directly (test set-up and checks). */
	private static JSONObject call(String path, String query) {
		try (InputStream in = new URL("http://127.0.0.1:8081/QDMshowServices/" + path + ".ikidyn?" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private void register(String email, String password) {
		assertEquals("0", call("usercenter/user/register", "registerParams.email=" + email + "&registerParams.password=" + password
				+ "&registerParams.deviceToken=set-up&registerParams.securityCode=" + server.captcha("set-up")).optString("retv"));
	}

	/** The user code a login answers, or null when refused. */
	private static String code(String email, String password) {
		JSONObject o = call("usercenter/user/login", "loginParams.username=" + email + "&loginParams.password=" + password);
		return "0".equals(o.optString("retv")) ? o.optJSONObject("data").optString("userCode") : null;
	}

	private static JSONObject data(String path, String code) {
		return call(path, "usercode=" + code).optJSONObject("data");
	}

	/** MainActivity launched with the intent, its left drawer opened (as iv_header_sel does). */
	private void openDrawer(Intent intent) {
		main = launch(MainActivity.class, intent);
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
		idle();
		left = main.findViewById(R.id.left_fragment);
	}

	private void openDrawer() {
		openDrawer(new Intent(app, MainActivity.class));
	}

	private TextView view(int id) {
		return (TextView) left.findViewById(id);
	}

	private String shown(int id) {
		return view(id).getText().toString();
	}

	private void click(int id) {
		left.findViewById(id).performClick();
	}

	private void loginInDrawer(String email, String password) {
		view(R.id.login_name).setText(email);
		view(R.id.password).setText(password);
		click(R.id.login);
	}

	/** A registered member logged in through the drawer's form. */
	private void loggedIn(String email, String password) {
		register(email, password);
		openDrawer();
		loginInDrawer(email, password);
		await("personal centre", () -> view(R.id.nick).length() > 0);
	}

	private static Intent awaitNext(Activity a) {
		Intent[] next = new Intent[1];
		await("next screen of " + a, () -> (next[0] = next(a)) != null);
		return next[0];
	}

	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent i = awaitNext(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return launch(cls, i);
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void clickOn(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private PersonageDataActivity personalData() {
		click(R.id.rl_personal_data);
		PersonageDataActivity p = follow(main, PersonageDataActivity.class);
		await("personal data", () -> text(p, R.id.tv_nickname).length() > 0);
		return p;
	}

	@Test
	public void logInWithEmailAndPasswordReopensTheAskingScreen() {
		register("li@example.com", "secret1");
		openDrawer(new Intent(app, MainActivity.class).putExtra("ISSHOWLOGIN", true).putExtra("CLASS",
				"cn.zallelio.qdmshow.GetCreditsActivity"));
		click(R.id.login);
		awaitToast("邮箱不能为空");
		loginInDrawer("li@example.com", "secret2");
		awaitToast("邮箱或密码错误");
		assertEquals("", prefs().getString("usercode", ""));

		loginInDrawer("li@example.com", "secret1");
		await("personal centre", () -> "个人中心".equals(shown(R.id.tv_title)));
		assertEquals(View.GONE, left.findViewById(R.id.fr_log).getVisibility());
		assertEquals(View.VISIBLE, left.findViewById(R.id.fr_center).getVisibility());
		assertEquals("注销", shown(R.id.b_right));
		String code = prefs().getString("usercode", "");
		assertEquals("li@example.com", data("usercenter/user/getUserInfo", code).optString("email"));
		Intent next = awaitNext(main);
		assertEquals(GetCreditsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cn.zallelio.qdmshow.GetCreditsActivity", next.getStringExtra("CLASS"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void personalCentreShowsCardNicknameSecurityCodeAndCredits() {
		register("wang@example.com", "secret1");
		String code = code("wang@example.com", "secret1");
		JSONObject info = data("usercenter/user/getUserInfo", code);
		int credits = data("usercenter/credit/getCredit", code).optInt("remaincredit");
		prefs().edit().putString("usercode", code).commit(); // a session kept from an earlier start
		openDrawer();
		await("user info and credits", () -> view(R.id.no).length() > 0 && view(R.id.integral).length() > 0);
		assertEquals("个人中心", shown(R.id.tv_title));
		assertEquals("卡号   " + info.optString("cardNumber"), shown(R.id.no));
		assertEquals("wang", shown(R.id.nick));
		assertEquals("安全码 " + info.optString("securityCode"), shown(R.id.anquan));
		assertEquals(credits + " ", shown(R.id.integral));
		assertEquals(info.optString("cardNumber"), prefs().getString("no", ""));
	}

	@Test
	public void logOutEndsTheSession() {
		register("zhang@example.com", "secret1");
		String code = code("zhang@example.com", "secret1");
		prefs().edit().putString("usercode", code).commit(); // logged in at an earlier start
		openDrawer();
		await("personal centre", () -> view(R.id.nick).length() > 0);
		click(R.id.b_right);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(code, prefs().getString("usercode", ""));

		click(R.id.b_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", prefs().getString("usercode", ""));
		assertEquals("会员登录", shown(R.id.tv_title));
		assertEquals(View.VISIBLE, left.findViewById(R.id.fr_log).getVisibility());
		assertEquals(View.GONE, view(R.id.b_right).getVisibility());
		await("session ended", () -> "B0001".equals(call("usercenter/user/getUserInfo", "usercode=" + code).optString("retv")));
	}

	@Test
	public void logOutOnTheLoginScreenEndsTheSession() {
		register("feng@example.com", "secret1");
		String code = code("feng@example.com", "secret1");
		prefs().edit().putString("usercode", code).commit(); // logged in at an earlier start
		LoginActivity login = launch(LoginActivity.class);
		await("personal centre", () -> text(login, R.id.nick).length() > 0);
		clickOn(login, R.id.b_right);
		assertEquals("", prefs().getString("usercode", ""));
		assertEquals("会员登录", text(login, R.id.tv_title));
		await("session ended", () -> "B0001".equals(call("usercenter/user/getUserInfo", "usercode=" + code).optString("retv")));

		// logged in again on this screen, then out
		set(login, R.id.login_name, "feng@example.com");
		set(login, R.id.password, "secret2");
		clickOn(login, R.id.login);
		awaitToast("用户名或密码错误");
		set(login, R.id.password, "secret1");
		clickOn(login, R.id.login);
		await("personal centre", () -> prefs().getString("usercode", "").length() > 0 && text(login, R.id.nick).length() > 0);
		String again = prefs().getString("usercode", "");
		clickOn(login, R.id.b_right);
		await("session ended", () -> "B0001".equals(call("usercenter/user/getUserInfo", "usercode=" + again).optString("retv")));
	}

	@Test
	public void sendAnEmailWithTheTypedBody() {
		SendEmailActivity mail = launch(SendEmailActivity.class, new Intent(app, SendEmailActivity.class).putExtra("email", "service@example.com"));
		set(mail, R.id.et_content, "洗衣机不能脱水");
		clickOn(mail, R.id.b_right);
		Intent send = awaitNext(mail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("service@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("洗衣机不能脱水", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void logInThroughThirdPartyAccounts() {
		int[] buttons = { R.id.qq_login, R.id.sina_login, R.id.tencent_login, R.id.wechat_login };
		String[] types = { "QZone", "SinaWeibo", "TencentWeibo", "Wechat" };
		openDrawer();
		List<String> cards = new ArrayList<>();
		for (int i = 0; i < buttons.length; i++) {
			String before = prefs().getString("usercode", ""), name = "friend" + i;
			System.setProperty(Platform.USER_PROPERTY, name);
			click(buttons[i]);
			await(types[i] + " login", () -> !before.equals(prefs().getString("usercode", "")) && name.equals(shown(R.id.nick)));
			assertEquals("个人中心", shown(R.id.tv_title));
			String code = prefs().getString("usercode", "");
			JSONObject third = call("usercenter/user/getThird", "usercode=" + code).optJSONArray("data").optJSONObject(0);
			assertEquals(types[i], third.optString("thirdType"));
			assertEquals(types[i] + "-" + name, third.optString("thirdOpenId"));
			cards.add(data("usercenter/user/getUserInfo", code).optString("cardNumber"));
		}
		assertEquals(4, new java.util.HashSet<>(cards).size());
		// the same QQ account again finds its member
		System.setProperty(Platform.USER_PROPERTY, "friend0");
		click(R.id.qq_login);
		await("QQ login again", () -> "friend0".equals(shown(R.id.nick)));
		assertEquals("卡号   " + cards.get(0), shown(R.id.no));
	}

	/** The register screen's security-code picture once it has come (it loads off the UI thread). */
	private static Object captchaImage(Registeractivity reg, Object before) {
		ImageView image = (ImageView) reg.findViewById(R.id.iamge_view);
		await("security-code picture", () -> image.getDrawable() != null && image.getDrawable() != before);
		return image.getDrawable();
	}

	private static void fillRegister(Registeractivity reg, String email, String password, String captcha) {
		set(reg, R.id.mailbox, email);
		set(reg, R.id.password, password);
		set(reg, R.id.cofirm_password, password);
		set(reg, R.id.verification, captcha);
		clickOn(reg, R.id.register);
	}

	@Test
	public void registerFromTheDrawer() {
		openDrawer();
		click(R.id.accessory);
		Registeractivity reg = follow(main, Registeractivity.class);
		Object image = captchaImage(reg, null);
		String captcha = server.lastCaptcha();
		fillRegister(reg, "chen@example.com", "secret1", captcha);
		awaitToast("请选择同意协议按钮");
		clickOn(reg, R.id.xieyi);
		ProtocolActivity protocol = follow(reg, ProtocolActivity.class);
		assertTrue(shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/QDMshowServices/usercenter/user/getAgreement.html"));
		((CheckBox) reg.findViewById(R.id.chkItem)).setChecked(true);
		// the server checks the answer typed; a wrong one is refused and a new picture shown
		fillRegister(reg, "chen@example.com", "secret1", captcha.equals("0000") ? "1111" : "0000");
		awaitToast("验证码错误");
		assertFalse(reg.isFinishing());
		assertNull(code("chen@example.com", "secret1"));
		captchaImage(reg, image);
		fillRegister(reg, "chen@example.com", "secret1", server.lastCaptcha());
		awaitToast("注册成功");
		assertTrue(reg.isFinishing());
		assertNotNull(code("chen@example.com", "secret1"));

		// the same address again: the stand-in's refusal is shown
		click(R.id.accessory);
		Registeractivity again = follow(main, Registeractivity.class);
		((CheckBox) again.findViewById(R.id.chkItem)).setChecked(true);
		Object picture = captchaImage(again, null);
		fillRegister(again, "chen@example.com", "secret2", server.lastCaptcha());
		awaitToast("该邮箱已注册");
		assertFalse(again.isFinishing());
		captchaImage(again, picture);
	}

	@Test
	public void resetAForgottenPasswordWithTheMailedCode() {
		register("zhao@example.com", "secret1");
		openDrawer();
		view(R.id.login_name).setText("nobody@example.com");
		click(R.id.iv_accessory);
		awaitToast("发送邮件失败");
		view(R.id.login_name).setText("zhao@example.com");
		click(R.id.iv_accessory);
		ChangePasswordActivity reset = follow(main, ChangePasswordActivity.class);
		assertTrue(text(reset, R.id.tishi).contains("zhao@example.com"));
		set(reset, R.id.password, "newpass1");
		set(reset, R.id.password2, "newpass1");
		clickOn(reset, R.id.login);
		awaitToast("请输入安全码");
		set(reset, R.id.login_name, server.resetCode("zhao@example.com"));
		clickOn(reset, R.id.login);
		awaitToast("重置密码成功");
		assertTrue(reset.isFinishing());
		assertNotNull(code("zhao@example.com", "newpass1"));
		assertNull(code("zhao@example.com", "secret1"));
	}

	@Test
	public void resetCodeIsChecked() {
		register("qian@example.com", "secret1");
		assertEquals("0", call("usercenter/user/resetPasswordBySendEmail", "resetPasswordParams.email=qian@example.com").optString("retv"));
		String mailed = server.resetCode("qian@example.com");
		SendEmail email = new SendEmail();
		email.setEmail("qian@example.com");
		Bundle extras = new Bundle();
		extras.putSerializable("email", email); // as the drawer's forgotten-password link passes it
		Intent intent = new Intent(app, ChangePasswordActivity.class).putExtras(extras);
		ChangePasswordActivity reset = launch(ChangePasswordActivity.class, intent);
		set(reset, R.id.login_name, mailed.equals("000000") ? "111111" : "000000");
		set(reset, R.id.password, "wrong11");
		set(reset, R.id.password2, "wrong11");
		clickOn(reset, R.id.login);
		awaitToast("重置密码失败");
		assertFalse(reset.isFinishing());
		assertNull(code("qian@example.com", "wrong11"));
	}

	@Test
	public void changeThePasswordFromTheCentre() {
		loggedIn("sun@example.com", "secret1");
		click(R.id.rl_mondify_password);
		ModifyPasswordActivity modify = follow(main, ModifyPasswordActivity.class);
		assertEquals(View.VISIBLE, modify.findViewById(R.id.oldpasswordtablerow).getVisibility());
		clickOn(modify, R.id.submit);
		awaitToast("新密码不能为空");
		set(modify, R.id.old_password, "nopass1");
		set(modify, R.id.new_password, "newpass1");
		set(modify, R.id.query_password, "newpass1");
		clickOn(modify, R.id.submit);
		awaitToast("原密码错误");
		set(modify, R.id.old_password, "secret1");
		clickOn(modify, R.id.submit);
		awaitToast("密码修改成功");
		assertTrue(modify.isFinishing());
		assertNotNull(code("sun@example.com", "newpass1"));
	}

	@Test
	public void personalDataAndNickname() {
		loggedIn("zhou@example.com", "secret1");
		click(R.id.rl_personal_data);
		ActivityController<PersonageDataActivity> c = Robolectric.buildActivity(PersonageDataActivity.class, awaitNext(main)).setup();
		PersonageDataActivity p = c.get();
		await("personal data", () -> "zhou".equals(text(p, R.id.tv_nickname)));
		assertEquals("zhou@example.com", text(p, R.id.tv_mailbox));
		assertEquals("未绑定", text(p, R.id.tv_qq));
		clickOn(p, R.id.rl_mobile);
		assertNull(next(p)); // an e-mail is bound already
		clickOn(p, R.id.rl_nickName);
		NickNameActivity nick = follow(p, NickNameActivity.class);
		assertEquals("zhou", text(nick, R.id.nick_name));
		set(nick, R.id.nick_name, "  ");
		clickOn(nick, R.id.b_right);
		awaitToast("昵称不能为空");
		set(nick, R.id.nick_name, "小周");
		clickOn(nick, R.id.b_right);
		awaitToast("昵称修改成功");
		assertTrue(nick.isFinishing());
		c.pause().stop().restart().start().resume();
		await("nickname reloaded", () -> "小周".equals(text(p, R.id.tv_nickname)));
	}

	@Test
	public void bindAnEmailToAThirdPartyMember() {
		System.setProperty(Platform.USER_PROPERTY, "laoli");
		openDrawer();
		click(R.id.wechat_login);
		await("personal centre", () -> "laoli".equals(shown(R.id.nick)));
		PersonageDataActivity p = personalData();
		assertEquals("", text(p, R.id.tv_mailbox));
		clickOn(p, R.id.rl_mobile);
		AddMailboxActivity mail = follow(p, AddMailboxActivity.class);
		set(mail, R.id.email, "laoli.example.com");
		clickOn(mail, R.id.b_right);
		awaitToast("邮箱格式不正确");
		register("taken@example.com", "secret1");
		set(mail, R.id.email, "taken@example.com");
		clickOn(mail, R.id.b_right);
		awaitToast("邮箱修改失败");
		set(mail, R.id.email, "laoli@example.com");
		clickOn(mail, R.id.b_right);
		awaitToast("邮箱修改成功,密码为空");
		Intent next = awaitNext(mail);
		assertEquals(1, next.getIntExtra("isshowoldpassword", 0));
		ModifyPasswordActivity modify = launch(ModifyPasswordActivity.class, next);
		assertEquals(View.GONE, modify.findViewById(R.id.oldpasswordtablerow).getVisibility());
		set(modify, R.id.new_password, "secret9");
		set(modify, R.id.query_password, "secret9");
		clickOn(modify, R.id.submit);
		awaitToast("密码修改成功");
		assertNotNull(code("laoli@example.com", "secret9"));
	}

	@Test
	public void bindThirdPartyAccounts() {
		// another member already signs in with this WeChat account
		call("usercenter/user/thirdLogin", "thirdUserParams.thirdType=Wechat&thirdUserParams.thirdOpenId=Wechat-taken");
		loggedIn("wu@example.com", "secret1");
		String code = prefs().getString("usercode", "");
		PersonageDataActivity p = personalData();
		System.setProperty(Platform.USER_PROPERTY, "wuqq");
		clickOn(p, R.id.rl_qq);
		await("QQ bound", () -> "已绑定".equals(text(p, R.id.tv_qq)));
		JSONObject qq = call("usercenter/user/getThird", "usercode=" + code).optJSONArray("data").optJSONObject(0);
		assertEquals("QZone-wuqq", qq.optString("thirdOpenId"));
		System.setProperty(Platform.USER_PROPERTY, "taken");
		clickOn(p, R.id.rl_wechat);
		awaitToast("该账号已绑定其他会员");
		assertEquals("未绑定", text(p, R.id.tv_wechat2));

		// BindQQActivity's form (nothing in the app starts it) binds QQ with the typed name
		BindQQActivity form = launch(BindQQActivity.class);
		set(form, R.id.nick_name, "wu-qq");
		clickOn(form, R.id.b_right);
		await("QQ name", () -> "wu-qq".equals(call("usercenter/user/getThird", "usercode=" + code).optJSONArray("data").optJSONObject(0).optString("thirdUserName")));
	}

	/** The names of an area's children in the stand-in's order. */
	private static List<String> areas(int parent) {
		JSONArray a = call("company/getAreaList", "areaListParams.id=" + parent).optJSONArray("data");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			names.add(a.optJSONObject(i).optString("name"));
		}
		return names;
	}

	/** Taps the row named name on the picker and lets the wheel settle. */
	private static void pick(ScrollerNumberPicker picker, List<String> names, String name) {
		await("rows of " + name, () -> picker.getHeight() > 0 && names.contains(picker.getSelectedText()));
		float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, picker.getResources().getDisplayMetrics());
		float y = picker.getHeight() / 2f + (names.indexOf(name) - names.indexOf(picker.getSelectedText())) * row;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, y, 0));
		idleFor(600);
		assertEquals(name, picker.getSelectedText());
	}

	@Test
	public void deliveryAddressIsPickedSavedAndReadBack() {
		loggedIn("zheng@example.com", "secret1");
		String code = prefs().getString("usercode", "");
		PersonageDataActivity p = personalData();
		clickOn(p, R.id.rl_goods);
		ConfigureRecipientActivity cra = follow(p, ConfigureRecipientActivity.class);
		clickOn(cra, R.id.ss_button);
		idleFor(100);
		assertEquals(View.VISIBLE, cra.findViewById(R.id.fl_list).getVisibility());
		pick((ScrollerNumberPicker) cra.findViewById(R.id.sheng), areas(0), "广东省");
		pick((ScrollerNumberPicker) cra.findViewById(R.id.shi), areas(44), "广州市");
		pick((ScrollerNumberPicker) cra.findViewById(R.id.qu), areas(4401), "海珠区");
		await("area text", () -> "广东省 广州市 海珠区".equals(text(cra, R.id.tema_name)));
		set(cra, R.id.configure_name, "郑先生");
		set(cra, R.id.mobile_no, "13800138000");
		set(cra, R.id.zip_code, "510000");
		set(cra, R.id.detailed_address, "滨江路1号");
		clickOn(cra, R.id.b_right);
		awaitToast("保存成功");
		assertTrue(cra.isFinishing());
		JSONObject saved = call("usercenter/user/getDeliveryInfo", "usercode=" + code).optJSONArray("data").optJSONObject(0);
		assertEquals(440103, saved.optInt("baseAddressId"));
		assertEquals("广东省 广州市 海珠区", saved.optString("province") + " " + saved.optString("city") + " " + saved.optString("area"));

		clickOn(p, R.id.rl_goods);
		ConfigureRecipientActivity again = follow(p, ConfigureRecipientActivity.class);
		await("saved address", () -> "郑先生".equals(text(again, R.id.configure_name)));
		assertEquals("广东省 广州市 海珠区", text(again, R.id.tema_name));
		assertEquals("13800138000", text(again, R.id.mobile_no));
		assertEquals("510000", text(again, R.id.zip_code));
		assertEquals("滨江路1号", text(again, R.id.detailed_address));

		// a city without districts after a district was picked: no district is kept
		clickOn(again, R.id.ss_button);
		idleFor(100);
		pick((ScrollerNumberPicker) again.findViewById(R.id.sheng), areas(0), "广东省");
		pick((ScrollerNumberPicker) again.findViewById(R.id.shi), areas(44), "广州市");
		pick((ScrollerNumberPicker) again.findViewById(R.id.qu), areas(4401), "越秀区");
		pick((ScrollerNumberPicker) again.findViewById(R.id.shi), areas(44), "中山市");
		await("area text", () -> "广东省 中山市".equals(text(again, R.id.tema_name)));
		clickOn(again, R.id.b_right);
		// the toast of the first save is still the latest: the screen closes once this save is stored
		await("second save", again::isFinishing);
		saved = call("usercenter/user/getDeliveryInfo", "usercode=" + code).optJSONArray("data").optJSONObject(0);
		assertEquals(4420, saved.optInt("baseAddressId"));
		assertEquals("广东省 中山市 ", saved.optString("province") + " " + saved.optString("city") + " " + saved.optString("area"));
	}

	@Test
	public void helpValidateChecks() {
		assertTrue(HelpValidate.strIsNull(null));
		assertTrue(HelpValidate.strIsNull(" \t"));
		assertFalse(HelpValidate.strIsNull("a"));
		assertTrue(HelpValidate.emailFormat("li.ming@mail.example.com"));
		assertFalse(HelpValidate.emailFormat("li@example"));
		// the drawer's form applies them in order
		openDrawer();
		loginInDrawer("   ", "secret1");
		awaitToast("邮箱不能为空");
		loginInDrawer("li@example", "secret1");
		awaitToast("邮箱格式不正确");
		loginInDrawer("li@example.com", " ");
		awaitToast("密码不能为空");
	}
}
