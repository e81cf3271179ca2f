// Part of the backend stand-in (the app's server): the backend's state.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's state: the content of the data file (read at start; the gifts' stock changes as
 * users exchange them), the files (images named by the data file are drawn on first request,
 * uploads kept as sent) and the users with everything they write (sessions, credits, devices,
 * delivery address, bound accounts, exchanges, feedback). Callers hold the lock of this object.
 */
final class Store {
	/** The data file, relative to the project root. */
	static final String DATA_FILE = "stubs/server/backend/data.json";

	private final String source;
	JSONObject data;
	/** Base address of the pages this server serves, e.g. http://app.vendor.example:8081/QDMshowServices/ */
	String site;
	final Map<String, byte[]> files = new HashMap<>();
	/** Image keys the data file names: drawn when first asked for. */
	final Set<String> dataKeys = new HashSet<>();
	final List<User> users = new ArrayList<>();
	final Map<String, User> sessions = new HashMap<>();
	/** Password-reset codes mailed, by e-mail (lower case). */
	final Map<String, String> resetCodes = new HashMap<>();
	final List<String> feedback = new ArrayList<>();
	/** Every exchange of gifts, oldest first: userId, itemId, name, count, credit, time and the delivery details. */
	final List<JSONObject> exchanges = new ArrayList<>();
	String lastCaptcha;
	/** The answer of the security-code image last served to each device (deviceToken), until a register uses it. */
	final Map<String, String> captchas = new HashMap<>();
	final Random random = new Random();
	private int nextUser, nextDevice, nextImage, nextUpload;

	/** A member and what the member has written. */
	static final class User {
		int id;
		String email = "";
		/** null for a member made by a third-party login until a password is set. */
		String password;
		String nickname;
		String cardNumber;
		String securityCode;
		int credits;
		/** Bound accounts: thirdType, thirdOpenId, thirdNickName, thirdUserName, thirdAccessToken. */
		final List<JSONObject> thirds = new ArrayList<>();
		JSONObject delivery;
		/** Day of the last sign-in, yyyy-MM-dd. */
		String signedIn = "";
		final Set<Integer> doneTasks = new HashSet<>();
		/** Lines of time, source, change, balance. */
		final List<String[]> creditLog = new ArrayList<>();
		final Map<Integer, JSONObject> devices = new LinkedHashMap<>();
	}

	private Store(String source) {
		this.source = source;
		reset();
	}

	/** Reads the data file (DATA_FILE). */
	static Store load() {
		Path file = Paths.get(DATA_FILE);
		if (!Files.exists(file)) {
			throw new IllegalStateException("backend: data file not found: " + file.toAbsolutePath() + " (run from the project root)");
		}
		try {
			return new Store(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Back to the data file's state: no users, sessions, uploads or feedback; full stock. */
	void reset() {
		try {
			data = new JSONObject(source);
		} catch (JSONException e) {
			throw new IllegalStateException("backend: data file is not valid JSON: " + e.getMessage(), e);
		}
		site = data.optString("site");
		files.clear();
		dataKeys.clear();
		collectKeys(data);
		users.clear();
		sessions.clear();
		resetCodes.clear();
		feedback.clear();
		exchanges.clear();
		lastCaptcha = null;
		captchas.clear();
		nextUser = nextDevice = nextImage = nextUpload = 0;
	}

	private void collectKeys(Object value) {
		if (value instanceof JSONObject) {
			Iterator<String> keys = ((JSONObject) value).keys();
			while (keys.hasNext()) {
				collectKeys(((JSONObject) value).opt(keys.next()));
			}
		} else if (value instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				collectKeys(((JSONArray) value).opt(i));
			}
		} else if (value instanceof String) {
			for (String part : ((String) value).split(";")) {
				if (part.matches("[A-Za-z0-9_.-]+\\.(png|jpg)")) {
					dataKeys.add(part);
				}
			}
		}
	}

	// ---------------------------------------------------------------- content

	/** The list named name in the data file (empty when absent). */
	JSONArray list(String name) {
		JSONArray a = data.optJSONArray(name);
		return a == null ? new JSONArray() : a;
	}

	/** The record of list whose "id" is id, or null. */
	JSONObject find(String list, int id) {
		return find(list, "id", id);
	}

	JSONObject find(String list, String idKey, int id) {
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optInt(idKey, Integer.MIN_VALUE) == id) {
				return o;
			}
		}
		return null;
	}

	/** Full address of a page or path on this server ("" stays ""; absolute addresses unchanged). */
	String url(String rel) {
		if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) {
			return rel == null ? "" : rel;
		}
		return site + rel;
	}

	// ---------------------------------------------------------------- files

	/** The file stored under key (a data-file image is drawn on first request), or null. */
	byte[] file(String key) {
		byte[] f = files.get(key);
		if (f == null && dataKeys.contains(key)) {
			f = solidPng(key);
			files.put(key, f);
		}
		return f;
	}

	/** Keeps an uploaded file under a new key (flat: the app saves it under that file name). */
	String storeUpload(byte[] content, String filename) {
		String ext = filename.replaceFirst("^.*\\.", "").toLowerCase();
		if (!ext.matches("[a-z0-9]{1,4}") || ext.equals(filename.toLowerCase())) {
			ext = "png";
		}
		String key;
		do {
			key = "u" + (++nextUpload) + "." + ext;
		} while (files.containsKey(key) || dataKeys.contains(key));
		files.put(key, content);
		return key;
	}

	/** A 240x160 PNG of one colour chosen by the key's hash. */
	private static byte[] solidPng(String key) {
		BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		int h = key.hashCode();
		g.setColor(Color.getHSBColor((h & 0xffff) / 65535f, 0.35f + ((h >>> 16) & 0xff) / 1000f, 0.85f));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		return png(img);
	}

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Segments (a..g = bits 0..6) lit for each digit. */
	private static final int[] SEGMENTS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	/** A new four-digit security code for the device, drawn as seven-segment digits over a few noise lines. */
	byte[] captcha(String device) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(random.nextInt(10));
		}
		lastCaptcha = code.toString();
		captchas.put(device, lastCaptcha);
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF3F8));
		g.fillRect(0, 0, 100, 40);
		for (int i = 0; i < 5; i++) {
			g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
			g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
		}
		int w = 16, hgt = 28, t = 3;
		for (int i = 0; i < 4; i++) {
			int x = 8 + i * 23, y = 6, s = SEGMENTS[code.charAt(i) - '0'];
			g.setColor(new Color(0x20 + random.nextInt(0x60), 0x30 + random.nextInt(0x40), 0x80 + random.nextInt(0x60)));
			int half = hgt / 2;
			int[][] rects = { { x + t, y, w - 2 * t, t }, { x + w - t, y + t, t, half - t }, { x + w - t, y + half, t, half - t },
					{ x + t, y + hgt - t, w - 2 * t, t }, { x, y + half, t, half - t }, { x, y + t, t, half - t },
					{ x + t, y + half - t / 2 - 1, w - 2 * t, t } };
			for (int b = 0; b < 7; b++) {
				if ((s & (1 << b)) != 0) {
					g.fillRect(rects[b][0], rects[b][1], rects[b][2], rects[b][3]);
				}
			}
		}
		g.dispose();
		return png(img);
	}

	// ---------------------------------------------------------------- users

	User userByEmail(String email) {
		for (User u : users) {
			if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	/** The member of a third-party account, or null. */
	User userByThird(String type, String openId) {
		for (User u : users) {
			for (JSONObject t : u.thirds) {
				if (type.equals(t.optString("thirdType")) && openId.equals(t.optString("thirdOpenId"))) {
					return u;
				}
			}
		}
		return null;
	}

	/** A new member with the data file's welcome credit. */
	User newUser(String email, String password, String nickname) {
		User u = new User();
		u.id = ++nextUser;
		u.email = email;
		u.password = password;
		u.nickname = nickname;
		JSONObject rules = data.optJSONObject("rules");
		u.cardNumber = (rules == null ? "" : rules.optString("cardPrefix")) + String.format("%08d", 10000000 + u.id);
		u.securityCode = String.format("%06d", random.nextInt(1000000));
		users.add(u);
		int welcome = rules == null ? 0 : rules.optInt("registerCredit");
		if (welcome > 0) {
			addCredit(u, welcome, "注册赠送");
		}
		return u;
	}

	/** Opens a session: the user code the app keeps. */
	String login(User u) {
		String code;
		do {
			code = Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Integer.toHexString(u.id);
		} while (sessions.containsKey(code));
		sessions.put(code, u);
		return code;
	}

	/** The member of the caller's user code: "B0002" when none was sent, "B0001" when it is not (or no longer) valid. */
	User user(Request r) {
		String code = r.userCode();
		if (code.isEmpty()) {
			throw new Fail("B0002", "请先登录");
		}
		User u = sessions.get(code);
		if (u == null) {
			throw Fail.loginTimeout();
		}
		return u;
	}

	/** The member of the caller's user code, or null when none was sent ("B0001" when invalid). */
	User userIfSent(Request r) {
		return r.userCode().isEmpty() ? null : user(r);
	}

	void addCredit(User u, int change, String source) {
		u.credits += change;
		u.creditLog.add(new String[] { now(), source, (change >= 0 ? "+" : "") + change, String.valueOf(u.credits) });
	}

	int newDeviceId() {
		return ++nextDevice;
	}

	int newImageId() {
		return ++nextImage;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Distance in metres between two points given in degrees (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A JSONObject of the given keys and values (the answer beans are built with it). */
	static JSONObject bean(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				Object v = keysAndValues[i + 1];
				o.put((String) keysAndValues[i], v == null ? "" : v);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** Sets key on o (org.json's put declares a checked exception). */
	static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The distinct items of a list of ids, in order. */
	static Set<Integer> ids(JSONArray a) {
		Set<Integer> s = new LinkedHashSet<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			s.add(a.optInt(i));
		}
		return s;
	}
}
