/*
 * Opens the unit conversion SQLite database from a fixed path in the app's data directory, first
 * copying it out of the bundled assets when the file is not there yet. A copy failure is logged
 * and gives null, and a successful copy is followed by a second call that now finds the file and
 * opens it.
 */
package cn.zallelio.qdmshow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description:将数据库文件从assets拷贝到应用数据目录并打开
 */
public class DBSqlite {
	private static final String TAG = "DBSqlite";

	Context context;
	SQLiteDatabase database;

	public SQLiteDatabase openUnitConversionDatabase(Context context) {
		SQLiteDatabase database = null;
		String filePath = "data/data/cn.zallelio.qdmshow/data/UnitConversion.db";
		String pathStr = "data/data/cn.zallelio.qdmshow/data/";
		File dbFile = new File(filePath);
		if (dbFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} else {
			// 新建
			File dir = new File(pathStr);
			// mkdirs also returns false when the directory already exists, so the failure message
			// does not stop the copy.
			if (dir.mkdirs()) {
				System.out.println("创建成功");
			} else {
				System.out.println("创建失败");
			}
			// 复制
			InputStream is;
			try {
				is = context.getAssets().open("db/UnitConversion.db");
				FileOutputStream fos = new FileOutputStream(dbFile);

				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString());
				return database;
			}
			// The file now exists, so this call takes the first branch and opens it, and the
			// recursion goes only one level deep.
			database = openUnitConversionDatabase(context);
		}
		return database;
	}

}
