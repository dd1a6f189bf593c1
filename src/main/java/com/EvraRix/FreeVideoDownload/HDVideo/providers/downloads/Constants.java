package com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads;

import android.net.Uri;

/** The download provider's address, table columns and states. */
public class Constants {

	/** The name a download gets when its URL names no file. */
	public static String DEFAULT_DL_FILENAME = "download";

	/**
	 * The authority in this address is the one the provider has to be registered under.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.EvraRix.FreeVideoDownload.HDVideo.downloads/downloads");
	public static final String TABLE = "downloads";

	public static final String _ID = "_id";
	public static final String URI = "uri";
	public static final String TITLE = "title";
	public static final String DESTINATION = "destination";
	public static final String STATUS = "status";
	public static final String CURRENT_BYTES = "current_bytes";
	/**
	 * The table starts it at -1, and a server that sends no length also leaves it -1.
	 */
	public static final String TOTAL_BYTES = "total_bytes";

	/**
	 * Stored in STATUS; DownloadList shows any value other than 0 to 2 as failed.
	 */
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILED = 3;
}
