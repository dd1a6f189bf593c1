/*
 * Runs the settings screen, which combines a bottom bar of four image buttons with a preference
 * list loaded from XML. The bar marks settings as the active tab and moves to the browser, file
 * list or download list screens. Change listeners react to preferences: "enablepassword" opens
 * password setup, "disableaudio" adds or removes a .nomedia marker in the My_Video folder, and
 * "forcemobile" shows a dialog and then relaunches the app. On resume, a login check through
 * DataMgr decides whether settings stay open or hand over to PasswordActivity; pausing records the
 * session time.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadList;

import java.io.File;
import java.io.IOException;

public class SettingActivity extends PreferenceActivity {

	ImageView img_home, img_show_file, img_setting, img_progress;
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout and preference views inflate with
		// it.
		setTheme(R.style.PrefTheme);
		setContentView(R.layout.setting);
		img_progress = (ImageView) findViewById(R.id.btn_progress);
		img_home = (ImageView) findViewById(R.id.btn_home);
		img_show_file = (ImageView) findViewById(R.id.btn_listfile);
		img_setting = (ImageView) findViewById(R.id.btn_setting);

		// Only the settings icon uses its "on" image, marking this screen as the current tab.
		img_home.setImageResource(R.drawable.browser_off);
		img_show_file.setImageResource(R.drawable.file_off);
		img_setting.setImageResource(R.drawable.setting_on);
		img_progress.setImageResource(R.drawable.download_off);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks are separate ifs, but a view has one id, so at most one branch runs;
				// btn_setting matches none and tapping it does nothing.
				if (v.getId() == R.id.btn_home) {
					finish();
				}
				if (v.getId() == R.id.btn_listfile) {
					Intent i = new Intent(SettingActivity.this,
							FileListActivity.class);
					// NO_HISTORY keeps the file list off the back stack once the user leaves it,
					// and finish() closes settings too.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
					finish();

				}
				if (v.getId() == R.id.btn_progress) { // If download... Show
					// download list.
					showDownloadList();
				}

			}
		};
		img_progress.setOnClickListener(clickListener);
		img_home.setOnClickListener(clickListener);
		img_show_file.setOnClickListener(clickListener);
		img_setting.setOnClickListener(clickListener);

		addPreferencesFromResource(R.xml.pref);

		// The key must exist in pref.xml, or findPreference returns null and this call throws.
		findPreference("enablepassword").setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The cast relies on this being a two-state preference whose value is a
						// Boolean. Turning it on also opens the setup screen, while storing the
						// flag and clearing the saved password happen on every change.
						if ((Boolean) newValue) {
							System.out.println("startSet Call");
							startSet();

						}
						DataMgr.EnablePass(SettingActivity.this,
								(Boolean) newValue);
						DataMgr.clearPass(SettingActivity.this);
						// Returning true lets the preference save the new value.
						return true;
					}
				});

		findPreference("disableaudio").setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The trailing slash is harmless because File(parent, child) joins the
						// name with a separator.
						String destinationPath = Environment
								.getExternalStorageDirectory().getAbsolutePath()
								+ "/My_Video/";
						File mFile = new File(destinationPath);
						if (!mFile.exists()) {
							mFile.mkdirs();
						}
						String filename = ".nomedia";

						File nomediafile = new File(destinationPath, filename);
						// Android's media scanner skips folders that contain a .nomedia file, so
						// true hides the folder's media.
						if ((Boolean) newValue) {

							System.out.println("hide");
							if (!nomediafile.exists()) {
								try {
									nomediafile.createNewFile();

								} catch (IOException e) {
									e.printStackTrace();
									// Returning false rejects the change, so the checkbox keeps
									// its old state when the marker can't be created.
									return false;
								}
							}

						} else {
							System.out.println("not hide");
							if (nomediafile.exists()) {
								nomediafile.delete();
							}
						}
						// Both branches end with a rescan up to API 16.
						if (android.os.Build.VERSION.SDK_INT <= 16) {
							// On older versions, ask the media scanner to
							// rescan the video folder.
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.parse("file://"
											+ Environment
													.getExternalStorageDirectory()
											+ "/My_Video")));
						}

						return true;
					}
				});

		findPreference("forcemobile")
				.setOnPreferenceClickListener(
						new Preference.OnPreferenceClickListener() {

							@Override
							public boolean onPreferenceClick(Preference preference) {
								
								AlertDialog.Builder ad = new AlertDialog.Builder(SettingActivity.this)
								.setTitle("Mobile version only")
								.setIcon(R.drawable.ic_launcher).setMessage("The application will restart now in order to set your new settings.");
								ad.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										//Restart the Activity to set the new settings.
										dialog.dismiss();
										// Relaunching through restart() is what makes the new
										// setting take effect.
										restart();
								
									}
								});
								ad.show();
								return true;
							}
						});
	}

	

	private void showDownloadList() {
		Intent intent = new Intent();
		intent.setClass(this, DownloadList.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, which refreshes the same session time when the login check passes.
		DataMgr.updateSessionTime(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// When the login check fails, the password screen is opened and settings close behind it.
		if (DataMgr.checklogin(this)) {

			DataMgr.updateSessionTime(this);
		} else {
			System.out.println("startPass");
			startActivity(new Intent(this, PasswordActivity.class));
			finish();
		}

	}
	
	@SuppressLint("InlinedApi")
	public void restart(){
			// getLaunchIntentForPackage returns null if the package has no launcher activity, and
			// then addFlags would throw.
			Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TASK needs NEW_TASK and clears the whole task, this screen included, before
			// the launcher activity starts as the new root. It is an API 11 constant, hence the
			// InlinedApi suppression.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
	}
	
	// Asking to set password screen...
	public void startSet() {
		// Setup starts without waiting for a result, so the preference change goes ahead at once.
		Intent i = new Intent(this, Setpassword.class);

		startActivity(i);
	}
}
