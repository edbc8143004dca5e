/*
 * A small replacement for the voice input library (not the original). It asks the system for an
 * activity that handles RecognizerIntent.ACTION_RECOGNIZE_SPEECH and starts it. It cannot bring
 * the recognised text back into the keyboard (that needs the library's own companion activity):
 * the recogniser opens, but what it hears is not typed into the field.
 */
package com.google.android.voiceime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;

public class VoiceRecognitionTrigger {
	/** Told when a package is added, removed or changed, as a recogniser may have come or gone. */
	public interface Listener {
		void onVoiceImeEnabledStatusChange();
	}

	private final InputMethodService mService;
	private BroadcastReceiver mReceiver;

	public VoiceRecognitionTrigger(InputMethodService service) {
		mService = service;
	}

	public boolean isInstalled() {
		return !mService.getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
	}

	/** Nothing to enable beyond the recogniser being there. */
	public boolean isEnabled() {
		return isInstalled();
	}

	public void startVoiceRecognition(String language) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mService.startActivity(intent);
	}

	/** No recognised text ever comes back, so there is none to type here. */
	public void onStartInputView() {
	}

	public void register(final Listener listener) {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				listener.onVoiceImeEnabledStatusChange();
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		mService.registerReceiver(mReceiver, filter);
	}

	public void unregister(Context context) {
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
