/*
 * Settings screen that shows the current keyboard options held in static fields of AllUtils and
 * saves every change both back to those fields and to the default SharedPreferences. Checkboxes
 * save on each toggle. Seek bars save only when the user lets go, turning a step number into a
 * pixel height, a volume or a text size, using display metrics read in onCreate. Text and preview
 * colors are picked in ColorDialog and then stored by displayColor as "#rrggbb" strings, one per
 * theme. An interstitial ad and a banner ad are loaded on create, and the interstitial's listener
 * is removed on pause and on back.
 */
package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mivobex.myphotokeyboard.colorPicker.ColorDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class KeyboardSettingActivity extends Activity
{

	Button btnBack;
	Button btnSetting;
	CheckBox chkSuggestionOnOff;
	CheckBox chkSoundOnOff;
	CheckBox chkVibrateOnOff;
	CheckBox chkPreviewOnOff;
	CheckBox chkCapsOnOff;
	SeekBar soundVolume;
	SeekBar heightSeeker;
	SeekBar landheightSeeker;
	SeekBar SuggetionTextSize;
	/**
	 * Interstitial ad; its listener shows it once loaded, so the listener is removed in onPause
	 * and onBackPressed to stop it appearing after the user leaves.
	 */
	private InterstitialAd iad;
	SharedPreferences prefs;
	/**
	 * One editor shared by every listener; each write is followed by commit() so the value is
	 * saved at once.
	 */
	SharedPreferences.Editor edit;
	View textColorview;
	View previewTextColorview;
	
	/**
	 * Value of the "backflg" intent extra; when true, going back also starts HomeActivity.
	 */
	boolean flag=false;
	/**
	 * Display metrics in pixels, filled in onCreate and used by the seek bar listeners to turn a
	 * step into a keyboard height.
	 */
	int screenHieght=0;
	int defaultKeyboardHeight=0;
	int defaultKeyboardHeightland=0;

	int landscapeKeyboardHeight=0;
	/**
	 * Color handed to ColorDialog as its starting value; set from the theme before the dialog
	 * opens and replaced by the color the user picks.
	 */
	int color=0xFFFFFF00;

	/**
	 * Popup menu entries; index 0 and index 1 match the cases in the popup's onItemClick.
	 */
	String arr[]={"Tell Your Friend","Rate Us"};
	
	@Override
	public void onStart()
	{
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this); 
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The ad listener is removed here so that an interstitial finishing its load while the
		// screen is paused cannot call show().
		if(iad!=null)
		{
		iad.setAdListener(null);
		}
	}
	
	@Override
	protected void onStop()
	{
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this); 
	}
	
	
	@Override
	public void onBackPressed() 
	{
		// Starts HomeActivity before the normal back handling finishes this screen, so the user
		// lands on the home screen.
		if(flag==true)
		{
			Intent flgIntent=new Intent(getApplicationContext(), HomeActivity.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(flgIntent);	
		}
		if(iad!=null)
		{
		iad.setAdListener(null);
		}
		super.onBackPressed();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypad_setting_activity);
		
		// The interstitial is shown from onAdLoaded as soon as it arrives, not at a chosen moment.
		iad = new InterstitialAd(this);
		// Set the adUnitId (String) for your app
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		iad.loadAd(adRequest);

		iad.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		
		AdView adView = (AdView)findViewById(R.id.adView);
		AdRequest adReq = new AdRequest.Builder().build();
		adView.loadAd(adReq);
		
		
		
		WindowManager wm= (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics=new DisplayMetrics();
		disp.getMetrics(displayMetrics);
		
		// Portrait default is a third of the screen height and landscape default is half the
		// width. On a 1080x1920 display this gives 640 and 540.
		defaultKeyboardHeight=displayMetrics.heightPixels/3;
		defaultKeyboardHeightland=displayMetrics.widthPixels/2;
		landscapeKeyboardHeight=displayMetrics.widthPixels;
		screenHieght=displayMetrics.heightPixels;
		
		

		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		edit =prefs.edit();
		// getExtras() is called on the launching intent, so this screen expects to be started with
		// extras that include "backflg".
		flag=getIntent().getExtras().getBoolean("backflg");
		// Views are bound and set from AllUtils before any listener is attached below. Because of
		// this order, the setChecked and setProgress calls do not trigger the listeners and write
		// the same values back.
		findViewByID();
		FindViewByIDs();
		

		chkSuggestionOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each checkbox writes its own preference key and updates the matching AllUtils
				// flag, so the running code sees the change without reading preferences again.
				edit.putBoolean("suggestionEnable", isChecked);
				edit.commit();
					AllUtils.isSuggestionView=isChecked;
				
			}
		});

		chkSoundOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				edit.putBoolean("soundEnable", isChecked);
				edit.commit();
					AllUtils.isSoundOn=isChecked;
			}
		});

		chkVibrateOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				edit.putBoolean("vibEnable", isChecked);
				edit.commit();
					AllUtils.isVibrateOn=isChecked;
			}
		});
		
		chkPreviewOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				edit.putBoolean("prevEnable", isChecked);
				edit.commit();
				AllUtils.isPreviewEnabled=isChecked;
			}
		});

		chkCapsOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				edit.putBoolean("capsEnable", isChecked);
				edit.commit();
				AllUtils.isCapsOn=isChecked;
			}
		});

		soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Progress 0–100 (max is set in findViewByID) becomes a volume from 0.0 to 1.0.
				// For example, 40 becomes 0.4. The int progress is saved as well so the bar can be
				// set back to 40 later.
				AllUtils.progress=soundVolume.getProgress();
				float divideval=100.0f;
				float pro=(AllUtils.progress/divideval);
				AllUtils.mFxVolume = pro ;
				edit.putInt("progress", AllUtils.progress);
				edit.putFloat("soundLevel", pro);
				edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
			{
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		btnSetting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openPopupMenu(getApplicationContext(), btnSetting);
			}
		});


		heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				int progress=heightSeeker.getProgress();
				// Five steps (max 4). Step 1 is the default third of the screen height. Steps 2–4
				// subtract 350, 280 and 240 dp from the screen height, so each step gives a taller
				// keyboard than the one before. Step 0 is (height − 140 dp) / 2.5. For example,
				// with a height of 1920 and 140 dp = 420 px, it is (1920 − 420) / 2.5 = 600.
				switch (progress) {
				case 0:
					 AllUtils.DynamicKeyboardHeight=(int) ((screenHieght-AllUtils.DpToPx(getApplicationContext(), 140))/2.5);
					break;
				case 1:
					AllUtils.DynamicKeyboardHeight=defaultKeyboardHeight;
					break;
				case 2:
					AllUtils.DynamicKeyboardHeight=screenHieght-AllUtils.DpToPx(getApplicationContext(), 350);
					break;
				 case 3:
					 AllUtils.DynamicKeyboardHeight=screenHieght-AllUtils.DpToPx(getApplicationContext(), 280);
					break;
				 case 4:
					 AllUtils.DynamicKeyboardHeight=screenHieght-AllUtils.DpToPx(getApplicationContext(), 240);
					break;
	
				default:
					AllUtils.DynamicKeyboardHeight=defaultKeyboardHeight;
					break;
				}
				// Both the pixel height and the step are saved: the height for use by other code,
				// the step to set the seek bar on the next visit.
				AllUtils.progressDefault=progress;
				edit.putInt("keyboardHeight", AllUtils.DynamicKeyboardHeight);
				edit.putInt("progressDefault", progress);
				edit.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{
				
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
			{
				
			}

		});


		Button back=(Button)findViewById(R.id.BackButton);

		back.setOnClickListener(
				new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v) 
					{
						onBackPressed();
					}
				}
				);


		landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				int progress=landheightSeeker.getProgress();
				
				// Landscape steps work from the width. Step 2 is half the width. Steps 0 and 1
				// subtract 20 dp and 15 dp from that. Steps 3 and 4 take the full width minus 135
				// dp and 115 dp.
				switch (progress) {
				
				
				case 0:
					 AllUtils.DynamicKeyboardHeightLandScape=defaultKeyboardHeightland-AllUtils.DpToPx(getApplicationContext(), 20)*1;
					break;
				
				case 1:
					// progress is always 1 in this case, so this subtracts exactly 15 dp.
					AllUtils.DynamicKeyboardHeightLandScape=defaultKeyboardHeightland-(progress*AllUtils.DpToPx(getApplicationContext(), 15));
					break;
				
				case 2:
					 AllUtils.DynamicKeyboardHeightLandScape=defaultKeyboardHeightland;
					break;
					
				case 3:
					 AllUtils.DynamicKeyboardHeightLandScape=landscapeKeyboardHeight -AllUtils.DpToPx(getApplicationContext(), 135);
					break;
				
					 
				case 4:
					 AllUtils.DynamicKeyboardHeightLandScape=landscapeKeyboardHeight -AllUtils.DpToPx(getApplicationContext(), 115);
					break;
	
				default:
					AllUtils.DynamicKeyboardHeightLandScape=defaultKeyboardHeightland;
					break;
				}

				AllUtils.progressDefaultLand=progress;
				edit.putInt("keyboardHeightLand", AllUtils.DynamicKeyboardHeightLandScape);
				edit.putInt("progressDefaultLand", progress);
				edit.commit();

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{
				
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
			{
				
			}

		});

		
		SuggetionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				int progress=SuggetionTextSize.getProgress();
				// The 0–9 bar (max set in FindViewByIDs) maps to text sizes 10–19. For example,
				// step 5 gives size 15.
				AllUtils.suggestiontextsize=progress+10;	
				edit.putInt("suggetiontextsize", AllUtils.suggestiontextsize);
				edit.commit();
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{
				
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
			{
				
			}

		});
		
	}



	@SuppressLint("NewApi") 
	public void openPopupMenu(final Context context,Button btn)
	{
		LayoutInflater layoutInflater 
		= (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_item_view, null);
		ListView ls=(ListView)popupView.findViewById(R.id.listView1);
		// The list uses the application context and shows the two entries of arr.
		ls.setAdapter(new ArrayAdapter<String>( getApplicationContext(),  R.layout.menu_list_item_view,R.id.textdata,arr));
		final PopupWindow mDropdown = new PopupWindow(
				popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);		
		// A background drawable is given to the focusable popup so that it can be dismissed by
		// touching outside it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		 mDropdown.setAnimationStyle(R.style.PauseDialogAnimation); 
				int x = (int) getResources().getDimension(R.dimen.popup_x);
				int y = (int) getResources().getDimension(R.dimen.popup_y);
				mDropdown.showAsDropDown(btn,x,y);

				
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				switch(pos)
				{
			
				case 0:

					// Builds a plain-text share message that contains this app's store page URL,
					// built from the package name, and offers it in a chooser. Any failure is
					// ignored, and the popup is closed either way.
					try {
						// Create the Intent object
						Intent oIntent = new Intent(Intent.ACTION_SEND);
						// Sets content type for text/plain
						oIntent.setType("text/plain");  
						// Asign the subject title
						oIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) );
						
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName()+ " \n\n";  
						// Assign the body data of the content
						oIntent.putExtra(Intent.EXTRA_TEXT, sAux); 
						// Execute the intent for share
						startActivity(Intent.createChooser(oIntent, "Choose one")); 
						
					} catch(Exception e) {
						
					}

					mDropdown.dismiss();
					break;
					
				case 1:

					// Tries the store app through a market: URI first. If no activity can handle
					// it, the catch opens the same page over http instead.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);   
					try {
					    startActivity(goToMarket);
					} catch (ActivityNotFoundException e) { 
					        startActivity(new Intent(Intent.ACTION_VIEW, 
					            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}

					mDropdown.dismiss();
					break;
					
					
				}
				
			}
		});

	}


    /**
     * Binds the first group of views and copies the current AllUtils flags and volume into them.
     * It must run after setContentView and before the listeners are attached in onCreate.
     */
    private void findViewByID()
    {
    	btnBack=(Button)findViewById(R.id.BackButton);
    	btnSetting=(Button)findViewById(R.id.btnkeyboardSetting);
    	chkCapsOnOff=(CheckBox)findViewById(R.id.checkBox1);
    	chkPreviewOnOff=(CheckBox)findViewById(R.id.checkBox2);
    	chkVibrateOnOff=(CheckBox)findViewById(R.id.checkBox3);
    	chkSoundOnOff=(CheckBox)findViewById(R.id.checkBox4);
    	chkSuggestionOnOff=(CheckBox)findViewById(R.id.checkBox5);
    	soundVolume=(SeekBar)findViewById(R.id.seekBar1);

    	if(AllUtils.isSuggestionView==true)
		{
    		chkSuggestionOnOff.setChecked(true);
		}
    	else
    	{
    		chkSuggestionOnOff.setChecked(false);
    	}
		
    	if(AllUtils.isSoundOn==true)
		{
    		chkSoundOnOff.setChecked(true);
		}
    	else
    	{
    		chkSoundOnOff.setChecked(false);
    	}
    	
    	if(AllUtils.isVibrateOn==true)
		{
    		chkVibrateOnOff.setChecked(true);
		}
    	else
    	{
    		chkVibrateOnOff.setChecked(false);
    	}
		
    	if(AllUtils.isPreviewEnabled==true)
		{
    		chkPreviewOnOff.setChecked(true);
		}
    	else
    	{
    		chkPreviewOnOff.setChecked(false);
    	}

    	if(AllUtils.isCapsOn==true)
		{
    		chkCapsOnOff.setChecked(true);
		}
    	else
    	{
    		chkCapsOnOff.setChecked(false);
    	}

    	// A max of 100 matches the /100 scaling used when the volume is saved.
    	soundVolume.setMax(100);
    	soundVolume.setProgress(AllUtils.progress);
    }

    private void FindViewByIDs() 
    {
		
    	int val;
    	int val1;
    	int val2=1;
		
    	heightSeeker=(SeekBar)findViewById(R.id.seekBarHeight);
		heightSeeker.setMax(4);
		val=AllUtils.DpToPx(getApplicationContext(), 20)*val2;
		// -1 in AllUtils means no portrait height has been chosen yet. In that case the default
		// height is applied and the bar is set to step 1, which matches that default.
		if(AllUtils.DynamicKeyboardHeight==-1)
		{

			AllUtils.DynamicKeyboardHeight=defaultKeyboardHeight;
			heightSeeker.setProgress(1);
		}
		else
		{
			heightSeeker.setProgress(AllUtils.progressDefault);
		}

		landheightSeeker=(SeekBar)findViewById(R.id.seekBarLandHeight);
		landheightSeeker.setMax(4);
		val1=AllUtils.DpToPx(getApplicationContext(), 20)*val2;
		// -1 means no landscape height has been chosen yet. In that case the bar is set to step 2,
		// whose formula gives the same half-width default.
		if(AllUtils.DynamicKeyboardHeightLandScape==-1)
		{
			val1=AllUtils.DpToPx(getApplicationContext(), 20)*val2;
			AllUtils.DynamicKeyboardHeightLandScape=defaultKeyboardHeightland;
			landheightSeeker.setProgress(2);
		}
		else
		{
			landheightSeeker.setProgress(AllUtils.progressDefaultLand);
		}
		
		SuggetionTextSize=(SeekBar)findViewById(R.id.seekBarTextSize);
		
		SuggetionTextSize.setMax(9);
		// Maps a size from 10–19 back to its step. For example, 15 % 10 = 5.
		SuggetionTextSize.setProgress(AllUtils.suggestiontextsize%10);
		
		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);
		
		
		// Each swatch gets the rounded-rectangle drawable so its background can be cast to
		// GradientDrawable and filled with the current theme color.
		textColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape = (GradientDrawable)textColorview.getBackground(); 
		bgShape.setColor(Color.parseColor(AllUtils.tmpthemeTextColor[AllUtils.selectedThemeNo]));
        
		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable previewbgShape = (GradientDrawable)previewTextColorview.getBackground(); 
		previewbgShape.setColor(Color.parseColor(AllUtils.tmppreviewTextColor[AllUtils.selectedThemeNo]));
		
		Button OpenTextColorPicker = (Button)findViewById(R.id.textColorBtn); 
		
		OpenTextColorPicker.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
            	 // The dialog starts from themeTextColor, but the swatch and the saved values use
            	 // the tmpthemeTextColor array.
            	 color=Color.parseColor(AllUtils.themeTextColor[AllUtils.selectedThemeNo]);
                 openDialog(false,true);
            }
        });
		
		Button OpenPreviewTextColorPicker = (Button)findViewById(R.id.ChngePreviewColorBtn); 
		
		OpenPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
	            color=Color.parseColor(AllUtils.previewTextColor[AllUtils.selectedThemeNo]);
	            openDialog(false,false);
            }
        });
	}

	/**
	 * textmate selects the target: true means the key text color, false means the preview text
	 * color. The dialog's onOk stores the picked color in the color field and then calls
	 * displayColor with the same flag.
	 */
	void openDialog(boolean supportsAlpha,final boolean textmate) {
        ColorDialog dialog = new ColorDialog(this, color, supportsAlpha, new ColorDialog.OnAmbilWarnaListener() 
        {
                    @Override
                    public void onOk(ColorDialog dialog, int color) 
                    {
                            // color is the color selected by the user.
                    	Toast.makeText(getApplicationContext(),"Color Successfully Set",Toast.LENGTH_SHORT).show();
                    	KeyboardSettingActivity.this.color=color;
                    	displayColor(textmate);
                    }
                    
                    @Override
                    public void onCancel(ColorDialog dialog) 
                    {
                            // cancel was selected by the user
                    	
                    }
        });
        
        dialog.show();
    }
	
    void displayColor(boolean textmate) 
	{

    	if(textmate)
    	{
    		// %08x writes the ARGB int as eight hex digits, and the last six are kept. For
    		// example, 0xFF33AA00 gives "ff33aa00", which is stored as "#33aa00", so alpha is
    		// dropped.
    		String tmpString = String.format("Current color: %08x", color);

			
			AllUtils.tmpthemeTextColor[AllUtils.selectedThemeNo]=("#"+tmpString.substring(tmpString.length()-6, tmpString.length()));
			StringBuilder sb = new StringBuilder();
			// Every theme's color is joined with a comma after each one, for example
			// "#33aa00,#ffffff,", and saved as a single preference string.
			for (int i = 0; i <AllUtils.tmpthemeTextColor.length; i++) 
			{
				sb.append(AllUtils.tmpthemeTextColor[i]).append(",");
			}
	
			// Only text color changes set the isTextColorSet marker; preview color changes do not
			// set it.
			edit.putBoolean("isTextColorSet", true);
			AllUtils.isTextColorSet=true;
			edit.putString("textcolor", sb.toString());
			
			edit.commit();
			GradientDrawable bgShape = (GradientDrawable)textColorview.getBackground(); 
			
			bgShape.setColor(Color.parseColor(AllUtils.tmpthemeTextColor[AllUtils.selectedThemeNo]));
			
			
    	
    	}
    	else
    	{
	    	// Same six-digit conversion as above, written to the preview color array and the
	    	// "previewtextcolor" key.
	    	String tmpString = String.format("Current color: %08x", color);
	    	AllUtils.tmppreviewTextColor[AllUtils.selectedThemeNo]=("#"+tmpString.substring(tmpString.length()-6, tmpString.length()));
			
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <AllUtils.tmppreviewTextColor.length; i++) 
			{
				sb.append(AllUtils.tmppreviewTextColor[i]).append(",");
			}
			
			edit.putString("previewtextcolor", sb.toString());
			edit.commit();
	
			GradientDrawable bgShape = (GradientDrawable)previewTextColorview.getBackground(); 
			bgShape.setColor(Color.parseColor(AllUtils.tmppreviewTextColor[AllUtils.selectedThemeNo]));
			
    	}
	}

	
	
}
