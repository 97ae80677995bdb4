/*
 * Reads and writes word book rows through a content provider at one fixed URI, and picks rows by
 * the dbname column. Writers build ContentValues and update the rows whose dbname matches. insert
 * tries an update first and inserts only when no row matched. Readers query the provider, move to
 * the first row and pass it to WordBookInfoMapper, closing the cursor whenever one is returned.
 * They return null when the provider gives no cursor or no rows.
 */
package com.dalbelix.ddword.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dalbelix.ddword.model.BookData;
import com.dalbelix.util.Logger;

public class WordBookInfoHelper {

	/**
	 * Every method here addresses this one table URI, so changing it moves all reads and writes
	 * together.
	 */
	public static Uri getWordBookInfoUri() {
		return Uri
				.parse("content://ddword_wordbook/wordbookinfo");
	}

	/**
	 * Sets the audio-downloaded flag to 1 on every row whose dbname matches the book's dbName.
	 * nRet is the number of rows updated, so it is 0 when the book has no row yet.
	 */
	public static void updateAudioDownloaded(Context context,
			BookData wordBookInfo) {

		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = getWordBookInfoUri();

		ContentValues values = new ContentValues();
		values.put("is_audio_downloaded", 1);
		int nRet = contentResolver.update(uri, values, "dbname = ? ",
				new String[] { wordBookInfo.dbName });
		Logger.debug("WordBookInfoHelper",
				"abc-updateAudioDownloaded nRet=" + nRet);
	}

	/**
	 * Same pattern as updateAudioDownloaded, but for is_audio_unziped. That spelling must match
	 * the column name WordBookInfoMapper.isAudioUnzipped reads.
	 */
	public static void updateAudioUnzipped(Context context,
			BookData wordBookInfo) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = getWordBookInfoUri();
		ContentValues values = new ContentValues();
		values.put("is_audio_unziped", 1);
		int nRet = contentResolver.update(uri, values, "dbname = ? ",
				new String[] { wordBookInfo.dbName });
		Logger.debug("WordBookInfoHelper",
				"abc-updateAudioDownloaded nRet=" + nRet);
	}

	/**
	 * A new or updated row starts as book downloaded with audio neither downloaded nor unzipped,
	 * free, priced 0 and type 0, with both timestamps set to now in milliseconds.
	 */
	public static void insert(Context context, BookData wordBookInfo) {

		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", wordBookInfo.name);
		values.put("group_name", wordBookInfo.groupName);
		values.put("title", wordBookInfo.title);
		values.put("subtitle", wordBookInfo.subtitle);
		values.put("word_count", wordBookInfo.wordCount);

		values.put("dbname", wordBookInfo.dbName);
		values.put("dbversion", wordBookInfo.dbVersion);
		values.put("audio_url", wordBookInfo.audioUrl);
		values.put("book_image_url", wordBookInfo.imageUrl);
		values.put("audio_size", wordBookInfo.audioSize);
		values.put("audio_version", wordBookInfo.audioVersion);

		// The status flags are written as booleans here but as the int 1 in the update methods.
		// WordBookInfoMapper treats a flag as true only when the stored integer equals 1.
		values.put("is_book_downloaded", true);
		values.put("is_audio_downloaded", false);
		values.put("is_audio_unziped", false);
		values.put("last_use_time",
				System.currentTimeMillis());
		values.put("subscribe_time",
				System.currentTimeMillis());
		values.put("type", 0);
		values.put("is_free", 1); // 1是免费
		values.put("price", 0);
		values.put("language_level", 0);
		// A book already registered under this dbname (an update) keeps its row and _id.
		if (contentResolver.update(getWordBookInfoUri(), values, "dbname = ? ",
				new String[] { wordBookInfo.dbName }) == 0)
			contentResolver.insert(getWordBookInfoUri(), values);
	}

	/**
	 * Removes every row with the given dbname. The count is only logged, so callers cannot tell
	 * whether anything was removed.
	 */
	public static void deleteByDbName(Context context, String dbName) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = getWordBookInfoUri();
		int nRet = contentResolver.delete(uri, "dbname = ? ",
				new String[] { dbName });
		Logger.info("WordBookInfoHelper", "deleteWordBookInfoByDBName delete ret="
				+ nRet);
	}

	/**
	 * Returns the first matching row as BookData, or null when the query gives no cursor or zero
	 * rows. No sort order is passed, so if several rows share a dbname, the provider's order
	 * decides which one is returned.
	 */
	public static BookData getByDbName(Context context, String dbName) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = getWordBookInfoUri();

		Cursor cursor = contentResolver.query(uri, null, " dbname = ? ",
				new String[] { dbName }, null);
		BookData retInfo = null;
		if (cursor == null) {
			Logger.debug("WordBookInfoHelper",
					"getFirstWordBook return null cursor == null");
			return retInfo;
		}
		if (cursor.getCount() <= 0) {
			Logger.debug("WordBookInfoHelper",
					"getFirstWordBook return null cursor.getCount() <= 0");
			cursor.close();
		} else {
			// The move is required because the mapper's getters return null, 0 or false while the
			// cursor is still before the first row.
			cursor.moveToFirst();
			retInfo = WordBookInfoMapper.fromCursor(cursor);
			cursor.close();
		}

		return retInfo;
	}

	/**
	 * Queries without a selection or sort order, so "first" means whichever row the provider
	 * returns first.
	 */
	public static BookData getFirst(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = getWordBookInfoUri();
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		BookData retInfo = null;
		if (cursor == null) {
			Logger.debug("WordBookInfoHelper",
					"getFirstWordBook return null cursor == null");
			return retInfo;
		}
		if (cursor.getCount() <= 0) {
			Logger.debug("WordBookInfoHelper",
					"getFirstWordBook return null cursor.getCount() <= 0");
			cursor.close();
		} else {
			cursor.moveToFirst();
			retInfo = WordBookInfoMapper.fromCursor(cursor);
			cursor.close();
		}

		return retInfo;
	}

	/**
	 * @param context
	 * @return The return value could be null.
	 */
	public static String getLastUsedDbName(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = getWordBookInfoUri();
		// Only four columns are fetched, so this cursor suits getDbName, and
		// WordBookInfoMapper.fromCursor would not find the other columns it reads.
		String[] projection = new String[] { "_id",
				"name", "title",
				"dbname" };
		// Newest last_use_time first, so the first row is the most recently used book.
		String sortOrder = " last_use_time DESC ";

		Cursor cursor = contentResolver.query(uri, projection, null, null,
				sortOrder);
		String dbName = null;
		if (cursor == null) {
			Logger.debug("WordBookInfoHelper",
					"getTestDataDBName return null cursor == null");
			return dbName;
		}
		if (cursor.getCount() <= 0) {
			Logger.debug("WordBookInfoHelper",
					"getTestDataDBName return null cursor.getCount() <= 0");
			cursor.close();
		} else {
			cursor.moveToFirst();
			dbName = WordBookInfoMapper.getDbName(cursor);
			cursor.close();
		}

		return dbName;
	}

}
