package cn.zallelio.qdmshow.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 接口请求: 把接口路径拼成 http://IP:PORT/SERVICE/路径.ikidyn? 的地址, 以 POST 发送
 * HttpParams.beansToParams 生成的参数串, 返回服务器的应答文本 (UTF-8); 失败返回 null。
 */
public class HttpOptimget {
	private static final String TAG = "HttpOptimget";

	public HttpOptimget() {
	}

	/**
	 * 发送POST请求
	 * 
	 * @param path
	 *            接口路径, 如 "company/getAreaList"; 开头的 "/" 会去掉, 已带 ".ikidyn?" 的路径不再加后缀
	 * @param params
	 *            参数串 (prefix.field=value&...), 可为 null; 其他对象取其 toString()
	 * @return 应答内容, 请求失败 (网络异常或非 2xx) 时为 null
	 */
	public static String sendPost(String path, Object params) {
		String url = getUrl(path);
		String body = params == null ? "" : params.toString();
		Log.d(TAG, "url=" + url + " params=" + body);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(InterfaceConstantClass.CONNECTTIMEOUT);
			conn.setReadTimeout(InterfaceConstantClass.READTIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			byte[] data = body.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.e(TAG, "请求失败 code=" + code + " url=" + url);
				return null;
			}
			String result = readBody(conn.getInputStream());
			Log.d(TAG, "result=" + result);
			return result;
		} catch (IOException e) {
			Log.e(TAG, "请求异常 url=" + url + " " + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 拼接完整地址
	 */
	private static String getUrl(String path) {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		StringBuilder sb = new StringBuilder();
		sb.append(InterfaceConstantClass.HTTP).append(InterfaceConstantClass.IP).append(":")
				.append(InterfaceConstantClass.PORT).append(InterfaceConstantClass.SERVICE)
				.append(path);
		// 已带后缀 (及其参数) 的路径不再重复加 .ikidyn?
		if (!path.contains(InterfaceConstantClass.SUFFIX)) {
			sb.append(InterfaceConstantClass.SUFFIX);
		}
		return sb.toString();
	}

	private static String readBody(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
