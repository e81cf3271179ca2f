// Part of the backend stand-in (the app's server): one call to the backend.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * One call to the backend: the parameters of the URL query and the form body together. The app
 * sends `prefix.field=value&...` with each bean value %-encoded (a space as %20, by
 * cn.zallelio.network.HttpParams) but the parts a screen adds by hand as typed, so a value is
 * decoded only when it holds a valid %-escape; otherwise it is taken as sent, '+' included.
 */
final class Request {
	final Map<String, String> params;

	Request(Map<String, String> params) {
		this.params = params;
	}

	/** Adds the pairs of a query or form text to params (a bare word becomes key with value ""). */
	static void parse(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key).trim(), decode(value));
		}
	}

	private static String decode(String s) {
		if (s.indexOf('%') < 0) {
			return s;
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;
		}
	}

	/** The value sent under key, or null when absent. */
	String get(String key) {
		return params.get(key);
	}

	String get(String key, String absent) {
		String v = params.get(key);
		return v == null ? absent : v;
	}

	/** The trimmed value, or "" when absent. */
	String text(String key) {
		String v = params.get(key);
		return v == null ? "" : v.trim();
	}

	/** The whole number under key; absent or blank gives absent, anything else not a number fails. */
	Integer integer(String key, Integer absent) {
		String v = text(key);
		if (v.isEmpty() || "null".equals(v)) {
			return absent;
		}
		try {
			return Integer.valueOf(v);
		} catch (NumberFormatException e) {
			throw Fail.badParam("参数错误: " + key);
		}
	}

	/** The decimal number under key, or null when absent or blank. */
	Double decimal(String key) {
		String v = text(key);
		if (v.isEmpty() || "null".equals(v)) {
			return null;
		}
		try {
			return Double.valueOf(v);
		} catch (NumberFormatException e) {
			throw Fail.badParam("参数错误: " + key);
		}
	}

	/**
	 * The user code of the caller: `usercode=...`, or a bean's userCode field (e.g.
	 * loginoutParams.userCode); "" when none was sent.
	 */
	String userCode() {
		String code = text("usercode");
		if (!code.isEmpty()) {
			return code;
		}
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().toLowerCase().endsWith(".usercode") && !e.getValue().trim().isEmpty()) {
				return e.getValue().trim();
			}
		}
		return "";
	}
}
