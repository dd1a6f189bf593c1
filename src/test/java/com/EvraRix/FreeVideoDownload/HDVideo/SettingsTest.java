/*
 * Checks the settings screen under Robolectric: the lock switch row, and the passcode prompt when
 * the lock is on. It also checks the row that hides videos by creating or removing
 * My_Video/.nomedia, the mobile-only row that restarts the app, and the button bar. Rows are
 * clicked by position, so the tests rely on the row order 0, 1, 2.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadList;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Context app = RuntimeEnvironment.getApplication();

	SettingActivity open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Runs work the screen posted on the main looper while opening, before the test looks at
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	static void tap(SettingActivity settings, int row) {
		ListView list = settings.getListView();
		// Clicks the row at this position with a freshly built view of it, using the position as
		// its id too.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	String next(SettingActivity settings) {
		return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void lockSwitchAsksForNewCode() {
		DataMgr.setPass(app, "1234");
		SettingActivity settings = open();
		tap(settings, 0);
		assertEquals(Setpassword.class.getName(), next(settings));
		// Switching the lock on from settings goes to Setpassword and clears the stored code
		// first.
		assertNull(DataMgr.getPass(app));
	}

	@Test
	public void expiredSessionAsksForCodeFirst() throws Exception {
		DataMgr.setPass(app, "1234");
		DataMgr.EnablePass(app, true);
		SettingActivity settings = open();
		// sessiontime is unset, so DataMgr.checklogin finds the session expired. The settings
		// screen is then expected to open the lock screen and finish.
		Intent lock = shadowOf(settings).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		PasscodeTest.type(StartTest.open(lock), "1234");
		// After the right code is typed, opening settings again is expected to keep the screen
		// open.
		assertFalse(open().isFinishing());
	}

	@Test
	public void hideVideosTogglesNomedia() {
		SettingActivity settings = open();
		File nomedia = new File(Environment.getExternalStorageDirectory(), "My_Video/.nomedia");
		tap(settings, 1);
		assertTrue(nomedia.exists());
		tap(settings, 1);
		assertFalse(nomedia.exists());
	}

	@Test
	public void mobileOnlyRestartsApp() {
		SettingActivity settings = open();
		tap(settings, 2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("forcemobile", false));
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		// CLEAR_TASK must be set so that MainActivity, which reads forcemobile only in onCreate,
		// is created again.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void barOpensScreens() {
		SettingActivity settings = open();
		settings.findViewById(R.id.btn_home).performClick();
		// Home is expected to finish settings rather than start another screen.
		assertTrue(settings.isFinishing());
		settings = open();
		settings.findViewById(R.id.btn_listfile).performClick();
		assertEquals(FileListActivity.class.getName(), next(settings));
		settings = open();
		settings.findViewById(R.id.btn_progress).performClick();
		assertEquals(DownloadList.class.getName(), next(settings));
	}
}
