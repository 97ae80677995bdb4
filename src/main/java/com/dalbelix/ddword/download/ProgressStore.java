/*
 * Keeps per-thread download offsets in a SQLite table, one row per address and thread id, so that
 * an interrupted download can resume. Each method opens the database through DbHelper and closes
 * it before returning.
 */
package com.dalbelix.ddword.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 进度保存器
 */
public class ProgressStore {

	private DbHelper dbHelper;

	public ProgressStore(Context context) {
		dbHelper = new DbHelper(context);
	}

	/**
	 * 获取每条线程已经下载的文件长度
	 */
	public Map<Integer, Integer> loadProgress(String path) {
		// Rows map thread id to absolute offset; an address with no rows gives an empty map.
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database
				.rawQuery(
						"select threadid, position from multithreaddownloadinfo where downpath=?",
						new String[] { path });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		database.close();
		return data;
	}

	/**
	 * 保存每条线程已经下载的文件长度
	 */
	public void saveProgress(String path, Map<Integer, Integer> map) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// One transaction makes the inserts all-or-nothing: an exception inside skips
		// setTransactionSuccessful, and endTransaction rolls them back.
		database.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				database.execSQL(
						"insert into multithreaddownloadinfo(downpath, threadid, position) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		database.close();
	}

	/**
	 * 实时更新每条线程已经下载的文件长度
	 */
	public void updateProgress(String path, Map<Integer, Integer> map) {
		// Only changes rows already inserted by saveProgress; a map entry without a row leaves the
		// table unchanged.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				database.execSQL(
						"update multithreaddownloadinfo set position=? where downpath=? and threadid=?",
						new Object[] { entry.getValue(), path, entry.getKey() });
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		database.close();
	}

	/**
	 * 当文件下载完成后，删除对应的下载记录
	 */
	public void deleteProgress(String path) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL(
				"delete from multithreaddownloadinfo where downpath=?",
				new Object[] { path });
		database.close();
	}

	/**
	 * 进度保存数据库
	 */
	public class DbHelper extends SQLiteOpenHelper {
		private static final String DBNAME = "multithreaddownloadinfo.db";
		private static final int VER = 1;
		private static final String TABLENAME = "multithreaddownloadinfo";

		public DbHelper(Context context) {
			super(context, DBNAME, null, VER);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			String sql = "CREATE TABLE IF NOT EXISTS " + TABLENAME
					+ " (id integer primary key autoincrement, downpath varchar(100), "
					+ "threadid INTEGER, position INTEGER)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops the table, discarding all stored progress.
			db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
			onCreate(db);
		}

	}
}
