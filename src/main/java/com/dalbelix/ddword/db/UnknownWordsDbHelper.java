package com.dalbelix.ddword.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbelix.util.Logger;

/**
 * SQLite helper for the unknown-words book; schema version 6 decides whether onCreate or onUpgrade
 * runs.
 */
public class UnknownWordsDbHelper extends SQLiteOpenHelper {

	public UnknownWordsDbHelper(Context context) {
		super(context, "unknowwords.db", null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS unknowwords (_id integer primary key autoincrement, " +
				"wordid INTEGER," +
				"word TEXT, " +
				"phonetic TEXT, " +
				"explain TEXT," +
				"example TEXT," +
				"analyze TEXT," +
				"antonym TEXT," +
				"relatedwords TEXT," +
				"root TEXT," +
				"synonyms TEXT," +
				"wordgroup TEXT," +
				"adddate INTEGER," +
				"times INTEGER," +
				"recentdate INTEGER," +
				"unknowdegree integer DEFAULT 3" +
				")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("UnknowWordsBookDBHelper", "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);

        // Versions below 5 rebuild through onCreate, which keeps an existing unknowwords table;
        // only the labels table is dropped.
        if (oldVersion < 5)
        {
            db.execSQL("DROP TABLE IF EXISTS labels");
            onCreate(db);
        }
        if (oldVersion <= 5)
        {
            // A kept table from version 5 or below lacks the unknowdegree column; a failed ALTER
            // (a table onCreate has just made already has it) is logged and the upgrade still
            // completes.
            try {
            db.execSQL("ALTER TABLE unknowwords ADD COLUMN unknowdegree integer DEFAULT 3;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        }
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrade only logs, so the existing table is kept as is.
        Logger.info("UnknowWordsBookDBHelper", "onDowngrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
	}

}
