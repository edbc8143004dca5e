/*
 * Lazily builds one vibrator handle from the application context, shared by every getInstance
 * caller; vibrate buzzes for the given milliseconds and does nothing when the system gives no
 * vibrator.
 */
package com.mivobex.myphotokeyboard;

import android.content.Context;
import android.os.Vibrator;

/**
 * One shared handle on the system Vibrator for key-press feedback.
 */
public class SetVibrateCompact {
	private static SetVibrateCompact instance;
	private final Vibrator vibrator;

	private SetVibrateCompact(Context context) {
		vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Synchronized so two threads asking at once still get the same single instance.
	 */
	public static synchronized SetVibrateCompact getInstance(Context context) {
		if (instance == null) {
			instance = new SetVibrateCompact(context);
		}
		return instance;
	}

	public void vibrate(long ms) {
		if (vibrator != null) {
			vibrator.vibrate(ms);
		}
	}
}
