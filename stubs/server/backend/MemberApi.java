// Part of the backend stand-in (the app's server): the member centre's interface calls.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.User;

/**
 * The member centre's interface calls (usercenter/*): accounts (user/*), credits, tasks and gift
 * exchange (credit/*), the member centre's ads and gift catalogue (activity/*) and the member's
 * devices with their invoice and device pictures (device/*). A call names its member by the user
 * code a login answered; an unknown or ended code answers "B0001".
 */
final class MemberApi {
	private final Store store;

	MemberApi(Store store) {
		this.store = store;
	}

	void register(Map<String, BackendServer.Route> routes) {
		routes.put("usercenter/user/register", this::register);
		routes.put("usercenter/user/login", this::login);
		routes.put("usercenter/user/thirdLogin", this::thirdLogin);
		routes.put("usercenter/user/bindThird", this::bindThird);
		routes.put("usercenter/user/getThird", r -> Reply.ok(CompanyApi.pick(new JSONArray(store.user(r).thirds), THIRD_KEYS)));
		routes.put("usercenter/user/loginout", this::logout);
		routes.put("usercenter/user/getUserInfo", this::userInfo);
		routes.put("usercenter/user/updateUserInfo", this::updateNickname);
		routes.put("usercenter/user/updateEmail", this::updateEmail);
		routes.put("usercenter/user/changePassword", this::changePassword);
		routes.put("usercenter/user/resetPasswordBySendEmail", this::sendResetCode);
		routes.put("usercenter/user/resetPassword", this::resetPassword);
		routes.put("usercenter/user/getDeliveryInfo", this::deliveryInfo);
		routes.put("usercenter/user/modifyDeliveryInfo", this::modifyDeliveryInfo);
		routes.put("usercenter/user/feedback", this::feedback);
		routes.put("usercenter/credit/getCredit", r -> Reply.ok(Store.bean("remaincredit", store.user(r).credits)));
		routes.put("usercenter/credit/isSignin", this::isSignin);
		routes.put("usercenter/credit/signin", this::signin);
		routes.put("usercenter/credit/getTaskList", this::tasks);
		routes.put(TASK_CALLBACK, this::taskCallback);
		routes.put("usercenter/credit/exchangeItem", this::exchangeItem);
		routes.put("usercenter/activity/getHotRollInfo", this::hotRoll);
		routes.put("usercenter/activity/getPromotion", this::promotions);
		routes.put("usercenter/activity/getItemList", this::items);
		routes.put("usercenter/activity/getItemDetail", this::itemDetail);
		routes.put("usercenter/device/getDeviceListByUserId", this::devices);
		routes.put("usercenter/device/addDevice", this::addDevice);
		routes.put("usercenter/device/updateDevice", this::updateDevice);
		routes.put("usercenter/device/deleteDevice", this::deleteDevice);
		routes.put("usercenter/device/getDeviceInfoByDeviceId", this::deviceInfo);
		routes.put("usercenter/device/addInvoiceImg", r -> addImage(r, INVOICE));
		routes.put("usercenter/device/deleteInvoiceImg", r -> deleteImage(r, INVOICE));
		routes.put("usercenter/device/getInvoiceImgList", r -> images(r, INVOICE));
		routes.put("usercenter/device/addDeviceImg", r -> addImage(r, PICTURE));
		routes.put("usercenter/device/deleteDeviceImg", r -> deleteImage(r, PICTURE));
		routes.put("usercenter/device/getDeviceImgList", r -> images(r, PICTURE));
	}

	private static final String[] THIRD_KEYS = { "thirdAccessToken", "thirdNickName", "thirdOpenId", "thirdType", "thirdUserName" };
	/** Path a task's callback names when the app reports the task done (the share task). */
	static final String TASK_CALLBACK = "usercenter/credit/taskCallback";
	private static final String INVOICE = "invoiceImgs", PICTURE = "deviceImgs";

	// ---------------------------------------------------------------- accounts

	private static void checkEmail(String email) {
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw Fail.badParam("邮箱格式不正确");
		}
	}

	private static void checkPassword(String password) {
		if (password.length() < 6) {
			throw Fail.badParam("密码不能少于6位");
		}
	}

	/** The security code typed must be the one last shown to the device; each register try uses it up. */
	private Reply register(Request r) {
		String email = r.text("registerParams.email"), password = r.get("registerParams.password", "");
		String captcha = store.captchas.remove(r.text("registerParams.deviceToken"));
		if (captcha == null || !captcha.equals(r.text("registerParams.securityCode"))) {
			throw new Fail("U0007", "验证码错误");
		}
		checkEmail(email);
		checkPassword(password);
		if (store.userByEmail(email) != null) {
			throw new Fail("U0002", "该邮箱已注册");
		}
		store.newUser(email, password, email.substring(0, email.indexOf('@')));
		return Reply.done("注册成功");
	}

	private Reply login(Request r) {
		User u = store.userByEmail(r.text("loginParams.username"));
		if (u == null || u.password == null || !u.password.equals(r.get("loginParams.password", ""))) {
			throw new Fail("U0001", "邮箱或密码错误");
		}
		return Reply.ok(Store.bean("userCode", store.login(u)), "登录成功");
	}

	/** The bound account sent as thirdUserParams. */
	private static JSONObject third(Request r) {
		String type = r.text("thirdUserParams.thirdType"), openId = r.text("thirdUserParams.thirdOpenId");
		if (type.isEmpty() || openId.isEmpty()) {
			throw Fail.badParam("第三方账号信息不完整");
		}
		return Store.bean("thirdAccessToken", r.text("thirdUserParams.thirdAccessToken"), "thirdNickName",
				r.text("thirdUserParams.thirdNickName"), "thirdOpenId", openId, "thirdType", type, "thirdUserName",
				r.text("thirdUserParams.thirdUserName"));
	}

	/** Logs in by a third-party account; its first login makes a member (no e-mail, no password). */
	private Reply thirdLogin(Request r) {
		JSONObject third = third(r);
		User u = store.userByThird(third.optString("thirdType"), third.optString("thirdOpenId"));
		if (u == null) {
			String nick = third.optString("thirdNickName");
			u = store.newUser("", null, nick.isEmpty() ? "会员" : nick);
		}
		bind(u, third);
		return Reply.ok(Store.bean("userCode", store.login(u)), "登录成功");
	}

	private static void bind(User u, JSONObject third) {
		for (Iterator<JSONObject> it = u.thirds.iterator(); it.hasNext();) {
			if (it.next().optString("thirdType").equals(third.optString("thirdType"))) {
				it.remove();
			}
		}
		u.thirds.add(third);
	}

	private Reply bindThird(Request r) {
		User u = store.user(r);
		JSONObject third = third(r);
		User owner = store.userByThird(third.optString("thirdType"), third.optString("thirdOpenId"));
		if (owner != null && owner != u) {
			throw new Fail("U0006", "该账号已绑定其他会员");
		}
		bind(u, third);
		return Reply.done("绑定成功");
	}

	/** Ends the session of the user code sent: later calls with it answer "B0001". */
	private Reply logout(Request r) {
		store.sessions.remove(r.userCode());
		return Reply.done("注销成功");
	}

	private Reply userInfo(Request r) {
		User u = store.user(r);
		return Reply.ok(Store.bean("cardNumber", u.cardNumber, "nickname", u.nickname, "securityCode", u.securityCode, "email", u.email));
	}

	private Reply updateNickname(Request r) {
		User u = store.user(r);
		String nickname = r.text("updateUserInfoParams.nickname");
		if (nickname.isEmpty()) {
			throw Fail.badParam("昵称不能为空");
		}
		u.nickname = nickname;
		return Reply.done("昵称修改成功");
	}

	private Reply updateEmail(Request r) {
		User u = store.user(r);
		String email = r.text("updateEmailParams.email");
		checkEmail(email);
		User owner = store.userByEmail(email);
		if (owner != null && owner != u) {
			throw new Fail("U0002", "该邮箱已注册");
		}
		u.email = email;
		return Reply.done(u.password == null ? "邮箱修改成功,密码为空" : "邮箱修改成功");
	}

	/** The old password must match whenever the member has one (a member without one sends none). */
	private Reply changePassword(Request r) {
		User u = store.user(r);
		String old = r.get("changePasswordParams.oldPassword", ""), password = r.get("changePasswordParams.newPassword", "");
		checkPassword(password);
		if (u.password != null && !old.equals(u.password)) {
			throw new Fail("U0005", "原密码错误");
		}
		u.password = password;
		return Reply.done("密码修改成功");
	}

	/** "Mails" a six-digit security code for resetting the password (kept in store.resetCodes). */
	private Reply sendResetCode(Request r) {
		String email = r.text("resetPasswordParams.email");
		if (store.userByEmail(email) == null) {
			throw new Fail("U0003", "该邮箱未注册");
		}
		store.resetCodes.put(email.toLowerCase(), String.format("%06d", store.random.nextInt(1000000)));
		return Reply.done("安全码已发送到您的邮箱");
	}

	private Reply resetPassword(Request r) {
		String email = r.text("resetPasswordParams.email"), password = r.get("resetPasswordParams.password", "");
		User u = store.userByEmail(email);
		if (u == null) {
			throw new Fail("U0003", "该邮箱未注册");
		}
		String code = store.resetCodes.get(email.toLowerCase());
		if (code == null || !code.equals(r.text("resetPasswordParams.securityCode"))) {
			throw new Fail("U0004", "安全码错误");
		}
		checkPassword(password);
		u.password = password;
		store.resetCodes.remove(email.toLowerCase());
		return Reply.done("重置密码成功");
	}

	// ---------------------------------------------------------------- delivery address, feedback

	private Reply deliveryInfo(Request r) {
		User u = store.user(r);
		JSONArray out = new JSONArray();
		if (u.delivery != null) {
			out.put(u.delivery);
		}
		return Reply.ok(out);
	}

	/**
	 * Keeps the member's delivery address. Province, city and district left empty are filled from
	 * the area tree by baseAddressId (the area picked last).
	 */
	private Reply modifyDeliveryInfo(Request r) {
		User u = store.user(r);
		String p = "deliveryInfoParams.";
		JSONObject d = Store.bean("deliveryName", r.text(p + "deliveryName"), "deliveryPhone", r.text(p + "deliveryPhone"),
				"deliveryAddress", r.text(p + "deliveryAddress"), "postcode", r.text(p + "postcode"), "isDefault",
				r.integer(p + "isDefault", 1), "baseAddressId", r.integer(p + "baseAddressId", 0), "province", r.text(p + "province"),
				"city", r.text(p + "city"), "area", r.text(p + "area"));
		if (d.optString("deliveryName").isEmpty() || d.optString("deliveryPhone").isEmpty() || d.optString("deliveryAddress").isEmpty()) {
			throw Fail.badParam("请填写收货人、手机号码和详细地址");
		}
		List<JSONObject> chain = new ArrayList<>();
		for (JSONObject a = store.find("areas", d.optInt("baseAddressId")); a != null && chain.size() < 3; a = store.find("areas", a.optInt("parentId"))) {
			chain.add(0, a);
		}
		String[] levels = { "province", "city", "area" };
		for (int i = 0; i < chain.size(); i++) {
			if (d.optString(levels[i]).isEmpty()) {
				Store.put(d, levels[i], chain.get(i).optString("name"));
			}
		}
		u.delivery = d;
		return Reply.done("保存成功");
	}

	/** Keeps feedback (a member's or anonymous); a member's first feedback completes the SUGGEST task. */
	private Reply feedback(Request r) {
		User u = store.userIfSent(r);
		String content = r.text("feedbackParams.content");
		if (content.isEmpty() || content.length() >= 1990) {
			throw Fail.badParam("反馈内容为空或超过1990个字");
		}
		store.feedback.add((u == null ? "" : u.email) + "|" + content);
		JSONObject task = task("SUGGEST");
		if (u != null && task != null && u.doneTasks.add(task.optInt("taskId"))) {
			store.addCredit(u, task.optInt("credit"), task.optString("taskName"));
		}
		return Reply.done("提交成功");
	}

	// ---------------------------------------------------------------- credits and tasks

	/** The task of a kind (taskContent SIGNIN, CALL, SUGGEST, WECHAT, BBS), or null. */
	private JSONObject task(String content) {
		JSONArray all = store.list("tasks");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("taskContent").equals(content)) {
				return all.optJSONObject(i);
			}
		}
		return null;
	}

	private static boolean signedToday(User u) {
		return Store.today().equals(u.signedIn);
	}

	private Reply isSignin(Request r) {
		if (signedToday(store.user(r))) {
			throw new Fail("G0001", "今天已签到");
		}
		return Reply.done("今天还未签到");
	}

	/** Once a day: adds the SIGNIN task's credit; msg is the HTML text the app shows. */
	private Reply signin(Request r) {
		User u = store.user(r);
		if (signedToday(u)) {
			throw new Fail("G0001", "今天已签到");
		}
		u.signedIn = Store.today();
		JSONObject task = task("SIGNIN");
		int credit = task == null ? 0 : task.optInt("credit");
		if (credit > 0) {
			store.addCredit(u, credit, "每日签到");
		}
		return Reply.done("签到成功！获得<font color=\"#FF6600\">+" + credit + "</font>积分，当前积分<font color=\"#FF6600\">"
				+ u.credits + "</font>");
	}

	/** The tasks, each with taskStatus 1 when this member has done it (SIGNIN: today). */
	private Reply tasks(Request r) {
		User u = store.userIfSent(r);
		JSONArray all = store.list("tasks"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.optJSONObject(i);
			boolean done = u != null && ("SIGNIN".equals(t.optString("taskContent")) ? signedToday(u) : u.doneTasks.contains(t.optInt("taskId")));
			JSONObject o = CompanyApi.pick(t, "taskId", "taskName", "taskContent", "taskIcon", "credit", "callback");
			Store.put(o, "taskStatus", done ? 1 : 0);
			out.put(o);
		}
		return Reply.ok(out);
	}

	/** Reports a task done (taskId): its credit is added once. Only tasks whose callback is this path. */
	private Reply taskCallback(Request r) {
		User u = store.user(r);
		JSONObject t = store.find("tasks", "taskId", r.integer("taskId", 0));
		if (t == null || !t.optString("callback").startsWith(TASK_CALLBACK + ".")) {
			throw Fail.notFound("任务不存在");
		}
		if (!u.doneTasks.add(t.optInt("taskId"))) {
			throw new Fail("G0002", "任务已完成");
		}
		store.addCredit(u, t.optInt("credit"), t.optString("taskName"));
		return Reply.done("任务完成，获得" + t.optInt("credit") + "积分");
	}

	/** Exchanges count of a gift for credit × count: stock, the per-exchange limit and the credits are checked. */
	private Reply exchangeItem(Request r) {
		User u = store.user(r);
		String p = "exchangeItemParams.";
		JSONObject item = store.find("gifts", r.integer(p + "itemId", 0));
		if (item == null) {
			throw Fail.notFound("该商品不存在");
		}
		int count = r.integer(p + "count", 1), amount = item.optInt("amount");
		if (count < 1) {
			throw Fail.badParam("兑换数量不正确");
		}
		if (amount < count) {
			throw new Fail("G0004", amount == 0 ? "库存为空，不能兑换" : "库存小于兑换数量，不能兑换");
		}
		if (count > item.optInt("oneAmount")) {
			throw new Fail("G0005", "每次最多兑换" + item.optInt("oneAmount") + "件");
		}
		int cost = item.optInt("credit") * count;
		if (u.credits < cost) {
			throw new Fail("G0003", "您的积分不够，不能兑换");
		}
		JSONObject record = Store.bean("userId", u.id, "itemId", item.optInt("id"), "name", item.optString("name"), "count", count,
				"credit", cost, "time", Store.now(), "deliveryName", r.text(p + "deliveryName"), "deliveryPhone",
				r.text(p + "deliveryPhone"), "deliveryAddress", r.text(p + "deliveryAddress"), "postcode", r.text(p + "postcode"),
				"qq", r.text(p + "qq"), "phone", r.text(p + "phone"));
		String type = item.optString("itemtype");
		if ("001".equals(type) && (record.optString("deliveryName").isEmpty() || record.optString("deliveryPhone").isEmpty()
				|| record.optString("deliveryAddress").isEmpty())) {
			throw Fail.badParam("请填写完整的收货信息");
		}
		if ("002".equals(type) && !record.optString("phone").matches("\\d{11}")) {
			throw Fail.badParam("请填写正确的充值手机号码");
		}
		if ("003".equals(type) && !record.optString("qq").matches("\\d{5,12}")) {
			throw Fail.badParam("请填写正确的QQ号码");
		}
		Store.put(item, "amount", amount - count);
		store.addCredit(u, -cost, "兑换" + item.optString("name") + "×" + count);
		store.exchanges.add(record);
		return Reply.done("兑换成功");
	}

	// ---------------------------------------------------------------- member centre activity

	/** The marquee text: the latest exchanges, then the data file's lines. */
	private Reply hotRoll(Request r) {
		List<String> lines = new ArrayList<>();
		for (int i = store.exchanges.size() - 1; i >= 0 && lines.size() < 3; i--) {
			JSONObject e = store.exchanges.get(i);
			User u = null;
			for (User x : store.users) {
				if (x.id == e.optInt("userId")) {
					u = x;
				}
			}
			lines.add("恭喜会员" + masked(u) + "兑换了" + e.optString("name"));
		}
		JSONArray data = store.list("hotRoll");
		for (int i = 0; i < data.length(); i++) {
			lines.add(data.optString(i));
		}
		return Reply.ok(String.join("　　　", lines));
	}

	private static String masked(User u) {
		if (u == null) {
			return "";
		}
		if (!u.email.isEmpty()) {
			String name = u.email.substring(0, u.email.indexOf('@'));
			return name.substring(0, Math.min(2, name.length())) + "***" + u.email.substring(u.email.indexOf('@'));
		}
		return u.nickname.substring(0, Math.min(1, u.nickname.length())) + "**";
	}

	/** Promotions; isHot 1 = the member centre banner, 0 = the announcement list (absent = all). */
	private Reply promotions(Request r) {
		Integer hot = r.integer("promotionParams.isHot", null);
		JSONArray all = store.list("promotions"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.optJSONObject(i);
			if (hot == null || p.optInt("isHot") == hot) {
				out.put(Store.bean("img", p.optString("img"), "link", store.url("usercenter/activity/promotion/" + p.optInt("id") + ".html")));
			}
		}
		return Reply.ok(out);
	}

	/** The gifts by credit (creditOrder asc/desc), paged; isExchange "true" = those this member exchanged. */
	private Reply items(Request r) {
		List<JSONObject> items = new ArrayList<>();
		if ("true".equalsIgnoreCase(r.text("itemListParams.isExchange"))) {
			User u = store.user(r);
			Set<Integer> mine = new LinkedHashSet<>();
			for (int i = store.exchanges.size() - 1; i >= 0; i--) {
				if (store.exchanges.get(i).optInt("userId") == u.id) {
					mine.add(store.exchanges.get(i).optInt("itemId"));
				}
			}
			for (int id : mine) {
				items.add(store.find("gifts", id));
			}
		} else {
			JSONArray all = store.list("gifts");
			for (int i = 0; i < all.length(); i++) {
				items.add(all.optJSONObject(i));
			}
		}
		String order = r.text("itemListParams.creditOrder");
		if (order.equalsIgnoreCase("asc")) {
			items.sort(Comparator.comparingInt(o -> o.optInt("credit")));
		} else if (order.equalsIgnoreCase("desc")) {
			items.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("credit")).reversed());
		}
		JSONArray out = new JSONArray();
		for (JSONObject g : items) {
			out.put(CompanyApi.pick(g, "id", "icon", "name", "credit"));
		}
		return Reply.page(out, r.integer("itemListParams.start", 0), r.integer("itemListParams.offset", null));
	}

	/** One gift; oneAmount is what one exchange may take now (the limit, at most the stock). */
	private Reply itemDetail(Request r) {
		JSONObject g = store.find("gifts", r.integer("itemDetailParams.itemId", 0));
		if (g == null) {
			throw Fail.notFound("该商品不存在");
		}
		return Reply.ok(Store.bean("id", g.optInt("id"), "icon", g.optString("icon"), "name", g.optString("name"), "credit",
				g.optInt("credit"), "oneAmount", Math.min(g.optInt("oneAmount"), g.optInt("amount")), "amount", g.optInt("amount"),
				"description", store.url("usercenter/activity/item/" + g.optInt("id") + ".html"), "itemtype", g.optString("itemtype")));
	}

	// ---------------------------------------------------------------- devices

	private JSONObject device(User u, Integer id) {
		JSONObject d = id == null ? null : u.devices.get(id);
		if (d == null) {
			throw Fail.notFound("设备不存在");
		}
		return d;
	}

	private Reply devices(Request r) {
		JSONArray out = new JSONArray();
		for (JSONObject d : store.user(r).devices.values()) {
			out.put(Store.bean("deviceId", d.optInt("id"), "brandName", name("brands", d.optInt("brandId")), "name", d.optString("name"),
					"buyDate", d.optString("buyDate")));
		}
		return Reply.ok(out);
	}

	private String name(String list, int id) {
		JSONObject o = store.find(list, id);
		return o == null ? "" : o.optString("name");
	}

	private static final String[] DEVICE_TEXT = { "name", "buyDate", "keepExpireDate", "keepDuration", "buyDitch", "note" };
	private static final String[] DEVICE_NUMBERS = { "buyPrice", "isNotice", "brandId", "productTypeId" };

	/** Copies the deviceParams fields sent onto d (a field not sent keeps its value). */
	private static void fill(JSONObject d, Request r) {
		for (String k : DEVICE_TEXT) {
			String v = r.get("deviceParams." + k);
			if (v != null) {
				Store.put(d, k, v.trim());
			}
		}
		for (String k : DEVICE_NUMBERS) {
			Integer v = r.integer("deviceParams." + k, null);
			if (v != null) {
				Store.put(d, k, v);
			}
		}
	}

	/** Adds a device; data is its new id. */
	private Reply addDevice(Request r) {
		User u = store.user(r);
		int id = store.newDeviceId();
		JSONObject d = Store.bean("id", id, "name", "", "buyDate", "", "keepExpireDate", "", "keepDuration", "", "buyDitch", "", "note", "",
				"buyPrice", 0, "isNotice", 0, "brandId", 0, "productTypeId", 0, INVOICE, new JSONArray(), PICTURE, new JSONArray());
		fill(d, r);
		u.devices.put(id, d);
		return Reply.ok(String.valueOf(id), "数据保存成功");
	}

	private Reply updateDevice(Request r) {
		fill(device(store.user(r), r.integer("deviceParams.id", null)), r);
		return Reply.done("数据修改成功");
	}

	private Reply deleteDevice(Request r) {
		User u = store.user(r);
		device(u, r.integer("deviceParams.id", null));
		u.devices.remove(r.integer("deviceParams.id", null));
		return Reply.done("删除成功");
	}

	private Reply deviceInfo(Request r) {
		JSONObject d = device(store.user(r), r.integer("deviceParams.id", null));
		return Reply.ok(Store.bean("productTypeId", d.optInt("productTypeId"), "productTypeName", name("productTypes", d.optInt("productTypeId")),
				"brandId", d.optInt("brandId"), "brandName", name("brands", d.optInt("brandId")), "name", d.optString("name"), "buyPrice",
				d.optInt("buyPrice"), "buyDate", d.optString("buyDate"), "buyDitch", d.optString("buyDitch"), "keepDuration",
				d.optString("keepDuration"), "note", d.optString("note"), "isNotice", d.optInt("isNotice")));
	}

	/** Registers an uploaded picture (deviceImgParams.fidelityImg, a stored file key) with a device; data is its id. */
	private Reply addImage(Request r, String kind) {
		JSONObject d = device(store.user(r), r.integer("deviceImgParams.deviceId", null));
		String key = r.text("deviceImgParams.fidelityImg");
		if (key.isEmpty() || store.file(key) == null) {
			throw new Fail("F0002", "图片不存在");
		}
		int id = store.newImageId();
		d.optJSONArray(kind).put(Store.bean("id", id, "previewImg", key, "fidelityImg", key));
		return Reply.ok(String.valueOf(id), "图片保存成功");
	}

	private Reply deleteImage(Request r, String kind) {
		JSONArray imgs = device(store.user(r), r.integer("deviceImgParams.deviceId", null)).optJSONArray(kind);
		String key = r.text("deviceImgParams.fidelityImg");
		for (int i = 0; i < imgs.length(); i++) {
			if (imgs.optJSONObject(i).optString("fidelityImg").equals(key)) {
				imgs.remove(i);
				return Reply.done("删除成功");
			}
		}
		throw Fail.notFound("图片不存在");
	}

	private Reply images(Request r, String kind) {
		JSONArray imgs = device(store.user(r), r.integer("deviceParams.id", null)).optJSONArray(kind);
		return Reply.ok(CompanyApi.pick(imgs, "id", "previewImg", "fidelityImg"));
	}
}
