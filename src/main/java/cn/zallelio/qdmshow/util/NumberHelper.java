/*
 * Pads an int to at least two digits, e.g. 7 becomes 07 and 123 stays 123.
 */
package cn.zallelio.qdmshow.util;

import java.text.DecimalFormat;

public class NumberHelper {
	public static String LeftPad_Tow_Zero(int str) {
		DecimalFormat format = new DecimalFormat("00");
		return format.format(str);
	}
}
