package cn.zallelio.security;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Base64 解码: Base64Encoder 的逆运算, 结果按 UTF-8 还原为字符串。尾部的 "=" 或 "=="
 * 可有可无; 字母表以外的字符 (换行、空格等) 被跳过。
 */
public class Base64Decoder {
	private static final int[] VALUES = new int[128];
	static {
		for (int i = 0; i < VALUES.length; i++) {
			VALUES[i] = -1;
		}
		for (int i = 0; i < Base64Encoder.TABLE.length; i++) {
			VALUES[Base64Encoder.TABLE[i]] = i;
		}
	}

	/**
	 * 解码字符串, 例如 "c3Nz" 得 "sss"。
	 */
	public static String decode(String str) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(str.length() * 3 / 4);
		int bits = 0;
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '=') {
				break;
			}
			if (c >= VALUES.length || VALUES[c] < 0) {
				continue;
			}
			bits = (bits << 6) | VALUES[c];
			count++;
			if (count == 4) {
				out.write((bits >> 16) & 0xff);
				out.write((bits >> 8) & 0xff);
				out.write(bits & 0xff);
				bits = 0;
				count = 0;
			}
		}
		// 剩下 2 个字符 = 1 字节, 3 个字符 = 2 字节 (对应 "==" 与 "=")
		if (count == 2) {
			out.write((bits >> 4) & 0xff);
		} else if (count == 3) {
			out.write((bits >> 10) & 0xff);
			out.write((bits >> 2) & 0xff);
		}
		return new String(out.toByteArray(), Charset.forName("UTF-8"));
	}
}
