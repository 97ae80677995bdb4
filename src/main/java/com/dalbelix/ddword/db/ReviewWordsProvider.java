/*
 * Serves the words that are due for review from the unknowwords table of UnknownWordsDbHelper,
 * under the WordProvider interface. open queries the due rows, most recently reviewed first, and
 * keeps both the cursor and the database. Each getCurrentWord raises that word's review count and
 * stamps the review time, which places the word in a longer interval next time. The spacing
 * follows a fixed schedule of eight steps, from one hour to thirty days.
 */
package com.dalbelix.ddword.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalbelix.ddword.model.WordItem;

public class ReviewWordsProvider implements WordProvider {

	private SQLiteDatabase database;
	private UnknownWordsDbHelper dbHelper;
	Context context;
	Cursor cursor;
	
	public ReviewWordsProvider(Context context) {
		dbHelper = new UnknownWordsDbHelper(context);
		this.context = context;
	}
	
	@Override
	public boolean open(String bookName) {
		// A fresh helper replaces the one made in the constructor; its database stays open for
		// queryDueWords, getTimes and updateTimes until close.
		dbHelper = new UnknownWordsDbHelper(context);
		database = dbHelper.getReadableDatabase();
		cursor = queryDueWords();
		if(cursor != null)
		{
			cursor.moveToFirst();
		}
		// Returns true even when no word is due; getCount then reports 0.
		return true;
	}

	@Override
	public void close() {
		if(cursor != null)
		{
			cursor.close();
			cursor = null;
			dbHelper.close();
		}
	}

	@Override
	public int getCount() {
		int nCount = 0;
		if(cursor != null)
		{
			nCount = cursor.getCount();
			Log.d("ReviewWordsProvider", "getWordsCount nCount=" + nCount);
		}
		else
		{
			Log.d("ReviewWordsProvider", "getWordsCount mCursor==null return 0");
		}
		return nCount;
	}

	@Override
	public WordItem getCurrentWord() {
		WordItem word = cursorToWord(cursor);
		// Reading a word counts as reviewing it, so calling getCurrentWord twice on one row raises
		// times by two.
		updateTimes(word.id);
		return word;
	}

	public static WordItem cursorToWord(Cursor wordCursor) {
		WordItem word = new WordItem();
		// Unlike the book version, this reads only the five base columns and neither trims nor
		// decrypts them.
		if( wordCursor == null || wordCursor.isAfterLast() || wordCursor.isBeforeFirst()) return word;
		
		word.id = wordCursor.getInt(wordCursor.getColumnIndex("_id"));
		word.word = wordCursor.getString(wordCursor.getColumnIndex("word"));
		word.phonetic = wordCursor.getString(wordCursor.getColumnIndex("phonetic"));
		word.explain = wordCursor.getString(wordCursor.getColumnIndex("explain"));
		word.example = wordCursor.getString(wordCursor.getColumnIndex("example"));
		return word;
	}
	

	@Override
	public boolean moveToPrevious() {
		if (cursor == null || cursor.isFirst()) {
			return false;
		}
		cursor.moveToPrevious();
		return true;
	}

	@Override
	public boolean moveToNext() {
		if (cursor == null || cursor.isLast()) {
			return false;
		}
		cursor.moveToNext();
		return true;
	}

	@Override
	public boolean skipTo(int position) {
		if(cursor != null && position<cursor.getCount())
		{
		    cursor.moveToPosition(position);
		    return true;
		}
		else
		{
		    return false;
		}
	}

	public void updateTimes( int nWordId)
	{
		// The writable handle is the database that open() keeps for its cursor, so it is not
		// closed here; close() closes it.
		int nTimes = getTimes(nWordId);
		if(dbHelper != null)
		{
			SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
			String strReviewWordId = Integer.toString(nWordId);
			String[] strSelectionArgs = {strReviewWordId};
			ContentValues values = new ContentValues();
			// A word with times 0 becomes 1, and recentdate is set to now, so its next due time is
			// counted from this read.
			nTimes = nTimes + 1;
			values.put("times", nTimes);
			values.put("recentdate", System.currentTimeMillis());
			String strSelection = "_id=?";
			writableDb.update("unknowwords", values, strSelection, strSelectionArgs);
		}
	}
	
	private int getTimes(int nWordId)
	{
		Cursor cursor = null;
		int nTimes =0;
		try
		{
			String strReviewWordId = Integer.toString(nWordId);
			String[] strSelectionArgs = {strReviewWordId};		
			// If no row has this id, moveToFirst finds nothing, getInt throws, and the catch
			// leaves the count at 0.
			cursor = database.query("unknowwords", null, "_id=?", strSelectionArgs, null, null, null);
			cursor.moveToFirst();
			nTimes = cursor.getInt(cursor.getColumnIndex("times"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
		return nTimes;
	}
	
	// a word is due once the time since its last review exceeds the interval for its review count
	private Cursor queryDueWords()
	{
		String strTime = Long.toString(System.currentTimeMillis());
		// The clauses overlap, so the first one a count satisfies sets the shortest wait: times 1
		// is due after one hour, and times 3 after 24 hours since recentdate. A word with times 9
		// or more matches no clause and never comes due.
		String strSelection = "( times<=1 AND ?-recentdate >1*60*60*1000) OR" +
		"( times<=2 AND ?-recentdate>8*60*60*1000 ) OR" +
		"( times<=3 AND ?-recentdate>24*60*60*1000 ) OR" +
		"( times<=4 AND ?-recentdate>2*24*60*60*1000 ) OR" +
		"( times<=5 AND ?-recentdate>4*24*60*60*1000 ) OR" +
		"( times<=6 AND ?-recentdate>7*24*60*60*1000 ) OR" +
		"( times<=7 AND ?-recentdate>15*24*60*60*1000 ) OR" +
		"( times<=8 AND ?-recentdate>30*24*60*60*1000 )";		
		// Each ? takes the same current time in milliseconds, one for each of the eight clauses.
		String[] strSelectionArgs = {strTime, strTime, strTime, strTime, strTime, strTime, strTime, strTime};

		// The due word reviewed most recently comes first.
		String strOrderBy = "recentdate DESC";
		return database.query("unknowwords", null, strSelection, strSelectionArgs, null, null, strOrderBy);
	}
}
