/*
 * Starts one download without showing any layout of its own. It reads the "url" and "title" extras
 * and starts DownloadService. It registers a receiver for notification clicks and enqueues a
 * request through DownloadManagerv2 that targets the My_Video folder. After queuing it opens
 * DownloadList and finishes, so onDestroy soon unregisters the receiver.
 */
package com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.DownloadManagerv2;
import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.Constants;
import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.DownloadService;

import java.io.File;

public class DownloadActivity extends Activity {

	DownloadManager dm;
	DownloadManagerv2 mDownloadManager;
	String url, strTitle;

	private BroadcastReceiver mReceiver;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDownloadManager = new DownloadManagerv2(getContentResolver(),
				getPackageName());

		Intent intent = getIntent();
		// Uri.parse throws on null, so the caller must supply the "url" extra.
		url = intent.getStringExtra("url");
		strTitle = intent.getStringExtra("title");

		// The service is started before the request is queued.
		startDownloadService();
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// When click on notify
				showDownloadList(); // Show download file screen.
			}
		};
		registerReceiver(
				mReceiver,
				new IntentFilter(
						DownloadManager.ACTION_NOTIFICATION_CLICKED));

		startDownload();
	
		
	}

	protected void onDestroy() {
		// Must match the registration in onCreate, or the receiver leaks with the destroyed
		// activity.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	// Start the download service.
	private void startDownloadService() {
		Intent intent = new Intent();
		
		intent.setClass(this, DownloadService.class);
		startService(intent);
	}

	// Show download list screen.
	private void showDownloadList() {
		Intent intent = new Intent();

		intent.setClass(this, DownloadList.class);
		startActivity(intent);
		finish();
	}

	// start download
	private void startDownload() {
		Uri srcUri = Uri.parse(url); // Download url.
		DownloadManagerv2.Request request = new DownloadManagerv2.Request(srcUri);

		String destinationPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/My_Video";
		// The folder is created here ahead of setting the request's destination.
		File mFile = new File(destinationPath);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		request.setDestinationInExternalPublicDir("/My_Video", "/");
		request.setTitle(strTitle);
		// This is a static field, so the next download overwrites it.
		Constants.DEFAULT_DL_FILENAME = strTitle;

		mDownloadManager.enqueue(request); // Download!
		// This call finishes the activity right after queuing, which leads to onDestroy.
		showDownloadList(); // Show download list.

	}

}
