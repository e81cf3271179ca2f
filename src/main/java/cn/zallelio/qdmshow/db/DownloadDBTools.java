/*
 * Stores download records in the download table of a helper-managed SQLite database, keyed by
 * name, with type, status, url and file name columns. Each method opens the database from the
 * helper, works on it and closes it in a finally block, so no handle stays open between calls. All
 * methods lock on the class, so only one runs at a time and none sees the shared db field replaced
 * or closed under it.
 */
package cn.zallelio.qdmshow.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.zallelio.qdmshow.QDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDBTools {
	/**
	 * Created once in the static block from the application instance and reused by every call.
	 */
	private static DownloadDBHelper dbHelper = null;
	private static final String TABLE = "download";
	/**
	 * The class itself: find synchronizes on it and the other methods are static synchronized, so
	 * no call closes the shared database while another uses it.
	 */
	private static final Object lock = DownloadDBTools.class;
	/**
	 * Reassigned at the start of each call and closed at its end, so it holds nothing useful
	 * between calls.
	 */
	private static SQLiteDatabase db;
	static {
		dbHelper = new DownloadDBHelper(QDApplication.getInstance());
	}
	/**
	 * Inserts one row from the five given values; a null status is stored as SQL NULL.
	 */
	public static synchronized void  add(String name,String type,Integer status ,String url,String fname){
		db = dbHelper.getReadableDatabase();
		try{
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("url", url);
			values.put("type", type);
			values.put("fname", fname);
			values.put("status", status);
			db.insert("download", null, values);
		}finally{
			db.close();
		}
	}

	/**
	 * 判断name是否存在
	 * @param name
	 * @return 存在返回<tt>true</tt> 否则<tt>false</tt>
	 */
	public static boolean find(String name){
		synchronized (lock) {
			db = dbHelper.getReadableDatabase();
			boolean exist = false;
			Cursor cursor = null;
			try{
				// If the handle is not open, no query runs and exist stays false.
				if(db.isOpen()){
					cursor = db.query(TABLE, null, "name=?",new String[]{name}, null, null, null);
					// Any matching row counts as present, however many there are.
					if(cursor.moveToFirst()){
						exist = true;
					}
				}
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				db.close();
			}
			return exist;
		}
	}
	
	/**
	 * 查询一条记录
	 * @param name
	 * @return
	 */
	public static synchronized Map<String,Object> findOne(String name){
		db = dbHelper.getReadableDatabase();
		Map<String,Object> map = null;
		Cursor cursor = null;
		try{
			if(db.isOpen()){
				cursor = db.query(TABLE, null, "name=?", new String[]{name},null, null, null);
				// Only the first matching row is read; with no match the method returns null
				// rather than an empty map.
				if(cursor.moveToFirst()){
					map = new HashMap<String, Object>();
					map.put("name", cursor.getString(cursor.getColumnIndex("name")));
					map.put("type", cursor.getString(cursor.getColumnIndex("type")));
					map.put("status", cursor.getInt(cursor.getColumnIndex("status")));
					map.put("url", cursor.getString(cursor.getColumnIndex("url")));
					map.put("fname", cursor.getString(cursor.getColumnIndex("fname")));
					Log.d("download", "name="+map.get("name"));
					Log.d("download", "type="+map.get("type"));
					Log.d("download", "status="+map.get("status"));
					Log.d("download", "url="+map.get("url"));
					Log.d("download", "fname="+map.get("fname"));
				}
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		return map;
	}
	/**
	 * 删除指定记录
	 * @param name
	 */
	public static synchronized void delete(String name){
		// Removes every row with this name, passing it as a bound argument rather than placing it
		// in the SQL text.
		String sql = "delete from download where name=?";
		db = dbHelper.getReadableDatabase();
		try{
			db.execSQL(sql, new Object[]{name}); // 执行删除的sql语句
		}finally{
			db.close();
		}
		
	}
	
	/**
	 * Sets type and status on every row whose name matches, leaves url and file name as they are,
	 * and adds no row when none matches.
	 */
	public static synchronized void update(String name,String type,Integer status){
		db = dbHelper.getReadableDatabase();
		try{
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("status", status);
			String whereClause = "name=?";
			String[] whereArgs = {name};
			db.update("download",values, whereClause, whereArgs);
		}finally{
			db.close();
		}
	}
	
	/**
	 * Returns every row as a map with the same five keys as findOne, status as an Integer; an
	 * empty table gives an empty list, never null.
	 */
	public static synchronized List<Map<String,Object>> query(){
		db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		try{
			cursor = db.query(TABLE, null, null, null, null, null, null);
			while(cursor.moveToNext()){
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("type", cursor.getString(cursor.getColumnIndex("type")));
				map.put("status", cursor.getInt(cursor.getColumnIndex("status")));
				map.put("url", cursor.getString(cursor.getColumnIndex("url")));
				map.put("fname", cursor.getString(cursor.getColumnIndex("fname")));
				list.add(map);
			}
			// The finally block still runs after this return, closing cursor and database once the
			// list is built.
			return list;
		}finally{
			if(cursor!=null){cursor.close();}
			db.close();
		}
	}
}
