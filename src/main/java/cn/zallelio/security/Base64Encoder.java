package cn.zallelio.security;

import java.nio.charset.Charset;

/**
 * Base64 编码: 把字符串的 UTF-8 字节按标准字母表 (A-Z a-z 0-9 + /) 编成 Base64 文本,
 * 不足 3 字节的尾部用 "=" 补齐。
 */
public class Base64Encoder {
	static final char[] TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * 编码字符串, 例如 "sss" 得 "c3Nz"。
	 */
	public static String encode(String str) {
		byte[] data = str.getBytes(Charset.forName("UTF-8"));
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			int n = (b0 << 16) | (b1 << 8) | b2;
			sb.append(TABLE[(n >> 18) & 0x3f]);
			sb.append(TABLE[(n >> 12) & 0x3f]);
			sb.append(i + 1 < data.length ? TABLE[(n >> 6) & 0x3f] : '=');
			sb.append(i + 2 < data.length ? TABLE[n & 0x3f] : '=');
		}
		return sb.toString();
	}
}
