/*
 * Detects shakes from the accelerometer through static state only, so there is one detector per
 * process. isSupported must run before startListening, because startListening gets its
 * SensorManager from the context that isSupported keeps. While running, the one
 * sensorEventListener sends every reading to the current listener and checks it for a shake.
 * Calling startListening again while running only swaps the listener. stopListening unregisters
 * the listener and clears the running flag.
 */
package com.mivobex.myphotokeyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer for a HandShakeListener. Every reading goes to onAccelerationChanged;
 * a reading whose acceleration differs from gravity by more than THRESHOLD (m/s^2) is a shake,
 * passed to onShake at most once per INTERVAL ms. isSupported(Context) keeps the context that
 * startListening uses.
 */
public class HandShakeEventManager {
	private static final float THRESHOLD = 15f;
	private static final long INTERVAL = 1000;
	private static Context aContext;
	private static SensorManager sensorManager;
	private static HandShakeListener listener;
	private static boolean running = false;
	/**
	 * Starting at -INTERVAL lets the first shake pass the gap check even just after boot: at
	 * uptime 500, 500 - (-1000) = 1500, which is at least 1000.
	 */
	private static long lastShake = -INTERVAL;

	private static final SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0], y = event.values[1], z = event.values[2];
			// At rest the magnitude is about 9.81, so force is near 0. Passing 15 needs a
			// magnitude above about 24.8, since a magnitude can't fall below zero.
			float force = Math.abs((float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
			long now = SystemClock.uptimeMillis();
			listener.onAccelerationChanged(x, y, z);
			if (force > THRESHOLD && now - lastShake >= INTERVAL) {
				lastShake = now;
				listener.onShake(force);
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static boolean isSupported(Context context) {
		aContext = context;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	public static boolean isListening() {
		return running;
	}

	public static void stopListening() {
		running = false;
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	public static void startListening(HandShakeListener handShakeListener) {
		listener = handShakeListener;
		// Already registered: the new listener takes effect on the next reading without
		// registering a second time.
		if (running) {
			return;
		}
		sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// running takes registerListener's result, so it stays false when there is no
			// accelerometer or registration fails.
			running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
}
