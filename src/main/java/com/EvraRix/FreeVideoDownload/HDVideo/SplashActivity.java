package com.EvraRix.FreeVideoDownload.HDVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry: opens the browser while the session is open or the lock is off, else the lock
 * screen.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The decision is made on every launch, so an expired session always meets the lock screen
		// first.
		startActivity(new Intent(this, DataMgr.checklogin(this) ? MainActivity.class : PasswordActivity.class));
		// Finished so that Back from the next screen does not return to this empty one.
		finish();
	}
}
