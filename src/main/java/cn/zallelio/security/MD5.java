package cn.zallelio.security;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要: 字符串的 UTF-8 字节的 MD5, 以 32 位小写十六进制返回。
 */
public class MD5 {

	/**
	 * 例如 "" 得 "d41d8cd98f00b204e9800998ecf8427e"。
	 */
	public static String MD5Encode(String str) {
		try {
			return ByteArrayHex.bytes2HexString(Security.encrypt(
					str.getBytes(Charset.forName("UTF-8")), Encrypt.MD5));
		} catch (NoSuchAlgorithmException e) {
			// 每个 Java 平台都必须提供 MD5
			throw new IllegalStateException(e);
		}
	}
}
