package com.us.only.genius.can.solve;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite store of the questions this player sent, with their ranking. The constructor
 * touches no file; open() must run before setRanking.
 */
public class DataBase {

	private static final String DATABASE_NAME = "genius.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_RANKING = "ranking";

	private final DbHelper helper;
	private SQLiteDatabase db;

	public DataBase(Context context) {
		helper = new DbHelper(context);
	}

	public DataBase open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * A second ranking for the same objectId replaces the first.
	 */
	public void setRanking(String objectId, int ranking) {
		ContentValues values = new ContentValues();
		values.put("objectId", objectId);
		values.put("ranking", ranking);
		db.insertWithOnConflict(TABLE_RANKING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_RANKING + " (objectId TEXT PRIMARY KEY, ranking INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_RANKING);
			onCreate(db);
		}
	}
}
