package com.EvraRix.FreeVideoDownload.HDVideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The passcode, the lock switch and the last session time, kept in the default preferences that
 * the settings screen writes.
 */
public class DataMgr {

	/** How long after the last session the app opens without asking for the passcode. */
	static final long SESSION_SPAN = 60 * 1000;

	/**
	 * Null when no passcode has been stored, or after clearPass.
	 */
	public static String getPass(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("password", null);
	}

	public static void setPass(Context context, String pass) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("password", pass).commit();
	}

	public static void clearPass(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("password").commit();
	}

	/**
	 * Only the switch changes; a stored passcode stays as it is.
	 */
	public static void EnablePass(Context context, boolean enable) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enablepassword", enable).commit();
	}

	/**
	 * Each call restarts the SESSION_SPAN window from now.
	 */
	public static void updateSessionTime(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("sessiontime", System.currentTimeMillis()).commit();
	}

	/** True when the lock is off or the last session ended less than SESSION_SPAN ago. */
	public static boolean checklogin(Context context) {
		// With no session time stored, 0 is read, so the span has long passed and a locked app
		// asks for the passcode.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return !pref.getBoolean("enablepassword", false)
				|| System.currentTimeMillis() - pref.getLong("sessiontime", 0) < SESSION_SPAN;
	}
}
