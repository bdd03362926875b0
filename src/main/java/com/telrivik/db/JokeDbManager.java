/*
 * Stores in-app purchase strings as rows of a single SQLite table and reads them back as one
 * joined string. The table is created lazily by insertIapInfo, so reads and deletes expect at
 * least one insert to have happened first. The database opened in the constructor is shared by all
 * methods until closeDB.
 */
package com.telrivik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrivik.Joke;

public class JokeDbManager {
	public static final String TABLENAME = "INFO";
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public JokeDbManager(Context context) {
		helper = new DatabaseHelper(context);
		// 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0,
		// mFactory);
		// 所以要确保context已初始化
		db = helper.getWritableDatabase();
	}

	/**
	 * The table is created inside the same transaction as the insert, and any error skips
	 * setTransactionSuccessful, so endTransaction rolls both back.
	 */
	public void insertIapInfo(String iap) {
		db.beginTransaction(); // 开始事务
		try {
			String sql = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT)";
			db.execSQL(sql);

			db.execSQL("INSERT INTO " + TABLENAME + " (info) VALUES (?)", new Object[] { iap });

			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * Errors are swallowed, including the one raised when no insert has yet created the table.
	 */
	public void removeIapInfo() {
		try {
			db.execSQL("DELETE FROM " + TABLENAME);
		} catch (Exception e) {

		}
	}

	public String getIapData() {
		// Create a new cursor every time.
		Cursor c = queryProfileCursor();
		StringBuffer buffer = new StringBuffer();
		try {
			c.getColumnCount();
			c.getCount();
			while (c.moveToNext()) {
				String tmp = c.getString(c.getColumnIndex("info"));
				buffer.append(tmp);
				buffer.append("@1");

			}
		} catch (Exception e) {
		}
		c.close();
		return buffer.toString();
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryProfileCursor() {
		Cursor c = db.rawQuery("SELECT * FROM '" + TABLENAME + "'", null);
		return c;
	}

	/**
	 * After this the shared db handle can't be used, so the instance must not be used again.
	 */
	public void closeDB() {
		db.close();
	}
}
