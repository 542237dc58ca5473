/*
 * Serves the SQLite tables built by OperatorDbHelper through a ContentProvider. The shared static
 * URI_MATCHER turns each request URI into an integer code, and each method switches on that code
 * to pick a table. Cursors from most queries carry a notification URI, and successful writes call
 * notifyChange on the request URI so those cursors reload. Bulk inserts run in one transaction and
 * mostly replace a table's contents. Single-row insert, update and delete reach only the codes,
 * network and meta tables; the rest change only through bulk loads.
 */
package com.calviria.cellular.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

public class CodesProvider extends ContentProvider {

	public static final String TAG = CodesProvider.class.getName();
	
	/**
	 * Set in onCreate; each method opens the database through it when the method runs.
	 */
	private SQLiteOpenHelper dbHelper;
	/**
	 * The constructor argument 0 is the code for the bare authority URI, and no switch below
	 * handles 0: query returns null, bulkInsert returns -1, and delete, insert and update throw.
	 * Unknown paths give UriMatcher.NO_MATCH.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(0);
	/**
	 * Maps each matcher code to the MIME type getType returns; the SparseArray is raw, so values
	 * are cast to String when read.
	 */
	private static final SparseArray MIME_TYPES = new SparseArray();
	/**
	 * Reached through call with the method name "createIndexes". The statement has no IF NOT
	 * EXISTS, so it can succeed only while bank_idx does not yet exist.
	 */
	public void createBankIndex() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.execSQL("CREATE INDEX bank_idx ON bank_details (bank_id);");
	}
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int count = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Codes 5 to 8 are the lookup tables, and the first branch handles all four alike; any
		// other code goes to the switch.
		int match = URI_MATCHER.match(uri);
		String table = null;
		if (match == 5) {
			table = "banks";
		} else if (match == 6) {
			table = "cities";
		} else if (match == 7) {
			table = "districts";
		} else if (match == 8) {
			table = "states";
		}
		
		if (table != null) {
			// Replace the whole lookup table
			db.beginTransaction();
			// The delete and the inserts commit together, so the table ends up holding exactly the
			// supplied rows.
			db.delete(table, null, null);
			for (ContentValues value : values) {
				// SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a
				// constraint, such as a duplicate in the UNIQUE name column, and the returned
				// count still includes that row.
				db.insert(table, null, value);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			getContext().getContentResolver().notifyChange(uri, null);
			return values.length;
		} else {
			switch (URI_MATCHER.match(uri)) {
			case UriMatcher.NO_MATCH:
				throw new IllegalArgumentException("Bulk insert -- Invalid URI:" + uri);
			case 1:
				Log.d(TAG, "Reloading codes");
				
				// Delete any existing non-custom ones
				db.beginTransaction();
				// Only rows whose code_is_custom is 0 are removed, so rows stored with a nonzero
				// flag survive a reload. Rows inserted here without that column take the default 0
				// and are replaced on the next reload.
				db.delete("codes", "code_is_custom=?", new String[] {String.valueOf(0)});
				
				// Bulk Insert
				for(ContentValues value : values) {
					// code_extra is the null-column hack: an empty ContentValues still inserts a
					// row, with code_extra NULL, instead of failing.
					db.insert("codes", "code_extra", value);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				getContext().getContentResolver().notifyChange(uri, null);
				count = values.length;
				break;
			case 2:
				// Delete any existing values
				db.beginTransaction();
				db.delete("network", null, null);
				
				// Bulk Insert
				for (ContentValues value : values) {
					db.insert("network", null, value);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				getContext().getContentResolver().notifyChange(uri, null);
				count = values.length;
				break;
			case 4:
				
				// Bulk Insert
				db.beginTransaction();
				// bank_details is not cleared first. Because bank_ifsc is declared ON CONFLICT
				// REPLACE, a row whose IFSC already exists replaces the stored one, so loading the
				// same data twice adds no duplicates.
				for(ContentValues value : values) {
					db.insert("bank_details", null, value);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				getContext().getContentResolver().notifyChange(uri, null);
				count = values.length;
				break;
			case 3:
				// The base ContentProvider.bulkInsert calls insert once per value, so meta rows go
				// through the single-row path, each notifies separately, and the count is the
				// number of values.
				count = super.bulkInsert(uri, values);
				break;
			default:
				// Reached by code 9 (branches) and the bare authority's 0.
				count = -1;
				break;
		}
		}
		return count;
	}
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Only "createIndexes" does anything, and every call returns null.
		if (method.equals("createIndexes")) {
			createBankIndex();
		}
		return null;
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		
		// A delete that removes no rows throws SQLiteException instead of returning 0, so a
		// selection matching nothing is an error for callers.
		switch(URI_MATCHER.match(uri)) {
			case 1:
				count = dbHelper.getWritableDatabase().delete("codes", selection, selectionArgs);
				if (0 == count) {
					throw new SQLiteException("Delete error:" + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			case 2:
				count = dbHelper.getWritableDatabase().delete("network", selection, selectionArgs);
				if (0 == count) {
					throw new SQLiteException("Delete error:" + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new IllegalArgumentException("Delete: Invalid URI: " + uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// SparseArray.get returns null for a code with no entry, such as NO_MATCH or the bare
		// authority's 0.
		return (String) MIME_TYPES.get(URI_MATCHER.match(uri));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri returnUri = null;
		long rowId = -1;
		// On success the result is the request URI with the new row id appended, e.g. .../codes
		// plus id 42 gives .../codes/42. A rowId of -1 from SQLiteDatabase.insert marks a failure
		// and becomes an exception.
		switch(URI_MATCHER.match(uri)) {
			case 1:
				rowId = dbHelper.getWritableDatabase().insert("codes", "code_extra", values);
				if (-1 == rowId) {
					throw new SQLiteException("Insert error:" + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
				returnUri = Uri.withAppendedPath(uri, Long.toString(rowId));
				break;
			case 2:
				rowId = dbHelper.getWritableDatabase().insert("network", null, values);
				if (-1 == rowId) {
					throw new SQLiteException("Insert error:" + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
				returnUri = Uri.withAppendedPath(uri, Long.toString(rowId));
				break;
			case 3:
				// modified is the null-column hack here, so an empty ContentValues still creates a
				// meta row.
				rowId = dbHelper.getWritableDatabase().insert("meta", "modified", values);
				if (-1 == rowId) {
					throw new SQLiteException("Insert error:" + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
				returnUri = Uri.withAppendedPath(uri, Long.toString(rowId));
				break;
			default:
				throw new IllegalArgumentException("Insert: Invalid URI" + uri);
		}
		return returnUri;
	}

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper does not open or create the database at construction; that waits for
		// the first getReadableDatabase or getWritableDatabase call.
		dbHelper = new OperatorDbHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String table = null;
		switch (URI_MATCHER.match(uri)) {
			case UriMatcher.NO_MATCH:
				throw new IllegalArgumentException("Query -- Invalid URI:" + uri);
			case 1:
				table = "codes";
				break;
			case 2:
				table = "network";
				break;
			case 3:
				cursor = db.query("meta", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 4:
				table = "bank_details";
				break;
			case 5:
				table = "banks";
				break;
			case 6:
				table = "cities";
				break;
			case 7:
				table = "districts";
				break;
			case 8:
				table = "states";
				break;
			case 9:
				// Branches are bank details grouped by branch name
				cursor = db.query("bank_details", projection, selection, selectionArgs, "bank_branch", null, sortOrder);
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
				return cursor;
			default:
				break;
		}
		if(table != null) {
			// Codes 1, 2 and 4 to 8 all end here and differ only in table name; the cursor is
			// registered on the request URI so a later notifyChange on it refreshes it.
			cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		// Only codes and meta can be updated, and updating zero rows throws SQLiteException, as
		// delete does.
		switch (URI_MATCHER.match(uri)) {
			case 1:
				count = dbHelper.getWritableDatabase().update("codes", values, selection, selectionArgs);
				if(count == 0)  {
					throw new SQLiteException("Update error:" + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			case 3:
				count = dbHelper.getWritableDatabase().update("meta", values, selection, selectionArgs);
				if(count == 0)  {
					throw new SQLiteException("Update error:" + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new IllegalArgumentException("Update: Invalid URI: " + uri);
		}
		return count;
	}
	static {
		// These codes drive every switch above: 1 codes, 2 network, 3 meta, 4 bank_details, 5 to 8
		// the lookup tables, 9 branches.
		URI_MATCHER.addURI("com.calviria.cellular.provider", "network", 2);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "codes", 1);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "meta", 3);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "bank_details", 4);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "banks", 5);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "cities", 6);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "districts", 7);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "states", 8);
		URI_MATCHER.addURI("com.calviria.cellular.provider", "branches", 9);
		
		MIME_TYPES.put(2, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.network");
		MIME_TYPES.put(1, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.codes");
		// meta alone is typed cursor.item; every other entry is a cursor.dir list type.
		MIME_TYPES.put(3, "vnd.android.cursor.item/vnd.com.hourglass.cellular.provider.meta");
		MIME_TYPES.put(4, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.bank_details");
		MIME_TYPES.put(5, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.banks");
		MIME_TYPES.put(6, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.cities");
		MIME_TYPES.put(7, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.districts");
		MIME_TYPES.put(8, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.states");
		MIME_TYPES.put(9, "vnd.android.cursor.dir/vnd.com.hourglass.cellular.provider.branches");
	}

}
