// Part of the backend stand-in (the app's server): the directory's interface calls.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The directory's interface calls: company/* (industries, product types, companies, their service
 * contacts and repair outlets, brands, cities and the delivery-address area tree),
 * serviceplatform/* (quality bulletins, complaint offices) and toolplatform/* (weather, festival
 * skin, home activity, fault and upkeep knowledge, app version). Everything answered comes from
 * the data file; lists are filtered and paged by the parameters sent.
 */
final class CompanyApi {
	private final Store store;

	CompanyApi(Store store) {
		this.store = store;
	}

	void register(Map<String, BackendServer.Route> routes) {
		routes.put("company/getIndustryTypeList", r -> Reply.ok(pick(store.list("industries"), "id", "name")));
		routes.put("company/getProductTypeListByIndustry", this::productTypes);
		routes.put("company/getCompanyList", this::companies);
		routes.put("company/getHotCompanyList", r -> Reply.ok(companyList(companies(0, 0, 0, true, null))));
		routes.put("company/searchAll", this::search);
		routes.put("company/getNearbyCompanyList", this::nearby);
		routes.put("company/getAddressList", r -> Reply.ok(pick(store.list("cities"), "id", "name", "type")));
		routes.put("company/getAreaList", this::areas);
		routes.put("company/getOriginalServiceByCompanyId", this::originalService);
		routes.put("company/getCompanyAddressInfoByCompanyId", this::companyAddress);
		routes.put("company/getCompanyServiceListByCompanyId", this::outlets);
		routes.put("company/getCompanyServiceInfoById", r -> Reply.ok(pick(outlet(r, "companyServiceInfoParams.id").optJSONArray("contacts"), "type", "value")));
		routes.put("company/getBranchIntroInfo", this::branchIntro);
		routes.put("company/getBranchExhibitionImg", r -> Reply.ok(images(outlet(r, "branchParams.branchId").optJSONArray("exhibition"))));
		routes.put("company/getBranchCredentialImg", r -> Reply.ok(images(outlet(r, "branchParams.branchId").optJSONArray("credentials"))));
		routes.put("company/getBranchGroupInfo", r -> Reply.ok(pick(outlet(r, "branchParams.branchId").optJSONArray("groups"),
				"name", "phone", "serviceTime", "serviceScope", "email", "other", "note")));
		routes.put("company/getBrandListByProductTypeId", this::brands);
		routes.put("serviceplatform/getProductQualityNewList", this::bulletins);
		routes.put("serviceplatform/getComplaintOfficeByAddressId", this::complaintOffices);
		routes.put("toolplatform/getTodayWeather", this::weather);
		routes.put("toolplatform/getFestivalSplash", this::festivalSplash);
		routes.put("toolplatform/getHomeActivity", this::homeActivity);
		routes.put("toolplatform/getFaultList", r -> knowledge(r, "fault", "faultParams.productTypeId"));
		routes.put("toolplatform/getUpkeepList", r -> knowledge(r, "upkeep", "upkeepParams.productTypeId"));
		routes.put("toolplatform/checkAppVersion", this::appVersion);
	}

	/** Copies of the records of a list with just the given keys ("" for a key a record lacks). */
	static JSONArray pick(JSONArray records, String... keys) {
		JSONArray out = new JSONArray();
		for (int i = 0; records != null && i < records.length(); i++) {
			out.put(pick(records.optJSONObject(i), keys));
		}
		return out;
	}

	static JSONObject pick(JSONObject record, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			Store.put(o, k, record.has(k) ? record.opt(k) : "");
		}
		return o;
	}

	private Reply productTypes(Request r) {
		int industry = r.integer("productTypeParams.id", 0);
		JSONArray all = store.list("productTypes"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.optJSONObject(i);
			if (industry == 0 || t.optInt("industryId") == industry) {
				out.put(pick(t, "id", "name"));
			}
		}
		return Reply.ok(out);
	}

	// ---------------------------------------------------------------- companies

	/** Companies of an industry / product type / city (0 = any), hot ones only if asked, matching keyword if given. */
	private List<JSONObject> companies(int industry, int productType, int city, boolean hotOnly, String keyword) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = store.list("companies");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.optJSONObject(i);
			if ((industry == 0 || c.optInt("industryTypeId") == industry)
					&& (productType == 0 || Store.ids(c.optJSONArray("productTypeIds")).contains(productType))
					&& (city == 0 || c.optInt("addressId") == city) && (!hotOnly || c.optInt("hot") == 1)
					&& (keyword == null || matches(c, keyword))) {
				out.add(c);
			}
		}
		return out;
	}

	/** Keyword found in the company's names or in the name of one of its product types. */
	private boolean matches(JSONObject c, String keyword) {
		String k = keyword.toLowerCase();
		for (String field : new String[] { "name", "simpleName", "enSimpleName" }) {
			if (c.optString(field).toLowerCase().contains(k)) {
				return true;
			}
		}
		for (int id : Store.ids(c.optJSONArray("productTypeIds"))) {
			JSONObject t = store.find("productTypes", id);
			if (t != null && t.optString("name").toLowerCase().contains(k)) {
				return true;
			}
		}
		return false;
	}

	/** BackCompanyList beans. */
	private static JSONArray companyList(List<JSONObject> companies) {
		JSONArray out = new JSONArray();
		for (JSONObject c : companies) {
			out.put(Store.bean("id", c.optInt("id"), "name", c.optString("name"), "img", c.optString("img"), "phone",
					c.optString("phone"), "simpleName", c.optString("simpleName"), "enSimpleName", c.optString("enSimpleName"),
					"state", 0));
		}
		return out;
	}

	/** companyParams: type 1 = the hot companies (carousel), type 0 = every matching company, paged. */
	private Reply companies(Request r) {
		List<JSONObject> found = companies(r.integer("companyParams.industryTypeId", 0), r.integer("companyParams.productTypeId", 0),
				r.integer("companyParams.addressId", 0), r.integer("companyParams.type", 0) == 1, null);
		return Reply.page(companyList(found), r.integer("companyParams.start", 0), r.integer("companyParams.offset", null));
	}

	private Reply search(Request r) {
		String keyword = r.text("searchParams.keyword");
		List<JSONObject> found = keyword.isEmpty() ? new ArrayList<>() : companies(0, 0, 0, false, keyword);
		return Reply.page(companyList(found), r.integer("searchParams.start", 0), r.integer("searchParams.offset", null));
	}

	/** Companies within scope kilometres of the position sent, nearest first. */
	private Reply nearby(Request r) {
		Double lat = r.decimal("nearbyCompanyParams.latitude"), lng = r.decimal("nearbyCompanyParams.longitude");
		if (lat == null || lng == null) {
			throw Fail.badParam("缺少当前位置");
		}
		Double scope = r.decimal("nearbyCompanyParams.scope");
		double limit = (scope == null ? 100 : scope) * 1000;
		List<JSONObject> near = new ArrayList<>();
		for (JSONObject c : companies(0, 0, 0, false, null)) {
			double d = Store.distance(lat, lng, c.optDouble("latitude"), c.optDouble("longitude"));
			if (d <= limit) {
				near.add(Store.bean("id", c.optInt("id"), "img", c.optString("img"), "name", c.optString("name"), "sketch",
						c.optString("sketch"), "latitude", c.optDouble("latitude"), "longitude", c.optDouble("longitude"), "distance", d));
			}
		}
		near.sort(Comparator.comparingDouble(o -> o.optDouble("distance")));
		JSONArray out = new JSONArray();
		for (JSONObject o : near) {
			o.remove("distance");
			out.put(o);
		}
		return Reply.ok(out);
	}

	private JSONObject company(Request r, String key) {
		JSONObject c = store.find("companies", r.integer(key, 0));
		if (c == null) {
			throw Fail.notFound("该公司不存在");
		}
		return c;
	}

	private Reply originalService(Request r) {
		JSONArray groups = company(r, "originalServiceParams.id").optJSONArray("services"), out = new JSONArray();
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject g = groups.optJSONObject(i);
			out.put(Store.bean("name", g.optString("name"), "content", pick(g.optJSONArray("content"), "type", "value")));
		}
		return Reply.ok(out);
	}

	private Reply companyAddress(Request r) {
		JSONObject c = company(r, "companyAddressParams.id");
		JSONObject city = store.find("cities", c.optInt("addressId"));
		return Reply.ok(Store.bean("detailedAddress", c.optString("detailedAddress"), "cityName", city == null ? "" : city.optString("name")));
	}

	// ---------------------------------------------------------------- outlets

	/**
	 * Repair outlets of a company: type 0 authorized, 1 third-party; in a city (0 = all). With a
	 * position sent, distance is computed in metres and the nearest come first; without, it is 0.
	 */
	private Reply outlets(Request r) {
		int company = r.integer("companyServiceParams.id", 0), type = r.integer("companyServiceParams.type", 0);
		int city = r.integer("companyServiceParams.addressId", 0);
		Double lat = r.decimal("companyServiceParams.latitude"), lng = r.decimal("companyServiceParams.longitude");
		boolean located = lat != null && lng != null && !(lat == 0 && lng == 0);
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = store.list("outlets");
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			if (o.optInt("companyId") == company && o.optInt("type") == type && (city == 0 || o.optInt("addressId") == city)) {
				double d = located ? Math.round(Store.distance(lat, lng, o.optDouble("latitude"), o.optDouble("longitude")) * 10) / 10.0 : 0.0;
				found.add(Store.bean("id", o.optInt("id"), "name", o.optString("name"), "latitude", o.optDouble("latitude"),
						"longitude", o.optDouble("longitude"), "distance", d));
			}
		}
		if (located) {
			found.sort(Comparator.comparingDouble(o -> o.optDouble("distance")));
		}
		return Reply.page(new JSONArray(found), r.integer("companyServiceParams.start", 0), r.integer("companyServiceParams.offset", null));
	}

	private JSONObject outlet(Request r, String key) {
		JSONObject o = store.find("outlets", r.integer(key, 0));
		if (o == null) {
			throw Fail.notFound("该服务网点不存在");
		}
		return o;
	}

	private Reply branchIntro(Request r) {
		JSONObject intro = outlet(r, "branchParams.branchId").optJSONObject("intro");
		if (intro == null) {
			throw Fail.notFound("该网点暂无简介");
		}
		return Reply.ok(pick(intro, "logo", "slogan", "wechat", "weibo", "url"));
	}

	/** BranchExhibitionImg beans of a list of image keys (the preview is the picture itself). */
	private static JSONArray images(JSONArray keys) {
		JSONArray out = new JSONArray();
		for (int i = 0; keys != null && i < keys.length(); i++) {
			out.put(Store.bean("previewImg", keys.optString(i), "fidelityImg", keys.optString(i)));
		}
		return out;
	}

	private Reply brands(Request r) {
		int type = r.integer("brandParams.productTypeId", 0);
		JSONArray all = store.list("brands"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.optJSONObject(i);
			if (Store.ids(b.optJSONArray("productTypeIds")).contains(type)) {
				out.put(pick(b, "id", "name", "enName"));
			}
		}
		return Reply.ok(out);
	}

	// ---------------------------------------------------------------- cities and areas

	/** Children of an area; no (or no numeric) id gives the provinces. */
	private Reply areas(Request r) {
		int parent;
		try {
			parent = r.integer("areaListParams.id", 0);
		} catch (Fail f) {
			parent = 0;
		}
		JSONArray all = store.list("areas"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.optJSONObject(i);
			if (a.optInt("parentId") == parent) {
				out.put(pick(a, "id", "name"));
			}
		}
		return Reply.ok(out);
	}

	/** The city named (with or without 市), else the city of addressId, else null. */
	private JSONObject city(String name, int id) {
		String n = name.trim().replaceFirst("市$", "");
		JSONArray all = store.list("cities");
		for (int i = 0; !n.isEmpty() && i < all.length(); i++) {
			if (all.optJSONObject(i).optString("name").equals(n)) {
				return all.optJSONObject(i);
			}
		}
		return store.find("cities", id);
	}

	// ---------------------------------------------------------------- service platform

	/** Quality bulletins, newest first: type 1 the hot ones, 0 the others; keyword over title and sketch. */
	private Reply bulletins(Request r) {
		int id = r.integer("productQualityNewParams.id", 0), type = r.integer("productQualityNewParams.type", 0);
		String keyword = r.text("productQualityNewParams.keyword").toLowerCase();
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = store.list("bulletins");
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.optJSONObject(i);
			if ((id == 0 || b.optInt("id") == id) && b.optInt("hot") == type && (keyword.isEmpty()
					|| b.optString("title").toLowerCase().contains(keyword) || b.optString("sketch").toLowerCase().contains(keyword))) {
				found.add(b);
			}
		}
		found.sort(Comparator.comparing((JSONObject b) -> b.optString("dataTime")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject b : found) {
			out.put(Store.bean("logo", b.optString("logo"), "title", b.optString("title"),
					"content", store.url("serviceplatform/bulletin/" + b.optInt("id") + ".html"), "sketch", b.optString("sketch"),
					"dataTime", b.optString("dataTime")));
		}
		return Reply.page(out, r.integer("productQualityNewParams.start", 0), r.integer("productQualityNewParams.offset", null));
	}

	/** Complaint offices of a city; content in the order phone, e-mail, web page, address. */
	private Reply complaintOffices(Request r) {
		int city = r.integer("complaintOfficeParams.addressId", 0);
		JSONArray all = store.list("complaintOffices"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			if (o.optInt("addressId") == city) {
				JSONArray content = pick(o.optJSONArray("content"), "type", "value");
				for (int j = 0; j < content.length(); j++) {
					JSONObject c = content.optJSONObject(j);
					if (c.optInt("type") == 9) {
						Store.put(c, "value", store.url(c.optString("value")));
					}
				}
				out.put(Store.bean("name", o.optString("name"), "content", content));
			}
		}
		return Reply.ok(out);
	}

	// ---------------------------------------------------------------- tool platform

	private Reply weather(Request r) {
		JSONObject city = city(r.text("weartherParams.cityName"), r.integer("weartherParams.addressId", 0));
		JSONObject w = city == null ? null : store.find("weather", "addressId", city.optInt("id"));
		if (w == null) {
			throw Fail.notFound("暂无该城市的天气信息");
		}
		return Reply.ok(pick(w, "humidity", "icon", "pm", "temprarure", "wetherStatus", "wind"));
	}

	/** The festival skin whose MM-dd range holds today (ranges may wrap the year end); type 0 when none. */
	private Reply festivalSplash(Request r) {
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		JSONArray all = store.list("festivals");
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.optJSONObject(i);
			String from = f.optString("from"), to = f.optString("to");
			boolean in = from.compareTo(to) <= 0 ? today.compareTo(from) >= 0 && today.compareTo(to) <= 0
					: today.compareTo(from) >= 0 || today.compareTo(to) <= 0;
			if (in) {
				return Reply.ok(Store.bean("type", 1, "img", f.optString("img")));
			}
		}
		return Reply.ok(Store.bean("type", 0, "img", ""));
	}

	private Reply homeActivity(Request r) {
		String device = r.text("homeActivityParams.deviceType");
		JSONArray all = store.list("homeActivities");
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.optJSONObject(i);
			String d = a.optString("deviceType");
			if (d.equals("ALL") || d.equalsIgnoreCase(device)) {
				return Reply.ok(Store.bean("type", a.optInt("type"), "img", a.optString("img"), "buttonImg", a.optString("buttonImg"),
						"link", store.url("toolplatform/activity/" + a.optInt("id") + ".html"), "stayTime", a.optInt("stayTime")));
			}
		}
		return Reply.ok(Store.bean("type", 0, "img", "", "buttonImg", "", "link", "", "stayTime", 0));
	}

	/** Fault or upkeep articles of a product type: title and the address of the article page. */
	private Reply knowledge(Request r, String kind, String key) {
		int type = r.integer(key, 0);
		JSONArray all = store.list("knowledge"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject k = all.optJSONObject(i);
			if (k.optString("kind").equals(kind) && k.optInt("productTypeId") == type) {
				out.put(Store.bean("title", k.optString("title"), "content", store.url("toolplatform/knowledge/" + k.optInt("id") + ".html")));
			}
		}
		return Reply.ok(out);
	}

	/** The current version for the system asked (appVersionParams.osType), as BackVersion. */
	private Reply appVersion(Request r) {
		String os = r.text("appVersionParams.osType");
		JSONArray all = store.list("appVersions");
		for (int i = 0; i < all.length(); i++) {
			JSONObject v = all.optJSONObject(i);
			if (v.optString("osType").equalsIgnoreCase(os)) {
				return Reply.ok(pick(v, "editionVersion", "url"));
			}
		}
		throw Fail.notFound("没有该系统的版本信息");
	}
}
