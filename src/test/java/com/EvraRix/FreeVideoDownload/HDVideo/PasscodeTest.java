/*
 * Checks the passcode screens under Robolectric. The tests cover unlocking with the stored code,
 * the reaction to a wrong code, saving a new code after two equal entries, starting over when they
 * differ, and turning the lock off by backing out of Setpassword. Codes are typed one digit per
 * box, and the screens are expected to react once the fourth box fills.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

	/**
	 * The four one-digit entry boxes, in typing order, also used by SettingsTest.
	 */
	static final int[] BOXES = { R.id.textPwd1, R.id.textPwd2, R.id.textPwd3, R.id.textPwd4 };

	Context app = RuntimeEnvironment.getApplication();

	static void type(Activity screen, String code) {
		// Fills each box with one character, so code needs at least four characters.
		for (int i = 0; i < 4; i++) {
			((EditText) screen.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
		}
	}

	boolean lockOn() {
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enablepassword", false);
	}

	@Test
	public void storedCodeUnlocks() {
		DataMgr.setPass(app, "1234");
		PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		type(lock, "1234");
		// The stored code opens the browser and closes the lock screen.
		assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void wrongCodeClearsBoxesAndTurnsRed() {
		DataMgr.setPass(app, "1234");
		PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		type(lock, "1243");
		// A wrong code starts no screen. The boxes are emptied, and the message area turns red
		// with the text below.
		assertNull(shadowOf(lock).getNextStartedActivity());
		for (int box : BOXES) {
			assertEquals("", ((EditText) lock.findViewById(box)).getText().toString());
		}
		assertEquals("Wrong Passcode", ((TextView) lock.findViewById(R.id.textMessage)).getText().toString());
		assertEquals(Color.rgb(189, 80, 80), ((ColorDrawable) lock.findViewById(R.id.textLayout).getBackground()).getColor());
	}

	@Test
	public void twoEqualEntriesSaveTheCode() throws Exception {
		Setpassword first = Robolectric.buildActivity(Setpassword.class).setup().get();
		type(first, "4321");
		Intent confirm = shadowOf(first).getNextStartedActivity();
		assertEquals("4321", confirm.getStringExtra("pass"));
		// The second Setpassword carries the first entry in its pass extra. A matching second
		// entry saves the code and switches the lock on.
		Activity second = StartTest.open(confirm);
		type(second, "4321");
		assertEquals("4321", DataMgr.getPass(app));
		assertTrue(lockOn());
		assertEquals(SplashActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void differentEntriesStartAgain() {
		Intent confirm = new Intent(app, Setpassword.class).putExtra("pass", "4321");
		Setpassword second = Robolectric.buildActivity(Setpassword.class, confirm).setup().get();
		type(second, "4322");
		assertEquals("Password Not Match", ShadowToast.getTextOfLatestToast());
		Intent again = shadowOf(second).getNextStartedActivity();
		assertEquals(Setpassword.class.getName(), again.getComponent().getClassName());
		// Starting over drops the first entry, and nothing is saved.
		assertNull(again.getStringExtra("pass"));
		assertNull(DataMgr.getPass(app));
	}

	@Test
	public void backTurnsLockOff() {
		DataMgr.EnablePass(app, true);
		Robolectric.buildActivity(Setpassword.class).setup().get().onBackPressed();
		// Leaving Setpassword with back is expected to clear the lock switch set above.
		assertFalse(lockOn());
	}
}
