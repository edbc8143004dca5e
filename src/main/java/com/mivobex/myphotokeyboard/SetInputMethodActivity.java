/*
 * Asks the user to make this app's keyboard the current input method, then moves on to language
 * selection once that is done. A button opens the system input method picker. When focus comes
 * back, a delayed check reads the default input method setting. If it names InputMethodIME, the
 * activity starts LangSelectionActivity and finishes itself.
 */
package com.mivobex.myphotokeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SetInputMethodActivity extends Activity {
	
	
	Button setInputMethodButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_input_method);
		
		Animation shake  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
		LinearLayout popup = (LinearLayout)findViewById(R.id.popuplayout);
		setInputMethodButton = (Button) findViewById(R.id.setInputMethodButton);
        popup.setAnimation(shake);
		setInputMethodButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                InputMethodManager imeManager = (InputMethodManager)
	                    getSystemService(INPUT_METHOD_SERVICE);
	                // The picker is system UI, so the choice made there is detected later in
	                // onWindowFocusChanged, not here.
	                if (imeManager != null) {
	                	imeManager.showInputMethodPicker();
	                } else {
	                    Toast.makeText(getApplicationContext(),
	                        "Error", Toast.LENGTH_LONG)
	                        .show();
	                }
	            }
	        });

	}
	@Override
	public void onBackPressed() {
		// Also finishes the home activity held in HomeActivity.act, so backing out of this step
		// closes both screens instead of returning home.
		HomeActivity.act.finish();
		finish();
		super.onBackPressed();
	}
	
    @Override
    protected void onResume() {
        super.onResume();

    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns here when the picker closes. The check runs 500 ms later, and each focus
        // gain posts another check; once one has moved on, the later ones do nothing.
        if (hasFocus) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && KeyboardIsSet()) {
                    	 Intent setLangIntent = new Intent(getApplicationContext(), LangSelectionActivity.class);
                         startActivity(setLangIntent);
                         finish();
                    }
                }
            }, 500);
        }
        super.onWindowFocusChanged(hasFocus);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * The secure setting holds the default input method as a flattened component name.
	 * unflattenFromString yields null when the text has no slash, and equals then returns false,
	 * so only an exact match with this app's InputMethodIME component counts.
	 */
	private boolean KeyboardIsSet() {
        String id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName defaultInputMethod = ComponentName.unflattenFromString(id);
        ComponentName myInputMethod = new ComponentName(getApplicationContext(), InputMethodIME.class);

        return myInputMethod.equals(defaultInputMethod);
    }
}
