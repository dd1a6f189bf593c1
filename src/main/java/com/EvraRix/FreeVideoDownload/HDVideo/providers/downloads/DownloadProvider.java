/*
 * Stores downloads in one SQLite table, created on first use, and serves it through the
 * ContentResolver to DownloadManagerv2, DownloadService and DownloadList. Every query cursor
 * watches Constants.CONTENT_URI, and that watch also covers the row addresses under it. So
 * DownloadList refreshes both when a row is inserted and when the service writes progress through
 * a row address. The address passed in never narrows a query, update or delete; only the selection
 * does.
 */
package com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * One SQLite table of downloads. An insert is announced on Constants.CONTENT_URI, an update or
 * delete on the address it was made through (a row's address for the service's progress).
 */
public class DownloadProvider extends ContentProvider {

	SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				// current_bytes starts at 0 and total_bytes at -1, so a fresh row reads as 0 of -1
				// bytes until the service writes its first progress.
				db.execSQL("CREATE TABLE " + Constants.TABLE + " (" + Constants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Constants.URI + " TEXT, " + Constants.TITLE + " TEXT, " + Constants.DESTINATION + " TEXT, "
						+ Constants.STATUS + " INTEGER, " + Constants.CURRENT_BYTES + " INTEGER DEFAULT 0, "
						+ Constants.TOTAL_BYTES + " INTEGER DEFAULT -1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mHelper.getReadableDatabase().query(Constants.TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), Constants.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row cannot be written, and that id is still
		// appended to the returned address.
		long id = mHelper.getWritableDatabase().insert(Constants.TABLE, null, values);
		getContext().getContentResolver().notifyChange(Constants.CONTENT_URI, null);
		return ContentUris.withAppendedId(Constants.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().update(Constants.TABLE, values, selection, selectionArgs);
		// An update that matches no row announces nothing. One example is the service's claim of a
		// row that another pass already moved out of pending.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete(Constants.TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
