/*
 * The activity does all its work in onCreate and then finishes itself. It resets dictionary flags
 * in AllUtils and loads the shared static values. If a photo is set, it schedules a daily wake-up
 * alarm that starts the ShowNotification service. It collects words from contacts and the user
 * dictionary into AllUtils.SuggestionWords. It then starts DictionaryLoad, which appends the asset
 * word list in the background, removes duplicates and records in preferences that the dictionary
 * is loaded.
 */
package com.mivobex.myphotokeyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class StartBootingActivity extends Activity{
	SharedPreferences prefs = null;
	SharedPreferences.Editor edit;
	/**
	 * Set in onCreate to the newest instance, and it keeps pointing at it after finish().
	 */
	public static StartBootingActivity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();


		
		// Stays false until DictionaryLoad.onPostExecute sets it to true, so other code can tell
		// when the word list is complete.
		AllUtils.isDictionaryLoad=false;
		AllUtils.isComeFromBootingActivity = true;
		// Runs before NotificationSet and getMobileData, which read AllUtils fields such as
		// isPhotoSet and SuggestionWords.
		AllUtils.setStaticVariables(getApplicationContext());
		act = this;


		NotificationSet();
		// getMobileData already catches its own exceptions, so this block mainly guards starting
		// the task; any exception is dropped and finish() still runs.
		try
		{
			getMobileData();
			DictionaryLoad loadObj = new DictionaryLoad();
			loadObj.execute("load");
		}catch (Exception e) {
		}
		
		// Finishes at once without waiting: DictionaryLoad keeps running after the activity ends
		// and still writes through the edit field when it completes.
		finish();
	}
	
		
	
	/**
	 * Does nothing unless AllUtils.isPhotoSet is true. Both branches cancel any earlier alarm for
	 * the same service intent and then set an RTC_WAKEUP alarm that repeats every day; they differ
	 * only in the first trigger time.
	 */
	private void NotificationSet() {
	    Log.v("SetAlaram", "Set notification");
	  if(AllUtils.isPhotoSet)
	  {
		  if(AllUtils.fiveminNofication)
		  {
			  AllUtils.isComeFromBootingActivity = false;
			Log.v("FiveMin", "Set notification");
		  	 Intent notificationIntent = new Intent(getApplicationContext(), ShowNotification.class);
		     // FLAG_CANCEL_CURRENT replaces any matching PendingIntent with request code 0.
		     // Cancelling with this new one still clears an earlier alarm, because alarms match on
		     // intent equality.
		     PendingIntent contentIntent  = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		     AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		     am.cancel(contentIntent);
		     // The first trigger is AllUtils.iferaseNoficationThenCallMilliSecond, read as an
		     // absolute wall-clock time. If that time has already passed, AlarmManager fires the
		     // alarm right away.
		     am.setRepeating(AlarmManager.RTC_WAKEUP,AllUtils.iferaseNoficationThenCallMilliSecond,AlarmManager.INTERVAL_DAY,contentIntent);
		     
		  }else
		  {
			   Log.v("SevenDay", "Set notification");
			  	 AllUtils.isComeFromBootingActivity = false;
			  	 
			  	 Intent notificationIntent = new Intent(getApplicationContext(), ShowNotification.class);
			     PendingIntent contentIntent  = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			     AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			     am.cancel(contentIntent);
		
			 	 Calendar calendar = Calendar.getInstance();
			 	 // The date comes from this sum, and the hour, minute and second are then
			 	 // overwritten while the milliseconds are kept. For example, a sum that falls at
			 	 // 15:42:10 on some day, with a configured time of 9:00:00, becomes 09:00:00 on
			 	 // that same day.
			 	 long millisecond  = AllUtils.afterthisdayShowNotificationForPotrait + AllUtils.sevendayMillisecond;
			 	 calendar.setTimeInMillis(millisecond);
			 	 calendar.set(Calendar.HOUR_OF_DAY, AllUtils.HourNotification);
	             calendar.set(Calendar.MINUTE, AllUtils.MinuteNotification);
	             calendar.set(Calendar.SECOND,AllUtils.SecondNotification);
			 	 am.setRepeating(AlarmManager.RTC_WAKEUP,
			                 calendar.getTimeInMillis(),
			                 AlarmManager.INTERVAL_DAY,
			                 contentIntent);
		  }
	  	 
	 
	  }
	}
	
	/**
	 * Uses two separate try blocks so that a failed contacts query, such as a missing permission,
	 * does not skip the user dictionary. Each text is split on single spaces, and each part is
	 * added only if the list does not already contain it; contains is a linear scan of the list.
	 */
	public void getMobileData()
	{
		try {
			
		
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, null);
		// Null display names are skipped. With an empty cursor, moveToNext would return false
		// anyway.
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) 
			{
				String name=""; 
				name = cur.getString(cur.
						getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (name == null)
					continue;
				 if(name.contains(" ")){
		        	 String splitdata[]= name.split(" ");
		        	 
		        	 for (int i = 0; i < splitdata.length; i++) {
						
		        		 if(!AllUtils.SuggestionWords.contains(splitdata[i]))
		        		AllUtils.SuggestionWords.add(splitdata[i]);
					}
		         }
		         else{
		        	 if(!AllUtils.SuggestionWords.contains(name))
		        	 AllUtils.SuggestionWords.add(name);
		         }
				 
			}
		}
		cur.close();
		}catch (Exception e) {
		}
		
		try{
			
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor c = getContentResolver().query(dic, null, null, null, null);
			while (c.moveToNext()) {

				String word = c.getString(c
						.getColumnIndex(UserDictionary.Words.WORD));
		        if(word.contains(" ")){
		        	 String splitdata[]= word.split(" ");
		        	 
		        	 for (int i = 0; i < splitdata.length; i++) {
		        		 if(!AllUtils.SuggestionWords.contains(splitdata[i]))
		        		AllUtils.SuggestionWords.add(splitdata[i]);
					}
		         }
		         else{
		        	 if(!AllUtils.SuggestionWords.contains(word))
		        	 AllUtils.SuggestionWords.add(word);
		         }
			}
			c.close();

		}catch (Exception e) {
		}
}
	
 	/**
 	 * Called only from DictionaryLoad.doInBackground, so it runs off the UI thread. It adds every
 	 * line of the wordlist.txt asset without checking for duplicates, and onPostExecute removes
 	 * them later. If an IOException occurs, the words read so far stay in the list.
 	 */
 	public void AddDictionaryWord()
	{

		try {
			InputStream is = getAssets().open("wordlist.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;

			
			while ((line = reader.readLine()) != null) {
				AllUtils.SuggestionWords.add(line);
			}
			reader.close();
			} catch (IOException ioe) {
			}	
		
	}

		/**
		 * overridePendingTransition(0,0) turns off the window transition animation.
		 */
		@Override
		protected void onPause() {
			super.onPause();
			 overridePendingTransition(0,0);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			overridePendingTransition(0,0);
		}
		
		/**
		 * Sets up the Universal Image Loader singleton: worker threads at below-normal priority,
		 * one cached size per image in memory, MD5 file names in the disc cache, and LIFO order so
		 * the most recently requested image loads first.
		 */
		public static void initImageLoader(Context context) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
		
		 /**
		  * The "load" parameter and the returned resp string are never read; the task exists only
		  * to run AddDictionaryWord in the background.
		  */
		 private class DictionaryLoad extends AsyncTask<String, String, String> {  
				@Override
				protected String doInBackground(String... params) {
					AddDictionaryWord();
					return resp;
				}

				@Override
				protected void onPostExecute(String result) {
					// Runs on the UI thread after the background load finishes. It sets the flag,
					// saves "dictionaryisLoad" and rebuilds SuggestionWords through a HashSet. For
					// example, [a, b, a] becomes two entries, and the order follows the HashSet
					// rather than the order the words were inserted.
					AllUtils.isDictionaryLoad = true;
					edit.putBoolean("dictionaryisLoad", true);
					edit.commit();
					Set<String> hs = new HashSet<String>();
					hs.addAll(AllUtils.SuggestionWords);
					AllUtils.SuggestionWords.clear();
					AllUtils.SuggestionWords.addAll(hs);
				}
				

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected void onProgressUpdate(String... text) {
					

				}
				
				private String resp="load";

			 }  
		 
}
