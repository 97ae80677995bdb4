/*
 * Opens a word book whose SQLite file is built by joining asset parts from db/<name without
 * extension> into the app's database path. The constructor runs createDataBase at once. That
 * method checks the file for the words table and copies the parts when the table is absent. When
 * the helper opens a file whose stored version is below DATABASE_VERSION, SQLiteOpenHelper calls
 * onUpgrade, which deletes the file and copies it again. queryWords then reads every row of the
 * table in the order picked by the study-order preference.
 */
package com.dalbelix.ddword.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalbelix.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AssetDatabaseHelper extends SQLiteOpenHelper{
	private final Context context;
	private final String databaseName;
	private final String tableName;
	/**
	 * Raising this makes the next open of a file with a lower stored version run onUpgrade, which
	 * replaces the installed book with the asset copy.
	 */
	private static final int DATABASE_VERSION = 2;
	
	public AssetDatabaseHelper(Context context, String strDbName) throws IOException{
		// Passing strDbName as the helper's name makes getReadableDatabase open the same file that
		// copyDatabaseFromAssets writes through getDatabasePath.
		super(context, strDbName, null, DATABASE_VERSION);
		this.context = context;
		databaseName = strDbName;
		tableName = "wordslite";
		try
		{	
            createDataBase();
		} 
		catch (IOException e) 
		{
			Log.e("DatabaseHelper", "DatabaseHelper createDataBase error", e);
		} 
		catch(Exception e)
		{
			Log.e("DatabaseHelper", "copyBigFile Exception " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies only when no usable database exists at the target path. An existing one is opened
	 * and closed once, so that an upgrade replaces it here and later handles open the new copy.
	 */
	public void createDataBase() throws IOException
	{
		Log.e("DatabaseHelper", "createDataBase IN");
		boolean dbExist = checkDataBase();
		SQLiteDatabase readableDb = null;
		if (dbExist) 
		{
			Log.e("DatabaseHelper", "database exist.");
			this.getReadableDatabase().close();
		} 
		else 
		{
			// Opening before copying makes the helper create the database file and its directory,
			// so FileOutputStream can then write to that path.
			readableDb = this.getReadableDatabase();
			try
			{ 
			    copyDatabaseFromAssets();
			} 
			catch (IOException e) 
			{
				readableDb.close();
				Log.e("DatabaseHelper", "createDataBase IOException", e);
			}
			readableDb.close();
		}
	}
	
	// the database ships split into parts under assets/db/<name>; they are joined in sorted order
	private void copyDatabaseFromAssets()  throws IOException
	{
		try
		{
			// For a name like "cet4.db" the parts are read from assets/db/cet4; a name without a
			// dot makes lastIndexOf return -1 and substring throw.
			String strSubDirectory = databaseName.substring(0, databaseName.lastIndexOf("."));
			String strDirectory = "db/" + strSubDirectory;
			String[] strDBList = context.getAssets().list(strDirectory);
			// The sort is by string, so parts named 1, 2, 10 would join as 1, 10, 2; names must be
			// padded to the same width to keep their sequence.
			Arrays.sort(strDBList);

			if(strDBList.length == 0)
			{
				Log.e("DatabaseHelper", "copyBigFile strDBList length==0");
			}
			else
			{
				String strDatabasePath = context.getDatabasePath(databaseName).getAbsolutePath();
				copyFiles(context, strDBList, strDatabasePath);
			}
		}
		catch(IOException e)
		{
			Log.e("DatabaseHelper", "copyBigFile IOException " + e);
			e.printStackTrace();
			// A part-written file is no book; removing it lets a later open copy again.
			context.getDatabasePath(databaseName).delete();
		}
	}	

	public void copyFiles(Context cx, String[] fileNames, String targetFileName)
			throws IOException {
		// Opening the stream truncates any file at the target; each asset is then appended in
		// array order, at most 1024 bytes per read.
		OutputStream out = new FileOutputStream(targetFileName);
		byte[] buffer = new byte[1024];
		int read;
		try {
			for (int i = 0; i < fileNames.length; i++) {
				String strSubDirectory = databaseName.substring(0, databaseName.lastIndexOf("."));
				String subDir = "db/" + strSubDirectory;
				InputStream is = cx.getAssets().open(subDir + "/" + fileNames[i]);
				try {
					while ((read = is.read(buffer)) != -1)
						out.write(buffer, 0, read);
					out.flush();
				} finally {
					is.close();
				}
			}
		} finally {
			out.close();
		}
	}

	private boolean checkDataBase() 
	{
		boolean checkdb = false;
		try 
		{
			// The file counts as present only when it holds the words table, so an empty file left
			// by a failed copy is copied again.
			String myPath = context.getDatabasePath(databaseName).getAbsolutePath();
			File path = new File(myPath);
			if (path.exists())
			{
				// A read-only open leaves the file unchanged during the check, and a file that is
				// not a database throws SQLiteException, which is treated as absent.
				SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
				checkdb = DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=?", new String[]{tableName}) > 0;
				db.close();
			}
		} 
        catch(SQLiteException e)
        {   
        	Log.e("DatabaseHelper", "checkDataBase Database doesn't exist");  
        } 
		return checkdb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{		
		Log.e("DatabaseHelper", "onCreate IN");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.e("DatabaseHelper", "onUpgrade IN oldVersion=" + oldVersion + ", newVersion=" + newVersion);
		try
		{
			// This runs inside the open that getReadableDatabase starts, which in the
			// constructor's flow is the first open of an existing file in createDataBase.
			context.getDatabasePath(databaseName).delete();
			copyDatabaseFromAssets();
		}	
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)  {
		Log.e("DatabaseHelper", "onDowngrade IN oldVersion=" + oldVersion + ", newVersion=" + newVersion);
	}
	
	public Cursor queryWords() throws IOException{
		Cursor cursor = null;
		try{
			String sortOrder = null;
			// 0 keeps the stored row order, 1 sorts by word ignoring case, and 2 sorts by the
			// example column descending; any other value leaves sortOrder null, as with 0.
			switch(PreferenceUtils.getStudyOrder(context)){
			case 0:
				sortOrder = null;
				break;
			case 1:
				sortOrder = "upper(word) ASC";
				break;
			case 2:
				sortOrder = "example DESC";
				break;
			}
			SQLiteDatabase database = getReadableDatabase();
			// Null columns and selection return every column of every row; the cursor stays open
			// on the helper's database until the caller closes both.
			cursor =  database.query(tableName, null, null, null, null, null, sortOrder);
		} catch (Exception e) 
		{			
			e.printStackTrace();
		}
		return cursor;
	}
}
