/*
 * Two static helpers: one reads a file's length as a double, and one turns a byte count into text
 * with two decimals and the largest unit below the value.
 */
package cn.zallelio.qdmshow;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图片文件工具：取文件大小，并把字节数写成 B/K/M/G 的文字。
 */
public class PictureUtil {

	/**
	 * 文件大小（字节），文件不存在时为0
	 */
	public static double getFileSizes(File file) {
		if (file.exists()) {
			return file.length();
		}
		return 0;
	}

	/**
	 * 把字节数换成易读的文字，如 "512.00B"、"23.50K"、"1.20M"
	 */
	public static String formetFileSize(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Example: 24064 is not under 1024 but is under 1048576, so it prints 24064 / 1024 = 23.50
		// as "23.50K".
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024 * 1024)) + "M";
		} else {
			return df.format(size / (1024 * 1024 * 1024)) + "G";
		}
	}
}
