// Part of the backend stand-in (the app's server): the HTML pages.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.User;

/**
 * The HTML pages the app opens in its WebViews, below /QDMshowServices/: the member agreement,
 * the recommend page (share link), the member's credit record and lucky draw (user code in the
 * URL query, added by JGWebViewClient), and one page per bulletin, complaint office, fault/upkeep
 * article, gift, promotion and home activity. Texts come from the data file and the member's data.
 */
final class Pages {
	private final Store store;

	Pages(Store store) {
		this.store = store;
	}

	/** The page for a path without ".html", or a 404 page. */
	Reply render(String name, Request r) {
		switch (name) {
		case "usercenter/user/getAgreement":
			return text(store.data.optJSONObject("pages").optJSONObject("agreement"));
		case "recommendFriends":
			return text(store.data.optJSONObject("pages").optJSONObject("recommend"));
		case "usercenter/credit/credit_record":
			return creditRecord(r);
		case "usercenter/credit/turnplate":
			return turnplate(r);
		default:
			break;
		}
		int slash = name.lastIndexOf('/');
		String dir = slash < 0 ? "" : name.substring(0, slash);
		int id;
		try {
			id = Integer.parseInt(name.substring(slash + 1));
		} catch (NumberFormatException e) {
			return Reply.notFound();
		}
		JSONObject o;
		switch (dir) {
		case "serviceplatform/bulletin":
			o = store.find("bulletins", id);
			return o == null ? Reply.notFound() : article(o.optString("title"), o.optString("dataTime"), o.optJSONArray("body"));
		case "serviceplatform/office":
			o = store.find("complaintOffices", id);
			if (o == null) {
				return Reply.notFound();
			}
			JSONObject city = store.find("cities", o.optInt("addressId"));
			return article((city == null ? "" : city.optString("name")) + o.optString("name"), "", o.optJSONArray("body"));
		case "toolplatform/knowledge":
			o = store.find("knowledge", id);
			if (o == null) {
				return Reply.notFound();
			}
			JSONObject type = store.find("productTypes", o.optInt("productTypeId"));
			return article(o.optString("title"), (type == null ? "" : type.optString("name"))
					+ ("fault".equals(o.optString("kind")) ? " · 常见故障" : " · 保养知识"), o.optJSONArray("body"));
		case "usercenter/activity/item":
			o = store.find("gifts", id);
			return o == null ? Reply.notFound() : article(o.optString("name"), o.optInt("credit") + "积分 · 库存" + o.optInt("amount"), o.optJSONArray("body"));
		case "usercenter/activity/promotion":
			o = store.find("promotions", id);
			return o == null ? Reply.notFound() : article(o.optString("title"), "", o.optJSONArray("body"));
		case "toolplatform/activity":
			o = store.find("homeActivities", id);
			return o == null ? Reply.notFound() : article(o.optString("title"), "", o.optJSONArray("body"));
		default:
			return Reply.notFound();
		}
	}

	private Reply text(JSONObject page) {
		return article(page.optString("title"), "", page.optJSONArray("paragraphs"));
	}

	private static Reply article(String title, String subtitle, JSONArray paragraphs) {
		StringBuilder b = new StringBuilder();
		if (!subtitle.isEmpty()) {
			b.append("<p class=\"sub\">").append(esc(subtitle)).append("</p>");
		}
		for (int i = 0; paragraphs != null && i < paragraphs.length(); i++) {
			b.append("<p>").append(esc(paragraphs.optString(i))).append("</p>");
		}
		return Reply.html(page(title, b.toString()));
	}

	/** The member of the user code in the URL, or null (unknown or ended code, or none). */
	private User member(Request r) {
		return store.sessions.get(r.userCode());
	}

	private static Reply loginFirst(String title) {
		return Reply.html(page(title, "<p>请先登录会员。</p><p><a class=\"btn\" href=\"javascript:android.startActivityToLogin()\">登录</a></p>"));
	}

	/** This member's credits and credit log, newest first. */
	private Reply creditRecord(Request r) {
		User u = member(r);
		if (u == null) {
			return loginFirst("积分明细");
		}
		StringBuilder b = new StringBuilder("<p>当前积分：<b>" + u.credits + "</b></p>");
		b.append("<table><tr><th>时间</th><th>来源</th><th>积分</th><th>余额</th></tr>");
		for (int i = u.creditLog.size() - 1; i >= 0; i--) {
			String[] line = u.creditLog.get(i);
			b.append("<tr><td>").append(esc(line[0])).append("</td><td>").append(esc(line[1])).append("</td><td>")
					.append(esc(line[2])).append("</td><td>").append(esc(line[3])).append("</td></tr>");
		}
		b.append("</table>");
		if (u.creditLog.isEmpty()) {
			b.append("<p>暂无积分记录</p>");
		}
		b.append("<p><a class=\"btn\" href=\"javascript:android.startActivityToTaskList()\">去赚积分</a></p>");
		return Reply.html(page("积分明细", b.toString()));
	}

	/**
	 * The lucky draw: the prizes of the data file; posting draw=1 spends drawCost credits and adds
	 * the credit of a prize picked by weight.
	 */
	private Reply turnplate(Request r) {
		User u = member(r);
		if (u == null) {
			return loginFirst("幸运抽奖");
		}
		JSONObject rules = store.data.optJSONObject("rules");
		int cost = rules.optInt("drawCost");
		JSONArray prizes = rules.optJSONArray("prizes");
		StringBuilder b = new StringBuilder();
		if ("1".equals(r.text("draw"))) {
			if (u.credits < cost) {
				b.append("<p class=\"msg\">积分不足，无法抽奖</p>");
			} else {
				store.addCredit(u, -cost, "幸运抽奖");
				JSONObject prize = pick(prizes);
				if (prize.optInt("credit") > 0) {
					store.addCredit(u, prize.optInt("credit"), "抽奖奖励" + prize.optString("name"));
					b.append("<p class=\"msg\">恭喜您抽中：").append(esc(prize.optString("name"))).append("</p>");
				} else {
					b.append("<p class=\"msg\">").append(esc(prize.optString("name"))).append("，再接再厉！</p>");
				}
			}
		}
		b.append("<p>当前积分：<b>").append(u.credits).append("</b>，每次抽奖消耗").append(cost).append("积分</p><ul>");
		for (int i = 0; i < prizes.length(); i++) {
			b.append("<li>").append(esc(prizes.optJSONObject(i).optString("name"))).append("</li>");
		}
		// the user code stays in the form's address, so the WebView client does not reload the page to add it
		b.append("</ul><form method=\"post\" action=\"turnplate.html?usercode=").append(esc(r.userCode()))
				.append("\"><input type=\"hidden\" name=\"draw\" value=\"1\">")
				.append("<input class=\"btn\" type=\"submit\" value=\"抽一次\"></form>")
				.append("<p><a href=\"javascript:android.startActivityToTaskList()\">去赚积分</a></p>");
		return Reply.html(page("幸运抽奖", b.toString()));
	}

	private JSONObject pick(JSONArray prizes) {
		int total = 0;
		for (int i = 0; i < prizes.length(); i++) {
			total += prizes.optJSONObject(i).optInt("weight");
		}
		int n = store.random.nextInt(Math.max(1, total));
		for (int i = 0; i < prizes.length(); i++) {
			n -= prizes.optJSONObject(i).optInt("weight");
			if (n < 0) {
				return prizes.optJSONObject(i);
			}
		}
		return prizes.optJSONObject(prizes.length() - 1);
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
				+ "<style>body{font-family:sans-serif;margin:12px;color:#333}h3{color:#0b6fb8}.sub{color:#888;font-size:13px}"
				+ "table{width:100%;border-collapse:collapse;font-size:13px}td,th{border-bottom:1px solid #ddd;padding:4px}"
				+ ".btn{display:inline-block;padding:6px 18px;background:#0b6fb8;color:#fff;border:0;border-radius:4px;text-decoration:none}"
				+ ".msg{color:#ff6600}</style></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
