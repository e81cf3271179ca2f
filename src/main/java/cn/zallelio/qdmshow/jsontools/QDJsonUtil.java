/*
 * Turns a server JSON reply into a map holding retv, msg, isLast and a content value built by
 * reflection. jsonToBean first checks retv through isRetv. It then picks how to read "data" from
 * the reply's dataType, which is overridden for certain bean classes. All parse steps share the
 * jsonObject field, so parseIsLast and parseMsg() only work after isRetv or parseDataType has
 * parsed the same string. parseBean and parseArray call each other to fill nested List fields,
 * using the element class given by ListComment.
 */
package cn.zallelio.qdmshow.jsontools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.beans.Advertisement;
import cn.zallelio.qdmshow.beans.DeliveryInfoParams;
import cn.zallelio.qdmshow.beans.ExchangeGoods;
import cn.zallelio.qdmshow.beans.ExchangeGoodsDetial;
import cn.zallelio.qdmshow.beans.ShengShi;
import cn.zallelio.qdmshow.beans.TaskList;
import cn.zallelio.qdmshow.beans.ThirdInformation;
import cn.zallelio.qdmshow.util.HelpValidate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDJsonUtil<T> {
	private static final String TAG = "QDJsonUtil";
	/**
	 * Holds the last parsed reply and is replaced by each parse call; the no-argument helpers read
	 * it, so calls on one instance must not interleave.
	 */
	JSONObject jsonObject;
	// 为true时，B0001不弹出重新登录提示
	private boolean isexchange = false;

	/**
	 * When retv is not the string "0", returns only retv and msg. On success it adds isLast and
	 * msg, plus a content entry when the dataType is known. Example: with clas TaskList and
	 * dataType 0 in the reply, dataType is forced to 1, so data is read as an array and content is
	 * a List of TaskList. A dataType outside 0-4 and 6, including -1 from a failed read, leaves no
	 * content key.
	 */
	public Map<String, Object> jsonToBean(String jsonStr, Class clas) {
		Map<String, Object> map = new HashMap<String, Object>();// 存放MAP
		// Set before isRetv runs, so a B0001 reply for this class skips the re-login prompt.
		if (ExchangeGoodsDetial.class.equals(clas)) {
			isexchange = true;
		}
		Boolean bRetv = isRetv(jsonStr);

		if (!bRetv) {
			map = parseMsg(jsonStr);
		} else {
			int dataType = parseDataType(jsonStr);
			// parseIsLast reads the jsonObject left by parseDataType just above, so this order
			// must hold.
			map.put("isLast", parseIsLast());
			map.put("retv", "0");
			map.put("msg", parseMsg());
			Object object = null;
			// These class checks override the reply's own dataType: list beans are always read as
			// an array, and Object.class gets data as a plain string.
			if (clas.equals(Advertisement.class)) {
				dataType = 1;
			}
			if (clas.equals(ExchangeGoods.class)) {
				dataType = 1;
			}
			if (clas.equals(Object.class)) {
				dataType = 4;
			}
			if (clas.equals(DeliveryInfoParams.class)) {
				dataType = 1;
			}
			if (clas.equals(TaskList.class)) {
				dataType = 1;
			}
			if (clas.equals(ShengShi.class)) {
				dataType = 1;
			}

			if (clas.equals(ThirdInformation.class)) {
				dataType = 1;
			}
			switch (dataType) {
			case 0:
				try {
					jsonObject = new JSONObject(jsonStr);
					JSONObject dataJsonObject = jsonObject
							.getJSONObject("data");
					object = parseBean(dataJsonObject, clas);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stored even when parsing failed, so callers see a content key holding null.
				map.put("content", object);
				break;
			case 1:
				List<T> list = null;
				try {
					jsonObject = new JSONObject(jsonStr);
					JSONArray dataJsonObject = jsonObject
							.getJSONArray("data");
					list = (List<T>) parseArray(dataJsonObject, clas);

				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("content", list);
				break;
			// Cases 2, 3 and 4 all hand back data in string form; getString turns a number or
			// nested JSON into its text.
			case 2:
				try {
					jsonObject = new JSONObject(jsonStr);
					map.put("content", jsonObject.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					jsonObject = new JSONObject(jsonStr);
					map.put("content", jsonObject.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					jsonObject = new JSONObject(jsonStr);
					map.put("content", jsonObject.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					jsonObject = new JSONObject(jsonStr);
					JSONObject dataJsonObject = jsonObject
							.getJSONObject("data");
					object = parseBean(dataJsonObject, clas);

				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("content", object);
				break;
			}
		}
		return map;
	}

	/**
	 * Success only when retv equals the string "0"; a numeric 0, or a reply without retv, gives
	 * false. A B0001 reply, unless isexchange is set, closes the upload dialog, shows a
	 * login-timeout toast and asks the user to log in again.
	 */
	public Boolean isRetv(String jsonStr) {
		try {
			if (jsonStr == null)
				return false;
			jsonObject = new JSONObject(jsonStr);
			Object retv = jsonObject.get("retv");// 解析JSON
			if ("0".equals(retv)) {
				return true;
			} else {
				if (isexchange == false && ("B0001".equals(retv))) {
					// Shown from the main looper: the parsing thread may be the main thread, or a
					// worker that has a looper or prepares one after parsing.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							QDAlertDialog.showUploading.close();
							QDToast.showToast("登录超时,请重新登录");
							HelpValidate.tishilogin();
						}
					});
				}
				// The flag is cleared only on a non-success reply, so after a success it stays set
				// for later calls on this instance.
				isexchange = false;
				return false;
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing retv key ends here and is treated as failure.
			Log.e(TAG, e.toString());
		}
		return false;
	}

	/**
	 * 解析msg，retv为错误信息
	 * 
	 * @param jsonStr
	 *            解析的JSON String类型
	 * @return 返回Map retv:错误码 msg:错误信息
	 */
	public Map<String, Object> parseMsg(String jsonStr) {
		// If either key is missing nothing is put, because both puts follow both reads, so the map
		// comes back empty.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			if (jsonStr != null) {
				jsonObject = new JSONObject(jsonStr);
				String retv = jsonObject.getString("retv");
				String msg = jsonObject.getString("msg");
				map.put("retv", retv);
				map.put("msg", msg);
			} else {
				// A null string is treated as a failed request and gets the fixed code -1.
				map.put("retv", "-1");
				map.put("msg", "网络异常");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析dataType
	 * 
	 * @param jsonStr
	 *            解析的JSON String类型
	 * @return int
	 */
	public int parseDataType(String jsonStr) {
		// Stays -1 when dataType is missing, which jsonToBean's switch ignores unless a class
		// override applies.
		int dataType = -1;
		try {
			jsonObject = new JSONObject(jsonStr);
			String currentType = jsonObject.getString("dataType");
			dataType = Integer.parseInt(currentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataType;
	}

	/**
	 * 解析islast
	 * 
	 * @return isLast的值；没有该参数则为0
	 */
	public int parseIsLast() {
		int islastMarker = 0;
		try {
			String islast = jsonObject.getString("isLast");
			islastMarker = Integer.parseInt(islast);
		} catch (JSONException e) {
		}
		return islastMarker;
	}

	/**
	 * 解析msg
	 * 
	 * @return 有错误信息则返回不为null的错误信息；没有该参数则为null String类型
	 */
	public String parseMsg() {
		String newMsg = null;
		try {
			newMsg = jsonObject.getString("msg");
		} catch (JSONException e) {
		}
		return newMsg;
	}

	/**
	 * Needs a public no-argument constructor. Any exception, including a List field without
	 * ListComment, discards the whole bean and returns null. Only the class's own declared fields
	 * are filled, each from the JSON key of the same name.
	 */
	private Object parseBean(JSONObject jsonObject, Class clas) {
		/*
		 * 反射实例化对象
		 */
		try {
			Object t = clas.newInstance();
			Field[] fields = clas.getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
			for (Field field : fields) {

				// 判断是不是List类型的字段
				if (field.getType().equals(List.class)) {
					ListComment listComment = field
							.getAnnotation(ListComment.class);
					// 解析出JSONArray并传入父函数
					JSONArray jsonArray = jsonObject.optJSONArray(field
							.getName());
					// An absent array key gives null here, which parseArray turns into a null list
					// that is still set on the field.
					List list = parseArray(jsonArray, listComment.comment());
					ReflectionClass.invokeSet(t, field.getName(), list);
				} else if (field.getName().equals("CREATOR")) {
					// 跳过Parcelable的CREATOR
				} else {
					Object val;
					// A key that is absent gives null, so that field alone stays unset.
					if (field.getType().equals(Double.class) && !jsonObject.isNull(field.getName())) {
						// getDouble also accepts a numeric string such as "3.5" and converts it to
						// 3.5.
						val = jsonObject.getDouble(field.getName());
					} else {
						val = jsonObject.opt(field.getName());
					}
					if (val != null)
						ReflectionClass.invokeSet(t, field.getName(), val);
				}
			}

			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * An empty array gives an empty list. An element that fails inside parseBean is added as null,
	 * while a non-object element or a null array makes the whole result null.
	 */
	private List<Object> parseArray(JSONArray jsonArray, Class clas) {
		List<Object> list = new ArrayList<Object>();
		try {
			// 反射list中的类
			// 根据网络得到的JSONArray的长度得到List的长度 并且进行相关的操作
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Object obj = parseBean(jsonObject, clas);
				list.add(obj);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
