/*
 * Shows every row of the download provider, newest first, as two lines: the title, or the URL when
 * no title is set, over a state word. The activity manages the cursor, and the adapter requeries
 * it on each change announced for the provider's CONTENT_URI.
 */
package com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.Constants;

/** Every download with its name and state, requeried whenever the provider changes. */
public class DownloadList extends ListActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = getContentResolver().query(Constants.CONTENT_URI, null, null, null, Constants._ID + " DESC");
		startManagingCursor(cursor);
		setListAdapter(new ResourceCursorAdapter(this, android.R.layout.simple_list_item_2, cursor, true) {

			@Override
			public void bindView(View view, Context context, Cursor c) {
				String title = c.getString(c.getColumnIndexOrThrow(Constants.TITLE));
				((TextView) view.findViewById(android.R.id.text1))
						.setText(title != null ? title : c.getString(c.getColumnIndexOrThrow(Constants.URI)));
				((TextView) view.findViewById(android.R.id.text2)).setText(state(c));
			}
		});
	}

	/**
	 * Turns the status column into text. A running row shows its counts, for example 40960 of
	 * 1048576 bytes, and any status outside the first three reads as failed.
	 */
	static String state(Cursor c) {
		switch (c.getInt(c.getColumnIndexOrThrow(Constants.STATUS))) {
		case Constants.STATUS_PENDING:
			return "pending";
		case Constants.STATUS_RUNNING:
			return c.getLong(c.getColumnIndexOrThrow(Constants.CURRENT_BYTES)) + " of "
					+ c.getLong(c.getColumnIndexOrThrow(Constants.TOTAL_BYTES)) + " bytes";
		case Constants.STATUS_SUCCESS:
			return "done";
		default:
			return "failed";
		}
	}
}
