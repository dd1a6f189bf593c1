/*
 * Shows two parallel lists as two-line rows: the superclass fills text1 from types, and getView
 * puts the entry of exts at the same position into text2.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Rows of a page's video links: the quality label over the file type. */
public class FileTypeAdapter extends ArrayAdapter<String> {

	ArrayList<String> exts;

	public FileTypeAdapter(Context context, ArrayList<String> exts, ArrayList<String> types) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, types);
		// exts is only read by position, so it needs at least as many entries as types.
		this.exts = exts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(android.R.id.text2)).setText(exts.get(position));
		return row;
	}
}
