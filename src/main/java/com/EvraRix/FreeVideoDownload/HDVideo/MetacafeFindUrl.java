/*
 * Takes a page address from the launching intent, downloads that page on a background AsyncTask,
 * and extracts escaped links ending in mp4 from a 3000-character window that starts at
 * "swfobject.registerObject". Each decoded link is added to three parallel lists: url_list,
 * ext_list and type_list. The task and the activity share these lists, and the row the user picks
 * indexes all three. onPostExecute either reruns the task on a null result, gives up with a toast
 * after three attempts, or shows the choice dialog. Picking a row starts DownloadActivity with
 * "url" and "ext" and closes this screen.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MetacafeFindUrl extends Activity {
	
	ProgressDialog pDialog ;
	ListView lv;
	/**
	 * Counts the re-runs started by onPostExecute and is compared against 2 there.
	 */
	int retries = 0;
	String url ;
	/**
	 * Replaced by a new list on each successful parse and holds the decoded links in page order.
	 */
	List<String> matches ;
	/**
	 * The three lists are parallel, so index i in each describes the same link. The adapter reads
	 * ext_list and type_list, and a click reads url_list and ext_list at the same position.
	 */
	ArrayList<String> ext_list = new ArrayList<String>();
	ArrayList<String> type_list = new ArrayList<String>();
	ArrayList<String> url_list = new ArrayList<String>();
	/**
	 * Holds the list view. It is built here but shown only after a parse has filled ext_list.
	 */
	Dialog dialog;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 
		super.onCreate(savedInstanceState);
		dialog = new Dialog(this,0);
		dialog.setContentView(R.layout.metacafe_list);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// back key closes the list and the activity
				if (keyCode == KeyEvent.KEYCODE_BACK ){
					if (MetacafeFindUrl.this.dialog.isShowing()){dialog.dismiss();}
					MetacafeFindUrl.this.finish();
				
				}
				
				// Returning false lets the default key handling run after the dismiss and finish.
				return false;
			}
		});
		
		url = getIntent().getStringExtra("url");
		// Starting the task before lv is assigned still works: onPostExecute runs on the main
		// thread, so it cannot run until onCreate has returned and lv is set.
		new PageStreamUriGetter(url).execute();
		lv = (ListView) dialog.findViewById(R.id.metacafe_list);
			    
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(MetacafeFindUrl.this, DownloadActivity.class);
				intent.putExtra("url", url_list.get(position));
			intent.putExtra("ext", ext_list.get(position));
			startActivity(intent);
			finish();
			}});
			}
			
		
				
				/**
				 * Uses pageUrl from the constructor and ignores the execute arguments. It returns
				 * ext_list's first entry on success and null on any failure, and null drives the
				 * retry logic.
				 */
				public class PageStreamUriGetter extends AsyncTask<String, Void,String> {
					
					   String  pageUrl ;
				@Override
				protected void onPreExecute() {
					
					super.onPreExecute();
					// The dialog is kept in the outer field so onPostExecute can dismiss it, and
					// each retry replaces it.
					MetacafeFindUrl.this.pDialog =  ProgressDialog.show(MetacafeFindUrl.this, "Fetching Details..","Please wait......", true);

				}
				
				    PageStreamUriGetter(String url){
				    	this.pageUrl = url ;
				    }
				 
				    @Override
				    protected String doInBackground(String... params) {
				 
				     // A null address falls through to return null, which counts as a failed
				     // attempt.
				     if (pageUrl != null){
				     HttpParams httpParameters = new BasicHttpParams();

				        // Connecting may take up to 5 s, and the socket timeout allows up to 10 s
				        // of waiting for data.
				        int timeoutConnection = 5000;
				        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				        int timeoutSocket = 10000;
				        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				 
				        HttpClient client = new DefaultHttpClient(httpParameters);
				        String userAgent="Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)";
				        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
				        HttpGet request = new HttpGet(pageUrl);
				 
				        HttpResponse response;
				        InputStream in = null ;
						try {
							response = client.execute(request);
							
						    try{
						     in = response.getEntity().getContent();
							} catch (IllegalStateException e) {Log.d("test","Illeal state 435");e.printStackTrace();
							} catch (IOException e) {Log.d("test","Ioeexeption 435");return null;}
					
						} catch (ClientProtocolException e) {Log.d("test","Client protocol 435");return null;
						} catch (IOException e) {Log.d("test","IOExceptoin 345");return null;}
						
				       
				 
				        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				        StringBuilder str = new StringBuilder();
				        String line = null;
				        try {
							 while((line = reader.readLine()) != null){
							        str.append(line.replace("\\u0026", "&"));
							       }
						} catch (IOException e) {Log.d("test","Ioeexeption 435");client.getConnectionManager().shutdown();return null;}
				       
				            try {
								in.close();
							} catch (IOException e) {Log.d("test","Ioeexeption 435");client.getConnectionManager().shutdown();return null;}
				      
				if (str != null){
				    // If the marker is missing, the method returns null and the attempt is retried
				    // like a network failure.
				    int start = str.indexOf("swfobject.registerObject") ;
				    if (start < 0) {
				    	return null;
				    }
				    // Math.min keeps the end in range. For example, start 1200 on a 2500-character
				    // page gives substring(1200, 2500).
				    String playerBlock = str.substring(start,Math.min(start+3000, str.length()));
				    String re1="(http%3A%5c%2F%5C%2F)";	// escaped "http://" prefix
				    String re2=".*?";	// Non-greedy match on filler
				    String re3="(.mp4)";	// file extension

				    // CASE_INSENSITIVE lets both %5c and %5C match. The non-greedy filler stops
				    // each match at the nearest following mp4, and find() resumes after it, so
				    // matches never overlap.
				    Pattern p = Pattern.compile(re1+re2+re3,Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
				    Matcher m = p.matcher(playerBlock);
		       matches = new ArrayList<String>() ;
			   while(m.find()){
			       try {
					matches.add(URLDecoder.decode(m.group().replaceAll("%5C", ""), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}}
			   
				 for ( int i = 0 ; i<matches.size();i++){

					   // Links containing "14.mp4" get the first label and all others get the
					   // second. Every entry's extension is "mp4".
					   if (matches.get(i).contains("14.mp4")){
						   type_list.add("high Quality - 176x144");
					   url_list.add(matches.get(i));
					   ext_list.add("mp4");}
					   else{
						   type_list.add("Medium Quality - 176x144");
						   url_list.add(matches.get(i));
						   ext_list.add("mp4");
					   }
				 
				   }}
			
			   
				if (ext_list.size() > 0 ){
					return ext_list.get(0);
				}
				return null;}
				     return null;
				    }
				    	 
				    	
				    	 
				
				    	
				    	  @Override
				    	  protected void onPostExecute(String result) {
					
				     super.onPostExecute(result);
				    	 if (pDialog.isShowing()){
							pDialog.dismiss();
								}
				     // Failures are retried with the same address until retries reaches 2, which
				     // gives three attempts in total. The lists are not cleared between attempts.
				     if (result == null && retries <2){
				    	  // The new task is created before retries is bumped. Its onPostExecute
				    	  // runs later on the main thread, so it sees the incremented count.
				    	  new PageStreamUriGetter(url).execute();
				    	  retries++ ;
				    	  Log.d("test", "retry "+retries);
				     }else{
				    	 // Reached on the third null result, after two retries.
				    	 if (result == null && retries== 2){
				 		    Toast.makeText(getApplicationContext(), "server not responding", Toast.LENGTH_SHORT).show();
				 		   finish();
						    	 }else
				   if(!ext_list.isEmpty()){
				    	 lv.setAdapter(new FileTypeAdapter(getApplicationContext(), ext_list,type_list));
				    	 dialog.setCancelable(true);
				    	 dialog.setTitle("Select Video Type");
				    	 dialog.show();
				    
				     }
				     	}}
				   }
				    		
}
