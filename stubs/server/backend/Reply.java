// Part of the backend stand-in (the app's server): an HTTP answer.
package backend;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTTP answer. Interface answers use the envelope jsontools/QDJsonUtil reads:
 * {"retv":"0","msg":"","dataType":N,"isLast":0|1,"data":...}; retv "0" is success, anything else an
 * error code with a Chinese msg. dataType 0 = one bean object, 1 = an array of beans, 2 = a plain
 * string. isLast 1 tells a list screen that more pages follow (it keeps "load more" on).
 */
final class Reply {
	int status = 200;
	final String contentType;
	final byte[] body;

	private Reply(String contentType, byte[] body) {
		this.contentType = contentType;
		this.body = body;
	}

	static Reply ok(Object data) {
		return ok(data, "");
	}

	/** Success with data: a JSONObject (dataType 0), a JSONArray (1) or a string (2). */
	static Reply ok(Object data, String msg) {
		int dataType = data instanceof JSONObject ? 0 : data instanceof JSONArray ? 1 : 2;
		return envelope("0", msg, dataType, 0, data instanceof JSONObject || data instanceof JSONArray ? data : String.valueOf(data));
	}

	/** Success without data, with a message for the screen. */
	static Reply done(String msg) {
		return ok("", msg);
	}

	/**
	 * One page of a list: items start .. start+offset-1 (offset absent = all from start); isLast is
	 * 1 while more items follow this page.
	 */
	static Reply page(JSONArray all, Integer start, Integer offset) {
		int from = start == null || start < 0 ? 0 : start;
		int size = offset == null || offset <= 0 ? all.length() : offset;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(all.length(), from + size); i++) {
			page.put(all.opt(i));
		}
		return envelope("0", "", 1, from + size < all.length() ? 1 : 0, page);
	}

	static Reply error(String retv, String msg) {
		return envelope(retv, msg, 2, 0, "");
	}

	private static Reply envelope(String retv, String msg, int dataType, int isLast, Object data) {
		try {
			JSONObject o = new JSONObject();
			o.put("retv", retv);
			o.put("msg", msg == null ? "" : msg);
			o.put("dataType", dataType);
			o.put("isLast", isLast);
			o.put("data", data);
			return json(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static Reply json(String text) {
		return new Reply("application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String text) {
		return new Reply("text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static Reply png(byte[] png) {
		return new Reply("image/png", png);
	}

	/** A stored file, typed by its key's extension. */
	static Reply file(String key, byte[] data) {
		String k = key.toLowerCase();
		String type = k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
				: k.endsWith(".gif") ? "image/gif" : k.endsWith(".html") ? "text/html; charset=UTF-8"
						: "application/octet-stream";
		return new Reply(type, data);
	}

	static Reply notFound() {
		return html("<html><body><h3>404 页面不存在</h3></body></html>").status(404);
	}

	Reply status(int code) {
		status = code;
		return this;
	}
}
