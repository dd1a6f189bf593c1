/*
 * Hosts a WebView browser with an address field and a button bar. Typing an address and pressing
 * the editor action loads it. Download starts MetacafeFindUrl with the WebView's current URL as
 * the "url" extra, and the other buttons open the file list, the settings or the download list.
 * The user agent is chosen once in onCreate from the "forcemobile" preference, so a change only
 * takes effect when the screen is created again.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadList;

/**
 * The browser: an address loads in the WebView, and Download hands the shown page to
 * MetacafeFindUrl.
 */
public class MainActivity extends Activity {

	EditText urlText;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		urlText = (EditText) findViewById(R.id.url_text);
		webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// Desktop pages are asked for, as MetacafeFindUrl does, unless "Mobile version only" is on.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("forcemobile", false)) {
			webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)");
		}
		urlText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The text is loaded exactly as typed, for any editor action, and no scheme is
				// added.
				webView.loadUrl(urlText.getText().toString());
				return true;
			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i;
				if (v.getId() == R.id.btn_download) {
					i = new Intent(MainActivity.this, MetacafeFindUrl.class);
					// getUrl is the page last loaded, and it can be null before any address has
					// been entered.
					i.putExtra("url", webView.getUrl());
				} else if (v.getId() == R.id.btn_listfile) {
					i = new Intent(MainActivity.this, FileListActivity.class);
				} else if (v.getId() == R.id.btn_setting) {
					i = new Intent(MainActivity.this, SettingActivity.class);
				} else {
					// Any other id falls through to DownloadList; of the four buttons wired below,
					// that is btn_progress.
					i = new Intent(MainActivity.this, DownloadList.class);
				}
				startActivity(i);
			}
		};
		findViewById(R.id.btn_download).setOnClickListener(clickListener);
		findViewById(R.id.btn_listfile).setOnClickListener(clickListener);
		findViewById(R.id.btn_setting).setOnClickListener(clickListener);
		findViewById(R.id.btn_progress).setOnClickListener(clickListener);
	}
}
