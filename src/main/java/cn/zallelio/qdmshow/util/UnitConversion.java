/*
 * Reads measurement types and their units from the qdtype and qdunit tables through DBTools, and
 * converts a number between two units of one type. Units come back either as QDUnit beans or as
 * string-keyed maps, and convertTo consumes the map form through its "tid", "name" and "rate"
 * keys. Each query opens a cursor, copies its rows into new objects and closes the cursor in a
 * finally block, so no cursor outlives its call and the class keeps no state. Non-base units
 * (base=0) and the base unit (base=1) are fetched by separate queries.
 */
package cn.zallelio.qdmshow.util;

import android.content.Context;
import android.database.Cursor;

import cn.zallelio.qdmshow.beans.QDType;
import cn.zallelio.qdmshow.beans.QDUnit;
import cn.zallelio.qdmshow.db.DBTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单位换算类
 * 
 */
public class UnitConversion {

	/**
	 * 获取所有量度类型
	 * 
	 * @return
	 */
	public static List<QDType> getAllQDType(Context context) {
		List<QDType> qdTypes = null;
		String sql = "select * from qdtype";
		Cursor cursor = null;

		// A table with no rows yields an empty list, not null; an exception from selectData or a
		// column read propagates to the caller.
		qdTypes = new ArrayList<QDType>();
		try {
			cursor = DBTools.selectData(sql, null);
			while (cursor.moveToNext()) {
				QDType qdType = new QDType();
				qdType.setId(cursor.getInt(cursor.getColumnIndex("id")));
				qdType.setName(cursor.getString(cursor.getColumnIndex("name")));
				qdTypes.add(qdType);
			}
		} finally {
			// The null check covers selectData throwing before cursor is assigned, and finally
			// still closes the cursor if a column read fails.
			if (cursor != null)
				cursor.close();
		}

		return qdTypes;
	}

	/**
	 * 根据类型获取基本单位的比率
	 * 
	 * @param context
	 *            上下文
	 * @param tid
	 *            类型id
	 * @return
	 */
	private static String getBaseQDUint(Context context, int tid) {
		String rate = null;
		Cursor cursor = null;
		String sql = "select rate from qdunit where tid =? and base=?";

		try {
			// Selection arguments are bound as strings, so tid 3 becomes {"3", "1"} and selects
			// only the row flagged as base.
			cursor = DBTools.selectData(sql, new String[] { "" + tid, 1 + "" });
			if (cursor.moveToNext()) {
				rate = cursor.getString(cursor.getColumnIndex("rate"));
			} else {
				// A type with no base row falls back to rate "1", so convertTo then scales by the
				// two unit rates alone.
				rate = "1";
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return rate;
	}

	/**
	 * 获取指定类型的单位
	 * 
	 * @param context
	 * @param id
	 *            量度类型id
	 * @return
	 */
	public static List<QDUnit> getQDUnitByTid(Context context, int id) {
		List<QDUnit> qdUnits = null;
		QDUnit unit = null;
		// Only non-base units are listed; the base unit is returned separately by getQDUnitBase.
		String sql = "select * from qdunit where tid=? and base=0";
		Cursor cursor = null;

		qdUnits = new ArrayList<QDUnit>();
		try {
			cursor = DBTools.selectData(sql, new String[] { "" + id });
			while (cursor.moveToNext()) {
				unit = new QDUnit();
				unit.setId(cursor.getInt(cursor.getColumnIndex("id")));
				unit.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
				unit.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
				unit.setName(cursor.getString(cursor.getColumnIndex("name")));
				unit.setEname(cursor.getString(cursor.getColumnIndex("ename")));
				unit.setRate(cursor.getString(cursor.getColumnIndex("rate")));
				unit.setBase(cursor.getInt(cursor.getColumnIndex("base")));
				qdUnits.add(unit);
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return qdUnits;
	}

	/**
	 * 获取指定类型的单位[Map格式]
	 * 
	 * @param context
	 * @param id
	 *            量度类型id
	 * @return
	 */
	public static List<Map<String, Object>> getQDUnitByTidMap(Context context,
			int id) {
		List<Map<String, Object>> qdUnits = null;
		Map<String, Object> item = null;
		String sql = "select * from qdunit where tid=? and base=0";
		Cursor cursor = null;

		qdUnits = new ArrayList<Map<String, Object>>();
		try {
			cursor = DBTools.selectData(sql, new String[] { "" + id });
			while (cursor.moveToNext()) {
				item = new HashMap<String, Object>();
				item.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				item.put("rid", cursor.getInt(cursor.getColumnIndex("rid")));
				item.put("tid", cursor.getInt(cursor.getColumnIndex("tid")));
				item.put("name", cursor.getString(cursor.getColumnIndex("name")));
				item.put("ename",
						cursor.getString(cursor.getColumnIndex("ename")));
				item.put("rate", cursor.getString(cursor.getColumnIndex("rate")));
				item.put("base", cursor.getInt(cursor.getColumnIndex("base")));
				// Unlike the bean form, each map also carries a "value" key, set here to the
				// string "0".
				item.put("value", "0");
				qdUnits.add(item);
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return qdUnits;
	}

	/**
	 * 获取指定量度类型的基本单位
	 * 
	 * @param context
	 * @param id
	 *            量度类型id
	 * @return
	 */
	public static Map<String, Object> getQDUnitBase(Context context, int id) {
		Map<String, Object> item = null;
		String sql = "select * from qdunit where tid=? and base=1";
		Cursor cursor = null;

		// The map is created before the query, so a type without a base row yields an empty map
		// rather than null.
		item = new HashMap<String, Object>();
		try {
			cursor = DBTools.selectData(sql, new String[] { "" + id });
			// If several rows are flagged as base, only the first one the cursor returns is
			// copied.
			if (cursor.moveToNext()) {
				item.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				item.put("rid", cursor.getInt(cursor.getColumnIndex("rid")));
				item.put("tid", cursor.getInt(cursor.getColumnIndex("tid")));
				item.put("name", cursor.getString(cursor.getColumnIndex("name")));
				item.put("ename",
						cursor.getString(cursor.getColumnIndex("ename")));
				item.put("rate", cursor.getString(cursor.getColumnIndex("rate")));
				item.put("base", cursor.getInt(cursor.getColumnIndex("base")));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return item;
	}

	/**
	 * 
	 * 换算单位
	 * 
	 * @param unit1 原单位
	 * @param unit2 换算到的单位
	 */
	public static String convertTo(Context context, Map<String, Object> unit1,
			Map<String, Object> unit2, String num1) {
		Double flag = 0.0;
		// 温度换算
		if (unit1.get("tid").equals(5)) {
			flag = TemperatureConverter.convertTo(unit1.get("name").toString(),
					unit2.get("name").toString(), num1);
		} else {
			// Only unit1's tid picks the base rate, so unit2 must belong to the same type for the
			// result to make sense.
			String baseRate = getBaseQDUint(context, (Integer) unit1.get("tid"));
			double r1 = Double.parseDouble(unit1.get("rate").toString());
			double r2 = Double.parseDouble(unit2.get("rate").toString());
			// The expression evaluates left to right as base / r1 * r2 * num. For example, base
			// "1", r1 1000, r2 1 and num1 "5" give 1 / 1000 * 1 * 5 = 0.005. A non-numeric num1 or
			// rate throws NumberFormatException.
			flag = Double.parseDouble(baseRate) / r1 * r2
					* Double.parseDouble(num1);
		}

		// Double.toString switches to scientific notation below 10^-3 or at 10^7 and above. For
		// example, 0.0001 comes out as "1.0E-4".
		return flag.toString();
	}

}
