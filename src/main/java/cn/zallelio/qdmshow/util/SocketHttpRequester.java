package cn.zallelio.qdmshow.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件上传: 以 multipart/form-data 把普通参数和一个文件 POST 到指定地址, 返回服务器应答
 */
public class SocketHttpRequester {
	private static final String TAG = "SocketHttpRequester";
	private static final String BOUNDARY = "---------------------------7da2137580612";
	private static final String LINE_END = "\r\n";

	/**
	 * 上传文件
	 * 
	 * @param path
	 *            上传地址
	 * @param params
	 *            文本参数 (字段名 → 值)
	 * @param file
	 *            上传的文件
	 * @return 服务器应答内容 (UTF-8)
	 * @throws Exception
	 *             网络异常或应答码不是 2xx
	 */
	public static String post(String path, Map<String, String> params, FormFile file)
			throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// 文本参数
		for (Map.Entry<String, String> entry : params.entrySet()) {
			write(body, "--" + BOUNDARY + LINE_END);
			write(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
					+ LINE_END + LINE_END);
			write(body, entry.getValue() + LINE_END);
		}
		// 文件
		write(body, "--" + BOUNDARY + LINE_END);
		write(body, "Content-Disposition: form-data; name=\"" + file.getFormName()
				+ "\"; filename=\"" + file.getFilename() + "\"" + LINE_END);
		write(body, "Content-Type: " + file.getContentType() + LINE_END + LINE_END);
		body.write(file.getData());
		write(body, LINE_END);
		// 结束标志
		write(body, "--" + BOUNDARY + "--" + LINE_END);

		byte[] data = body.toByteArray();
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setConnectTimeout(InterfaceConstantClass.CONNECTTIMEOUT);
			conn.setReadTimeout(InterfaceConstantClass.READTIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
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
				throw new IOException("上传失败 code=" + code + " url=" + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					result.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			String str = result.toString("UTF-8");
			Log.d(TAG, "result=" + str);
			return str;
		} finally {
			conn.disconnect();
		}
	}

	private static void write(ByteArrayOutputStream out, String str) throws IOException {
		out.write(str.getBytes("UTF-8"));
	}
}
