package cn.zallelio.qdmshow.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zallelio.qdmshow.QDApplication;

/**
 *
 * @description:　DB工具类：负责客户端数据库的查询、插入、更新和删除
 */
public class DBTools {
	static DBSqlite sqlite = null;
	static SQLiteDatabase db;

	// 静态初始化，打开数据库连接
	static {
		sqlite = new DBSqlite();
		db = sqlite.openUnitConversionDatabase(QDApplication.getInstance());
	}

	// 插入数据
	public static void insertData(String sql) {
		db.beginTransaction(); // 手动设置开始事务
		try {
			db.execSQL(sql); // 执行插入操作的sql语句
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	// 删除数据
	public static void deleteData(String sql) {
		// close() below releases only this reference, so the single static handle that every
		// other method here also uses stays open.
		db.acquireReference();
		db.execSQL(sql); // 执行删除的sql语句
		db.close(); // 关闭数据库
	}

	// 更新数据
	public static void updateData(String sql) {
		db.acquireReference();
		db.execSQL(sql); // 执行修改的sql语句
		db.close(); // 关闭数据库
	}

	// 查询数据
	public static Cursor selectData(String sql, String[] strArray) {
		Cursor cur = db.rawQuery(sql, strArray); // 执行select语句
		return cur;
	}
}
