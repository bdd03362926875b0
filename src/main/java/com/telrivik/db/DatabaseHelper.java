/*
 * Opens the SQLite file joke.db at schema version 1 and builds the purchase table on first open,
 * each row holding an auto-numbered ID and one text value.
 */
package com.telrivik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchase store behind JokeDbManager: table INFO, one stored purchase a row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "joke.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps this from failing when the table is already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + JokeDbManager.TABLENAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
