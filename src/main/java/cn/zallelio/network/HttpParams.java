/*
 * Builds a query string from an object by calling each declared field's public getter through
 * reflection and joining name=value pairs with ampersands. A String argument comes back unchanged,
 * and an optional prefix qualifies every name.
 */
package cn.zallelio.network;

import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @功能描述 Http参数
 */
public class HttpParams {

	/**
	 * 将beans类中的字段名和字段值转化为指定格式字符串名称，可以自己定义前缀类名
	 */
	public static String beansToParams(String className, Object beans) {

		String str = "";

		//字符串直接返回
		if (beans.getClass().equals(String.class)) {
			str = beans.toString();
		} else {

			StringBuilder sBuilder = new StringBuilder();

			//遍历该对象的所有字段
			Field[] fields = beans.getClass().getDeclaredFields();

			for (Field field : fields) {
				// For a field named email this gives getEmail. A field without a public getter of
				// exactly this form is skipped.
				String getterMethodName = "get" + field.getName().substring(0, 1).toUpperCase()
						+ field.getName().substring(1);

				//调用getter方法
				Object bObject = null;
				try {
					Method m = beans.getClass().getMethod(getterMethodName);
					bObject = m.invoke(beans);

				} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				}
				// Null values and failing getters leave the field out, so an object with nothing
				// set yields an empty result.
				if (bObject != null) {
					if (className != null && className.length() != 0) {
						sBuilder.append(className + "." + field.getName());
					} else {
						sBuilder.append(field.getName());
					}
					sBuilder.append("=");
					// The value is appended as its toString() text, URL-encoded (a space becomes %20).
					sBuilder.append(Uri.encode(bObject.toString()));
					sBuilder.append("&");
				}
			}

			//最后会多出个&
			int lastIndex = sBuilder.lastIndexOf("&");
			//出现在最后，则去掉
			if (lastIndex != -1 && lastIndex + 1 == sBuilder.length()) {
				sBuilder.delete(lastIndex, sBuilder.length());
			}
			str = sBuilder.toString();
		}

		return str;
	}

	public static String beansToParams(Object beans) {
		return beansToParams(null, beans);
	}

}
