/*
 * Polls every two seconds, after a two-second delay, until this app's keyboard is both enabled and
 * the default input method. It then posts a notification that opens HomeActivity, vibrates, and
 * schedules a daily alarm that restarts this same service. The Timer created in onCreate runs
 * PhotoNotification on the Timer's own thread, and onDestroy cancels it, so each start by the
 * alarm begins a fresh round of polling. When the checks pass, the service stores the next run
 * time in shared preferences and stops itself.
 */
package com.mivobex.myphotokeyboard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShowNotification extends Service {
	private static final String TAG = "ShowNotification";
	
	private Timer mTimer;
	@Override
	public void onCreate() {
		super.onCreate();
		mTimer = new Timer();
		mTimer.schedule(timerTask, 2000, 2 * 1000);
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run() {
			PhotoNotification();
			Log.e("Log","Running");
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void PhotoNotification() {
		if (KeyboardIsEnabled() && KeyboardIsSet()) {
			Intent mainIntent = new Intent(this, HomeActivity.class);
			mainIntent.putExtra("NotificationFlg", true);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Auto-cancel removes the notification when tapped. FLAG_UPDATE_CURRENT puts the
			// NotificationFlg extra into any existing matching PendingIntent, and the fixed
			// AllUtils.Noti_ID makes a later post replace this one.
			Notification noti = new NotificationCompat.Builder(this).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)).setContentTitle(getResources().getString(R.string.app_name)).setContentText(getResources().getString(R.string.photosetNotificationText)).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.ic_launcher).setTicker(getResources().getString(R.string.app_name)).setWhen(System.currentTimeMillis()).build();

			notificationManager.notify(AllUtils.Noti_ID, noti);
			Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(400);

			// Start notification again to next day
			Intent notificationIntent = new Intent(getApplicationContext(), ShowNotification.class);
			PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = prefs.edit();
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// Repeat once a day
			am.cancel(contentIntent);
			AllUtils.iferaseNoficationThenCallMilliSecond = System.currentTimeMillis()+AllUtils.onDayMilisecond;
			am.setRepeating(AlarmManager.RTC_WAKEUP, AllUtils.iferaseNoficationThenCallMilliSecond, AlarmManager.INTERVAL_DAY, contentIntent);
			// Stores the first alarm time, one AllUtils.onDayMilisecond ahead of now, under
			// tomorrowMili before AllUtils.setStaticVariables is called.
			edit.putLong("tomorrowMili", System.currentTimeMillis()+AllUtils.onDayMilisecond);
			Log.d("main","millisecond"+System.currentTimeMillis()+AllUtils.onDayMilisecond);
			edit.putBoolean("fiveMinNoti", true);
			edit.commit();
			AllUtils.setStaticVariables(getApplicationContext());
			// Stopping the service ends polling: onDestroy cancels the Timer, as the call after it
			// does.
			stopService(new Intent(getApplicationContext(),ShowNotification.class));
			mTimer.cancel();
			Log.i(TAG, "Notification created");
		}
	}

	public void unsetAlarm() {
		Intent myIntent = new Intent(getApplicationContext(), ShowNotification.class);
		// An intent for the same service with request code 0 matches the PendingIntent built in
		// PhotoNotification, so cancel removes that daily alarm.
		PendingIntent notifyIntent = PendingIntent.getService(getApplicationContext(), 0, myIntent, 0);

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(notifyIntent);

		Log.v("StopAlaram", "cancelling notification");
	}

	private boolean KeyboardIsEnabled() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Matches when the string form of any enabled input method's info contains this package
		// name, which is a text search rather than a component comparison.
		String list = im.getEnabledInputMethodList().toString();
		return list.contains(getApplicationContext().getPackageName());
	}

	/**
	 * True only when the default input method setting parses to this app's InputMethodIME
	 * component. A string without a slash parses to null and never matches.
	 */
	private boolean KeyboardIsSet() {
		String id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultInputMethod = ComponentName.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(getApplicationContext(), InputMethodIME.class);

		return myInputMethod.equals(defaultInputMethod);
	}
	
}
