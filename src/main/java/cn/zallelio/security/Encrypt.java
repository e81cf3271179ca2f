/*
 * Picks one of five digest algorithms, which Security maps to MessageDigest names.
 */
package cn.zallelio.security;

public enum Encrypt {
	MD5, SHA1, SHA256, SHA384, SHA512;
}
