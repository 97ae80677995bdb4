/*
 * Keeps one free-text note per word in its own userdata database, reached through a nested
 * SQLiteOpenHelper. saveNotes reads the current note with getNotes and then inserts a row or
 * updates the existing one, and each method opens and closes the database itself.
 */
package com.dalbelix.ddword.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserNotesStore {

	private UserDataDbHelper dbHelper;
	Context context;
	
	public UserNotesStore(Context context) {
		dbHelper = new UserDataDbHelper(context);
		this.context = context;
	}
	
	public void close() {
		dbHelper.close();
	}

	/**
	 * Inner class, so an instance belongs to a UserNotesStore; onUpgrade drops the table and every
	 * stored note with it.
	 */
	public class UserDataDbHelper extends SQLiteOpenHelper {

		public UserDataDbHelper(Context context) {
			super(context, "userdata.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE IF NOT EXISTS userdata (_id integer primary key autoincrement, " +
					"word TEXT, " +
					"notes TEXT, " +
					"handwrite TEXT," +
					"record TEXT," +
					"comments TEXT)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS userdata");
			onCreate(db);
		}
	}
	
	/**
	 * Returns null for a null or empty word or when no row exists; with several rows, the first
	 * row's note wins.
	 */
	public String getNotes(String word) {
		String notes = null;

		if (word == null || word.equalsIgnoreCase("")) {
			return null;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		String[] columns = {"_id", "notes"};
		String strWhere = "word" + "=?";
		String[] whereArgs = {word};
		try {
			cursor = db.query("userdata", columns, strWhere, whereArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				notes = cursor.getString(cursor.getColumnIndex("notes"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();
		
		return notes;
	}
	
	//保存笔记
	public void saveNotes(String word, String strnotes) {
		// A row whose notes column holds null also reads as absent here, so that case takes the
		// insert branch rather than the update.
		String notes = getNotes(word);
		if (notes == null) {
			insertNotes(word, strnotes);
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String strWhere = "word" + "=?";
			String[] whereArgs = {word};
			
			ContentValues values = new ContentValues();
			values.put("notes", strnotes);
			db.update("userdata", values, strWhere, whereArgs);
			db.close();
		}
	}
	
	//插入笔记
	public long insertNotes(String word, String strnotes){
		// Returns the new row id, or -1 if the insert fails; it never looks for an existing row
		// for the word.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
    	ContentValues values = new ContentValues();  
    	values.put("word", word);
    	values.put("notes", strnotes);
    	long rowID = db.insert("userdata", null, values);
		db.close();

		return rowID;
	}
}
