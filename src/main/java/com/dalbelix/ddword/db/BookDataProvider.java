/*
 * Supplies a word book through WordProvider. open builds an AssetDatabaseHelper for the book and
 * keeps one cursor over its words, the move methods step that cursor, and getCurrentWord turns the
 * current row into a WordItem. cursorToWord reads the required and optional columns, trims them
 * and passes the text fields through AES decryption; TestDataProvider reuses it. searchWords is a
 * separate static path that opens its own helper for a prefix lookup.
 */
package com.dalbelix.ddword.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.util.AesDecryptor;

import java.io.IOException;
import java.util.ArrayList;

public class BookDataProvider implements WordProvider{
		
	Context context;
	AssetDatabaseHelper dbHelper;
	Cursor cursor;
	
	public BookDataProvider(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean open(String bookName) {
		try
		{
			dbHelper = new AssetDatabaseHelper(context, bookName);
			// A null cursor means queryWords caught an error, which open reports as failure.
			cursor = dbHelper.queryWords();
			if (cursor == null){
				return false;
			}
			// Placing the cursor on row 0 gives getCurrentWord a word right after open; in an
			// empty book the cursor has no row and getCurrentWord returns an empty WordItem.
			cursor.moveToFirst();
			return true;
		}
		catch(IOException e)
		{
			Log.e("BookDataProvider", "OpenBook IOException", e);
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void close() {
		if (cursor != null) {
			cursor.close();
			dbHelper.close();
		}
	}
	
	@Override
	public int getCount() {
		return (cursor != null) ? cursor.getCount() : 0;
	}

	@Override
	public WordItem getCurrentWord() {
		return cursorToWord(cursor);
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
		// Refusing at the last row keeps the cursor from stepping past the end.
		if (cursor == null || cursor.isLast()) {
			return false;
		}
		cursor.moveToNext();
		return true;
	}

	@Override
	public boolean skipTo(int position) {
		if(cursor == null)
		{
			Log.e("BookDataProvider", "SkipTo mWordCursor==null");
			return false;
		}
		// For a book of 50 words, positions 0 to 49 move the cursor; 50 returns false and leaves
		// the cursor where it was.
		if(position<cursor.getCount())
		{
		    cursor.moveToPosition(position);
		    return true;
		}
		else return false;
	}
	
	public static WordItem cursorToWord(Cursor wordCursor)
	{
		WordItem word = new WordItem();
		// Outside a row every field keeps its default, and the item still goes through
		// decryptFields.
		if( wordCursor != null && !wordCursor.isAfterLast() && !wordCursor.isBeforeFirst())
		{
			word.id = wordCursor.getInt(wordCursor.getColumnIndex("_id"));
			word.word = wordCursor.getString(wordCursor.getColumnIndex("word")).trim();
			word.phonetic = wordCursor.getString(wordCursor.getColumnIndex("phonetic")).trim();
			word.explain = wordCursor.getString(wordCursor.getColumnIndex("explain")).trim();
			word.example = wordCursor.getString(wordCursor.getColumnIndex("example")).trim();
			
			// optional columns
			int nIndex = wordCursor.getColumnIndex("synonyms");
		    if(nIndex!=-1) word.synonyms = wordCursor.getString(nIndex).trim();
			
			nIndex = wordCursor.getColumnIndex("analyze");
			if(nIndex!=-1) word.analyze = wordCursor.getString(nIndex).trim();
			
			nIndex = wordCursor.getColumnIndex("antonym");
			if(nIndex!=-1) word.antonym = wordCursor.getString(nIndex).trim();
			
			nIndex = wordCursor.getColumnIndex("relatedwords");
			if(nIndex!=-1) word.relatedWords = wordCursor.getString(nIndex).trim();

			nIndex = wordCursor.getColumnIndex("wordgroup");
			if(nIndex!=-1) word.wordGroup = wordCursor.getString(nIndex).trim();

			nIndex = wordCursor.getColumnIndex("root");
			if(nIndex!=-1) word.root = wordCursor.getString(nIndex).trim();
		}

		decryptFields(word);
		return word;
	}
	
	private static void decryptFields(WordItem word) {
		// Fields are decrypted one at a time with one fixed key; if one call throws, the fields
		// before it are already decrypted and the ones after it keep their stored text.
		try {
			String key = "AES_KEY_16_BYTES";
			word.example = AesDecryptor.decrypt(word.example, key);
			word.synonyms = AesDecryptor.decrypt(word.synonyms, key);
			word.analyze = AesDecryptor.decrypt(word.analyze, key);
			word.antonym = AesDecryptor.decrypt(word.antonym, key);
			word.relatedWords = AesDecryptor.decrypt(word.relatedWords, key);
			word.wordGroup = AesDecryptor.decrypt(word.wordGroup, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<WordItem> searchWords(Context context, String strDbName, String input){
		ArrayList<WordItem> wordList = null;
		AssetDatabaseHelper dbHelper = null;
		try {
			dbHelper = new AssetDatabaseHelper(context, strDbName);
		} catch (IOException e) {
			e.printStackTrace();
			return wordList;
		}
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		wordList = new ArrayList<WordItem>();

		// Removing single quotes turns "o'clock" into "oclock"; the bound argument with a trailing
		// % matches words that start with the input, and at most 10 rows come back.
		input = input.replace("'", "");
		Log.e("search", input);
		String sql = "select * from wordslite where word like ? limit 10";
		Cursor cursor = database.rawQuery(sql, new String[]{input + "%"});
		if(cursor == null)
		{
			Log.e("BookDataProvider", "GetSearchWord cursor == null return null");
			dbHelper.close();
			return null;
		}
		else		
		{		
			// An empty result and a null cursor both return null rather than an empty list, so
			// callers must check for null.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					wordList.add(BookDataProvider.cursorToWord(cursor));
				}
				cursor.close();
				dbHelper.close();
				return wordList;
			} else {				
				Log.e("BookDataProvider", "GetSearchWord cursor.getCount()<=0" + " return null");
				cursor.close();
				dbHelper.close();
				return null;
			}
		}
	}
}
