/*
 * Builds a plain text list of the file names in My_Video on external storage, skipping .nomedia.
 * The folder is read once, when the screen is created.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;

/** Lists the downloaded files in My_Video, leaving out the .nomedia marker. */
public class FileListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> names = new ArrayList<String>();
		String[] files = new File(Environment.getExternalStorageDirectory(), "My_Video").list();
		// File.list gives null when the folder is missing or cannot be read, which leaves the list
		// empty.
		if (files != null) {
			for (String name : files) {
				if (!name.equals(".nomedia")) {
					names.add(name);
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
