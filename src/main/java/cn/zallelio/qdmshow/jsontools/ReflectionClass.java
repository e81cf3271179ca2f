package cn.zallelio.qdmshow.jsontools;

import android.util.Log;

import org.json.JSONObject;

/**
 * 反射工具: 调用 bean 的 setter (setXxx) 给字段赋值, 并把 JSON 解析出的值
 * (Integer/Long/Double/String/List/JSONObject.NULL) 转成 setter 的参数类型 (String/Integer/Double/List)。
 */
public class ReflectionClass {
	private static final String TAG = "ReflectionClass";

	/**
	 * 调用 bean 中字段 fieldName 的 setter (参数类型即字段类型)。JSON 的 null 传 null;
	 * 无对应 setter 或无法转换时只记日志。
	 * 
	 * @param bean
	 *            目标对象
	 * @param fieldName
	 *            字段名, 如 "name" 对应 setName
	 * @param value
	 *            JSON 中的值
	 */
	public static void invokeSet(Object bean, String fieldName, Object value) {
		String setterName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		try {
			Class<?> type = bean.getClass().getDeclaredField(fieldName).getType();
			Object arg = JSONObject.NULL.equals(value) ? null : convert(value, type);
			bean.getClass().getMethod(setterName, type).invoke(bean, arg);
		} catch (Exception e) {
			Log.e(TAG, setterName + "(" + value + ") 失败: " + e.toString());
		}
	}

	/**
	 * 把 JSON 值转成目标类型
	 */
	private static Object convert(Object value, Class<?> type) {
		if (type == String.class) {
			return value.toString();
		}
		if (type == Integer.class) {
			return value instanceof Number ? ((Number) value).intValue()
					: Integer.valueOf(Integer.parseInt(value.toString().trim()));
		}
		if (type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue()
					: Double.valueOf(Double.parseDouble(value.toString().trim()));
		}
		// List 原样传入
		return value;
	}
}
