/*
 * Names two letter cases, LOWER and UPPER, for hex text.
 */
package cn.zallelio.security;

public enum HexCase {
	LOWER, UPPER;
}
