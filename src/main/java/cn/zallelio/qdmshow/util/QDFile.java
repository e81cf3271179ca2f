package cn.zallelio.qdmshow.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具: 清空文件夹、统计文件夹大小、把字节数格式化为 B/KB/MB/GB
 */
public class QDFile {

	/**
	 * 删除文件夹下的所有文件和子文件夹 (文件夹本身保留)
	 */
	public static void deleteFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f.getPath());
			}
			f.delete();
		}
	}

	/**
	 * 文件或文件夹 (含子文件夹) 的总字节数; 不存在时为 0
	 */
	public long getFileSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	/**
	 * 格式化文件大小, 如 0 → "0B", 1536 → "1.5KB", 2411724 → "2.3MB"
	 */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.#");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
		}
	}
}
