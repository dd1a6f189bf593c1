package com.EvraRix.FreeVideoDownload.HDVideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the package's launch intent is started as a launcher would, and the screen
 * that it opens is printed. Robolectric stands in for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	Context app = RuntimeEnvironment.getApplication();

	/** Starts the intent's activity, as Android would, and returns it. */
	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) throws ClassNotFoundException {
		// The intent must name its component explicitly; an implicit intent has no class name to
		// load here.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Launches the app and returns the screen that the user reaches. */
	Activity launch() throws ClassNotFoundException {
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Only the splash screen's first started intent is followed. If it started nothing, the
		// intent is null and open fails.
		Activity reached = open(shadowOf(splash).getNextStartedActivity());
		System.out.println("Screen reached: " + reached.getClass().getSimpleName() + " (" + reached.getTitle() + ")");
		return reached;
	}

	@Test
	public void start() throws Exception {
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void lockOnAndSessionOverAsksForPasscode() throws Exception {
		DataMgr.setPass(app, "1234");
		DataMgr.EnablePass(app, true);
		// Backdates the session a second past SESSION_SPAN so it counts as expired. commit()
		// writes synchronously, so launch reads the new value.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("sessiontime", System.currentTimeMillis() - DataMgr.SESSION_SPAN - 1000).commit();
		assertTrue(launch() instanceof PasswordActivity);
	}

	@Test
	public void recentSessionSkipsLock() throws Exception {
		DataMgr.EnablePass(app, true);
		// A session refreshed just now lies within the span, so the lock is expected to be
		// skipped.
		DataMgr.updateSessionTime(app);
		assertTrue(launch() instanceof MainActivity);
	}
}
