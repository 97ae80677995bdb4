/*
 * Keeps a row per queued download in the SQLite file downloadtask.db. Rows are added by
 * DownloadManager.addTask and deleted by url when the task finishes. Each call opens the writable
 * database and closes it afterwards.
 */
package com.dalbelix.ddword.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDatabase {
	

	private DatabaseHelper helper;
	
	public TaskDatabase(Context context) {
		helper = new DatabaseHelper(context);
	}
 
	
	public void insertTask(TaskInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into downloadtask(url, title, path, state, percent, type) values(?,?,?,?,?,?)",
				new Object[] { info.url,info.title,info.path,info.state,info.progress,info.type });

	
		db.close();
	}
	
	public void deleteTask(String sUrl) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every row with this url, so duplicate rows for one url go together.
		db.execSQL("delete from downloadtask where url=?",
				new Object[] { sUrl });
		db.close();
	}
	
	
	
	public class DatabaseHelper extends SQLiteOpenHelper {
		 
		public DatabaseHelper(Context context) {
			super(context, "downloadtask.db", null, 1);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			 
				db.execSQL("CREATE TABLE IF NOT EXISTS downloadtask (id integer primary key autoincrement, "
						+ " url varchar(200), title varchar(100), path varchar(100), percent INTEGER, type INTEGER,filesize INTEGER, downloadsize INTEGER, state INTEGER)");				

		}
		

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table, discarding any recorded tasks, and recreates it empty.
			db.execSQL("DROP TABLE IF EXISTS downloadtask");
			onCreate(db);
		}
	}

}
