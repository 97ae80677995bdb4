/*
 * Serves the unknowwords table to a viewer one row at a time: open runs a query in the order
 * chosen by a stored preference, the move and skip methods step that cursor, and getCurrentWord
 * turns its current row into a WordItem. The other methods query, insert, update or delete single
 * words directly through the same helper. Because the helper hands out one shared database, those
 * methods close it only when no browsing cursor is open. The unknowdegree value starts at 3 on
 * insert, touchWord resets it to 3 and setDegree writes any value.
 */
package com.dalbelix.ddword.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;

public class UnknownWordsProvider implements WordProvider {
	
	private UnknownWordsDbHelper dbHelper;
	/**
	 * Browsing cursor, null until open runs; whether it is open decides if the other methods may
	 * close the database.
	 */
	Cursor cursor;
	Context context;
	
	public UnknownWordsProvider (Context context) {
		dbHelper = new UnknownWordsDbHelper(context);
		
		this.context = context;
	}

	/**
	 * The category argument is ignored and the result is always true. On an empty table
	 * moveToFirst finds no row, so getCurrentWord then returns an empty WordItem.
	 */
	@Override
	public boolean open(String strCategory)
	{
		dbHelper = new UnknownWordsDbHelper(context);
		cursor = queryAllWords();
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return true;
	}

	/**
	 * Does nothing if open was never called; otherwise it closes the cursor before its database.
	 */
	@Override
	public void close() {
		if (cursor != null) {
			cursor.close();
			dbHelper.close();
		}
	}
	
	/**
	 * Gives 0 before open.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
		}
		return count;
	}

	/**
	 * Returns a blank WordItem when there is no cursor or it is not on a row.
	 */
	@Override
	public WordItem getCurrentWord() {
		return toWordEntry(cursor);
	}

	/**
	 * Matches the whole word exactly through a bound argument; any exception leaves the result
	 * false.
	 */
	public boolean containsWord(String word) {
		boolean bContainWord = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try {
			String strQuery = "word=?";
			String[] args = {word};
			c = db.query("unknowwords",
					new String[] {"_id"}, strQuery,
					args, null, null, null);
			if (c != null && c.getCount() > 0) {
				bContainWord = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			// The helper's database is shared with the cursor from open(), so it stays open while
			// that cursor is in use; close() closes it then.
			if (cursor == null || cursor.isClosed()) db.close();
		}

		return bContainWord;
	}
	
	/**
	 * Static, so it can map any cursor over this table, including ones from queryAllOrderedByWord
	 * or queryAllOrderedByDate.
	 */
	public static WordItem toWordEntry(Cursor c) {
		WordItem wordItem = new WordItem();
		if (c == null || c.isAfterLast() || c.isBeforeFirst()) {
			return wordItem;
		}
		// Read outside the try, so a missing _id column throws to the caller, while a missing
		// column among the four below is caught and a partly filled item is returned.
		wordItem.id = c.getInt(c.getColumnIndex("_id"));
		try {
			wordItem.word = c.getString(c.getColumnIndex("word"));
			wordItem.phonetic = c.getString(c.getColumnIndex("phonetic"));
			wordItem.explain = c.getString(c.getColumnIndex("explain"));
			wordItem.example = c.getString(c.getColumnIndex("example"));
			// These columns are looked up first and skipped when absent, so a cursor with a
			// narrower projection still maps.
			int columnSynonyms = c.getColumnIndex("synonyms");
			if (columnSynonyms != -1) {
				wordItem.synonyms = c.getString(columnSynonyms); // 同义词
			}
			int columnAnalyze = c.getColumnIndex("analyze");
			if (columnAnalyze != -1) {
				wordItem.analyze = c.getString(columnAnalyze); // 词性分析
			}
			int columnAntonym = c.getColumnIndex("antonym");
			if (columnAntonym != -1) {
				wordItem.antonym = c.getString(columnAntonym); // 反义词
			}

			int columnRelatedWords = c.getColumnIndex("relatedwords");
			if (columnRelatedWords != -1) {
				wordItem.relatedWords = c.getString(columnRelatedWords); // 相关词
			}

			int columnWordGroup = c.getColumnIndex("wordgroup");
			if (columnWordGroup != -1) {
				wordItem.wordGroup = c.getString(columnWordGroup); // 短语
			}

			int columnRoot = c.getColumnIndex("root");
			if (columnRoot != -1) {
				wordItem.root = c.getString(columnRoot); // 词根
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wordItem;
	}
	
	@Override
	public boolean moveToPrevious() {
		// On the first row there is nothing to step back to, so the cursor stays on row 0.
		if (cursor == null || cursor.isFirst()) {
			return false;
		}
		cursor.moveToPrevious();
		return true;
	}

	@Override
	public boolean moveToNext() {
		// With 3 rows and the cursor on row 2, this returns false and the cursor does not move.
		if (cursor == null || cursor.isLast()) {
			return false;
		}
		cursor.moveToNext();
		return true;
	}

	@Override
	public boolean skipTo(int position) {
		// Only positions of existing rows are accepted.
		if (cursor != null && position < cursor.getCount()) {
			cursor.moveToPosition(position);
		} else {
			return false;
		}

		return true;
	}

	private Cursor queryAllWords() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int nOrder = PreferenceUtils.getUnknownStudyOrder(this.context);
		String strOrderBy = null;
		Logger.debug("UnknowWordsProvider", "getAllUnknowWords nOrder=" + nOrder);
		// Any other preference value leaves strOrderBy null, so the query has no ORDER BY clause.
		switch (nOrder)
		{
			case 0://添加日期排序
				strOrderBy = "adddate DESC";
				break;
			case 1://按字母表排序
				// Upper-casing makes the order ignore case, so "apple" comes before "Banana".
				strOrderBy = "upper(word) ASC";
				break;
			case 2://例句顺序
				strOrderBy = "example DESC";
				break;
		}
		Logger.debug("UnknowWordsProvider", "getAllUnknowWords nOrder=" + nOrder + ",  strOrderBy=" + strOrderBy);
		return db.query("unknowwords", null,
				null, null, null, null, strOrderBy);
	}
	
	//按字母顺序排序
	public Cursor queryAllOrderedByWord() {
		// The caller owns the returned cursor; the database is left open for it.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("unknowwords", null,
				null, null, null, null, "LOWER(word)");
	}
	
	//按添加时间顺序排序
	public Cursor queryAllOrderedByDate() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("unknowwords", null,
				null, null, null, null, "adddate DESC");
	}
	
	//删除单词
	public void deleteById(int rowId) {
		// The browsing cursor is not requeried, so it keeps its old rows until open runs again.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] args = {Integer.toString(rowId)};
		db.delete("unknowwords", "_id=?", args);
		if (cursor == null || cursor.isClosed()) db.close();
	}
	
	//删除所有的单词
	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row.
		db.delete("unknowwords", null, null);
		if (cursor == null || cursor.isClosed()) db.close();
	}
	
	public void deleteByWord(String word) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] args = {word};
		db.delete("unknowwords", "word=?", args);
		if (cursor == null || cursor.isClosed()) db.close();
	}
	
	//更新最近时间，并把陌生度重置为默认值
	public void touchWord(String word) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
 		// Milliseconds since the epoch, the same unit insertWord uses for adddate.
 		values.put("recentdate", System.currentTimeMillis());
 		values.put("unknowdegree", 3);
		db.update("unknowwords",
				values, "word = ? "  , new String[]{word});
		if (cursor == null || cursor.isClosed()) db.close();
	}

	/**
	 * Returns 3 when the word has no row or the query fails; with several rows for the word, the
	 * first one's value is used.
	 */
	public int getDegree(String word) {
		int degree = 3;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String strQuery = "word=?";
		String[] args = {word};
		Cursor c = null;
		try {
			c = db.query("unknowwords", new String[] { "unknowdegree" },
					strQuery, args, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				int index = c.getColumnIndex("unknowdegree");
				if (index != -1) {
					degree = c.getInt(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (cursor == null || cursor.isClosed()) db.close();
		}
		return degree;
	}

	/**
	 * Updates every row holding that word; an absent word changes nothing.
	 */
	public void setDegree(String word, int degree) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("unknowdegree", degree);
		db.update("unknowwords",
				values, "word = ? "  , new String[]{word});
		if (cursor == null || cursor.isClosed()) db.close();
	}

	
	//插入单词
	public long insertWord(WordItem word) {
		// An empty or null word returns 0 without opening the database. Otherwise the row id from
		// insert is returned, -1 if it fails. No check is made for an existing row with the same
		// word, so callers use containsWord for that.
		long id = 0;
        if (word.word != null && !word.word.equalsIgnoreCase("")) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("word", word.word);
            values.put("analyze", word.analyze);
            values.put("antonym", word.antonym);
            values.put("relatedwords", word.relatedWords);
            values.put("root", word.root);
            values.put("synonyms", word.synonyms);
            values.put("wordgroup", word.wordGroup);
            values.put("phonetic", word.phonetic);
            values.put("explain", word.explain);
            values.put("example", word.example);
            values.put("adddate", System.currentTimeMillis());
            values.put("times", 0);
            values.put("recentdate", System.currentTimeMillis());
            values.put("unknowdegree", 3);  //新添加时，设置默认值
            id = db.insert("unknowwords", null, values);
            if (cursor == null || cursor.isClosed()) db.close();
        }

		return id;
	}
}
