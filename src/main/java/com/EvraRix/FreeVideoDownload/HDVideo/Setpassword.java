/*
 * Sets a four-digit passcode in two passes on the same layout. In the first pass, with no "pass"
 * extra, the digits are joined and passed as "pass" to a fresh Setpassword, and this screen
 * finishes. In the confirming pass, a matching entry is saved through DataMgr and the passcode is
 * enabled. SplashActivity then restarts in a cleared task. A mismatch shows a toast and starts a
 * fresh first pass. Pressing back writes "enablepassword" as false to the default shared
 * preferences.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Setpassword extends Activity{
	
	EditText textPwd1, textPwd2, textPwd3,textPwd4;
	TextView textMessage;
	/**
	 * In confirming mode, holds the passcode entered in the first pass.
	 */
	String previouspass;
	StringBuilder sb;
	/**
	 * True only when the intent carries a non-null "pass" extra.
	 */
	boolean confirmation=false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);	
		
		sb = new StringBuilder();
		textPwd1 = (EditText) findViewById(R.id.textPwd1);
		textPwd2 = (EditText) findViewById(R.id.textPwd2);
		textPwd3 = (EditText) findViewById(R.id.textPwd3);
		textPwd4 = (EditText) findViewById(R.id.textPwd4);	
		textMessage = (TextView) findViewById(R.id.textMessage);
		
		
		 Bundle extras = getIntent().getExtras(); 
		 // getExtras returns null when the intent has no extras at all, so it is checked first.
		 if(extras != null){
			 String strConfirm = extras.getString("pass");
			if(strConfirm != null) {
				confirmation = true;
				previouspass = strConfirm;
				textMessage.setText("Confirm Password");
			}
		 }
		if(!confirmation)
			textMessage.setText("Enter New Password");
       	
		
		textPwd1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Watchers on the first three boxes only move focus and never check or save
				// anything.
				if(s.length() == 1)
				{
					textPwd2.requestFocus();
				}
			}});
				
		textPwd2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 1)
				{
					textPwd3.requestFocus();
				}
				if(s.length() == 0)
				{
					textPwd2.clearFocus();
					textPwd1.requestFocus();
			
				}}});
				
		textPwd3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 1)
				{
					textPwd4.requestFocus();
				}
				if(s.length() == 0)
				{
					textPwd3.clearFocus();
					textPwd2.requestFocus();
				}}});
				
		textPwd4.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {			
			}
			
			@SuppressLint("InlinedApi")
			@Override
			public void afterTextChanged(Editable s) {
			if(s.length() == 0)
				{		
				textPwd4.clearFocus();
				textPwd3.requestFocus();			
				}
				
				// strPwd is built before the boxes are cleared, so it keeps the digits. Clearing
				// the fourth box re-enters this watcher with length 0, which only moves focus.
				if (s.length() >= 1){
				
					String strPwd = textPwd1.getText().toString()+textPwd2.getText().toString() +textPwd3.getText().toString()+textPwd4.getText().toString();
					textPwd1.setText("");
					textPwd2.setText("");
					textPwd3.setText("");
					textPwd4.setText("");
				
				// Example: the first pass enters 1234 and launches the confirm screen with "1234".
				// Entering 1234 again saves it, while 1243 fails the match.
				if (confirmation) {
					if(strPwd.equals(previouspass)) {
						DataMgr.setPass(Setpassword.this,previouspass);
						DataMgr.EnablePass(Setpassword.this, true);
						Intent intent = new Intent(Setpassword.this,SplashActivity.class);
						// CLEAR_TASK with NEW_TASK removes the earlier Setpassword screens from
						// the task before SplashActivity starts.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "Password Not Match", Toast.LENGTH_SHORT).show();
						getIntent().removeExtra("pass");
						// The new intent carries no extra, so the fresh screen starts in
						// first-pass mode. This screen is not finished and stays beneath it.
						Intent intent = new Intent(Setpassword.this,Setpassword.class); 
						startActivity(intent);
					 	}
				}
			else {
				Intent intent = new Intent(Setpassword.this,Setpassword.class);
				intent.putExtra("pass", strPwd);
				startActivity(intent);
				finish();
			}
		}	
				textPwd1.requestFocus();
	  }
});
		
	}
	
	@Override
	    public void onBackPressed() {
	        super.onBackPressed();
	        // This runs after super.onBackPressed. commit writes the flag synchronously before the
	        // method returns.
	        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	        SharedPreferences.Editor editor = pref.edit();
	        editor.putBoolean("enablepassword", false);
	        editor.commit();
	     }
}
