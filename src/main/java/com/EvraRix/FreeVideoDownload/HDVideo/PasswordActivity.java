/*
 * Runs a four-box passcode check on the first_screen layout. Each box's watcher moves focus
 * forward when the box gets a character and back when it is emptied. When the fourth box gets
 * text, the four texts are joined and compared with DataMgr.getPass. A match updates the session
 * time, opens MainActivity and closes this screen. A mismatch empties all boxes, tints the layout
 * red and shows "Wrong Passcode".
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PasswordActivity extends Activity{
	EditText textPwd1, textPwd2, textPwd3,textPwd4;
	TextView textMessage;
	RelativeLayout   rl;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);
		
		rl = (RelativeLayout) findViewById(R.id.textLayout);
		textPwd1 = (EditText) findViewById(R.id.textPwd1);
		textPwd2 = (EditText) findViewById(R.id.textPwd2);
		textPwd3 = (EditText) findViewById(R.id.textPwd3);
		textPwd4 = (EditText) findViewById(R.id.textPwd4);
		textMessage = (TextView)findViewById(R.id.textMessage);
	
		textPwd1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Resetting the message here replaces "Wrong Passcode" as soon as the user starts
				// typing again.
				if(s.length() == 1) {
					textPwd2.requestFocus();
					textMessage.setText("Enter Password");
				}
						
			}
		});
				
		textPwd2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 1)
				{
					textPwd3.requestFocus();
				}
				// An emptied box, for example after a delete, sends focus back to the previous
				// box.
				if(s.length() == 0)
				{
					textPwd2.clearFocus();
					textPwd1.requestFocus();
					textMessage.setText("Enter Password");
				}
						
			}
		});
				
		textPwd3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 1)
				{
					textPwd4.requestFocus();
					textMessage.setText("Enter Password");
				}
				if(s.length() == 0)
				{
					textMessage.setText("Enter Password");
					textPwd3.clearFocus();
					textPwd2.requestFocus();}}});
				
		textPwd4.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0)
				{
					textPwd4.clearFocus();
					textPwd3.requestFocus();
					textMessage.setText("Enter Password");
				}
						
				// Any text in the fourth box triggers the check. For example, boxes "1", "2", "3",
				// "4" give "1234", which must equal the stored value exactly.
				if (s.length() >= 1){
				
					String strPwd = textPwd1.getText().toString()+textPwd2.getText().toString() +textPwd3.getText().toString()+textPwd4.getText().toString();
					String prefPassword = DataMgr.getPass(PasswordActivity.this);
				
				if(strPwd.equals(prefPassword)) {
					DataMgr.updateSessionTime(PasswordActivity.this);
					Intent intent = new Intent(PasswordActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				} else {
						// Each setText("") fires that box's own watcher with length 0. Clearing
						// the fourth box re-enters this watcher, where it only moves focus and
						// skips the comparison.
						textPwd1.setText("");
						textPwd2.setText("");
						textPwd3.setText("");
						textPwd4.setText("");
						rl.setBackgroundColor(Color.rgb(189, 80, 80));
						textMessage.setText("Wrong Passcode");  
					}
				}
				// This runs on every change to the fourth box, so after a check or a clear, focus
				// always ends on the first box.
				textPwd1.requestFocus();
			}
		});
	      	     						
   }

}
