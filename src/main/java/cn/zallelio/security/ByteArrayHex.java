package cn.zallelio.security;

/**
 * 字节数组转十六进制字符串, 每字节两位, 小写 (HexCase.LOWER)。
 */
public class ByteArrayHex {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 小写十六进制, 例如 {0x0f, (byte) 0xa0} 得 "0fa0"。
	 */
	public static String bytes2HexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(DIGITS[(b >> 4) & 0x0f]);
			sb.append(DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}
}
