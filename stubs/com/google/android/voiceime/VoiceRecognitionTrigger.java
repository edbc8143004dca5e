/*
 * A small replacement for the voice input library (not the original). It starts its companion
 * VoiceRecognitionActivity, which asks the system's speech recogniser
 * (RecognizerIntent.ACTION_RECOGNIZE_SPEECH) for a result and keeps the first text heard; when the
 * keyboard comes back on the field, onStartInputView types that text once.
 */
package com.google.android.voiceime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;
import android.view.inputmethod.InputConnection;

public class VoiceRecognitionTrigger {
	/** Told when a package is added, removed or changed, as a recogniser may have come or gone. */
	public interface Listener {
		void onVoiceImeEnabledStatusChange();
	}

	/** The text VoiceRecognitionActivity kept from the recogniser, not typed yet. */
	static String sRecognisedText;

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
		Intent companion = new Intent(mService, VoiceRecognitionActivity.class);
		companion.putExtra(Intent.EXTRA_INTENT, intent);
		companion.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mService.startActivity(companion);
	}

	/** Types the text the recogniser heard, once, into the field the keyboard is on. */
	public void onStartInputView() {
		InputConnection ic = mService.getCurrentInputConnection();
		if (sRecognisedText != null && ic != null) {
			ic.commitText(sRecognisedText, 1);
			sRecognisedText = null;
		}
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
