package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.mivobex.myphotokeyboard.adapter.TemplatesAdapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, HandShakeListener {

	ImageLoader imageLoader;
	public static InputMethodService ims;
	private MyKeyboardControlView kv;
	GridView emojiGrid = null;
	ListView SelectedLanglist;
	LinearLayout keyboardly;
	LinearLayout hindLayout;
	boolean setClick = false;
	HorizontalListView hlist;
	LinearLayout headertext;
	View v;
	int keybpardHeight = 0;
	int selectedTheme = 0;
	LinearLayout mainMenu;
	Drawable enterDrawable;
	Drawable deleteDrawable;
	Drawable spaceDrawable;
	Drawable shiftOnDrawable;
	Drawable shiftOffDrawable;
	boolean isCapsOnOffFlg = false;
	boolean isNewCapital = false;
	boolean isCheckflg = false;
	boolean isEditorisOpen = false;
	boolean isEmailbox = false;
	boolean isTemplateOpen;
	private boolean isCaps = false;
	ArrayList<String> result = null;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	private MyKeypadView keyboard;
	private RelativeLayout optionMenus;
	private RelativeLayout templateLayout;
	private RelativeLayout r2;
	private boolean isEmailAddress = false;
	static boolean isTemplateAdded=false;
	static boolean isTempPreviceDontShow = true;
	static String templateString = "";
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	
	ListView lvTemplate;
	TemplatesAdapter templateAdapter;
	/**
	 * Opens the template panel and rebuilds the key layout from the current layout flag and
	 * language. The list is bound to AllUtils.TemplatsArray each time it opens.
	 */
	private void search_templates() {
		flTemplate.setVisibility(View.VISIBLE);
		isTemplateOpen = true;
		
		SelectQuery();
		// SelectQuery only builds the keyboard object, so it has to be attached to kv here.
		kv.setKeyboard(keyboard);
		kv.setVisibility(View.VISIBLE);
		isEditorisOpen = false;
		
		lvTemplate = (ListView) v
				.findViewById(R.id.list_view);
		templateAdapter = new TemplatesAdapter(
				getApplicationContext(), AllUtils.TemplatsArray);
		lvTemplate.setAdapter(templateAdapter);
		lvTemplate.setTextFilterEnabled(true);
		
	}

	/**
	 * Does nothing until search_templates has created the adapter. It swaps the list for the add
	 * form only while the template panel is showing and the form is hidden.
	 */
	public void templateAddFunction() {
		if (templateAdapter != null) {
			
			if(flTemplate.getVisibility() ==View.VISIBLE && templateLayout.getVisibility() ==View.GONE)
			{
				templateLayout.setVisibility(View.VISIBLE);
				lvTemplate.setVisibility(View.GONE);
				
			}
		} 
	}
	static FrameLayout flTemplate;
	public void onTemplateItemClick(String sendText)
	{
		// Picking a template while the main menu is hidden brings back the suggestion strip,
		// starting from an empty list.
		if(mainMenu.getVisibility() == View.GONE)
		{
			hindLayout.setVisibility(View.GONE);
			result = null;
      		result = new ArrayList<String>();
      		hlist.setAdapter(AllUtils.setSuggestionAdapter(
      				getApplicationContext(), result, selectedTheme, hlist.getWidth()));
      		mainMenu.setVisibility(View.VISIBLE);
		}
		

		isTempPreviceDontShow=true;
		// replace the typed template prefix with the chosen template text
	  	  ims
		.getCurrentInputConnection()
		.deleteSurroundingText((AllUtils.tempTemplateItem).length(), 0);
	  	
	  	
		// The trailing space is part of the committed text.
		ims.getCurrentInputConnection().commitText(sendText + " ", 0);
		
		  // This must be cleared after the delete above, because the delete count is taken from
		  // its length.
		  AllUtils.tempTemplateItem="";
		templateString="";
		flTemplate.setVisibility(View.GONE);
		isTemplateAdded=false;
	}

	/**
	 * Looks up a drawable by name in this package. getIdentifier returns 0 when no drawable has
	 * that name.
	 */
	public int getResId(String resName, Class<?> c) {

		Resources resources = this.getResources();
		String packageName = this.getPackageName();
		int resId = resources.getIdentifier(resName, "drawable", packageName);

		return resId;

	}

	
	
	/**
	 * Each SetKeyBoardLayoutN stores N-1 in AllUtils.flg_lang_change and persists it under
	 * "layout". SelectQuery and the shift variants only handle 0 to 4.
	 */
	public void SetKeyBoardLayout1() {
		setClick = false;
		isNewCapital = false;
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     r2.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);
		edit = prefs.edit();
		AllUtils.flg_lang_change = 0;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();
		// isNewCapital was just cleared, so only AllUtils.isCapsOn decides whether the shift key
		// event is sent to turn caps off.
		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				// Sends shift (-1) with twelve -1 key codes, as in the other layout switches.
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			}
		}

		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}
	
	public void SetSelectKeyBoard(){

		mainMenu.setVisibility(View.VISIBLE);
		hindLayout.setVisibility(View.GONE);
		setClick = false;
		kv.init();
		// Email layouts are used only for language 0 in an email box. Any other language turns
		// them off.
		if(AllUtils.CurrentLang!=0)
		{
			isEmailAddress=false;
		}
		else if(AllUtils.CurrentLang==0 && isEmailbox)
		{
			isEmailAddress=true;
		}
		
		isNewCapital = false;
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     r2.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);
		edit = prefs.edit();
		AllUtils.flg_lang_change = 0;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();
		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			}
		}

		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));
	
	
	}
	public void SetKeyBoardLayout2() {
		setClick = false;
		isNewCapital = false;
		// Layouts 2 to 5 send this key event before the layout flag changes. Layout 1 does not.
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     r2.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();
		AllUtils.flg_lang_change = 1;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			}
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	public void SetKeyBoardLayout3() {
		isNewCapital = false;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });

		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     r2.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();

		AllUtils.flg_lang_change = 2;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			}
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	public void SetKeyBoardLayout4() {
		isNewCapital = false;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     r2.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();

		AllUtils.flg_lang_change = 3;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			}
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	public void SetKeyBoardLayout5() {
		isNewCapital = false;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     r2.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();

		AllUtils.flg_lang_change = 4;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			}
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	/**
	 * Languages at these CurrentLang indices offer no alternative layouts. Every other index does.
	 */
	public boolean hasSwitchLayout() {
		boolean hasSwitchLayout = true;
		if (AllUtils.CurrentLang == 3
				|| AllUtils.CurrentLang == 13 || AllUtils.CurrentLang == 17
				|| AllUtils.CurrentLang == 21 || AllUtils.CurrentLang == 22
				|| AllUtils.CurrentLang == 23 || AllUtils.CurrentLang == 27
				|| AllUtils.CurrentLang == 32 || AllUtils.CurrentLang == 37
				|| AllUtils.CurrentLang == 41 || AllUtils.CurrentLang == 42
				|| AllUtils.CurrentLang == 43 || AllUtils.CurrentLang == 44
				|| AllUtils.CurrentLang == 45) {
			hasSwitchLayout = false;
		}

		return hasSwitchLayout;
	}

	private void langlist(final View v) {
		isCheckflg = false;
		SelectedLanglist = (ListView) v.findViewById(R.id.keyboardlang);
		if (AllUtils.mainAdapter != null)
			SelectedLanglist.setAdapter(AllUtils.mainAdapter);
		// Shift starts on for a new capital. Otherwise it follows the character before the cursor.
		try {
			if (isNewCapital) {
				isCaps = true;
				isCapsOnOffFlg = true;
			} else if (!isNewCapital) {

				// A null or empty result makes charAt throw, and the catch below handles that
				// case.
				CharSequence previous = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0);
				char firstLet = previous.charAt(0);
				if (Character.isLetter(firstLet)
						&& Character.isUpperCase(firstLet)) {
					// With caps lock on, an uppercase letter before the cursor makes this turn
					// caps lock off through the shift key.
					if (AllUtils.isCapsOn == true) {

						isCapsOnOffFlg = false;
						isCaps = false;
						onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
								-1, -1, -1, -1 });

					}
				}

			}
		} catch (Exception e) {
			// nothing before the cursor: start with shift on
			if (!isNewCapital) {
				isCaps = true;
				isCapsOnOffFlg = false;
				SelectQuertyShiftOn();
			}
		}

	}
	/**
	 * flg_lang_change 0 to 4 selects the layout table and CurrentLang indexes into it. Both must
	 * be valid indexes, and any other flag value leaves the previous keyboard object in place.
	 * Callers attach the result to kv.
	 */
	private void SelectQuery() {
		if (AllUtils.flg_lang_change == 0) {
			keyboard = new MyKeypadView(this,
					defaultquerty[AllUtils.CurrentLang], keybpardHeight,0);
		} else if (AllUtils.flg_lang_change == 1) {
			keyboard = new MyKeypadView(this,
					default3keyquerty[AllUtils.CurrentLang], keybpardHeight,0);
		} else if (AllUtils.flg_lang_change == 2) {
			keyboard = new MyKeypadView(this,
					layout3simple[AllUtils.CurrentLang], keybpardHeight,0);
		} else if (AllUtils.flg_lang_change == 3) {
			keyboard = new MyKeypadView(this,
					layout4simple[AllUtils.CurrentLang], keybpardHeight,0);
		} else if (AllUtils.flg_lang_change == 4) {
			keyboard = new MyKeypadView(this,
					layout5simple[AllUtils.CurrentLang], keybpardHeight,0);
		}
		// Icons are matched on each key's first code. -1 and -978903 get the shift-off icon, and
		// -5 and -2264 get the delete icon.
		for (Keyboard.Key ki : keyboard.getKeys()) {
			switch (Integer.parseInt((ki.codes[0]) + "")) {
			case 32:
				ki.icon = (spaceDrawable);
				break;
			case -1:
				ki.icon = (shiftOffDrawable);
				break;
			case -4:
				ki.icon = (enterDrawable);
				break;
			case -5:
				ki.icon = (deleteDrawable);
				break;
			case -2264:
				ki.icon = (deleteDrawable);
				break;

			case -978903:
				ki.icon = (shiftOffDrawable);
				break;
				

			}
		}
		
	}
	/**
	 * Same layout choice as SelectQuery, but from the caps tables, with shift keys showing the
	 * shift-on icon.
	 */
	private void SelectQuertyShiftOn() {
		if (isEmailAddress) {
			
			// The email tables are indexed by the layout flag, not by the language.
			keyboard = new MyKeypadView(this,
					AllEmojiCollection.capsemaildefaultQueerty[AllUtils.flg_lang_change],
					keybpardHeight,0);
			kv.setKeyboard(keyboard);
		}else
		{	
		
		if (AllUtils.flg_lang_change == 0) {
			keyboard = new MyKeypadView(this, capsquerty[AllUtils.CurrentLang],
					keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 1) {
			keyboard = new MyKeypadView(this, caps3key[AllUtils.CurrentLang],
					keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 2) {
			keyboard = new MyKeypadView(this,
					capslayout3[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 3) {
			keyboard = new MyKeypadView(this,
					capslayout4[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 4) {
			keyboard = new MyKeypadView(this,
					capslayout5[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		}
		
		
		}

		for (Keyboard.Key ki : keyboard.getKeys()) {
			switch (Integer.parseInt((ki.codes[0]) + "")) {
			case 32:
				ki.icon = (spaceDrawable);
				break;
			case -1:
				ki.icon = (shiftOnDrawable);
				break;
			case -4:
				ki.icon = (enterDrawable);
				break;
			case -5:
				ki.icon = (deleteDrawable);
				break;
			case -2264:
				ki.icon = (deleteDrawable);
				break;

			case -978903:
				ki.icon = (shiftOnDrawable);
				break;
			}
		}
		
		// Redraw so the replaced icons show.
		kv.invalidateAllKeys();
		
	}
	/**
	 * Builds the lowercase layouts and attaches them immediately. Key icons are set by
	 * commonkeyTask.
	 */
	private void SelectQuertyShiftOff() {
		if (isEmailAddress) {
			
			keyboard = new MyKeypadView(this,
					AllEmojiCollection.emaildefaultQueerty[AllUtils.flg_lang_change],
					keybpardHeight,0);
			kv.setKeyboard(keyboard);
		}
		else
		{
		if (AllUtils.flg_lang_change == 0) {
			keyboard = new MyKeypadView(this,
					defaultquerty[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 1) {
			keyboard = new MyKeypadView(this,
					default3keyquerty[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 2) {
			keyboard = new MyKeypadView(this,
					layout3simple[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 3) {
			keyboard = new MyKeypadView(this,
					layout4simple[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 4) {
			keyboard = new MyKeypadView(this,
					layout5simple[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		}
              
		}

		commonkeyTask();
		
		kv.invalidateAllKeys();
		
	}
	/**
	 * Loads the caps-lock layouts and resets isCaps. The shift keys show the shift-on icon.
	 */
	public void CapsOn() {
		isCaps = false;
		
		if (isEmailAddress) {
			
			keyboard = new MyKeypadView(this,
					AllEmojiCollection.capsOnemaildefaultQueerty[AllUtils.flg_lang_change],
					keybpardHeight,0);
			kv.setKeyboard(keyboard);
		}else
		{
		
		if (AllUtils.flg_lang_change == 0) {
			keyboard = new MyKeypadView(this, capsOnquerty[AllUtils.CurrentLang],
					keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 1) {
			keyboard = new MyKeypadView(this, capsOn3key[AllUtils.CurrentLang],
					keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 2) {
			keyboard = new MyKeypadView(this,
					capsonlayout3[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 3) {
			keyboard = new MyKeypadView(this,
					capsonlayout4[AllUtils.CurrentLang], keybpardHeight,0);
			kv.setKeyboard(keyboard);
		} else if (AllUtils.flg_lang_change == 4) {
			keyboard = new MyKeypadView(this,
					capsonlayout5[AllUtils.CurrentLang], keybpardHeight,0);

			kv.setKeyboard(keyboard);
		}
		
		}
		for (Keyboard.Key ki : keyboard.getKeys()) {
			switch (Integer.parseInt((ki.codes[0]) + "")) {
			case 32:
				ki.icon = (spaceDrawable);
				break;
			case -1:
				ki.icon = (shiftOnDrawable);
				break;
			case -4:
				ki.icon = (enterDrawable);
				break;
			case -5:
				ki.icon = (deleteDrawable);
				break;
			case -2264:
				ki.icon = (deleteDrawable);
				break;
			
			case -978903:
				ki.icon = (shiftOnDrawable);
				break;
			}
		}
		kv.invalidateAllKeys();
	}
	/**
	 * Only an empty str has an effect. For English input it turns shift on so the next letter is
	 * capital, and it sets AllUtils.tmpdeletefalg. chek is not read.
	 */
	private void deleteText(String str, char chek) {

		if (str.length() <= 0) {
			if (isEnglishCharacter()) {
				isCaps = true;
				isCapsOnOffFlg = false;
				AllUtils.tmpdeletefalg = true;
				kv.setShifted(true);
				kv.invalidate();
				
				
			}
		}
	}
	/**
	 * Binds the suggestion strip and its click handler from v.
	 */
	private void setHintString() {
		hindLayout = (LinearLayout) v.findViewById(R.id.hintword);
		hlist = (HorizontalListView) v.findViewById(R.id.horizontalListView1);
		hlist.setVisibility(View.VISIBLE);
		hlist.setOnItemClickListener(SuggectionItemClickEvent);
	}
	/**
	 * setButtonVisibity runs before langlist, which fixes the shift state. When AllUtils.tmp_flg
	 * is 0, keyboardly replaces the key view and any emoji grid.
	 */
	private void setkeyboardLayoutData() {
		setButtonVisibity();
        langlist(v);
        if(optionMenus.getVisibility()==View.VISIBLE)
        {
        	optionMenus.setVisibility(View.GONE);
        }
        if (AllUtils.tmp_flg == 0) {
			
			 keyboardly.setVisibility(View.VISIBLE);
			 keyboardly.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
	         kv.setVisibility(View.GONE);
	         r2.removeView(emojiGrid);
	         headertext.setVisibility(View.GONE);
	         isCaps = false;
		}
	}

    
}
