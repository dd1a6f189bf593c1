package com.EvraRix.FreeVideoDownload.HDVideo.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.Constants;

import java.io.File;

/** Queues downloads in the app's own DownloadProvider; DownloadService fetches them. */
public class DownloadManagerv2 {

	ContentResolver mResolver;

	public DownloadManagerv2(ContentResolver resolver, String packageName) {
		mResolver = resolver;
	}

	/**
	 * Setters return the request, so calls can be chained before enqueue.
	 */
	public static class Request {

		Uri mUri;
		String mDestination;
		CharSequence mTitle;

		public Request(Uri uri) {
			mUri = uri;
		}

		/** The folder dirType on external storage, as Environment.getExternalStoragePublicDirectory gives it. */
		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// Only the path is recorded; nothing is created on disk here.
			mDestination = new File(new File(Environment.getExternalStorageDirectory(), dirType), subPath).getPath();
			return this;
		}

		public Request setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}
	}

	/** Adds the request as a pending download and returns its id. */
	public long enqueue(Request request) {
		ContentValues values = new ContentValues();
		values.put(Constants.URI, request.mUri.toString());
		// A missing title is stored as null; DownloadService then fills it from the URL's file
		// name.
		values.put(Constants.TITLE, request.mTitle == null ? null : request.mTitle.toString());
		values.put(Constants.DESTINATION, request.mDestination);
		values.put(Constants.STATUS, Constants.STATUS_PENDING);
		// The id is the last segment of the row address the provider returns.
		return ContentUris.parseId(mResolver.insert(Constants.CONTENT_URI, values));
	}
}
