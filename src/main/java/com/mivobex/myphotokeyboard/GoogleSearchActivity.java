/*
 * Top-anchored text entry screen that keeps the soft keyboard visible and announces its presence
 * through AllUtils.isSearchOpen and the static SearchAct. The flag is cleared on Done, back, pause
 * and destroy. The screen also finishes itself whenever its window loses focus.
 */
package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class GoogleSearchActivity extends Activity {
	public static Activity SearchAct = null;
	EditText edtText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_search_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		AllUtils.isSearchOpen = true;
		// Static handle to the running screen for other classes; cleared on back and on destroy.
		SearchAct = this;
		edtText = (EditText) findViewById(R.id.editText1);
		Button Done = (Button) findViewById(R.id.DoneBtn);
		// Done clears the flag, closes the screen and hides the soft keyboard from the text field.
		Done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AllUtils.isSearchOpen = false;
				
				finish();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		AllUtils.isSearchOpen = false;
		SearchAct = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AllUtils.isSearchOpen = false;
		SearchAct = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
		finish();
		// After finishing, the whole task is sent to the back, so the app's other screens are not
		// brought forward.
		moveTaskToBack(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Losing focus, for example to another window, finishes the screen.
		if (!hasFocus) {

			finish();
			
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// Clearing the flag here as well keeps it true only while the screen is in the foreground.
		AllUtils.isSearchOpen = false;
		super.onPause();
	}

}
