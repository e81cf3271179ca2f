/*
 * Names two hex formats, HEX32 and HEX16, as enum constants.
 */
package cn.zallelio.security;

public enum HexBit {
	HEX32, HEX16;
}
