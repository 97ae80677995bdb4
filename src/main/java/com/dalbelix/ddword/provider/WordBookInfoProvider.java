/*
 * Exposes the bookinfo table through a content provider under the authority "ddword_wordbook". The
 * path "wordbookinfo" addresses all books and "wordbookinfo/<id>" addresses one book by _id. Each
 * operation matches the URI and runs on the shared BookInfoDbHelper database. Query registers for
 * change notifications on the given URI, and insert, update and delete fire them, so open cursors
 * can refresh. Unknown URIs throw IllegalArgumentException, except in query, which logs and
 * returns null.
 */
package com.dalbelix.ddword.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class WordBookInfoProvider extends ContentProvider {
	private static final UriMatcher uriMatcher;

	private SQLiteOpenHelper dbHelper;

	// match codes: 1 = all books, 2 = a single book by _id
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("ddword_wordbook", "wordbookinfo", 1);
		uriMatcher.addURI("ddword_wordbook", "wordbookinfo/#", 2);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int delCount = 0;

		switch (uriMatcher.match(uri)) {
		case 1:
			delCount = db.delete("bookinfo", selection, selectionArgs);
			break;
		case 2:
			// The caller's selection is ANDed with the id, e.g. wordbookinfo/7 with selection
			// "is_new=1" gives "_id=7 and (is_new=1)".
			String idStr = "_id=" + ContentUris.parseId(uri);
			String finalWhere;
			finalWhere = idStr;
			if (!TextUtils.isEmpty(selection))
				finalWhere = finalWhere + " and (" + selection + ")";
			delCount = db.delete("bookinfo", finalWhere, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return delCount;
	}

	@Override
	public String getType(Uri uri) {
		String strType;
		switch (uriMatcher.match(uri)) {
		case 1:
			strType = "vnd.android.cursor.dir/media";
			break;
		case 2:
			strType = "vnd.android.cursor.item/media";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return strType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Uri retUri = null;

		switch (uriMatcher.match(uri)) {
		case 1:
			// db.insert returns -1 on failure, which yields a URI ending in /-1; "title" is the
			// null-column hack that lets empty values still insert a row.
			retUri = ContentUris.withAppendedId(uri, db.insert("bookinfo", "title", values));
			break;
		case 2:
			long rowId = db.insert("bookinfo", "title", values);
			String strUri = uri.toString();
			int nIndex = strUri.lastIndexOf("/");
			// Replaces the last segment with the new row id, e.g. wordbookinfo/3 becomes
			// wordbookinfo/12 when the row gets id 12; the id in the request URI is not used for
			// the insert.
			strUri = strUri.substring(0, nIndex + 1) + rowId;
			retUri = Uri.parse(strUri);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return retUri;
	}

	@Override
	public boolean onCreate() {
		// Shares the single helper returned by getInstance.
		dbHelper = BookInfoDbHelper.getInstance(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c=null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch(uriMatcher.match(uri)) {
		case 1:
			qb.setTables("bookinfo");
			break;
		case 2:
			qb.setTables("bookinfo");
			qb.appendWhere("_id=");
			// Segment 1 holds the digits matched by "#", e.g. "7" in wordbookinfo/7.
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			Log.e("WordBookInfoProvider", "query: invalid request: "+uri);
			return c;
		}
		
		c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs,
				"", null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int nUpdateCount = 0;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String idStr;
		String where;
		switch (uriMatcher.match(uri)) {
		case 1:
			nUpdateCount = db.update("bookinfo", values, selection, selectionArgs);
			break;
		case 2:
			// Same id-plus-selection where clause as in delete.
			idStr = "_id=" + ContentUris.parseId(uri);
			where = idStr;
			if (!TextUtils.isEmpty(selection))
				where = where + " and (" + selection + ")";

			nUpdateCount = db.update("bookinfo", values, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		getContext().getContentResolver().notifyChange(uri, null);
		return nUpdateCount;
	}

}
