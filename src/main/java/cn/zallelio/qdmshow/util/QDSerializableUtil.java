/*
 * Caches Java-serialized objects as files under the app cache directory, in a subfolder named by
 * the MD5 of the current IP and PORT, so each server keeps separate data. writeObject creates the
 * folder and writes one object per file name, readObject deserializes it, and getObjectAttr
 * returns the file's last-modified time. Each method logs and swallows exceptions, and the readers
 * return null for a missing file or a failure.
 */
package cn.zallelio.qdmshow.util;

import android.util.Log;

import cn.zallelio.security.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * 序列化工具类
 * 
 */
public class QDSerializableUtil {
	private static final String TAG = "QDSerializableUtil";

	/**
	 * 写入文件
	 * 
	 * @param fileName
	 *            文件名
	 * @param obj
	 *            对象
	 */
	public static void writeObject(String fileName, Object obj) {
		try {
			Log.d(TAG, "写入缓存文件=" + fileName);
			File file = new File("data/data/cn.zallelio.qdmshow/cache/" + getPath());
			if (!file.exists()) {
				// mkdirs creates the per-host folder on first write; without it, opening the
				// stream below would fail.
				file.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(
					"data/data/cn.zallelio.qdmshow/cache/" + getPath() + fileName);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			// Closing the object stream flushes it and closes fos underneath.
			oos.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private static String getPath() {
		return MD5.MD5Encode(
				InterfaceConstantClass.IP + ":" + InterfaceConstantClass.PORT) + "/";
	}

	public static Date getObjectAttr(String fileName) {
		try {
			Log.d(TAG, "读取缓存文件=" + fileName);
			File file = new File("data/data/cn.zallelio.qdmshow/cache/" + getPath() + fileName);
			if (file.exists()) {
				// A later writeObject to the same name updates this time; null means no such file.
				return new Date(file.lastModified());
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

	/**
	 * 读取文件
	 * 
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static Object readObject(String fileName) {
		try {
			Log.d(TAG, "读取缓存文件=" + fileName);
			File file = new File("data/data/cn.zallelio.qdmshow/cache/" + getPath()
					+ fileName);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				try {
					return ois.readObject();
				} finally {
					ois.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

}
