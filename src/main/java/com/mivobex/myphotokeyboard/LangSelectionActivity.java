/*
 * Prompt screen that runs a shake animation on its popup layout. It offers two choices: open
 * LanguageActivity, or skip. Both choices close this screen. Pressing back also sets
 * AllUtils.isMainisCreated before closing.
 */
package com.mivobex.myphotokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

public class LangSelectionActivity extends Activity
{
	Button LangSelection;
	Button SkipButton;
	Activity LangAct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang_selection);
        
		LangSelection=(Button)findViewById(R.id.SelectLaunButton);
		Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
		LinearLayout popup=(LinearLayout)findViewById(R.id.popuplayout);
		popup.setAnimation(shake);
		
		LangAct=this;
		LangSelection.setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent setLangIntent=new Intent(getApplicationContext(),LanguageActivity.class);
					startActivity(setLangIntent);
					// This screen is finished so that returning from LanguageActivity does not
					// show the prompt again.
					LangSelectionActivity.this.finish();
				}
			}
		);
		
		SkipButton=(Button)findViewById(R.id.buttonSkip);
		SkipButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				LangSelectionActivity.this.finish();
			}
		});
		
	}
	
	@Override
	public void onBackPressed()
	{
		// Only the back key sets this flag; the skip button closes the screen without setting it.
		AllUtils.isMainisCreated=true;
		this.finish();
		super.onBackPressed();
		
	}
}
