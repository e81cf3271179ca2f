package cn.zallelio.qdmshow.util;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * list集合工具类
 * 
 */
public class QDListUtil {
	private static final String TAG = "QDListUtil";

	/**
	 * True when any map holds value among its values. An empty list gives false. Logs one line per
	 * map checked.
	 */
	public static boolean contains(List<Map<String, String>> flashList,
			String value) {
		boolean isFlag = false;
		for (Map<String, String> map : flashList) {
			Log.d(TAG, value + "=" + map.containsValue(value));
			if (map.containsValue(value)) {
				isFlag = true;
				break;
			}
		}
		return isFlag;
	}
    
	/**
	 * 判断 key = value是否存在 在list中
	 * @param flashList
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean contains(List<Map<String, String>> flashList,
			String key,String value) {
		boolean isFlag = false;
		for (Map<String, String> map : flashList) {
			// The null check skips maps without key. A null value throws once a map does hold key.
			if (map.get(key)!=null&&value.equals(map.get(key))) {
				isFlag = true;
				break;
			}
		}
		return isFlag;
	}
	
	/**
	 * 判断 key 对应的值与 value 是否互相包含 在list中
	 * @param flashList
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean contain(List<Map<String, String>> flashList,
			String key,String value) {
		boolean isFlag = false;
		for (Map<String, String> map : flashList) {
			// Matches when either string contains the other. An empty value matches every non-null
			// entry, because indexOf("") is 0.
			if (map.get(key)!=null&&(map.get(key).indexOf(value)>=0||value.indexOf(map.get(key))>=0)) {
				isFlag = true;
				break;
			}
		}
		return isFlag;
	}
	
	/**
	 * 从 from 开始查找 key 对应的值与 value 互相包含的第一个map, 没有则返回null
	 * 
	 * @param flashList
	 * @param key
	 * @param value
	 * @return
	 */
	public static Map<String, String> containByMap(
			List<Map<String, String>> flashList, String key, String value, int from) {
		// m is cleared after each miss, so null comes back when nothing matches. A from at or past
		// size() also gives null. A negative from throws.
		Map<String,String> m = null;
		for (int i = from; i < flashList.size(); i++) {
			m =flashList.get(i);
			if (m.get(key)!=null&&(m.get(key).indexOf(value)>=0||value.indexOf(m.get(key))>=0)) {
				break;
			}
			m = null;
		}
		return m;
	}
	
}
