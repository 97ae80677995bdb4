/*
 * Turns the current row of a word book cursor into BookData, reading each column by name. Three
 * private readers check for a null cursor or one positioned before the first or after the last
 * row, and in those cases return false, 0 or null. Callers must therefore move the cursor onto a
 * row first.
 */
package com.dalbelix.ddword.provider;

import android.database.Cursor;

import com.dalbelix.ddword.model.BookData;

public class WordBookInfoMapper {

	/**
	 * The flag is true only when the stored integer equals 1, so 0 or 2 both give false.
	 */
	private static boolean getBoolean(Cursor cursor, String column) {
		if (cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
			// The column must be in the cursor's projection; getColumnIndex gives -1 for a missing
			// name.
			int result = cursor.getInt(cursor.getColumnIndex(column));
			return result == 1;
		}
		return false;
	}

	private static int getInt(Cursor cursor, String column) {
		if (cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
			return cursor.getInt(cursor.getColumnIndex(column));
		}
		return 0;
	}

	private static String getString(Cursor cursor, String column) {
		if (cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
			return cursor.getString(cursor.getColumnIndex(column));
		}
		return null;
	}

	/**
	 * Every column read here must be present in the query's projection. hasAudio and
	 * audioDownloaded come from the same is_audio_downloaded column, so they always hold the same
	 * value.
	 */
	public static BookData fromCursor(Cursor cursor) {
		BookData wordBookInfo = new BookData();
		wordBookInfo.id = getId(cursor);
		wordBookInfo.title = getTitle(cursor);
		wordBookInfo.subtitle = getSubtitle(cursor);
		wordBookInfo.audioUrl = getAudioUrl(cursor);
		wordBookInfo.dbName = getDbName(cursor);
		wordBookInfo.dbVersion = getDbVersion(cursor);
		wordBookInfo.wordCount = getWordCount(cursor); // 单词总个数
		wordBookInfo.name = getName(cursor);
		wordBookInfo.bookUrl = getBookUrl(cursor);
		wordBookInfo.audioSize = getAudioSize(cursor);
		wordBookInfo.audioVersion = getAudioVersion(cursor);
		wordBookInfo.bookSize = getBookSize(cursor);
		// is_book_downloaded has no public getter, so it is read directly through getBoolean.
		wordBookInfo.downloaded = getBoolean(cursor, "is_book_downloaded");
		wordBookInfo.audioDownloaded = isAudioDownloaded(cursor);
		wordBookInfo.audioUnzipped = isAudioUnzipped(cursor);
		wordBookInfo.hasAudio = isAudioDownloaded(cursor);
		wordBookInfo.dbFilePath = getDbFilePath(cursor);
		return wordBookInfo;
	}

	private static int getAudioVersion(Cursor cursor) {
		return getInt(cursor, "audio_version");
	}

	private static int getDbVersion(Cursor cursor) {
		return getInt(cursor, "dbversion");
	}

	public static String getTitle(Cursor cursor) {
		return getString(cursor, "title");
	}

	public static String getSubtitle(Cursor cursor) {
		return getString(cursor, "subtitle");
	}

	public static String getBookUrl(Cursor cursor) {
		return getString(cursor, "book_url");
	}

	public static String getAudioUrl(Cursor cursor) {
		return getString(cursor, "audio_url");
	}

	public static String getDbFilePath(Cursor cursor) {
		return getString(cursor, "db_file_path");
	}

	public static String getDbName(Cursor cursor) {
		return getString(cursor, "dbname");
	}

	public static int getWordCount(Cursor cursor) {
		return getInt(cursor, "word_count");
	}

	public static boolean isAudioDownloaded(Cursor cursor) {
		return getBoolean(cursor, "is_audio_downloaded");
	}

	public static boolean isAudioUnzipped(Cursor cursor) {
		return getBoolean(cursor, "is_audio_unziped");
	}

	public static int getBookSize(Cursor cursor) {
		return getInt(cursor, "book_size");
	}

	public static int getAudioSize(Cursor cursor) {
		return getInt(cursor, "audio_size");
	}

	public static int getId(Cursor cursor) {
		return getInt(cursor, "_id");
	}

	public static String getName(Cursor cursor) {
		return getString(cursor, "name");
	}

}
