/*
 * Opens the "bookinfo.db" database at schema version 5. When the database is first created, it
 * builds the bookinfo table and adds one row for each built-in word book whose file is found under
 * the "db" assets folder. Any version change drops the table and rebuilds it the same way, so rows
 * added or changed since creation are lost. getInstance hands one shared helper to the content
 * provider. Each added row points at a downloadable audio pack whose host can be overridden
 * through a system property.
 */
package com.dalbelix.ddword.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * This Helper extends SQLiteHelper and does following jobs: 1.Provide singleton
 * instance for clients 2.Create the bookinfo table and fill in the built-in
 * books found in the assets.
 */
public class BookInfoDbHelper extends SQLiteOpenHelper {
	/**
	 * Used to list the asset files when the built-in books are inserted.
	 */
	private final Context context;

	private static BookInfoDbHelper instance = null;

	/**
	 * Synchronized lazy creation, so concurrent first callers share one helper; the context passed
	 * in later calls is ignored.
	 */
	static synchronized BookInfoDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BookInfoDbHelper(context);
		}
		return instance;
	}

	public BookInfoDbHelper(Context context) {
		// Opening a database stored with any version other than 5 triggers onUpgrade.
		super(context, "bookinfo.db", null, 5);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createBookInfoTable(db);
		insertBuiltinBooks(db);
	}

	private void createBookInfoTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder("");

		sb.append("CREATE TABLE IF NOT EXISTS bookinfo")
				.append(" ( ");
		// Flags such as is_book_downloaded are INTEGER columns; insertBook puts Java booleans into
		// them, which are stored as 1 or 0.
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("name TEXT, ")
				.append("title TEXT, ")
				.append("subtitle TEXT, ")
				.append("introduce TEXT, ")
				.append("author  TEXT, ")
				.append("group_name TEXT, ")
				.append("book_url TEXT, ")
				.append("book_image_url TEXT, ")
				.append("book_size INTEGER, ")
				.append("word_count  INTEGER,")
				.append("dbname TEXT, ")
				.append("dbversion INTEGER, ")
				.append("db_file_path TEXT, ")
				.append("is_book_downloaded INTEGER, ")
				.append("audio_url TEXT, ")
				.append("audio_size INTEGER, ")
				.append("audio_version INTEGER, ")
				.append("is_audio_downloaded INTEGER, ")
				.append("is_audio_unziped INTEGER, ")
				.append("language_level INTEGER, ")
				.append("language_type TEXT, ")
				.append("content_level INTEGER, ")
				.append("content_type INTEGER, ")
				.append("type INTEGER, ")
				.append("is_new INTEGER, ")
				.append("is_recommend INTEGER, ")
				.append("is_free INTEGER, ")
				.append("price INTEGER, ")
				.append("recommend_num INTEGER, ")
				.append("not_recommend_num INTEGER, ")
				.append("comment_num INTEGER, ")
				.append("download_num INTEGER, ")
				.append("share_num INTEGER, ")
				.append("praise_num INTEGER, ")
				.append("publish_time  INTEGER, ")
				.append("update_time  INTEGER, ")
				.append("subscribe_time  INTEGER, ")
				.append("last_use_time INTEGER ");
		sb.append(" ); ");

		// Any SQL error here is swallowed; if the table is missing, each following insert returns
		// -1.
		try {
			db.execSQL(sb.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Drops the bookinfo table and creates it again.
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade, from any old version, discards all rows, including download flags and use
		// times, before rebuilding from assets.
		db.execSQL("DROP TABLE IF EXISTS bookinfo ");

		// Create tables again
		onCreate(db);
	}

	private void insertBuiltinBooks(SQLiteDatabase db) {
		// name, title, subtitle, wordnum, Assets DBname + ".db", audioUrl,
		// audioSize
		try {
			// If listing throws IOException, no book is inserted at all and the table stays empty.
			String[] name = context.getAssets().list("db");
			// Each loop scans the names from last to first and inserts at most one row, for the
			// last name in the array that contains its key; with no match that book is skipped.
			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				// Substring match: "cet4hfwords" does not contain "cet4words", so the
				// high-frequency book is not picked up by this loop.
				if (name[i].contains("cet4words")) {
					// The dbname column gets the asset name with ".db" appended; the numbers are
					// the word count and the audio pack size in bytes.
					insertBook(db, "cet4words", "大学英语四级", "2012新大纲词汇",
							4615, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/cet4wordsaudio.zip",
							11417600);
					break;
				}
			}
			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("cet6words")) {
					insertBook(db, "cet6words", "大学英语六级", "2012新大纲词汇",
							2087, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/cet6wordsaudio.zip",
							7128064);
					break;
				}
			}
			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("kaoyanwords")) {
					insertBook(db, "kaoyanwords", "考研英语", "2012新大纲词汇", 5493,
							name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/kaoyanwordsaudio.zip",
							17832960);
					break;
				}
			}
			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("cet4hfword")) {
					insertBook(db, "cet4hfword", "大学英语四级高频词",
							"2012英语四级新大纲高频词汇", 1553, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/cet4hfwordsaudio.zip",
							5070848);
					break;
				}
			}

			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("nce1words")) {
					insertBook(db, "nce1words", "新概念英语第一册", "新概念英语第一册词汇",
							862, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/nce1wordsaudio.zip",
							2637824);
					break;
				}
			}
			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("nce2words")) {
					insertBook(db, "nce2words", "新概念英语第二册", "新概念英语第二册词汇",
							1124, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/nce2wordsaudio.zip",
							3639296);
					break;
				}
			}
			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("nce3words")) {
					insertBook(db, "nce3words", "新概念英语第三册", "新概念英语第三册词汇",
							1890, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/nce3wordsaudio.zip",
							6048768);
					break;
				}
			}
			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("nce4words")) {
					insertBook(db, "nce4words", "新概念英语第四册", "新概念英语第四册词汇",
							1812, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/nce4wordsaudio.zip",
							5969920);
					break;
				}
			}

			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				// Any asset name containing "example" matches, which is a looser key than in the
				// other loops.
				if (name[i].contains("example")) {
					insertBook(db, "examplewords", "晨光示例词库", "晨光精选500词",
							500, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/example/exampleaudio.zip",
							1688576);
					break;
				}
			}

			for (int i = name.length - 1; i >= 0; i--) {
				Log.e("TAG", "initDataBase find db in Assets db:" + name[i]);
				if (name[i].contains("kaoyan2013new")) {
					insertBook(db, "examplewords", "考研英语新增词", "2013年考研英语大纲新增60个词汇",
							500, name[i] + ".db",
							"http://www.wordbooks.example/resource/words/books/college/kaoyan2013newwordsaudio.zip",
							1688576);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills one bookinfo row with the given values plus fixed defaults: version 1 for book and
	 * audio, book marked downloaded, audio not downloaded or unzipped, free at price 0, and use
	 * and subscribe times set to now.
	 */
	private void insertBook(SQLiteDatabase db, String name, String title,
			String subtitle, int wordnum, String dbname, String audioUrl,
			int audioSize) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("title", title);
		v.put("subtitle", subtitle);
		v.put("word_count", wordnum);
		v.put("dbname", dbname);
		v.put("dbversion", 1);
		// The pack comes from the host of the book list setting when that is set.
		String listUrl = System.getProperty("ddword.booklist.url");
		if (listUrl != null)
			audioUrl = Uri.parse(listUrl).buildUpon().path(Uri.parse(audioUrl).getPath()).build().toString();
		v.put("audio_url", audioUrl);
		v.put("audio_size", audioSize);
		v.put("audio_version", 1);
		v.put("is_book_downloaded", true);
		v.put("is_audio_downloaded", false);
		v.put("is_audio_unziped", false);
		v.put("last_use_time", System.currentTimeMillis());
		v.put("subscribe_time", System.currentTimeMillis());
		v.put("type", 0);
		v.put("is_free", 1);
		v.put("price", 0);
		v.put("language_level", 0);
		
		// insert returns -1 on failure; that result is only logged, so the book is then absent
		// without any error.
		long newRowId = db.insert("bookinfo", null, v);
		
		Log.v("WordBookInfoDBHelper", "db.insert return row=" + newRowId);
	}
}
