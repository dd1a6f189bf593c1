/*
 * Runs the provider's pending downloads over HTTP. startPending runs on each start command and
 * whenever a row is added under CONTENT_URI. It claims every pending row by switching it to
 * running and starts one thread per claimed row. Each thread streams the URL into its destination
 * folder, writes byte counts back through the row's address, then marks the row done or failed.
 * mRunning counts the threads still working, and the service stops itself once a pass claims
 * nothing and no thread is left.
 */
package com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches each pending download of the provider on a thread of its own, writing its progress
 * back, and stops once none is left.
 */
public class DownloadService extends Service {

	ContentObserver mObserver;
	/**
	 * Guarded by this object's monitor: raised in the synchronized startPending and lowered in the
	 * synchronized block at the end of download.
	 */
	int mRunning;

	@Override
	public void onCreate() {
		super.onCreate();
		mObserver = new ContentObserver(null) {

			@Override
			public void onChange(boolean selfChange) {
				startPending();
			}
		};
		// Only new rows are announced on CONTENT_URI itself; the rows' own progress is not watched.
		getContentResolver().registerContentObserver(Constants.CONTENT_URI, false, mObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startPending();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(mObserver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The URL's last path segment, or DEFAULT_DL_FILENAME when the URL names no file. */
	static String fileName(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		return name != null ? name : Constants.DEFAULT_DL_FILENAME;
	}

	synchronized void startPending() {
		Cursor cursor = getContentResolver().query(Constants.CONTENT_URI,
				new String[] { Constants._ID, Constants.URI, Constants.TITLE, Constants.DESTINATION },
				Constants.STATUS + "=?", new String[] { String.valueOf(Constants.STATUS_PENDING) }, null);
		while (cursor.moveToNext()) {
			final long id = cursor.getLong(0);
			final String url = cursor.getString(1);
			final String folder = cursor.getString(3);
			ContentValues values = new ContentValues();
			values.put(Constants.STATUS, Constants.STATUS_RUNNING);
			// A row without a title gets the file name as its title, in the same update that
			// claims it.
			if (cursor.getString(2) == null) {
				values.put(Constants.TITLE, fileName(url));
			}
			// Only the caller that moves the row out of pending fetches it.
			if (getContentResolver().update(ContentUris.withAppendedId(Constants.CONTENT_URI, id), values, Constants._ID + "=? AND "
					+ Constants.STATUS + "=?", new String[] { String.valueOf(id),
					String.valueOf(Constants.STATUS_PENDING) }) == 1) {
				// The claim is announced on the row's address, and the observer was registered
				// without descendants, so claiming does not call startPending again.
				mRunning++;
				new Thread() {
					@Override
					public void run() {
						download(id, url, folder);
					}
				}.start();
			}
		}
		cursor.close();
		// Nothing is left to do when this pass claimed no row and no earlier thread is still
		// running.
		if (mRunning == 0) {
			stopSelf();
		}
	}

	void download(long id, String url, String folder) {
		ContentValues values = new ContentValues();
		Uri row = ContentUris.withAppendedId(Constants.CONTENT_URI, id);
		String[] where = { String.valueOf(id) };
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any reply other than 200, such as a 404, goes to the catch below and ends as failed.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// getContentLength is -1 when the server sends no length, and DownloadList then shows
			// that -1 as the total.
			values.put(Constants.TOTAL_BYTES, connection.getContentLength());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(new File(folder, fileName(url)));
			byte[] buffer = new byte[8192];
			long bytes = 0, written = 0;
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				bytes += n;
				values.put(Constants.CURRENT_BYTES, bytes);
				// Progress is written back at most twice a second, not for every buffer.
				if (System.currentTimeMillis() - written >= 500) {
					// written starts at 0, so the first buffer always writes progress. After that,
					// a buffer arriving 300 ms after the last write is skipped, and one arriving
					// at 500 ms is written.
					written = System.currentTimeMillis();
					getContentResolver().update(row, values, Constants._ID + "=?", where);
				}
			}
			out.close();
			in.close();
			values.put(Constants.STATUS, Constants.STATUS_SUCCESS);
		} catch (Exception e) {
			values.put(Constants.STATUS, Constants.STATUS_FAILED);
		}
		// values still holds the last byte counts, so this final write also records any progress
		// the throttle skipped, along with the end state.
		getContentResolver().update(row, values, Constants._ID + "=?", where);
		synchronized (this) {
			if (--mRunning == 0) {
				stopSelf();
			}
		}
	}
}
