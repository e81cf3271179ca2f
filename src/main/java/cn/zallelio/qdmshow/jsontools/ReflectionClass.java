package cn.zallelio.qdmshow.jsontools;

import android.util.Log;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 反射工具: 调用 bean 的 setter (setXxx) 给字段赋值, 并把 JSON 解析出的值
 * (Integer/Long/Double/String/Boolean/List/JSONObject.NULL) 转成 setter 的参数类型。
 */
public class ReflectionClass {
	private static final String TAG = "ReflectionClass";

	/**
	 * 调用 bean 中字段 fieldName 的 setter。JSON 的 null 给对象类型参数传 null, 基本类型参数不赋值;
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
		Method setter = findSetter(bean.getClass(), setterName, fieldName);
		if (setter == null) {
			Log.e(TAG, bean.getClass().getName() + " 没有方法 " + setterName);
			return;
		}
		Class<?> type = setter.getParameterTypes()[0];
		try {
			Object arg;
			if (value == null || JSONObject.NULL.equals(value)) {
				if (type.isPrimitive()) {
					return;
				}
				arg = null;
			} else {
				arg = convert(value, type);
			}
			setter.invoke(bean, arg);
		} catch (Exception e) {
			Log.e(TAG, setterName + "(" + value + ") 失败: " + e.toString());
		}
	}

	/**
	 * 找一个参数的 setter; 有重载时取参数类型与字段类型相同的那个。
	 */
	private static Method findSetter(Class<?> clas, String setterName, String fieldName) {
		Class<?> fieldType = null;
		try {
			fieldType = clas.getDeclaredField(fieldName).getType();
		} catch (NoSuchFieldException e) {
		}
		Method found = null;
		for (Method m : clas.getMethods()) {
			if (m.getName().equals(setterName) && m.getParameterTypes().length == 1) {
				if (m.getParameterTypes()[0].equals(fieldType)) {
					return m;
				}
				if (found == null) {
					found = m;
				}
			}
		}
		return found;
	}

	/**
	 * 把 JSON 值转成目标类型
	 */
	private static Object convert(Object value, Class<?> type) {
		if (type == String.class) {
			return value.toString();
		}
		if (type == int.class || type == Integer.class) {
			return value instanceof Number ? ((Number) value).intValue()
					: Integer.valueOf(Integer.parseInt(value.toString().trim()));
		}
		if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue()
					: Long.valueOf(Long.parseLong(value.toString().trim()));
		}
		if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue()
					: Double.valueOf(Double.parseDouble(value.toString().trim()));
		}
		if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue()
					: Float.valueOf(Float.parseFloat(value.toString().trim()));
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return ((Number) value).intValue() != 0;
			}
			String s = value.toString().trim();
			return "true".equalsIgnoreCase(s) || "1".equals(s);
		}
		// List 等其他类型原样传入
		return type.cast(value);
	}
}
