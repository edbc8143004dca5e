/*
 * The companion activity of the voice input replacement (not the original library's code). It
 * asks the phone's speech recogniser for a result, keeps the first text heard where
 * VoiceRecognitionTrigger types it when the keyboard comes back on the field, and finishes.
 */
package com.google.android.voiceime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

public class VoiceRecognitionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<String> results = data == null ? null
				: data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		if (resultCode == RESULT_OK && results != null && !results.isEmpty()) {
			VoiceRecognitionTrigger.sRecognisedText = results.get(0);
		}
		finish();
	}
}
