/*
 * Builds wrong answers for quiz questions from a word book. getExplains and getExplainsMore return
 * three explanations of other words, and getWords returns three other words. The constructor opens
 * the book through AssetDatabaseHelper and falls back to the last used book when no name is given.
 * Each call opens the database, picks rows at random from a query that leaves out the asked word,
 * then closes it again. Results come back in the shared explains and words fields, so a later call
 * clears the list that an earlier caller holds.
 */
package com.dalbelix.ddword.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.ddword.provider.WordBookInfoHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class TestDataProvider {

	Context context;
	ArrayList<String> explains = new ArrayList<String>();
	ArrayList<String> words = new ArrayList<String>();	
	AssetDatabaseHelper dbHelper;

	String bookName = null;

	public TestDataProvider(Context context, String name) {
		this.context = context;
		this.bookName = name;
		this.openDatabase();
	}


	private void openDatabase(){
		try {
			// A null or empty name picks the book WordBookInfoHelper records as last used.
			if( bookName == null || bookName.equalsIgnoreCase("")) bookName = this.getDefaultBook();
			dbHelper = new AssetDatabaseHelper(context, bookName);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private String getDefaultBook(){
		return WordBookInfoHelper.getLastUsedDbName(context);
	}
	
	public ArrayList<String> getExplains(String strWord, String strExplain)
	{
		Cursor cursor = null;
		SQLiteDatabase database = null;
		if(TextUtils.isEmpty(strWord))
		{
			Log.e("TestDataProvider", "getExplains TextUtils.isEmpty(strWord)");
			return null;
		}
		else
		{
			explains.clear();
			String strFirstChar = "";
			if(TextUtils.isEmpty(strExplain))
			{
				Log.e("TestDataProvider", " getExplains TextUtils.isEmpty(strExplain) ");
			}
			else
			{
				// For an explanation starting "v. to run" the pattern becomes "v%", so only
				// explanations with the same first character are picked; an empty explanation
				// leaves "%", which matches every row.
				strFirstChar = strExplain.substring(0, 1);
			}
			database = dbHelper.getReadableDatabase();
			String[] strSelectionArgs = {strWord, strFirstChar + '%'};
			String strSelection = "word!=? AND explain LIKE ?";
			try 		
			{	
				cursor = database.query("wordslite", null, strSelection, strSelectionArgs, null, null, null);
				if (cursor != null) 
				{
					int count = cursor.getCount();
					if (count == 0) 
					{
						Log.e("TestDataProvider", "getExplains  error Count==0");
						cursor.close();
						cursor = null;
						database.close();
						// When no other explanation shares that first character, the search widens
						// to every other word.
						return getExplainsMore(strWord, strExplain);
					} 
					else 
					{
						Random random = new Random();
						// The three draws are independent, so answers can repeat; with count 1 all
						// three come from the same row.
						int number = random.nextInt(count);

						for (int i = 0; i < 3; i++) 
						{
							cursor.moveToPosition(number);
							WordItem word = BookDataProvider.cursorToWord(cursor);
							explains.add(word.explain);
							number = random.nextInt(count);
							cursor.moveToPosition(number);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(cursor != null)
					cursor.close();
			}
			// If the query throws, the list comes back holding whatever was added before the
			// error.
			database.close();
			return explains;
		}
	}

	public ArrayList<String> getExplainsMore(String strWord, String strExplain)
	{	
		Cursor cursor = null;
		SQLiteDatabase database = null;
		// Clearing before the empty-word check means that check also empties a list returned by an
		// earlier call.
		explains.clear();
		if(TextUtils.isEmpty(strWord))
		{
			Log.e("TestDataProvider",  "getExplainsMore  IN strWord=" + strWord);
			return null;
		}
		else
		{	
			database = dbHelper.getReadableDatabase();
			String[] selectionArgs = { strWord };
			String strSelection = "word!=? ";
			cursor = database.query("wordslite", null, strSelection, selectionArgs, null, null, null);

			if (cursor != null) 
			{
				int count = cursor.getCount();
				if (count == 0) 
				{
					Log.e("TestDataProvider", "getExplains  error Count==0");
					cursor.close();
					database.close();
					cursor = null;
					// With no other word in the book this returns an empty list, not null.
					return explains;
				}
				else 
				{
					Random random = new Random();
					int number = random.nextInt(count);
					for (int i = 0; i < 3; i++) 
					{
						cursor.moveToPosition(number);
						WordItem word = BookDataProvider.cursorToWord(cursor);
						explains.add(word.explain);
						number = random.nextInt(count);
						cursor.moveToPosition(number);
					}
				}
				cursor.close();
			}
			database.close();
			cursor = null;
			return explains;
		}
	}

	public ArrayList<String> getWords(String strWord)
	{
		Cursor cursor = null;
		SQLiteDatabase database = null;
		if(TextUtils.isEmpty(strWord))
		{
			Log.e("TestDataProvider",  "getWords IN strWord=" + strWord);
			return null;
		}
		else
		{	
			words.clear();
			database = dbHelper.getReadableDatabase();
			String[] selectionArgs = { strWord };
			// Excluding the asked word keeps the right answer out of the three choices.
			cursor = database.query("wordslite", null, "word!=?", selectionArgs, null, null, null);

			if (cursor != null) 
			{
				int count = cursor.getCount();
				if (count == 0)
				{
					// No other word in the book: the list stays empty, as nextInt needs a positive bound.
					cursor.close();
					database.close();
					return words;
				}
				Random random = new Random();
				int number = random.nextInt(count);

				for (int i = 0; i < 3; i++) 
				{
					cursor.moveToPosition(number);
					WordItem word = BookDataProvider.cursorToWord(cursor);
					// Collects the word text here instead of its explanation.
					words.add(word.word);
					number = random.nextInt(count);
					cursor.moveToPosition(number);
				}
				cursor.close();
			}
			database.close();
			cursor = null;
			return words;
		}		
	}
}
