package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.voiceime.VoiceRecognitionTrigger;
import com.mivobex.myphotokeyboard.adapter.EmojiDataAdapter;
import com.mivobex.myphotokeyboard.adapter.HorizontalAdapter;
import com.mivobex.myphotokeyboard.adapter.TemplatesAdapter;
import com.mivobex.myphotokeyboard.colorPicker.OnDeleteKeyRepeatListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The annotation turns off lint's API-level warnings for the whole class, so a call that needs a
 * newer platform than the minimum gets no warning anywhere in this file.
 *
 * Input method service that builds a themed keyboard view and adapts its layout, suggestions and
 * voice button to each editor's input type. It also listens for handshake events.
 *
 * Input method service that turns key presses from the on-screen keyboard into edits on the
 * current InputConnection. Negative key codes are commands (layout switches, cursor moves,
 * clipboard actions, panel toggles); other codes are committed as characters.
 *
 * InputMethodIME extends InputMethodService and handles keyboard input.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService
    implements KeyboardView.OnKeyboardActionListener,HandShakeListener {
    
    private static final String TAG = "InputMethodServiceSimpleIME";
    /**
     * Set to the running instance by the constructor, so other classes and onTemplateItemClick can
     * reach the current InputConnection through it; it holds whichever instance was constructed
     * last.
     */
    public static InputMethodService ims=null;
    /**
     * Gates both the hint layout (showhintnewkeyboard) and the automatic shift after a period.
     * While false, neither happens.
     */
	// FOR CONTROLL SUGGESTION VIEW
	public boolean tmpShowSuggestion=true;
   public ArrayList<String> errmsg1=null;
    /**
     * Replaced by a new empty list whenever the input view is built and whenever the template
     * button is tapped, so its contents last at most one template session.
     */
    static ArrayList<String> tempTemplateList;
    /**
     * While true, playKeyClick calls kv.pressEvent for each press (when AllUtils.isPreviewEnabled
     * is also set). The template button sets it false, so no press popup appears while the
     * template list is open; closing the list, saving a template or picking one sets it back to
     * true.
     */
    static boolean isTempPreviceDontShow=true;
    static String templateString="";
	/**
	 * These statics are shared by every instance of the service and are reset each time
	 * onCreateInputView runs.
	 *
     * Static, so every instance of this service shares the template state. templateString holds
     * the characters typed while the template panel is visible and is the text its filter runs on.
     *
	 * Static fields like these are shared by every instance and last as long as the process.
	 */
	          static boolean isTemplateAdded=false;

	/**
	 * The current keyboard layout
	 */
    private MyKeypadView keyboard;
    
    @SuppressWarnings("unused")
    private boolean mCompletionOn;
    
    /**
     * Tracks whether a panel has replaced the keys. OnClickTheme opens the option menu while it is
     * false and closes back to the keys while it is true; onKey clears it at the start of every
     * key press, so any key returns the toggle to its closed state.
     */
    boolean setClick=false;
		/**
		 * Fetched in initArrayList; vibrate() uses it only when mKeypressVibrationDuration is zero
		 * or more, otherwise haptic feedback on kv is used.
		 */
		private SetVibrateCompact mVibrator;
    
	/**
	 * The main keyboard view of this IME
	 */
	 private MyKeyboardControlView kv;
	 /**
	  * Assigned only by initImageLoader, which configures the shared ImageLoader singleton.
	  */
	 ImageLoader imageLoader; 
	/**
	 * The text editor pad that the edit button shows together with kv1 over the key area; most
	 * panel transitions hide it again before showing their own view.
	 */
	RelativeLayout Text_options_pad;
	/**
	 * Save-template panel; templateAddFunction shows it in place of lvTemplate, and deleting a
	 * character, saving a template or opening another panel hides it again.
	 */
	private RelativeLayout templateLayout;
	/**
	 * Container the emoji grids are added to; onKey removes the grid from it at the start of every
	 * key press, so pressing any key closes the emoji panel.
	 */
	private RelativeLayout panelLayout;
	/**
	 * The template list, looked up in search_templates; its rows are filtered through
	 * templateAdapter by the text collected in templateString.
	 */
	ListView lvTemplate;
	    /**
	     * Horizontal suggestion strip; whenever suggestions change its adapter is replaced with a
	     * new one rather than updated, and every call to setSuggestionAdapter passes the strip's
	     * current width.
	     */
	    HorizontalListView hlist;
	    /**
	     * Stays null until search_templates or the save-template button creates it; the typing and
	     * delete paths check templateAdapter != null together with flTemplate's visibility before
	     * feeding the template filter.
	     */
	    TemplatesAdapter templateAdapter;
	    ImageButton ibtnDelete;

	    
	       /**
	        * Recreated empty for each input view; several editor pad commands clear it.
	        */
	       private Map<Keyboard.Key,View> mMiniKeyboardCache;
	        private CompletionInfo[] mCompletions;
	        /**
	         * Fetched in initArrayList and read by playKeyClick to play the key click sound.
	         */
	        private AudioManager mAudioManager;
	/**
	 * VoiceRecognitionTrigger is the main access point for voice recognition.
	 */
	          private VoiceRecognitionTrigger mVoiceRecognitionTrigger;
	          /**
	           * Receives the user's background picture from keyboard_image.png in portrait or
	           * keyboard_image_land.png in landscape, from the app's files folder, whenever that
	           * file decodes to a bitmap.
	           */
	          private RelativeLayout backgroundLayout;
	    /**
	     * mainMenu is the toolbar row and hindLayout (declared below) the suggestion row; the code
	     * shows one and hides the other, so wherever the strip is cleared mainMenu is made visible
	     * again. headertext is the emoji tab row, shown only while the emoji grid is open.
	     */
	    LinearLayout mainMenu,headertext;
/**
 * Root view inflated by onCreateInputView; most view lookups go through it, and
 * onEvaluateInputViewShown skips the background reload while it is still null.
 */
View v;
/**
 * 40 dp converted to pixels by initilizeHeight; each emoji grid is made this much shorter than kv
 * so the tab header fits above it.
 */
int tmpHieght;
/**
 * Height passed to every MyKeypadView built here; initilizeHeight sets it from the screen height
 * or from the AllUtils height overrides.
 */
int keybpardHeight=0;
/**
 * Alternates the shift key between CapsOn and SelectQuertyShiftOff, but only while
 * AllUtils.isCapsOn is false; with automatic capitals on, the shift key uses isCaps instead.
 */
boolean isShiftOnOffbtn=false;
/**
 * Theme number read from the theme_no preference; it indexes the per-theme key drawable arrays,
 * AllUtils.tmpthemeTextColor and the layout switch in onCreateInputView, so it must lie in 0 to 8.
 */
int selectedTheme=0;
// main layout
private RelativeLayout optionMenus;

EditText searchData;
 // hint layout view
 LinearLayout langClick,hindLayout;
 /**
  * Language list panel shown by setkeyboardLayoutData in place of kv; most other panel transitions
  * hide it.
  */
 LinearLayout keyboardly;
/**
 * Special key and toolbar drawables, loaded in onCreateInputView. The shift, space, enter and
 * delete ones are tinted with the theme text color, and these same instances are set as icons on
 * every keyboard rebuilt afterwards.
 */
Drawable tempateDrawable,spaceDrawable,deleteDrawable,enterDrawable,
shiftOffDrawable,shiftOnDrawable,emojiDrawable,menuDrawable,searchDrawable,closeDrawable;
/**
 * Default shared preferences, fetched once in onCreateInputView; edit is reopened with
 * prefs.edit() before most writes, and DictionaryLoad writes through the editor made there.
 */
SharedPreferences prefs;
SharedPreferences.Editor edit;
/**
 * Built anew by each grid builder; the field keeps the latest grid so the next builder, onKey and
 * the panel handlers can remove it from panelLayout.
 */
GridView emojiGrid=null;
ArrayList<String> wordArrayList=new ArrayList<String>();
ArrayList<String> unicodeArrayList=new ArrayList<String>();
/**
 * Adapter of the grid currently held in emojiGrid; the last constructor argument is the category 0
 * to 4 that matches the tab.
 */
EmojiDataAdapter adapter=null;
    /**
     * False means the current capital is one-shot: the next letter schedules shift off and sets
     * this back to true.
     */
// Caps On
boolean isCapsOnOffFlg=false;
boolean isCapital=false;
/**
 * True while capitals were turned on through CapsOn, by key -978903 or by the shift key while
 * automatic capitals are off. While true, the letter return keys call CapsOn again, and the
 * automatic shift after Enter, after emptying the field and after the upper-case check are
 * skipped.
 */
boolean isNewCapital=false;
/**
 * True while a symbol or number layout is up (set by those onKey cases) and false after returning
 * to letters; emptying the field by delete turns shift back on only while it is false.
 */
boolean isCheckflg=false;
/**
 * Set by onRelease after a swipe, true until a later release that is not a swipe or a strip click
 * clears it. While set, the next delete removes suggestedWord plus one character instead of a
 * single character, and showhintnewkeyboard skips its lookup.
 */
boolean isSwiped=false;

/**
 * While false, onStartInputView replaces the whole input view with a new one from
 * onCreateInputView.
 */
boolean isPopup=false;
/**
 * Set when a delete takes the shake-undo snapshot; onShake then restores shakeWord as the whole
 * text before the cursor instead of swapping only the last word.
 */
boolean isWordsComesFromDelete=false;
/**
 * Shared by the emoji key (-5000) and the layout button: true means the emoji grid or the layout
 * picker is open, and the next press of either control takes the closing branch.
 */
boolean isEmojiClick=false;
boolean isPopupOpen=false;
/**
 * True while the text editor pad with kv1 is open. Because the edit button puts the editor layout
 * into keyboard, closing paths rebuild the letter layout with SelectQuery before showing kv, and
 * the default key branch hides kv while it is set.
 */
boolean isEditorisOpen=false;
boolean isTemplateOpen=false;
/**
 * Remembers that the current field is an email address field, so SetSelectKeyBoard can turn
 * isEmailAddress back on when the language returns to 0.
 */
boolean isEmailbox=false;
/**
 * Decides whether addoptionLayout adds the voice button. updateVoiceImeStatus sets it from whether
 * the recognizer is installed, and onStartInputView then clears it for password, email, number,
 * phone and date fields and for fields whose options ask for no microphone.
 */
boolean isVoiceBtnShow=false;
boolean editorisOpen=false;
       
int shiftonoff=0;
int small=0;
/**
 * Resource name keys for the current emoji grid, a letter prefix plus a 1-based index, for example
 * p1 to p189 for the people tab; each grid builder replaces the list.
 */
ArrayList<String> iconArrayList=new ArrayList<String>();
/**
 * The five emoji tab buttons in tab order; setTabBg parses each button's tag as its index into
 * resid and selector.
 */
ArrayList<ImageButton> ibtnArrayList=new ArrayList<ImageButton>();
ListView listview,SelectedLanglist;
/**
 * Whether letters typed in the default branch of onKey are committed upper-case. The shift key
 * flips it when automatic capitals are on, and CapsOn clears it before its callers set it true
 * again.
 */
private boolean isCaps = false;

	/**
	 * Parallel with selector and indexed by tab tag. The order matches the category 0 to 4 passed
	 * to EmojiDataAdapter by the grid builders.
	 *
 * Pressed images; entry i pairs with entry i of selector below, so both arrays need the same
 * length and order.
 */
private int[] resid = {R.drawable.emoji_presedtheme0,
		R.drawable.flower_presed0,R.drawable.bell_presed0,R.drawable.car_presed0,
		R.drawable.sign_presed0}  ;

private int[] selector = {R.drawable.emoji_unpresedtheme0,
		R.drawable.flower_unpresed0,
R.drawable.bell_unpresed0,R.drawable.car_unpresed0,
R.drawable.sign_unpresed0}  ;
	/**
	 * The delete, space and enter arrays are indexed by theme number. Each must keep nine entries
	 * (themes 0 to 8) in the same order as the layouts chosen in onCreateInputView.
	 */
// Key backgrounds, one per theme
private int[] deleteKeys = {R.drawable.btn_back,R.drawable.btn_back1,R.drawable.btn_back2,
		R.drawable.btn_back3,R.drawable.btn_back4,R.drawable.btn_back5,R.drawable.btn_back6,
		R.drawable.btn_back7,R.drawable.btn_back8};
private int[] spaceKeys = {R.drawable.btn_space,R.drawable.btn_space1,R.drawable.btn_space2,
		R.drawable.btn_space3,R.drawable.btn_space4,R.drawable.btn_space5,R.drawable.btn_space6,
		R.drawable.btn_space7,R.drawable.btn_space8};
private int[] enterKeys = {R.drawable.btn_enter,R.drawable.btn_enter1,R.drawable.btn_enter2,
		R.drawable.btn_enter3,R.drawable.btn_enter4,R.drawable.btn_enter5,R.drawable.btn_enter6,
		R.drawable.btn_enter7,R.drawable.btn_enter8};
/**
 * Nine shift icons per theme, like the arrays above; SelectQuertyShiftOn and CapsOn put the on
 * icon on the shift keys, and the other rebuilds put the off icon.
 */
private int[] shiftOffKeys = {R.drawable.btn_shift_off,R.drawable.btn_shift_off1,R.drawable.btn_shift_off2,
		R.drawable.btn_shift_off3,R.drawable.btn_shift_off4,R.drawable.btn_shift_off5,R.drawable.btn_shift_off6,
		R.drawable.btn_shift_off7,R.drawable.btn_shift_off8};
private int[] shiftOnKeys = {R.drawable.btn_shift_on,R.drawable.btn_shift_on1,R.drawable.btn_shift_on2,
		R.drawable.btn_shift_on3,R.drawable.btn_shift_on4,R.drawable.btn_shift_on5,R.drawable.btn_shift_on6,
		R.drawable.btn_shift_on7,R.drawable.btn_shift_on8};
/**
 * While true the shift helpers load the email layouts from AllEmojiCollection, indexed by
 * AllUtils.flg_lang_change, and onRelease starts no swipe task. It is set only for email fields
 * while the language is 0.
 */
private boolean isEmailAddress=false;
ArrayList<Integer> listinputs=new ArrayList<Integer>();
/**
 * Marks that the current run of deletes already saved the text in shakeWord. The first delete
 * after a typed character takes a fresh snapshot and sets it; later deletes in the run keep the
 * snapshot, and typing or a shake clears it.
 */
boolean shakeventflg=false;
/**
 * The word before the cursor as collected by showhintnewkeyboard, or the word chosen for a swipe;
 * myAsyncTask looks it up, and a strip click replaces it or adds it to the dictionary.
 */
String word="";
/**
 * result, declared below, holds the strip's suggestions. The background tasks fill it, and
 * wherever the strip is cleared it is replaced by a new empty list.
 */
@SuppressWarnings("deprecation")
ArrayList<String> result=null;
/**
 * The value -1 makes vibrate() use haptic feedback on kv; a value of zero or more would be passed
 * to mVibrator.vibrate instead.
 */
private long mKeypressVibrationDuration=-1;
View view_addText;
	// Toggles the option menu: opens it, or closes it and brings the keyboard back
	View.OnClickListener OnClickTheme=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Opening or closing the menu clears the template-added and emoji-open flags, so the
			// next template or emoji press starts from its opening branch.
			isTemplateAdded=false;
			isEmojiClick=false;
			AllUtils.wordExist=true;
			
			if(Text_options_pad.getVisibility()==View.VISIBLE)
				Text_options_pad.setVisibility(View.GONE);
			// setClick false means no menu is up, so the first press builds a new menu with
			// addoptionLayout and records it as open.
			if(!setClick)
			{
				addoptionLayout();
				setClick=true;
				isPopupOpen=true;
			}
			else 
					{
						// The editor pad had put the editor layout into keyboard, so the letter
						// layout for the current language and style is rebuilt and set on kv
						// before kv is shown again.
						if(isEditorisOpen){
							
							
							SelectQuery();
							 
							
							kv.setKeyboard(keyboard); 
							kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
							
						}
						setClick=false;
						
						// The menu's views are removed as well as hidden, because addoptionLayout
						// builds a whole new set on each opening.
						optionMenus.setVisibility(View.GONE);
						optionMenus.removeAllViews();
						
						// Closing also hides the language panel and the emoji tab header, so
						// whichever panel was up, the keys come back alone.
						keyboardly.setVisibility(View.GONE);
						kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
						kv.setVisibility(View.VISIBLE);
						
						isEditorisOpen=false;
						// ViewGroup.removeView does nothing if emojiGrid is not a child of panelLayout, so
						// this is harmless when the emoji grid was never shown.
						panelLayout.removeView(emojiGrid);
						headertext.setVisibility(View.GONE);
					}
			
			
		}
	};
	
	
	 LinearLayout tmplayout=null;
	
		/**
		 * The word committed by the last swipe, or the text before the cursor when a suggestion
		 * was picked in a field with a space; the swipe delete removes suggestedWord.length()+1
		 * characters based on it.
		 */
		String suggestedWord;
    
    // Keyboard layouts, indexed by language id
    int[] capsquerty={R.xml.caps_eng_default_querty0,R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty,R.xml.caps_bulgarian_default_querty,


			R.xml.caps_catalan_default_querty,
			R.xml.caps_croatian_default_querty,R.xml.caps_czech_default_querty,R.xml.caps_danish_default_querty13,



			R.xml.caps_dutch_default_querty,R.xml.caps_dutch1_default_querty,
R.xml.caps_french_default_querty,R.xml.caps_finnish_default_querty,
R.xml.caps_georgian_default_querty,
R.xml.caps_german_default_querty,R.xml.caps_greek_default_querty,
R.xml.caps_hebrew_default_querty,
 R.xml.caps_hindi_default_querty,
R.xml.caps_hun_default_querty,
R.xml.caps_indonesian_default_querty,
R.xml.caps_italian_default_querty,
R.xml.caps_japanese_default_querty,
R.xml.caps_korean_default_querty,
R.xml.caps_korean1_default_querty,R.xml.caps_lithu_default_querty,
R.xml.caps_malay_default_querty,R.xml.caps_norwe_default_querty,
R.xml.caps_persian_default_querty,
R.xml.caps_polish_default_querty,
R.xml.caps_portug_default_querty,R.xml.caps_roman_default_querty,
R.xml.caps_russian_default_querty,
R.xml.caps_serbian_default_querty,
R.xml.caps_spanish_default_querty,
R.xml.caps_slovak_default_querty,
R.xml.caps_swedish_default_querty,
R.xml.caps_tagalog_default_querty,
R.xml.caps_thai_default_querty,
R.xml.caps_turkish_default_querty,R.xml.caps_turkishfkey_default_querty,
R.xml.caps_ukrai_default_querty,
R.xml.caps_urdu_default_querty,
R.xml.caps_viet_default_querty,
R.xml.caps_chai1_default_querty,
R.xml.caps_chai2_default_querty,
R.xml.caps_chai3_default_querty
	};
/**
 * Loaded by CapsOn, while capsquerty above is loaded by SelectQuertyShiftOn; like every table
 * below, it is read at index AllUtils.CurrentLang, so entry i of each table must belong to the
 * same language.
 */
int[] capsOnquerty={R.xml.capson_eng_default_querty0,R.xml.capson_eng_default_querty1,
		R.xml.capson_eng_default_querty2,
		R.xml.capson_arabic_default_querty,R.xml.capson_bulgarian_default_querty,

	R.xml.capson_catalan_default_querty,
	R.xml.capson_croatian_default_querty,R.xml.capson_czech_default_querty,
	R.xml.capson_danish_default_querty,R.xml.capson_dutch_default_querty,R.xml.capson_dutch1_default_querty,
R.xml.capson_french_default_querty,R.xml.capson_finnish_default_querty,R.xml.capson_georgian_default_querty,
R.xml.capson_german_default_querty,R.xml.capson_greek_default_querty,
R.xml.capson_hebrew_default_querty,
 R.xml.capson_hindi_default_querty,
R.xml.capson_hun_default_querty,
R.xml.capson_indonesian_default_querty18,
R.xml.capson_italian_default_querty,
R.xml.capson_japanese_default_querty39,
R.xml.capson_korean_default_querty,R.xml.capson_korean1_default_querty,
R.xml.capson_lithu_default_querty,R.xml.capson_malay_default_querty,
R.xml.capson_norwe_default_querty,
R.xml.capson_persian_default_querty,
R.xml.capson_polish_default_querty,
R.xml.capson_portug_default_querty,R.xml.capson_roman_default_querty,
R.xml.capson_russian_default_querty,
R.xml.capson_serbian_default_querty,
R.xml.capson_spanish_default_querty,
R.xml.capson_slovak_default_querty,
R.xml.capson_swedish_default_querty,
R.xml.capson_tagalog_default_querty,
R.xml.capson_thai_default_querty,
R.xml.capson_turkish_default_querty,R.xml.capson_turkishfkey_default_querty,
R.xml.capson_ukrai_default_querty,
R.xml.capson_urdu_default_querty,
R.xml.capson_viet_default_querty,
R.xml.capson_chai1_default_querty,
R.xml.capson_chai2_default_querty,
R.xml.capson_chai3_default_querty
};

/**
 * Shifted tables for layout style 1 (SetKeyBoardLayout2), read by SelectQuertyShiftOn; capsOn3key
 * below is its CapsOn counterpart and default3keyquerty its lower-case one.
 */
int[] caps3key={R.xml.caps_eng_default_querty3key0,
		R.xml.caps_eng_default_querty3key1,
		R.xml.caps_eng_default_querty3key2,
		R.xml.caps_arabic_default_querty3key7,
		R.xml.caps_bulgarian_default_querty3key4,
		R.xml.caps_catalan_default_querty3key12,
		R.xml.caps_croatian_default_querty3key17,
		R.xml.caps_czech_default_querty3key41,
		R.xml.caps_danish_default_querty3key13,
		R.xml.caps_dutch_default_querty3key23,
		R.xml.caps_dutch1_default_querty3key43,
		R.xml.caps_french_default_querty3key16,
		R.xml.caps_finnish_default_querty3key29,
		R.xml.caps_german_default_querty3key14,
		R.xml.caps_german_default_querty3key14,
		R.xml.caps_greek_default_querty3key3,
		R.xml.caps_hebrew_default_querty3key9,
		R.xml.caps_hindi_default_querty3key8,
		R.xml.caps_hun_default_querty3key21,
		R.xml.caps_indonesian_default_querty3key18,
		R.xml.caps_italian_default_querty3key19,
		R.xml.caps_japanese_default_querty3key39,
		R.xml.caps_korean_default_querty3key11,
		R.xml.caps_korean1_default_querty3key45,
		R.xml.caps_lithu_default_querty3key20,
		R.xml.caps_malay_default_querty3key22,
		R.xml.caps_norwe_default_querty3key24,
		R.xml.caps_persian_default_querty3key34,
		R.xml.caps_polish_default_querty3key25,
		R.xml.caps_portug_default_querty3key26,
		R.xml.caps_roman_default_querty3key27,
		R.xml.caps_russian_default_querty3key5,
		R.xml.caps_serbian_default_querty3key33,
		R.xml.caps_spanish_default_querty3key15,
		R.xml.caps_slovak_default_querty3key28,
		R.xml.caps_swedish_default_querty3key30,
		R.xml.caps_tagalog_default_querty3key31,
		R.xml.caps_thai_default_querty3key35,
		R.xml.caps_turkish_default_querty3key37,
		R.xml.caps_turkishfkey_default_querty3key42,
		R.xml.caps_ukrai_default_querty3key32,
		R.xml.caps_urdu_default_querty3key6,
		R.xml.caps_viet_default_querty3key40,
		R.xml.caps_chai1_default_querty3key36,
		R.xml.caps_chai2_default_querty3key38,
		R.xml.caps_chai3_default_querty3key44};

int[] capsOn3key={R.xml.capson_eng_default_querty3key0,
		R.xml.capson_eng_default_querty3key1,
		R.xml.capson_eng_default_querty3key2,
		R.xml.capson_arabic_default_querty3key7,
		R.xml.capson_bulgarian_default_querty3key4,
		R.xml.capson_catalan_default_querty3key12,
		R.xml.capson_croatian_default_querty3key17,
		R.xml.capson_czech_default_querty3key41,
		R.xml.capson_danish_default_querty3key13,
		R.xml.capson_dutch_default_querty3key23,
		R.xml.capson_dutch1_default_querty3key43,
		R.xml.capson_french_default_querty3key16,
		R.xml.capson_finnish_default_querty3key29,
		R.xml.capson_german_default_querty3key14,
		R.xml.capson_german_default_querty3key14,
		R.xml.capson_greek_default_querty3key3,
		R.xml.capson_hebrew_default_querty3key9,
		R.xml.capson_hindi_default_querty3key8,
		R.xml.capson_hun_default_querty3key21,
		R.xml.capson_indonesian_default_querty3key18,
		R.xml.capson_italian_default_querty3key19,
		R.xml.capson_japanese_default_querty3key39,
		R.xml.capson_korean_default_querty3key11,
		R.xml.capson_korean1_default_querty3key45,
		R.xml.capson_lithu_default_querty3key20,
		R.xml.capson_malay_default_querty3key22,
		R.xml.capson_norwe_default_querty3key24,
		R.xml.capson_persian_default_querty3key34,
		R.xml.capson_polish_default_querty3key25,
		R.xml.capson_portug_default_querty3key26,
		R.xml.capson_roman_default_querty3key27,
		R.xml.capson_russian_default_querty3key5,
		R.xml.capson_serbian_default_querty3key33,
		R.xml.capson_spanish_default_querty3key15,
		R.xml.capson_slovak_default_querty3key28,
		R.xml.capson_swedish_default_querty3key30,
		R.xml.capson_tagalog_default_querty3key31,
		R.xml.capson_thai_default_querty3key35,
		R.xml.capson_turkish_default_querty3key37,
		R.xml.capson_turkishfkey_default_querty3key42,
		R.xml.capson_ukrai_default_querty3key32,
		R.xml.capson_urdu_default_querty3key6,
		R.xml.capson_viet_default_querty3key40,
		R.xml.capson_chai1_default_querty3key36,
		R.xml.capson_chai2_default_querty3key38,
		R.xml.capson_chai3_default_querty3key44};

	/**
	 * Lower-case tables for layout style 0 (SetKeyBoardLayout1 and SetSelectKeyBoard), read by
	 * SelectQuery, SelectQuertyShiftOff and the -2830 and -2831 keys.
	 */
	int[] defaultquerty={R.xml.eng_default_querty0,R.xml.eng_default_querty1,
			R.xml.eng_default_querty2,
			R.xml.arabic_default_querty,R.xml.bulgarian_default_querty,
			R.xml.catalan_default_querty,
			R.xml.croatian_default_querty,R.xml.czech_default_querty,R.xml.danish_default_querty, 
	R.xml.dutch_default_querty,R.xml.dutch1_default_querty,R.xml.french_default_querty,R.xml.finnish_default_querty29,
	R.xml.georgian_default_querty,
	R.xml.german_default_querty,R.xml.greek_default_querty,R.xml.hebrew_default_querty,
	 R.xml.hindi_default_querty,
	R.xml.hun_default_querty21,
	R.xml.indonesian_default_querty18,
	R.xml.italian_default_querty,
	R.xml.japanese_default_querty39,
	R.xml.korean_default_querty,
	R.xml.korean1_default_querty,R.xml.lithu_default_querty,
	R.xml.malay_default_querty,R.xml.norwe_default_querty,
	R.xml.persian_default_querty,
	R.xml.polish_default_querty,
	R.xml.portug_default_querty,R.xml.roman_default_querty,
	R.xml.russian_default_querty,
	R.xml.serbian_default_querty,
	R.xml.spanish_default_querty,
	R.xml.slovak_default_querty,
	R.xml.swedish_default_querty,
	R.xml.tagalog_default_querty,
	R.xml.thai_default_querty,
	R.xml.turkish_default_querty,R.xml.turkishfkey_default_querty,
	R.xml.ukrai_default_querty,
	R.xml.urdu_default_querty,
	R.xml.viet_default_querty,
	R.xml.chai1_default_querty,R.xml.chai2_default_querty,R.xml.chai3_default_querty
		};
			 /**
			  * Lower-case tables for layout style 1, read by the same methods as defaultquerty
			  * when AllUtils.flg_lang_change is 1.
			  */
			 int[] default3keyquerty={R.xml.eng_default_querty3key0,
					 R.xml.eng_default_querty3key1,
					 R.xml.eng_default_querty3key2,
					 R.xml.arabic_default_querty3key7,
					 R.xml.bulgarian_default_querty3key4,
					 R.xml.catalan_default_querty3key12,
					 R.xml.croatian_default_querty3key17,
					 R.xml.czech_default_querty3key41,
					 R.xml.danish_default_querty3key13,
					 R.xml.dutch_default_querty3key23,
					 R.xml.dutch1_default_querty3key43,
					 R.xml.french_default_querty3key16,
					 R.xml.finnish_default_querty3key29,
					 R.xml.german_default_querty3key14,
					 R.xml.german_default_querty3key14,
					 R.xml.greek_default_querty3key3,
					 
					 R.xml.hebrew_default_querty3key9,
					 R.xml.hindi_default_querty3key8,
					 R.xml.hun_default_querty3key21,
					 R.xml.indonesian_default_querty3key18,
					 R.xml.italian_default_querty3key19,
					 R.xml.japanese_default_querty3key39,
					 R.xml.korean_default_querty3key11,
					 R.xml.korean1_default_querty3key45,
					 R.xml.lithu_default_querty3key20,
					 R.xml.malay_default_querty3key22,
					 R.xml.norwe_default_querty3key24,
					 R.xml.persian_default_querty3key34,
					 R.xml.polish_default_querty3key25,
					 R.xml.portug_default_querty3key26,
					 R.xml.roman_default_querty3key27,
					 R.xml.russian_default_querty3key5,
					 R.xml.serbian_default_querty3key33,
					 R.xml.spanish_default_querty3key15,
					 R.xml.slovak_default_querty3key28,
					 R.xml.swedish_default_querty3key30,
					 R.xml.tagalog_default_querty3key31,
					 R.xml.thai_default_querty3key35,
					 R.xml.turkish_default_querty3key37,
					 R.xml.turkishfkey_default_querty3key42,
					 R.xml.ukrai_default_querty3key32,
					 R.xml.urdu_default_querty3key6,
					 R.xml.viet_default_querty3key40,
					 R.xml.chai1_default_querty3key36,
					 R.xml.chai2_default_querty3key38,
					 R.xml.chai3_default_querty3key44};
	/**
	 * Static frame holding the template list; typed characters, deletes and swiped words feed
	 * templateString and the template filter only while this frame is visible.
	 */
	static FrameLayout flTemplate;
	 
    /**
     * Second keyboard view, used only by the text editor pad; the edit button gives it the editor
     * layout, and it shares this service as its key listener.
     */
    private EditorViewKeyboard kv1;
		ImageView add1,add2,add3;

	/**
	 * Lower-case tables for layout style 2 (SetKeyBoardLayout3); only the language 0 entry differs
	 * from defaultquerty, the other languages reuse the same layouts.
	 */
	int[] layout3simple = { R.xml.eng_gap_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2,
			R.xml.arabic_default_querty, R.xml.bulgarian_default_querty,
			R.xml.catalan_default_querty, R.xml.croatian_default_querty,
			R.xml.czech_default_querty, R.xml.danish_default_querty,
			R.xml.dutch_default_querty, R.xml.dutch1_default_querty,
			R.xml.french_default_querty, R.xml.finnish_default_querty29,
			R.xml.georgian_default_querty, R.xml.german_default_querty,
			R.xml.greek_default_querty, R.xml.hebrew_default_querty,
			R.xml.hindi_default_querty, R.xml.hun_default_querty21,
			R.xml.indonesian_default_querty18, R.xml.italian_default_querty,
			R.xml.japanese_default_querty39, R.xml.korean_default_querty,
			R.xml.korean1_default_querty, R.xml.lithu_default_querty,
			R.xml.malay_default_querty, R.xml.norwe_default_querty,
			R.xml.persian_default_querty, R.xml.polish_default_querty,
			R.xml.portug_default_querty, R.xml.roman_default_querty,
			R.xml.russian_default_querty, R.xml.serbian_default_querty,
			R.xml.spanish_default_querty, R.xml.slovak_default_querty,
			R.xml.swedish_default_querty, R.xml.tagalog_default_querty,
			R.xml.thai_default_querty, R.xml.turkish_default_querty,
			R.xml.turkishfkey_default_querty, R.xml.ukrai_default_querty,
			R.xml.urdu_default_querty, R.xml.viet_default_querty,
			R.xml.chai1_default_querty, R.xml.chai2_default_querty,
			R.xml.chai3_default_querty };

	/**
	 * Shifted tables for layout style 2; as with layout3simple only the language 0 entry differs
	 * from capsquerty.
	 */
	int[] capslayout3 = { R.xml.caps_eng_gap_default_querty,
			R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty,
			R.xml.caps_bulgarian_default_querty,
			R.xml.caps_catalan_default_querty,
			R.xml.caps_croatian_default_querty,
			R.xml.caps_czech_default_querty, R.xml.caps_danish_default_querty13,
			R.xml.caps_dutch_default_querty, R.xml.caps_dutch1_default_querty,
			R.xml.caps_french_default_querty, R.xml.caps_finnish_default_querty,
			R.xml.caps_georgian_default_querty,
			R.xml.caps_german_default_querty, R.xml.caps_greek_default_querty,
			R.xml.caps_hebrew_default_querty, R.xml.caps_hindi_default_querty,
			R.xml.caps_hun_default_querty,
			R.xml.caps_indonesian_default_querty,
			R.xml.caps_italian_default_querty,
			R.xml.caps_japanese_default_querty,
			R.xml.caps_korean_default_querty,
			R.xml.caps_korean1_default_querty,
			R.xml.caps_lithu_default_querty, R.xml.caps_malay_default_querty,
			R.xml.caps_norwe_default_querty, R.xml.caps_persian_default_querty,
			R.xml.caps_polish_default_querty, R.xml.caps_portug_default_querty,
			R.xml.caps_roman_default_querty, R.xml.caps_russian_default_querty,
			R.xml.caps_serbian_default_querty,
			R.xml.caps_spanish_default_querty,
			R.xml.caps_slovak_default_querty,
			R.xml.caps_swedish_default_querty,
			R.xml.caps_tagalog_default_querty, R.xml.caps_thai_default_querty,
			R.xml.caps_turkish_default_querty,
			R.xml.caps_turkishfkey_default_querty,
			R.xml.caps_ukrai_default_querty, R.xml.caps_urdu_default_querty,
			R.xml.caps_viet_default_querty, R.xml.caps_chai1_default_querty,
			R.xml.caps_chai2_default_querty, R.xml.caps_chai3_default_querty };

	/**
	 * CapsOn tables for layout style 2, read by CapsOn when AllUtils.flg_lang_change is 2.
	 */
	int[] capsonlayout3 = { R.xml.capson_eng_gap_default_querty,
			R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty,
			R.xml.capson_bulgarian_default_querty,
			R.xml.capson_catalan_default_querty,
			R.xml.capson_croatian_default_querty,
			R.xml.capson_czech_default_querty,
			R.xml.capson_danish_default_querty,
			R.xml.capson_dutch_default_querty,
			R.xml.capson_dutch1_default_querty,
			R.xml.capson_french_default_querty,
			R.xml.capson_finnish_default_querty,
			R.xml.capson_georgian_default_querty,
			R.xml.capson_german_default_querty,
			R.xml.capson_greek_default_querty,
			R.xml.capson_hebrew_default_querty,
			R.xml.capson_hindi_default_querty, R.xml.capson_hun_default_querty,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty,
			R.xml.capson_japanese_default_querty39,
			R.xml.capson_korean_default_querty,
			R.xml.capson_korean1_default_querty,
			R.xml.capson_lithu_default_querty, R.xml.capson_malay_default_querty,
			R.xml.capson_norwe_default_querty,
			R.xml.capson_persian_default_querty,
			R.xml.capson_polish_default_querty,
			R.xml.capson_portug_default_querty,
			R.xml.capson_roman_default_querty,
			R.xml.capson_russian_default_querty,
			R.xml.capson_serbian_default_querty,
			R.xml.capson_spanish_default_querty,
			R.xml.capson_slovak_default_querty,
			R.xml.capson_swedish_default_querty,
			R.xml.capson_tagalog_default_querty, R.xml.capson_thai_default_querty,
			R.xml.capson_turkish_default_querty,
			R.xml.capson_turkishfkey_default_querty,
			R.xml.capson_ukrai_default_querty, R.xml.capson_urdu_default_querty,
			R.xml.capson_viet_default_querty, R.xml.capson_chai1_default_querty,
			R.xml.capson_chai2_default_querty, R.xml.capson_chai3_default_querty };

	/**
	 * Lower-case tables for layout style 3 (SetKeyBoardLayout4); only the language 0 entry differs
	 * from defaultquerty.
	 */
	int[] layout4simple = { R.xml.eng_right_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2,
			R.xml.arabic_default_querty, R.xml.bulgarian_default_querty,
			R.xml.catalan_default_querty, R.xml.croatian_default_querty,
			R.xml.czech_default_querty, R.xml.danish_default_querty,
			R.xml.dutch_default_querty, R.xml.dutch1_default_querty,
			R.xml.french_default_querty, R.xml.finnish_default_querty29,
			R.xml.georgian_default_querty, R.xml.german_default_querty,
			R.xml.greek_default_querty, R.xml.hebrew_default_querty,
			R.xml.hindi_default_querty, R.xml.hun_default_querty21,
			R.xml.indonesian_default_querty18, R.xml.italian_default_querty,
			R.xml.japanese_default_querty39, R.xml.korean_default_querty,
			R.xml.korean1_default_querty, R.xml.lithu_default_querty,
			R.xml.malay_default_querty, R.xml.norwe_default_querty,
			R.xml.persian_default_querty, R.xml.polish_default_querty,
			R.xml.portug_default_querty, R.xml.roman_default_querty,
			R.xml.russian_default_querty, R.xml.serbian_default_querty,
			R.xml.spanish_default_querty, R.xml.slovak_default_querty,
			R.xml.swedish_default_querty, R.xml.tagalog_default_querty,
			R.xml.thai_default_querty, R.xml.turkish_default_querty,
			R.xml.turkishfkey_default_querty, R.xml.ukrai_default_querty,
			R.xml.urdu_default_querty, R.xml.viet_default_querty,
			R.xml.chai1_default_querty, R.xml.chai2_default_querty,
			R.xml.chai3_default_querty };

	/**
	 * Shifted tables for layout style 3, read by SelectQuertyShiftOn.
	 */
	int[] capslayout4 = { R.xml.caps_eng_right_default_querty,
			R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty,
			R.xml.caps_bulgarian_default_querty,
			R.xml.caps_catalan_default_querty,
			R.xml.caps_croatian_default_querty,
			R.xml.caps_czech_default_querty, R.xml.caps_danish_default_querty13,
			R.xml.caps_dutch_default_querty, R.xml.caps_dutch1_default_querty,
			R.xml.caps_french_default_querty, R.xml.caps_finnish_default_querty,
			R.xml.caps_georgian_default_querty,
			R.xml.caps_german_default_querty, R.xml.caps_greek_default_querty,
			R.xml.caps_hebrew_default_querty, R.xml.caps_hindi_default_querty,
			R.xml.caps_hun_default_querty,
			R.xml.caps_indonesian_default_querty,
			R.xml.caps_italian_default_querty,
			R.xml.caps_japanese_default_querty,
			R.xml.caps_korean_default_querty,
			R.xml.caps_korean1_default_querty,
			R.xml.caps_lithu_default_querty, R.xml.caps_malay_default_querty,
			R.xml.caps_norwe_default_querty, R.xml.caps_persian_default_querty,
			R.xml.caps_polish_default_querty, R.xml.caps_portug_default_querty,
			R.xml.caps_roman_default_querty, R.xml.caps_russian_default_querty,
			R.xml.caps_serbian_default_querty,
			R.xml.caps_spanish_default_querty,
			R.xml.caps_slovak_default_querty,
			R.xml.caps_swedish_default_querty,
			R.xml.caps_tagalog_default_querty, R.xml.caps_thai_default_querty,
			R.xml.caps_turkish_default_querty,
			R.xml.caps_turkishfkey_default_querty,
			R.xml.caps_ukrai_default_querty, R.xml.caps_urdu_default_querty,
			R.xml.caps_viet_default_querty, R.xml.caps_chai1_default_querty,
			R.xml.caps_chai2_default_querty, R.xml.caps_chai3_default_querty };

	/**
	 * CapsOn tables for layout style 3, read by CapsOn.
	 */
	int[] capsonlayout4 = { R.xml.capson_eng_right_default_querty,
			R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty,
			R.xml.capson_bulgarian_default_querty,
			R.xml.capson_catalan_default_querty,
			R.xml.capson_croatian_default_querty,
			R.xml.capson_czech_default_querty,
			R.xml.capson_danish_default_querty,
			R.xml.capson_dutch_default_querty,
			R.xml.capson_dutch1_default_querty,
			R.xml.capson_french_default_querty,
			R.xml.capson_finnish_default_querty,
			R.xml.capson_georgian_default_querty,
			R.xml.capson_german_default_querty,
			R.xml.capson_greek_default_querty,
			R.xml.capson_hebrew_default_querty,
			R.xml.capson_hindi_default_querty, R.xml.capson_hun_default_querty,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty,
			R.xml.capson_japanese_default_querty39,
			R.xml.capson_korean_default_querty,
			R.xml.capson_korean1_default_querty,
			R.xml.capson_lithu_default_querty, R.xml.capson_malay_default_querty,
			R.xml.capson_norwe_default_querty,
			R.xml.capson_persian_default_querty,
			R.xml.capson_polish_default_querty,
			R.xml.capson_portug_default_querty,
			R.xml.capson_roman_default_querty,
			R.xml.capson_russian_default_querty,
			R.xml.capson_serbian_default_querty,
			R.xml.capson_spanish_default_querty,
			R.xml.capson_slovak_default_querty,
			R.xml.capson_swedish_default_querty,
			R.xml.capson_tagalog_default_querty, R.xml.capson_thai_default_querty,
			R.xml.capson_turkish_default_querty,
			R.xml.capson_turkishfkey_default_querty,
			R.xml.capson_ukrai_default_querty, R.xml.capson_urdu_default_querty,
			R.xml.capson_viet_default_querty, R.xml.capson_chai1_default_querty,
			R.xml.capson_chai2_default_querty, R.xml.capson_chai3_default_querty };

	// left utils

	int[] layout5simple = { R.xml.eng_left_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2,
			R.xml.arabic_default_querty, R.xml.bulgarian_default_querty,
			R.xml.catalan_default_querty, R.xml.croatian_default_querty,
			R.xml.czech_default_querty, R.xml.danish_default_querty,
			R.xml.dutch_default_querty, R.xml.dutch1_default_querty,
			R.xml.french_default_querty, R.xml.finnish_default_querty29,
			R.xml.georgian_default_querty, R.xml.german_default_querty,
			R.xml.greek_default_querty, R.xml.hebrew_default_querty,
			R.xml.hindi_default_querty, R.xml.hun_default_querty21,
			R.xml.indonesian_default_querty18, R.xml.italian_default_querty,
			R.xml.japanese_default_querty39, R.xml.korean_default_querty,
			R.xml.korean1_default_querty, R.xml.lithu_default_querty,
			R.xml.malay_default_querty, R.xml.norwe_default_querty,
			R.xml.persian_default_querty, R.xml.polish_default_querty,
			R.xml.portug_default_querty, R.xml.roman_default_querty,
			R.xml.russian_default_querty, R.xml.serbian_default_querty,
			R.xml.spanish_default_querty, R.xml.slovak_default_querty,
			R.xml.swedish_default_querty, R.xml.tagalog_default_querty,
			R.xml.thai_default_querty, R.xml.turkish_default_querty,
			R.xml.turkishfkey_default_querty, R.xml.ukrai_default_querty,
			R.xml.urdu_default_querty, R.xml.viet_default_querty,
			R.xml.chai1_default_querty, R.xml.chai2_default_querty,
			R.xml.chai3_default_querty };

	/**
	 * Shifted tables for layout style 4 (SetKeyBoardLayout5); layout5simple above is the
	 * lower-case set and capsonlayout5 below the CapsOn set.
	 */
	int[] capslayout5 = { R.xml.caps_eng_left_default_querty,
			R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty,
			R.xml.caps_bulgarian_default_querty,
			R.xml.caps_catalan_default_querty,
			R.xml.caps_croatian_default_querty,
			R.xml.caps_czech_default_querty, R.xml.caps_danish_default_querty13,
			R.xml.caps_dutch_default_querty, R.xml.caps_dutch1_default_querty,
			R.xml.caps_french_default_querty, R.xml.caps_finnish_default_querty,
			R.xml.caps_georgian_default_querty,
			R.xml.caps_german_default_querty, R.xml.caps_greek_default_querty,
			R.xml.caps_hebrew_default_querty, R.xml.caps_hindi_default_querty,
			R.xml.caps_hun_default_querty,
			R.xml.caps_indonesian_default_querty,
			R.xml.caps_italian_default_querty,
			R.xml.caps_japanese_default_querty,
			R.xml.caps_korean_default_querty,
			R.xml.caps_korean1_default_querty,
			R.xml.caps_lithu_default_querty, R.xml.caps_malay_default_querty,
			R.xml.caps_norwe_default_querty, R.xml.caps_persian_default_querty,
			R.xml.caps_polish_default_querty, R.xml.caps_portug_default_querty,
			R.xml.caps_roman_default_querty, R.xml.caps_russian_default_querty,
			R.xml.caps_serbian_default_querty,
			R.xml.caps_spanish_default_querty,
			R.xml.caps_slovak_default_querty,
			R.xml.caps_swedish_default_querty,
			R.xml.caps_tagalog_default_querty, R.xml.caps_thai_default_querty,
			R.xml.caps_turkish_default_querty,
			R.xml.caps_turkishfkey_default_querty,
			R.xml.caps_ukrai_default_querty, R.xml.caps_urdu_default_querty,
			R.xml.caps_viet_default_querty, R.xml.caps_chai1_default_querty,
			R.xml.caps_chai2_default_querty, R.xml.caps_chai3_default_querty };

	/**
	 * CapsOn tables for layout style 4; as in the other style tables, only the language 0 entry
	 * differs from the style 0 set.
	 */
	int[] capsonlayout5 = { R.xml.capson_eng_left_default_querty,
			R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty,
			R.xml.capson_bulgarian_default_querty,
			R.xml.capson_catalan_default_querty,
			R.xml.capson_croatian_default_querty,
			R.xml.capson_czech_default_querty,
			R.xml.capson_danish_default_querty,
			R.xml.capson_dutch_default_querty,
			R.xml.capson_dutch1_default_querty,
			R.xml.capson_french_default_querty,
			R.xml.capson_finnish_default_querty,
			R.xml.capson_georgian_default_querty,
			R.xml.capson_german_default_querty,
			R.xml.capson_greek_default_querty,
			R.xml.capson_hebrew_default_querty,
			R.xml.capson_hindi_default_querty, R.xml.capson_hun_default_querty,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty,
			R.xml.capson_japanese_default_querty39,
			R.xml.capson_korean_default_querty,
			R.xml.capson_korean1_default_querty,
			R.xml.capson_lithu_default_querty, R.xml.capson_malay_default_querty,
			R.xml.capson_norwe_default_querty,
			R.xml.capson_persian_default_querty,
			R.xml.capson_polish_default_querty,
			R.xml.capson_portug_default_querty,
			R.xml.capson_roman_default_querty,
			R.xml.capson_russian_default_querty,
			R.xml.capson_serbian_default_querty,
			R.xml.capson_spanish_default_querty,
			R.xml.capson_slovak_default_querty,
			R.xml.capson_swedish_default_querty,
			R.xml.capson_tagalog_default_querty, R.xml.capson_thai_default_querty,
			R.xml.capson_turkish_default_querty,
			R.xml.capson_turkishfkey_default_querty,
			R.xml.capson_ukrai_default_querty, R.xml.capson_urdu_default_querty,
			R.xml.capson_viet_default_querty, R.xml.capson_chai1_default_querty,
			R.xml.capson_chai2_default_querty, R.xml.capson_chai3_default_querty };

	/**
	 * Text kept for the shake undo: the whole text before the cursor, saved at the first delete of
	 * a run, or the word replaced by a strip pick. While it is empty a shake changes nothing.
	 */
	String shakeWord = "";

	/**
	 * Publishes the instance through ims as soon as the system constructs the service, before
	 * onCreate runs.
	 */
	public InputMethodIME() {
		ims = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("InputMethodServiceSimpleIME", "#onCreate");
		// The trigger is made here, once per service, and its listener re-runs
		// updateVoiceImeStatus whenever the voice input enabled state changes, so the next option
		// menu shows or hides the voice button accordingly.
		mVoiceRecognitionTrigger = new VoiceRecognitionTrigger(this);
		mVoiceRecognitionTrigger.register(new VoiceRecognitionTrigger.Listener() {

			@Override
			public void onVoiceImeEnabledStatusChange() {
				updateVoiceImeStatus();

			}
		});

	}

	/** The field's text; an editor that gives no extracted text gives the text before the cursor. */
	private CharSequence fieldText(InputConnection ic) {
		// The extracted text covers the whole field, including text after the cursor, which the
		// fallback getTextBeforeCursor does not.
		ExtractedText extracted = ic.getExtractedText(new ExtractedTextRequest(), 0);
		return extracted != null ? extracted.text : ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
	}

	/**
	 * Strip click handler. With an empty word nothing happens; otherwise the typed word is saved
	 * to the dictionary (when the Touch to add entry is clicked, or any entry while Touch to add
	 * is in the list) or the field's last word is replaced by the clicked item, and the strip is
	 * emptied.
	 */
	AdapterView.OnItemClickListener SuggectionItemClickEvent = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Picking a suggestion ends any swipe state, so the next delete removes one character
			// again, and marks the shake undo as a word swap rather than a delete restore.
			isSwiped = false;
			isWordsComesFromDelete = false;
			String item = (String) parent.getItemAtPosition(position);
			if (!word.equals("")) {
				// The word being replaced is kept so a shake can put it back in place of the
				// chosen item.
				shakeWord = word;
				if (item.equals("Touch to add")) {
					// Stored lower-case and only if absent, so a word added twice is kept once;
					// the typed case itself is not changed in the field.
					if (!AllUtils.SuggestionWords.contains(word.toLowerCase())) {
						AllUtils.SuggestionWords.add(word.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG).show();
					getCurrentInputConnection().commitText(" ", 1);
					word = "";
				} else if (result.contains("Touch to add")) {
					if (!AllUtils.SuggestionWords.contains(word.toLowerCase())) {
						AllUtils.SuggestionWords.add(word.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG).show();
					getCurrentInputConnection().commitText(" ", 1);
					word = "";
				} else {
					// Replace the last word of the field with the chosen suggestion
					CharSequence alltextdata = fieldText(getCurrentInputConnection());
					// Example with the field "hello wor" and the item "world": the text before the
					// cursor is "hello wor", its last space is at index 5, so "hello" plus "
					// world" is committed after the deletion, giving "hello world".
					CharSequence beforecusordata;
					// The space test looks at the whole field, while the rebuilt text below uses
					// only the text before the cursor.
					if (alltextdata.toString().contains(" ")) {
						beforecusordata = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0);
						suggestedWord = beforecusordata + "";
					} else {
						// With no space anywhere the field holds a single word, so the item
						// replaces all of it.
						beforecusordata = "";
					}
					// Asks to delete as many characters before the cursor as the field holds; with
					// the cursor at the end that is the whole field, and the part before the
					// cursor is what gets rebuilt below.
					getCurrentInputConnection().deleteSurroundingText(
							alltextdata.toString().length(), 0);
					String finaldata = "";
					if (beforecusordata.toString().contains(" ")) {
						int len = beforecusordata.toString().lastIndexOf(" ");
						String data = beforecusordata.toString()
								.substring(0, len);
						finaldata = (data + " " + item);
					} else {
						finaldata = item;
					}

					// The replacement is committed without a trailing space.
					getCurrentInputConnection().commitText(finaldata, 1);
					word = "";
				}
				// Back to the toolbar row with an empty strip; result gets a new empty list so a
				// later Touch to add check sees no old suggestions.
				hindLayout.setVisibility(View.GONE);
				result = null;
				result = new ArrayList<String>();
				hlist.setAdapter(AllUtils.setSuggestionAdapter(getApplicationContext(),
						result, selectedTheme, hlist.getWidth()));
				mainMenu.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Selection mode for the editor pad. The -2254 key toggles it and sends a left-shift key
	 * event; while it is true the line-end and text-start commands select text instead of moving
	 * the cursor, and most other pad commands reset it to false.
	 */
	boolean Toggle_selection = false;

	/**
	 * isVoiceBtnShow follows isInstalled alone; onStartInputView calls this before its field
	 * checks, which can clear the flag again.
	 */
	private void updateVoiceImeStatus() {

		if (!mVoiceRecognitionTrigger.isInstalled()) {
			isVoiceBtnShow = false;
		} else {
			isVoiceBtnShow = true;
			mVoiceRecognitionTrigger.isEnabled();
		}
	}

	/**
	 * Voice recognition is started with en-US whatever keyboard language is chosen.
	 */
	private String getImeLanguage() {
		return "en-US";
	}

	/**
	 * Decides how shift is shown for the current language: for the listed ids the code also calls
	 * kv.setShifted and sets AllUtils.tmpdeletefalg, and the delayed shift release changes layouts
	 * directly instead of simulating a shift press. For example ids 3 and 13 give false, while 0
	 * and 4 give true.
	 */
	public boolean isEnglishCharacter() {
		if (AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1 || AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 4 ||

		AllUtils.CurrentLang == 5 || AllUtils.CurrentLang == 6 ||

		AllUtils.CurrentLang == 7 || AllUtils.CurrentLang == 8 ||

		AllUtils.CurrentLang == 9 || AllUtils.CurrentLang == 10 ||

		AllUtils.CurrentLang == 11 || AllUtils.CurrentLang == 12 ||

		AllUtils.CurrentLang == 14 || AllUtils.CurrentLang == 15 ||

		AllUtils.CurrentLang == 18 || AllUtils.CurrentLang == 19 ||

		AllUtils.CurrentLang == 20 || AllUtils.CurrentLang == 24 ||

		AllUtils.CurrentLang == 25 || AllUtils.CurrentLang == 26 ||

		AllUtils.CurrentLang == 28 || AllUtils.CurrentLang == 29 ||

		AllUtils.CurrentLang == 30 || AllUtils.CurrentLang == 31 ||

		AllUtils.CurrentLang == 32 || AllUtils.CurrentLang == 33 ||

		AllUtils.CurrentLang == 34 || AllUtils.CurrentLang == 35 ||

		AllUtils.CurrentLang == 36 ||

		AllUtils.CurrentLang == 38 || AllUtils.CurrentLang == 39 ||

		AllUtils.CurrentLang == 40 ||

		AllUtils.CurrentLang == 42)
			return true;

		else
			return false;
	}
	
	/**
	 * Runs for every onStartInputView while isPopup is false, so each field start gets a new view
	 * and a new keyboard. It resets per-view state, loads the dictionary if it is empty, reads the
	 * theme, inflates and wires that theme's layout, skins the special keys and returns the root
	 * view.
	 */
	@Override
	public View onCreateInputView() {
		// Template and panel flags return to their defaults here, so panels left open in the
		// previous field don't carry over into the new view.
		tempTemplateList = null;
		tempTemplateList = new ArrayList<String>();
		isTempPreviceDontShow = true;
		editorisOpen = false;
		isTemplateAdded = false;
		isEmailAddress = false;
		isEmailbox = false;
		AllUtils.setStaticVariables(getApplicationContext());
		// Must come before SelectQuery, which builds the keyboard with keybpardHeight; it also
		// turns tmpShowSuggestion back on before onStartInputView decides about the field.
		initilizeHeight();
		isEditorisOpen = false;
		isPopupOpen = false;
		isEmojiClick = false;
		isWordsComesFromDelete = false;
		shakeventflg = false;
		shakeWord = "";
		AllUtils.wordExist = true;
		setClick = false;
		templateString = "";

		// Preferences are fetched once per instance; the editor is made here too because
		// DictionaryLoad's onPostExecute writes through edit.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			edit = prefs.edit();
		}
		// The load runs only while the shared AllUtils.SuggestionWords is empty, so later views in
		// the same process skip it.
		if (AllUtils.SuggestionWords.size() <= 0)
			loadDictionary();

		// Builds keyboard for the current language and style; the icon loop further down reads its
		// keys, so this has to run before the view switch and key setup.
		SelectQuery();
		// theme_no must be 0 to 8, the range of the per-theme drawable arrays and of the layout
		// switch below.
		int themeNo = prefs.getInt("theme_no", 0);
		selectedTheme = themeNo;

		AllUtils.selectedThemeNo = selectedTheme;
		// The special key drawables come from the per-theme arrays, so a theme index picks
		// matching shift, space, enter and delete images.
		shiftOffDrawable = getResources().getDrawable(shiftOffKeys[selectedTheme]);
		shiftOnDrawable = getResources().getDrawable(shiftOnKeys[selectedTheme]);
		spaceDrawable = getResources().getDrawable(spaceKeys[selectedTheme]);
		enterDrawable = getResources().getDrawable(enterKeys[selectedTheme]);
		deleteDrawable = getResources().getDrawable(deleteKeys[selectedTheme]);
		
		emojiDrawable = getResources().getDrawable(R.drawable.emojipressxml);
		tempateDrawable = getResources().getDrawable(R.drawable.btntemplatepressxml);
		searchDrawable = getResources().getDrawable(R.drawable.searchpressxml);
		
		menuDrawable = getResources().getDrawable(R.drawable.themepressxml);
		closeDrawable = getResources().getDrawable(R.drawable.closepressxml);
		

		

		// SRC_IN keeps each icon's shape and fills its opaque pixels with the theme text color
		// parsed from the color string, so the icon takes that single color.
		shiftOnDrawable.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]), PorterDuff.Mode.SRC_IN));
		shiftOffDrawable.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]), PorterDuff.Mode.SRC_IN));
		spaceDrawable.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]), PorterDuff.Mode.SRC_IN));
		enterDrawable.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]), PorterDuff.Mode.SRC_IN));
		deleteDrawable.setColorFilter(new PorterDuffColorFilter(Color
				.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]), PorterDuff.Mode.SRC_IN));
		// A fresh, empty cache for this view; the editor pad commands clear it as they run.
		mMiniKeyboardCache = new HashMap<Keyboard.Key, View>();
		Toggle_selection = false;
		AllUtils.setLangAdapter(this);
		isCheckflg = false;
		// The nine cases differ only in the layout resource they inflate; each then binds the same
		// ids, so every themed layout must contain all of them. A theme outside 0 to 8 matches no
		// case and leaves the views from the previous run in place.
		switch (selectedTheme) {
		case 0:
			isCaps = false;

			v = this.getLayoutInflater().inflate(R.layout.keyboard_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			// initArrayList reads most views through the field v, so v must be assigned before it
			// is called.
			initArrayList(v);
			// Registers the toolbar and emoji tab listeners; the theme number is handed on to
			// setTabBg by the tab handlers.
			allkeyboardclickEvent(0);

			break;
		case 1:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard1_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			initArrayList(v);
			allkeyboardclickEvent(1);

			break;

		case 2:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard2_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);

			initArrayList(v);
			allkeyboardclickEvent(2);

			break;
		case 3:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard3_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);
			allkeyboardclickEvent(3);

			break;

		case 4:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard4_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);

			allkeyboardclickEvent(4);

			break;
		case 5:

			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard5_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);

			allkeyboardclickEvent(5);

			break;
		case 6:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard6_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);

			allkeyboardclickEvent(6);

			break;

		case 7:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard7_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			initArrayList(v);
			allkeyboardclickEvent(7);

			break;

		case 8:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard8_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			backgroundLayout = (RelativeLayout) v.findViewById(R.id.contents);
			panelLayout = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			initArrayList(v);
			allkeyboardclickEvent(8);

			break;

		}

		// A stored background picture, when its file exists and decodes, replaces the layout's
		// background; the file name depends on the current orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			String path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		} else {
			String path = getFilesDir().getAbsolutePath() + "/keyboard_image_land.png";
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		}
		// Looked up after the switch because every themed layout holds the editor keyboard under
		// the same id.
		kv1 = (EditorViewKeyboard) v.findViewById(R.id.keyboardEditor);

		// The same icon pass as commonkeyTask: shift and the -978903 key get the shift-off icon,
		// the two delete codes the delete icon, plus space and enter.
		List<Keyboard.Key> keys = keyboard.getKeys();

		for (Keyboard.Key k : keys) {
			switch (k.codes[0]) {
			case Keyboard.KEYCODE_SHIFT:
				k.icon = shiftOffDrawable;
				break;
			case Keyboard.KEYCODE_DONE:
				k.icon = enterDrawable;
				break;

			case Keyboard.KEYCODE_DELETE:
				k.icon = deleteDrawable;

				break;
			case 32:
				k.icon = spaceDrawable;

				break;
			case -978903:
				k.icon = shiftOffDrawable;

				break;

			case -2264:
				k.icon = deleteDrawable;

				break;
			}

		}

		// An empty BitmapDrawable draws nothing, so kv becomes transparent and backgroundLayout
		// shows through behind the keys.
		kv.setBackgroundDrawable(new BitmapDrawable());
		kv.setKeyboard(keyboard);

		// Both views have their built-in previews turned off; playKeyClick shows presses through
		// kv.pressEvent instead.
		kv1.setPreviewEnabled(false);
		kv.setPreviewEnabled(false);
		// Both views share this service as their key listener, so keys of the editor pad reach
		// onKey like normal keys.
		kv.setOnKeyboardActionListener(this);
		kv1.setOnKeyboardActionListener(this);
		kv1.invalidate();
		kv.invalidate();
		// Published through AllUtils so code outside this class can reach the current root view.
		AllUtils.commonView = v;
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		// Rebuilds the view, then tunes it to the field: the input class chooses letter, email or
		// numeric keys, and the variation and flags turn off suggestions and the voice button. At
		// the end an empty field with automatic capitals gets shift turned on.
		super.onStartInputView(attribute, restarting);
		isEditorisOpen = false;
		if (mVoiceRecognitionTrigger != null) {
            mVoiceRecognitionTrigger.onStartInputView();
        }
		
		// Shake listening starts for each field; onKeyUp, onFinishInput, the close button and
		// onDestroy stop it, and a shake calls onShake.
		if(HandShakeEventManager.isSupported(InputMethodIME.this)){
			HandShakeEventManager.startListening(InputMethodIME.this);
		}
		Log.d("main", "start inpitview");

		// With isPopup false the input view is replaced on every field start, which discards any
		// panel left open.
		if (!isPopup) {
			setInputView(onCreateInputView());
			isPopup = false;
		}

		// Email state is cleared first, so only the email branch below can set it again for this
		// field.
		isEmailbox = false;
		isEmailAddress = false;
		updateVoiceImeStatus();

		// variation keeps only the text variation bits, while inputType keeps the whole value
		// including the flag bits tested below.
		final int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
		final int inputType = attribute.inputType;

		switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) {
		case EditorInfo.TYPE_CLASS_TEXT:
			// Passwords get no suggestions and no voice button, so the typed text is not fed to
			// the suggestion lookup or the swipe strip.
			if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD

			|| variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				// password
				tmpShowSuggestion = false;
				isVoiceBtnShow = false;
				isEmailAddress = false;

			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
				tmpShowSuggestion = false;
				isVoiceBtnShow = false;
				// The email layout is loaded only while the language is 0; for other languages the
				// letter layout stays and isEmailAddress stays false.
				if (AllUtils.CurrentLang == 0){
					isEmailAddress = true;
					isEmailbox = true;
					
					// The email tables are indexed by layout style, so they need an entry for
					// every style the user can pick.
					keyboard = new MyKeypadView(getApplicationContext(),AllEmojiCollection.emaildefaultQueerty[AllUtils.flg_lang_change],
							keybpardHeight, 1);
					kv.setKeyboard(keyboard);
				}
			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
				// Web addresses and filter fields lose the suggestion row and the email layouts,
				// but keep the voice button state.
				tmpShowSuggestion = false;
				isEmailAddress = false;
			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_FILTER) {
				tmpShowSuggestion = false;
				isEmailAddress = false;

			}
			// A field that asks for no suggestions gets none, whatever its variation.
			if ((inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {

				tmpShowSuggestion = false;
				isEmailAddress = false;
			}

			// Auto-complete fields also lose the suggestion row.
			if ((inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				tmpShowSuggestion = false;
				isEmailAddress = false;
				mCompletionOn = isFullscreenMode();
			}

			// The voice button also goes when the editor's private IME options carry
			// noMicrophoneKey under this package's name, or the short form nm.
			boolean noMicrophone = AllUtils.inPrivateImeOptions(getApplicationContext()
					.getPackageName(), "noMicrophoneKey", attribute)
					|| AllUtils.inPrivateImeOptions(null, "nm", attribute);
			if (noMicrophone) {
				isVoiceBtnShow = false;

			}

			break;
		case EditorInfo.TYPE_CLASS_NUMBER:

			// Number, phone and date fields share the numpass layout; only the last MyKeypadView
			// argument differs, 0 for number and phone and 1 for date and time.
			keyboard = new MyKeypadView(getApplicationContext(), R.xml.numpass_querty,
					keybpardHeight, 0);
			kv.setKeyboard(keyboard);

			tmpShowSuggestion = false;
			isVoiceBtnShow = false;
			break;
		case EditorInfo.TYPE_CLASS_PHONE:

			keyboard = new MyKeypadView(getApplicationContext(), R.xml.numpass_querty,
					keybpardHeight, 0);
			kv.setKeyboard(keyboard);

			tmpShowSuggestion = false;
			isEmailAddress = false;
			isVoiceBtnShow = false;
			break;
		case EditorInfo.TYPE_CLASS_DATETIME:

			keyboard = new MyKeypadView(getApplicationContext(), R.xml.numpass_querty,
					keybpardHeight, 1);
			kv.setKeyboard(keyboard);

			tmpShowSuggestion = false;
			isEmailAddress = false;
			isVoiceBtnShow = false;
			break;

		default:
			break;
		}
		// For the languages in isEnglishCharacter the flag paired with kv.setShifted is cleared at
		// each field start.
		if (isEnglishCharacter())
			AllUtils.tmpdeletefalg = false;

		// Fields whose Enter runs an action keep the keys as built; only other fields get the
		// empty-field shift check in the default case.
		int currentOption = getCurrentInputEditorInfo().imeOptions & (0x400000ff);

		switch (currentOption) {
		case EditorInfo.IME_ACTION_GO:

			break;
		case EditorInfo.IME_ACTION_SEARCH:

			break;
		case EditorInfo.IME_ACTION_SEND:

			break;
		case EditorInfo.IME_ACTION_NEXT:

			break;
		case EditorInfo.IME_ACTION_DONE:

			break;

		default:

			try {
				// Throws when there is no text before the cursor
				char LastChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

			} catch (Exception ex) {

				// With nothing before the cursor and automatic capitals on, a shift press is
				// simulated so the first letter comes out upper-case; isCaps is cleared first
				// because the shift branch flips it, making it true.
				if (AllUtils.isCapsOn == true && tmpShowSuggestion == true) {
					isCapsOnOffFlg = false;
					isCaps = false;
					// onKey reads only primaryCode, so the contents of the keyCodes array passed
					// here do not matter.
					onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
				}
			}
			break;

		}

		// In landscape, imeOptions of the attribute is overwritten with the no-extract flag alone,
		// so any other options it held are dropped from that object after the action check above
		// has run.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		}
		// Puts the themed icons on whichever keyboard the input class chose, since the number,
		// phone, date and email branches built new keyboards.
		commonkeyTask();
	}

	@Override
	public boolean onEvaluateInputViewShown() {
		// Reloads the background picture each time the system asks whether to show the keyboard,
		// so a changed picture or an orientation change shows without rebuilding the view; the
		// answer itself comes from the superclass.
		if (v != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				String path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
				Bitmap bmp = BitmapFactory.decodeFile(path);
				if (bmp != null) {
					backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			} else {
				String path = getFilesDir().getAbsolutePath() + "/keyboard_image_land.png";
				Bitmap bmp = BitmapFactory.decodeFile(path);

				if (bmp != null) {
					backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			}
		}
		return super.onEvaluateInputViewShown();
	}

    @Override
    @SuppressLint("NewApi")
    public void onKey(int primaryCode, int[] keyCodes) {

        // onRelease reads this together with AllUtils.lastCharCode, set in onPress, to look up a
        // swiped word.
        AllUtils.fisrtCharCode = primaryCode;
        InputConnection ic = getCurrentInputConnection();

        // Every key press first closes the emoji grid and its header and shows kv, so a key typed
        // from a panel returns to the keys; many commands below hide kv again.
        setClick = false;
        panelLayout.removeView(emojiGrid);
        kv.setVisibility(View.VISIBLE);
        if (headertext.getVisibility() == View.VISIBLE)
            headertext.setVisibility(View.GONE);

        // A long press sets isDeleteFlag (MyKeyboardControlView.onLongPress), so the key press it
        // ends in is swallowed: it only redraws the keys and clears the flag.
        if (!AllUtils.isDeleteFlag) {
            // Negative codes are commands handled case by case; Keyboard constants and code 66
            // have their own cases, and everything else falls to the default branch and is
            // committed as a character.
            switch (primaryCode) {

            // Codes -9789020 and -9789001 both load sym_querty2. Like the other symbol cases, they
            // re-skin the special keys with commonkeyTask and set isCheckflg to mark a non-letter
            // layout.
            case -9789020:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty2,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                break;

            case -9789001:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty2,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                break;

            // Loads the CapsOn layout and sets isNewCapital and isCapsOnOffFlg, so letters keep
            // coming out upper-case: with isCapsOnOffFlg true the default branch schedules no
            // shift release.
            case -978903:
                AllUtils.wordExist = true;
                CapsOn();

                if (isEnglishCharacter()) {
                    AllUtils.tmpdeletefalg = true;
                    kv.setShifted(true);
                }
                kv.invalidate();
                isCaps = true;
                isCapsOnOffFlg = true;
                isNewCapital = true;
                break;

            // Codes -978902 and -97890 load sym_querty1, and -978901 and -99255 load sym_querty;
            // each pair sets the same state.
            case -978902:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty1,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                break;

            case -978901:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            // Codes -972550 and -97255 both load sym_querty3.
            case -972550:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty3,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            case -99255:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            case -97890:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty1,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            case -97255:
                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.sym_querty3,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                break;

            // Chooses the numeric layout that matches layout styles 0, 2, 3 and 4, then re-skins
            // it; isCaps is cleared because this layout has no letters.
            case -6003:
                isCheckflg = true;
                AllUtils.wordExist = true;
                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this, R.xml.numeric_querty,
                            keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            R.xml.layout3_numeric_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            R.xml.right_numeric_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this, R.xml.left_numeric_querty,
                            keybpardHeight, 1);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            // Loads num_querty whatever the layout style.
            case -6002:

                AllUtils.wordExist = true;
                isCheckflg = true;
                keyboard = new MyKeypadView(this, R.xml.num_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            // .com key
            case -5242:
                // With shift on the upper-case form is committed. A one-shot shift is marked used
                // first and, with automatic capitals on, released by a simulated shift press,
                // which flips isCaps to false and loads lower case.
                if (isCaps) {
                    if (!isCapsOnOffFlg) {
                        isCapsOnOffFlg = true;
                        if (AllUtils.isCapsOn) {
                            onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT });
                        }
                    }
                    ic.commitText(".COM", 1);
                } else
                    ic.commitText(".com", 1);
                break;

            // Toggles the emoji panel. Opening hides the template frame and the other panels and
            // kv, shows the tab header and adds a new people grid; closing only hides panels and
            // resets the flags, since kv was already made visible at the top of onKey.
            case -5000:
                isTempPreviceDontShow = true;

                flTemplate.setVisibility(View.GONE);
                isTemplateAdded = false;

                if (!isEmojiClick) {
                    isEmojiClick = true;
                    setClick = true;
                    AllUtils.wordExist = true;
                    if (mainMenu.getVisibility() == View.GONE) {// set suggestion
                                                                // view
                        hindLayout.setVisibility(View.GONE);
                        result = null;
                        result = new ArrayList<String>();
                        hlist.setAdapter(AllUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));

                        mainMenu.setVisibility(View.VISIBLE);
                    }

                    if (keyboardly.getVisibility() == View.VISIBLE) {
                        keyboardly.setVisibility(View.GONE);
                    }

                    if (optionMenus.getVisibility() == View.VISIBLE) {
                        optionMenus.setVisibility(View.GONE);

                    }

                    if (Text_options_pad.getVisibility() == View.VISIBLE) {
                        Text_options_pad.setVisibility(View.GONE);
                    }
                    headertext.setVisibility(View.VISIBLE);
                    // AllUtils.tmp_flg 0 lets setkeyboardLayoutData show the language panel later.
                    AllUtils.tmp_flg = 0;
                    initEmojiAdapter();
                    kv.setVisibility(View.GONE);

                    panelLayout.setAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), android.R.anim.fade_in));
                    // initEmojiAdapter builds the grid but does not add it to a parent, so it is
                    // added here.
                    panelLayout.addView(emojiGrid);

                } else {
                    if (Text_options_pad.getVisibility() == View.VISIBLE)
                        Text_options_pad.setVisibility(View.GONE);// text option
                                                                  // view
                    if (optionMenus != null)
                        optionMenus.setVisibility(View.GONE);
                    isEmojiClick = false;
                    setClick = false;
                    kv.setAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.fadein));
                    // If the editor pad was open, keyboard still holds the editor layout, so
                    // letters are rebuilt before kv shows them.
                    if (isEditorisOpen) {
                        SelectQuery();
                        kv.setKeyboard(keyboard);
                    }
                }

                break;

            // /from Hint layout to open same layout as before
            case -2831:
                // Return to letters: the lower-case layout comes from the style and language
                // tables as in SelectQuery, and shift is then set from the text before the cursor.
                AllUtils.wordExist = true;
                isCheckflg = false;
                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this,
                            defaultquerty[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 1)
                    keyboard = new MyKeypadView(this,
                            default3keyquerty[AllUtils.CurrentLang],
                            keybpardHeight, 0);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            layout3simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            layout4simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this,
                            layout5simple[AllUtils.CurrentLang], keybpardHeight,
                            0);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();

                try {

                    // A capitals lock survives the return: CapsOn is loaded over the lower-case
                    // layout just set.
                    if (isNewCapital) {
                        CapsOn();
                        isCapsOnOffFlg = true;
                        isCaps = true;
                    }

                    char mword = getCurrentInputConnection()
                            .getTextBeforeCursor(1, 0).charAt(0);

                    // If the last character is an upper-case letter and shift came from automatic
                    // capitals, a shift press is simulated; with isCaps just cleared the press
                    // turns it true and loads the shifted layout.
                    if (Character.isLetter(mword)) {
                        if (Character.isUpperCase(mword)) {
                            if (!isNewCapital && AllUtils.isCapsOn) {
                                isCapsOnOffFlg = false;
                                isCaps = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT });// press
                                                                  // shift key
                            }
                        }
                    }
                } catch (Exception e) {

                    // An empty field ends up here; without a capitals lock it starts with one-shot
                    // shift on.
                    if (!isNewCapital) {
                        isCaps = true;
                        isCapsOnOffFlg = false;
                        SelectQuertyShiftOn();
                    }
                }
                break;

            // Same as -2831. SetKeyBoardLayout2 to 5 send this code before they change
            // AllUtils.flg_lang_change, so it loads the old style, and their shift step afterwards
            // loads the new one.
            case -2830:
                AllUtils.wordExist = true;
                isCheckflg = false;

                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this,
                            defaultquerty[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 1)
                    keyboard = new MyKeypadView(this,
                            default3keyquerty[AllUtils.CurrentLang],
                            keybpardHeight, 0);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            layout3simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            layout4simple[AllUtils.CurrentLang], keybpardHeight,
                            0);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this,
                            layout5simple[AllUtils.CurrentLang], keybpardHeight,
                            0);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                try {

                    if (isNewCapital) {
                        CapsOn();
                        isCapsOnOffFlg = true;
                        isCaps = true;
                    }

                    char mword = getCurrentInputConnection()
                            .getTextBeforeCursor(1, 0).charAt(0);

                    if (Character.isLetter(mword)) {
                        if (Character.isUpperCase(mword)) {
                            if (!isNewCapital && AllUtils.isCapsOn) {
                                isCapsOnOffFlg = false;
                                isCaps = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT,
                                        Keyboard.KEYCODE_SHIFT });// press
                                                                  // shift key
                            }
                        }
                    }
                } catch (Exception e) {

                    if (!isNewCapital) {
                        isCaps = true;
                        isCapsOnOffFlg = false;
                        SelectQuertyShiftOn();
                    }
                }
                break;

            case -2264: // to delete char
                try {

                    // The editor pad commands hide kv, so the editor view kv1 stays the only
                    // keyboard showing while they run.
                    kv.setVisibility(View.GONE);

                    if (mainMenu.getVisibility() == View.GONE) {
                        hindLayout.setVisibility(View.GONE);
                        mainMenu.setVisibility(View.VISIBLE);
                    }

                    Toggle_selection = false;
                    // Any shift or sym state left by selection mode is cleared before the delete
                    // key is sent to the field.
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);

                } catch (Exception e) {

                }
                break;

            // to select char
            case -2263:
                // Extends the current selection by one character to the right; for example a
                // selection from 3 to 5 becomes 3 to 6.
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    InputConnection ci = getCurrentInputConnection();
                    ExtractedText tabet = ci.getExtractedText(
                            new ExtractedTextRequest(), 0);
                    int tabselectionStart = tabet.selectionStart;
                    int selectionEnd = tabet.selectionEnd;
                    ci.setSelection(tabselectionStart, selectionEnd + 1);
                    mMiniKeyboardCache.clear();
                } catch (Exception e) {

                }

                break;

            // Paste, cut and copy go through the editor's context menu actions, so the field
            // itself handles the clipboard.
            case -2262: // to paste
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    getCurrentInputConnection().performContextMenuAction(
                            android.R.id.paste);
                } catch (Exception e) {

                }
                break;

            case -2261: // to cut

                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    getCurrentInputConnection().performContextMenuAction(
                            android.R.id.cut);
                } catch (Exception e) {

                }

                break;

            case -2260: // to copy
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    getCurrentInputConnection().performContextMenuAction(
                            android.R.id.copy);
                } catch (Exception e) {

                }
                break;

            case -2259:// to go next line and cursor ovvor at the last of the
                // line
                try {
                    kv.setVisibility(View.GONE);
                    mMiniKeyboardCache.clear();
                    if (!Toggle_selection) {
                        if (getCurrentInputConnection() != null) {
                            CharSequence textAfter = getCurrentInputConnection()
                                    .getTextAfterCursor(1024, 0);
                            if (!TextUtils.isEmpty(textAfter)) {
                                // The scan starts at 1, so a line break directly after the cursor
                                // is skipped. Example: text after the cursor "ab\ncd" with 2
                                // characters before it; the scan stops at 2, plus 2 gives position
                                // 4, just before the line break. Without a break the cursor ends
                                // at the end of the 1024 characters read.
                                int newPosition = 1;
                                while (newPosition < textAfter.length()) {
                                    char chatAt = textAfter.charAt(newPosition);
                                    if (chatAt == '\n' || chatAt == '\r') {
                                        break;
                                    }
                                    newPosition++;
                                }
                                if (newPosition > textAfter.length())
                                    newPosition = textAfter.length();
                                try {
                                    CharSequence textBefore = getCurrentInputConnection()
                                            .getTextBeforeCursor(
                                                    Integer.MAX_VALUE, 0);
                                    if (!TextUtils.isEmpty(textBefore)) {
                                        newPosition += textBefore.length();
                                    }
                                    getCurrentInputConnection().setSelection(
                                            newPosition, newPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        // In selection mode this selects from the selection start to the end of
                        // the whole field text, not of the line.
                        Toggle_selection = true;// select text go to edn of the
                                                // line
                        InputConnection ic_end = getCurrentInputConnection();
                        ExtractedText txt_end = ic_end.getExtractedText(
                                new ExtractedTextRequest(), 1);
                        int start = txt_end.selectionStart;
                        ic_end.setSelection(start, txt_end.text.length());
                    }
                } catch (Exception e) {

                }
                break;

            case -2258: // to move cursor down
                try {
                    kv.setVisibility(View.GONE);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                } catch (Exception e) {

                }
                break;

            case -2257: // to move cursor to the start of the text
                try {
                    kv.setVisibility(View.GONE);
                    // Without selection mode the cursor jumps to the start of the field; with it,
                    // setSelection(length, 0) selects all text before the cursor, anchored at the
                    // cursor.
                    if (!Toggle_selection) {
                        getCurrentInputConnection().setSelection(0, 0);

                    } else {

                        Toggle_selection = true;
                        InputConnection ic_left = getCurrentInputConnection();
                        String strbeforeCursor = ic_left
                                .getTextBeforeCursor(Integer.MAX_VALUE, 0)
                                .toString();
                        if (strbeforeCursor.length() > 0) {
                            getCurrentInputConnection().setSelection(
                                    strbeforeCursor.length(), 0);
                        }
                    }
                    mMiniKeyboardCache.clear();
                } catch (Exception e) {

                }
                break;

            case -2256: // to close popup Window
                // Closes the editor pad: hides every panel, rebuilds letters with SelectQuery
                // because the editor layout had replaced keyboard, and clears the open flags.
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    optionMenus.setVisibility(View.GONE);
                    optionMenus.removeAllViews();
                    Text_options_pad.setVisibility(View.GONE);
                    keyboardly.setVisibility(View.GONE);
                    kv.setVisibility(View.VISIBLE);
                    isEditorisOpen = false;
                    SelectQuery();
                    kv.setKeyboard(keyboard);
                    kv.setAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.fadein));

                    editorisOpen = false;
                    isPopupOpen = false;
                    setClick = false;
                } catch (Exception e) {

                }
                break;

            case -2255: // to move cursor right
                try {
                    kv.setVisibility(View.GONE);

                    // The cursor moves right only when the text before it is shorter than the
                    // whole field, that is, when it is not at the end.
                    int sLenght = ic
                            .getTextBeforeCursor(Integer.MAX_VALUE, 1)
                            .toString().length();

                    CharSequence s = ic.getExtractedText(
                            new ExtractedTextRequest(), 0).text;

                    int tLenght = s.toString().length();
                    if (sLenght != tLenght) {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                    }
                } catch (Exception e) {

                }
                break;

            case -2254: // to select word

                try {
                    kv.setVisibility(View.GONE);

                    // Turning selection mode on sends one KeyEvent with action 0, a key down, for
                    // left shift; turning it off clears the meta states instead.
                    if (!Toggle_selection) {
                        Toggle_selection = true;
                        getCurrentInputConnection()
                                .sendKeyEvent(
                                        new KeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT));
                        Toast.makeText(getApplicationContext(), "on", 100)
                                .show();

                    } else if (Toggle_selection) {
                        Toggle_selection = false;
                        mMiniKeyboardCache.clear();
                        getCurrentInputConnection().clearMetaKeyStates(
                                KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        Toast.makeText(getApplicationContext(), "off", 100)
                                .show();

                    }

                } catch (Exception e) {

                }
                break;

            case -2253: // to move cursor left
                try {
                    kv.setVisibility(View.GONE);

                    int sLenght = ic
                            .getTextBeforeCursor(Integer.MAX_VALUE, 1)
                            .toString().length();

                    // The cursor moves left only when there is text before it.
                    if (sLenght > 0) {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                    }

                } catch (Exception e) {

                }
                break;

            case -2252: // to clear entire text
                try {
                    kv.setVisibility(View.GONE);
                    Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(
                            KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    // Clears the field by selecting all and committing an empty string over the
                    // selection.
                    ic.performContextMenuAction(android.R.id.selectAll);
                    ic.commitText("", 1);

                } catch (Exception e) {

                }
                break;

            case -2251: // to move cursor up
                try {
                    kv.setVisibility(View.GONE);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                } catch (Exception e) {

                }
                break;

            case -2250: // to select entire text
                try {
                    kv.setVisibility(View.GONE);
                    // Selects the whole field, using the length of its extracted text.
                    ExtractedText txt = ic.getExtractedText(
                            new ExtractedTextRequest(), 1);
                    ic.setSelection(0, txt.text.length());
                } catch (Exception e) {

                }
                break;

            case -1763: // to open numerick keypad
                isCheckflg = true;
                AllUtils.wordExist = true;

                // Loads the numeric_shift layout that matches layout styles 0, 2, 3 and 4, as
                // -6003 does with the plain numeric ones.
                if (AllUtils.flg_lang_change == 0)
                    keyboard = new MyKeypadView(this,
                            R.xml.numeric_shift_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 2)
                    keyboard = new MyKeypadView(this,
                            R.xml.layout3_numeric_shift_querty, keybpardHeight,
                            1);
                else if (AllUtils.flg_lang_change == 3)
                    keyboard = new MyKeypadView(this,
                            R.xml.right_numeric_shift_querty, keybpardHeight, 1);
                else if (AllUtils.flg_lang_change == 4)
                    keyboard = new MyKeypadView(this,
                            R.xml.left_numeric_shift_querty, keybpardHeight, 1);

                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            case -1762: // numeric to symbol
                AllUtils.wordExist = true;
                isCheckflg = true;
                // Number keys switch to the symbol layout sym_querty.
                keyboard = new MyKeypadView(this, R.xml.sym_querty,
                        keybpardHeight, 1);
                kv.setKeyboard(keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                isCaps = false;
                break;

            case Keyboard.KEYCODE_DELETE:

                // Main delete: returns to the toolbar row, then removes one character, a whole
                // surrogate pair, or after a swipe the whole swiped word, and keeps the template
                // filter in step.
                AllUtils.wordExist = true;
                // in case of user used hint layout to type
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    result = null;
                    result = new ArrayList<String>();
                    hlist.setAdapter(AllUtils.setSuggestionAdapter(
                            getApplicationContext(), result, selectedTheme,
                            hlist.getWidth()));

                    mainMenu.setVisibility(View.VISIBLE);
                }

                if (!isSwiped) {
                    try {

                        CharSequence tempLeftStr = fieldText(ic);
                        // Runs only when the field has text. An empty text before the cursor
                        // throws and lands in the catch.
                        if (tempLeftStr.toString().length() >= 1) {

                            // emojiDetected makes sure that only one of the two deletions below
                            // runs.
                            boolean emojiDetected = false;

                            char mword = ic.getTextBeforeCursor(1, 0).charAt(0);

                            // The first delete after typing saves the whole text before the cursor
                            // for the shake undo; later deletes in the same run keep that first
                            // snapshot.
                            if (!shakeventflg) {
                                isWordsComesFromDelete = true;
                                shakeWord = "";

                                shakeWord += getCurrentInputConnection()
                                        .getTextBeforeCursor(
                                                Integer.MAX_VALUE, 0)
                                        .toString();
                                shakeventflg = true;
                            }

                            // if template clicked and have character
                            if (templateAdapter != null
                                    && flTemplate.getVisibility() == View.VISIBLE
                                    && templateString.length() > 0) {
                                // With the template list up, the deletion is mirrored in
                                // templateString, the list is refiltered and shown again in place
                                // of the save panel.
                                lvTemplate.setVisibility(View.VISIBLE);
                                templateLayout.setVisibility(View.GONE);
                                templateString = templateString.substring(0,
                                        templateString.length() - 1);
                                templateAdapter.getFilter().filter(
                                        templateString);
                            }

                            // The chain only logs the kind of the last character. An emoji outside
                            // the basic plane is two chars, a high then a low surrogate, and only
                            // the defined-character branch acts: it finds the low half, checks the
                            // char before it and deletes both, so no half pair is left.
                            if (Character.isLetter(mword)) {

                                Log.d("main", "isLetter");
                            } else if (Character.isISOControl(mword))
                                Log.d("main", "isIsoCHar");
                            else if (Character.isDigit(mword))
                                Log.d("main", "isDigit");
                            else if (Character.isHighSurrogate(mword))
                                Log.d("main", "isHigh Surrigate");
                            else if (Character.isDefined(mword)) {
                                Log.d("main", "isDefined");
                                if (Character.isHighSurrogate(ic
                                        .getTextBeforeCursor(2, 0).charAt(0))) {
                                    Log.d("main", "isEmoji");
                                    emojiDetected = true;
                                    ic.deleteSurroundingText(2, 0);
                                }
                            }

                            // One char is deleted here. In fields without an Enter action, with
                            // automatic capitals on, a letter layout and no capitals lock,
                            // deleteText then turns shift on when the field became empty.
                            if (!emojiDetected) {
                                ic.deleteSurroundingText(1, 0);
                                switch (getCurrentInputEditorInfo().imeOptions
                                        & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {

                                case EditorInfo.IME_ACTION_DONE:
                                case EditorInfo.IME_ACTION_GO:
                                case EditorInfo.IME_ACTION_NEXT:
                                case EditorInfo.IME_ACTION_SEARCH:
                                case EditorInfo.IME_ACTION_SEND:

                                    break;
                                default:

                                    if (!isNewCapital && !isCheckflg
                                            && AllUtils.isCapsOn) {

                                        // Read after the deletion, so deleteText gets an empty
                                        // string exactly when the last character went.
                                        CharSequence s = fieldText(ic);
                                        deleteText(s.toString(), mword);
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.d("main",
                                "Exception deleting no char " + e.toString());
                    }
                } else {
                    try {

                        // suggestedWord is the word onRelease committed, and the extra 1 covers
                        // the space it put in front when text was already there. Example: "hi"
                        // plus swiped "there" gives "hi there", and deleting 6 characters leaves
                        // "hi".
                        getCurrentInputConnection().deleteSurroundingText(
                                suggestedWord.length() + 1, 0);
                        Log.d("tmpString", "tmpstting + " + templateString);
                        // for template
                        // if template clicked and have character
                        if (templateAdapter != null
                                && flTemplate.getVisibility() == View.VISIBLE
                                && templateString.length() > 0) {
                            lvTemplate.setVisibility(View.VISIBLE);
                            templateLayout.setVisibility(View.GONE);
                            // The template text drops the swiped word's length too; the space that
                            // was added before the word stays.
                            templateString = templateString.substring(0,
                                    templateString.length()
                                            - suggestedWord.length());
                            templateAdapter.getFilter().filter(templateString);
                        }
                        // If the field is now empty while a template filter was active, a shift
                        // press is simulated and the filter is reset to show every template.
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1)
                                .toString().length() == 0
                                && templateString.length() > 0
                                && templateAdapter != null) {

                            onKey(Keyboard.KEYCODE_SHIFT, new int[] {
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT,
                                    Keyboard.KEYCODE_SHIFT });

                            templateString = "";
                            templateAdapter.getFilter().filter(templateString);
                        }

                        // An emptied field in an English-style language without a capitals lock
                        // starts with one-shot shift on.
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1)
                                .toString().length() < 1
                                && isEnglishCharacter() && !isNewCapital) {
                            isCaps = true;
                            isCapsOnOffFlg = false;

                            AllUtils.tmpdeletefalg = true;
                            kv.setShifted(true);
                        }
                        // Empties the strip with a plain adapter that has no items.
                        hlist.setAdapter(new ArrayAdapter(
                                getApplicationContext(),
                                android.R.layout.simple_list_item_1));
                    } catch (Exception e) {

                    }

                }
                break;

            // Editors with an action get performEditorAction for it; others get an Enter key press
            // and release, followed by automatic shift for the next line.
            case Keyboard.KEYCODE_DONE:
                AllUtils.wordExist = true;
                // in case of user used hint layout to type
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    result = null;
                    result = new ArrayList<String>();
                    hlist.setAdapter(AllUtils.setSuggestionAdapter(
                            getApplicationContext(), result, selectedTheme,
                            hlist.getWidth()));

                    mainMenu.setVisibility(View.VISIBLE);
                }

                switch (getCurrentInputEditorInfo().imeOptions
                        & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_DONE:
                    ic.performEditorAction(EditorInfo.IME_ACTION_DONE);

                    break;
                case EditorInfo.IME_ACTION_GO:
                    // While the search activity is open, Go closes it and opens a web search for
                    // the field text in a browser instead of running the editor's action;
                    // Uri.encode escapes the text for the query string.
                    if (AllUtils.isSearchOpen) {
                        if (GoogleSearchActivity.SearchAct != null)
                            GoogleSearchActivity.SearchAct.finish();
                        String url = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
                                + Uri.encode(getCurrentInputConnection()
                                        .getExtractedText(
                                                new ExtractedTextRequest(), 0).text
                                        .toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                    }
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                    break;
                default:

                    // Without an editor action, Enter goes to the field as a key press and release.
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_ENTER));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_ENTER));

                    // With automatic capitals on and no lock, the next line starts with one-shot
                    // shift on and the word buffer is cleared.
                    if (!isNewCapital && AllUtils.isCapsOn) {
                        isCapsOnOffFlg = false;
                        isCaps = true;
                        word = "";
                        SelectQuertyShiftOn();
                    }

                    break;

                }

                break;

            case Keyboard.KEYCODE_SHIFT:
                // With automatic capitals off, shift alternates between the CapsOn layout and
                // lower case through isShiftOnOffbtn. With them on, each press flips isCaps, and
                // shifting on is one-shot (isCapsOnOffFlg false) so the next letter releases it.
                AllUtils.wordExist = true;

                if (!AllUtils.isCapsOn) {
                    if (isShiftOnOffbtn) {
                        isShiftOnOffbtn = false;
                        SelectQuertyShiftOff();

                        if (isEnglishCharacter()) {
                            AllUtils.tmpdeletefalg = false;
                            kv.setShifted(false);
                        }
                        isCaps = false;
                        isCapsOnOffFlg = true;
                        isNewCapital = false;
                        kv.invalidate();
                        kv.invalidateAllKeys();
                        break;
                    } else {
                        isShiftOnOffbtn = true;
                        CapsOn();

                        if (isEnglishCharacter()) {
                            AllUtils.tmpdeletefalg = true;
                            kv.setShifted(true);
                        }
                        isCaps = true;
                        isCapsOnOffFlg = true;
                        isNewCapital = true;
                        kv.invalidate();
                        break;
                    }
                }

                // Any press with automatic capitals on also ends a capitals lock.
                isNewCapital = false;
                isCaps = !isCaps;

                if (isCaps) {
                    SelectQuertyShiftOn();
                    isCapsOnOffFlg = false;
                    kv.invalidateAllKeys();

                } else {
                    SelectQuertyShiftOff();
                    isCapsOnOffFlg = true;
                    kv.invalidateAllKeys();
                }

                // For English-style languages the view's own shifted state and
                // AllUtils.tmpdeletefalg are set to match isCaps.
                if (isEnglishCharacter()) {

                    if (isCaps) {
                        isCapsOnOffFlg = false;
                        AllUtils.tmpdeletefalg = true;
                    } else {
                        AllUtils.tmpdeletefalg = false;
                        isCapsOnOffFlg = true;
                    }
                    kv.setShifted(isCaps);
                    kv.invalidate();
                }

                break;

            // Code 66 is consumed without committing anything.
            case 66:
                break;

            default:

                // While the editor pad is open, typed characters keep kv hidden behind it.
                if (isEditorisOpen) {
                    kv.setVisibility(View.GONE);
                }

                // The first character after a template was saved or picked starts a new filter
                // text.
                if (isTemplateAdded) {
                    templateString = "";
                    isTemplateAdded = false;
                }

                char code = (char) primaryCode;

                // Typing ends the delete run, so the next delete takes a new snapshot for the
                // shake undo.
                shakeventflg = false;

                // Letters with shift on are committed upper-case; other characters, and letters
                // with shift off, go to the else branch as they are.
                if (Character.isLetter(code) && isCaps) {

                    code = Character.toUpperCase(code);

                    // During a swipe nothing is committed per key; onRelease commits the whole
                    // word at the end.
                    if (!AllUtils.isSwipe)
                        ic.commitText(String.valueOf(code), 1);

                    // A one-shot shift is released after the letter. The delay is 0, which still
                    // runs after this key is handled, except 800 when layout style 1 is active
                    // without a capitals lock; so on style 1 shift goes off 800 later.
                    int delay = 0;
                    if (!isCapsOnOffFlg) {
                        if (AllUtils.flg_lang_change == 1 && !isNewCapital)
                            delay = 800;

                        isCapsOnOffFlg = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The runnable checks automatic capitals again when it runs, and
                                // does nothing if they are off by then.
                                if (AllUtils.isCapsOn) {
                                    // English-style languages drop to lower case directly; others
                                    // go through a simulated shift press, which flips isCaps back
                                    // to false.
                                    if (isEnglishCharacter()) {
                                        SelectQuertyShiftOff();
                                        isCaps = false;

                                        AllUtils.tmpdeletefalg = false;
                                        kv.setShifted(false);

                                        kv.invalidate();
                                    } else
                                        onKey(Keyboard.KEYCODE_SHIFT,
                                                new int[] {
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT,
                                                        Keyboard.KEYCODE_SHIFT });
                                } // press shift key
                            }
                        }, delay);
                    }

                    if (AllUtils.isSuggestionView && tmpShowSuggestion)

                        showhintnewkeyboard(primaryCode, ic); // to show hint
                                                              // layout

                    // to show suggestion in template
                    if (templateAdapter != null
                            && flTemplate.getVisibility() == View.VISIBLE
                            && !AllUtils.isSwipe) {
                        // The upper-case letter is added to the template filter text as well.
                        templateString += code;
                        templateAdapter.getFilter().filter(templateString + "");
                    }

                } else {

                    // Outside a swipe the character is committed as typed, and the template filter
                    // follows while the template frame is visible.
                    if (!AllUtils.isSwipe) {

                        ic.commitText(String.valueOf(code), 1);
                        // With the template frame hidden the filter text is dropped, so a later
                        // template search starts empty.
                        if (templateAdapter != null
                                && flTemplate.getVisibility() == View.VISIBLE) {
                            templateString += code;
                            templateAdapter.getFilter().filter(
                                    templateString + "");
                        } else
                            templateString = "";

                    }

                    switch (getCurrentInputEditorInfo().imeOptions
                            & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                        break;
                    default:
                        // In fields without an Enter action, a period (code 46) turns one-shot
                        // shift on for the next letter when automatic capitals and suggestions are
                        // on.
                        if (primaryCode == 46 && AllUtils.isCapsOn
                                && tmpShowSuggestion) {
                            isCaps = true;
                            isCapsOnOffFlg = false;
                            SelectQuertyShiftOn();
                            AllUtils.tmpdeletefalg = true;
                            kv.setShifted(true);
                            kv.invalidate();
                        }
                        break;
                    }
                    if (AllUtils.isSuggestionView && tmpShowSuggestion) {

                        showhintnewkeyboard(primaryCode, ic);
                    }

                    // A lower-case letter a to z, codes 97 to 122, marks isCapsOnOffFlg true, so
                    // no pending shift release is left.
                    if (primaryCode >= 97 && primaryCode <= 122) {
                        isCapsOnOffFlg = true;
                    }
                }
                break;

            }
        } else {
            // Swallowed key press after a long press. Only the keys are redrawn and the flag is
            // cleared, so the press after it is handled normally.
            kv.invalidateAllKeys();
            AllUtils.isDeleteFlag = false;
        }
    }

	
	
	/**
	 * Puts the themed icons on the special keys of keyboard: shift-off for shift and -978903,
	 * space, delete for both delete codes and enter. It is needed after each new MyKeypadView,
	 * since a new keyboard carries the icons from its layout resource.
	 */
	@SuppressWarnings("deprecation")
	private void commonkeyTask() {
		for (Keyboard.Key ki : keyboard.getKeys()) {
			switch (ki.codes[0]) {
			case Keyboard.KEYCODE_SHIFT:
				ki.icon = shiftOffDrawable;
				break;
			case 32:
				ki.icon = spaceDrawable;
				break;
			case -2264:
			case Keyboard.KEYCODE_DELETE:
				ki.icon = deleteDrawable;
				break;
			case Keyboard.KEYCODE_DONE:
				ki.icon = enterDrawable;
				break;
			case -978903:
				ki.icon = shiftOffDrawable;
				break;
			}
		}
	}
	private void showhintnewkeyboard(int primaryCode,InputConnection ic) {
		// Walks back from the cursor to collect the current word, stopping at a space, comma,
		// period or newline (codes 32, 44, 46, 10), then reverses it and starts myAsyncTask.
		// Example: "see you to" gives the word "to".
		word = "";

		boolean viewflg = false;
		// With an empty field len is 0, nothing below runs and word stays empty.
		CharSequence textdatas = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
		int len = textdatas.toString().length();

		if (len >= 1) {
			while (len != 0) {
				int charcode=textdatas.toString().charAt(len - 1);
				if (charcode == 10 || charcode == 44|| charcode == 46) {
					AllUtils.wordExist = true;
					// viewflg is still false only when the separator is the last character, that
					// is when no word is in progress, so only then is the strip cleared and the
					// toolbar shown.
					if (AllUtils.isSuggestionView && !viewflg) {

						hindLayout.setVisibility(LinearLayout.GONE);

						result = null;
						result = new ArrayList<String>();
						hlist.setAdapter(AllUtils.setSuggestionAdapter(
								getApplicationContext(), result, selectedTheme,
								hlist.getWidth()));

						mainMenu.setVisibility(
								LinearLayout.VISIBLE);
					}
					break;
				} else if (charcode != 32) {
					// While letters are collected the suggestion row replaces the toolbar.
					word += textdatas.toString().charAt(len - 1);
					if (AllUtils.isSuggestionView) {
						hindLayout.setVisibility(LinearLayout.VISIBLE);

						mainMenu.setVisibility(
								LinearLayout.GONE);
						viewflg = true;
					}
					len--;
				} else {
					AllUtils.wordExist = true;
					if (AllUtils.isSuggestionView && !viewflg) {
						hindLayout.setVisibility(LinearLayout.GONE);
						result = null;
						result = new ArrayList<String>();
						hlist.setAdapter(AllUtils.setSuggestionAdapter(
								getApplicationContext(), result, selectedTheme,
								hlist.getWidth()));
						mainMenu.setVisibility(
								LinearLayout.VISIBLE);
					}
					break;
				}
			}
			// The letters were collected last to first, so reversing restores the word's order.
			word = new StringBuilder(word).reverse().toString();
			// The typed-word lookup runs only when the last release did not commit a swiped word,
			// nor for the key that ends a swipe (its own task fills the strip).
			if(!isSwiped && !AllUtils.isSwipe)
            {
				// A new task per key; each task's results replace the strip's adapter when it
				// finishes.
				myAsyncTask datas = new myAsyncTask();
				datas.execute();
			
            }
		}
	}

	private void playKeyClick(int primaryCode) {

		// Presses are shown through kv.pressEvent when previews are on and no template list is up;
		// kv's own preview stays off in both cases.
		if (AllUtils.isPreviewEnabled && isTempPreviceDontShow) {
			kv.setPreviewEnabled(false);
			kv.pressEvent(primaryCode);
		} else
			kv.setPreviewEnabled(false);

		// The platform click sound plays at AllUtils.mFxVolume: the delete, return and spacebar
		// sounds for those keys and the standard sound for the rest.
		if (AllUtils.isSoundOn) {
			int sound = AudioManager.FX_KEYPRESS_STANDARD;
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				sound = AudioManager.FX_KEYPRESS_DELETE;
				break;
			case Keyboard.KEYCODE_DONE:
				sound = AudioManager.FX_KEYPRESS_RETURN;
				break;
			case 32:
				sound = AudioManager.FX_KEYPRESS_SPACEBAR;
				break;
			}

			mAudioManager.playSoundEffect(sound, AllUtils.mFxVolume);
		}

	}
	
	
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
	    // A Back key release while the search activity exists and is open calls its onBackPressed.
	    if (GoogleSearchActivity.SearchAct!=null && event.getKeyCode()==KeyEvent.KEYCODE_BACK)  {
	    	
	          if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
	        		
	          }
	          else if (event.getAction() == KeyEvent.ACTION_UP) {
	        	  
	        	  if(AllUtils.isSearchOpen)
	        		  
	        		  GoogleSearchActivity.SearchAct.onBackPressed();
	          }
	          
	          
	      }
		// Any hardware key up stops shake listening and clears the undo text before the superclass
		// handles the event.
		if (HandShakeEventManager.isListening())
			HandShakeEventManager.stopListening();
		shakeWord="";
		return super.onKeyUp(keyCode, event);
	}

	public void vibrate() {
		// A negative duration selects haptic feedback on kv, performed even when the global haptic
		// setting is off; otherwise the vibrator runs for the given duration.
		if (mKeypressVibrationDuration < 0) {
			if (kv != null) {
				// Perform haptic feedback if no duration is specified
				kv.performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP,
						HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			}
		} else {
			// Go ahead and vibrate
			if (mVibrator != null)
				mVibrator.vibrate(mKeypressVibrationDuration);
		}
	}

	@Override
	public void onFinishInput() {
		Log.d("main", "finish input");
		// The superclass finishes the input before shake listening is stopped.
		super.onFinishInput();
		// Shake listening starts again with the next input view.
		if (HandShakeEventManager.isListening())
			HandShakeEventManager.stopListening();
	}

	@Override
	public void onPress(int primaryCode) {

		// Records the pressed code, which onRelease reads together with AllUtils.fisrtCharCode for
		// the swipe lookup, then gives click, sound and, when enabled, vibration feedback.
		AllUtils.lastCharCode = primaryCode;

		playKeyClick(primaryCode);
		if (AllUtils.isVibrateOn) {
			vibrate();
		}
		
		kv1.setPreviewEnabled(false);
	}


	@Override
	public void onRelease(int primaryCode) {


		// Outside email fields each release starts a background task. When AllUtils.isSwipe is set
		// it finds a word for the swiped keys, and onPostExecute commits it, fills the strip and
		// sets isSwiped; a release that is not a swipe just clears isSwiped.
		if (!isEmailAddress) {

			new AsyncTask<Void, Void, String>() {

				// Stays null when no swipe word was found in doInBackground.
				SwypeSnippet mSnippet;


				@Override
				protected void onPreExecute() {
					// Clears the strip before the lookup starts.
					hlist.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1));

					super.onPreExecute();
				}
				@Override
				protected String doInBackground(Void... params) {
					// The two recorded key codes become one-character strings and are passed to
					// AllUtils.getSwipeSuggestion, end first.
					String start = ""+((char)AllUtils.fisrtCharCode);
					String end=""+((char)AllUtils.lastCharCode);
					if(AllUtils.isSwipe)
					{
						ArrayList<String> listOfWords = AllUtils.getSwipeSuggestion(end, start);

						String []contents=new String[listOfWords.size()];
						contents=listOfWords.toArray(contents);

						if(contents.length>0)
						{
							// SwypeSnippet picks one word from the candidates using the swiped
							// letters in AllUtils.SwipeWords, lower-cased; the word and the
							// suggestion list are kept in word and result.
							mSnippet = new SwypeSnippet(contents);

							String suggestedWord=mSnippet.getInstance(listOfWords, AllUtils.SwipeWords.length(), AllUtils.SwipeWords.toString().toLowerCase().toCharArray());
							word=suggestedWord;
							result=mSnippet.getSuggestionList();
							return word;
						}
					}
				// No swipe, or no candidates: the empty string tells onPostExecute not to commit
				// anything.
				return "";
				}

				@Override
				protected void onPostExecute(String suggestedWord) {
					try
					{
					
					 if(AllUtils.isSwipe)
					{
						// The strip shows only where typed words show one.
						if (AllUtils.isSuggestionView && tmpShowSuggestion) {
						hindLayout.setVisibility(LinearLayout.VISIBLE);

						hlist.setVisibility(LinearLayout.VISIBLE);
						
						mainMenu.setVisibility(LinearLayout.GONE);
						}

						if(suggestedWord.length()>0 )
					{
						if(AllUtils.isSuggestionView && tmpShowSuggestion)
						{
							hindLayout.setVisibility(LinearLayout.VISIBLE);

							mainMenu.setVisibility(LinearLayout.GONE);
						}
						Log.d("word", "tmpstring before"+templateString+"suggested word: "+suggestedWord);
						
						// With the template frame visible the swiped word is appended to
						// templateString after a space and the template list is refiltered.
						if (templateAdapter!=null&&flTemplate.getVisibility() == FrameLayout.VISIBLE) {
								
								templateString = templateString + " "+ suggestedWord.trim();
							if(templateString.length()>0)
							{
								templateAdapter.getFilter().filter(templateString);
							}
							
						}

			
				
						
						// A space goes before the word unless nothing is before the cursor; the
						// swipe delete removes the word's length plus one to take that space away
						// too.
						if(getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length()!=0)
						getCurrentInputConnection().commitText(" "+suggestedWord , 1);
						else
						getCurrentInputConnection().commitText(suggestedWord , 1);
					}
						// Set whenever a swipe ended, committed or not, so the next delete works
						// on suggestedWord, which is the empty string when nothing was found.
						isSwiped = true;
						InputMethodIME.this.suggestedWord = suggestedWord;
						ArrayList<String> listSuggestions=mSnippet.getSuggestionList();
						for (String st : listSuggestions) {
							Log.d("word", "st: "+st);
						}
						if(mSnippet!=null&&listSuggestions!=null)
						{
						
						// The strip then shows every candidate for the swipe, not only the
						// committed one.
						hlist.setAdapter(AllUtils.setSuggestionAdapter( InputMethodIME.this, listSuggestions, selectedTheme,hlist.getWidth()));
						}
						
						// Clearing isSwipe ends the swipe, so the next key is committed normally.
						AllUtils.isSwipe=false;
					
					}
					else
						isSwiped = false;
					 }
					catch (Exception e) {
						// Any failure here ends the swipe and clears isSwiped.
						AllUtils.isSwipe=false;
						isSwiped = false;
					}

				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


		}

		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Dismisses the key popup and redraws kv 22 after the release.
				kv.dismissPreviewPopUp();
				kv.invalidate();
				
			}
		},22);
		
		
		
	}

	
	/**
	 * The view's text and swipe gesture callbacks are left empty.
	 */
	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	public void clickeventfg(int position) {
		// Commits entry position of bellEmojiCollection; position must be within that array.
		getCurrentInputConnection().commitText(
				AllEmojiCollection.bellEmojiCollection[position], 1);

	}

	public void clickevent(int position) {
		// Commits entry position of peopleEmojiCollection; position must be within that array.
		getCurrentInputConnection().commitText(
				AllEmojiCollection.peopleEmojiCollection[position], 1);

	}

	public void clickeventfl(int position) {
		// Commits entry position of flowerEmojiCollection; position must be within that array.
		getCurrentInputConnection().commitText(
				AllEmojiCollection.flowerEmojiCollection[position], 1);

	}

	/**
	 * Builds the people grid: 189 keys p1 to p189 in 8 columns, tmpHieght shorter than kv, with
	 * adapter category 0. It removes the old grid but does not add the new one, so callers add it.
	 */
	private void initEmojiAdapter() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		for (int i = 1; i <= 189; i++) {
			iconArrayList.add("p" + i);
		}
		panelLayout.removeView(emojiGrid);
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setGravity(Gravity.CENTER);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));

			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 0);
			emojiGrid.setAdapter(adapter);
	}

	

	/**
	 * Flower tab grid: 116 keys f1 to f116, category 1, built like the people grid and added to
	 * panelLayout right away.
	 */
	private void getFlower() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		panelLayout.removeView(emojiGrid);
		for (int i = 1; i <= 116; i++) {
			iconArrayList.add("f" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 1);
		emojiGrid.setAdapter(adapter);
		panelLayout.addView(emojiGrid);
	}

	/**
	 * Bell tab grid: 229 keys b1 to b229, category 2, added right away.
	 */
	private void getBell() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		panelLayout.removeView(emojiGrid);
		for (int i = 1; i <= 229; i++) {
			iconArrayList.add("b" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 2);	
		emojiGrid.setAdapter(adapter);
		panelLayout.addView(emojiGrid);
	}

	/**
	 * Car tab grid: 98 keys c1 to c98, category 3, added right away.
	 */
	private void getcar() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		panelLayout.removeView(emojiGrid);
		for (int i = 1; i <= 98; i++) {
			iconArrayList.add("c" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 3);
		emojiGrid.setAdapter(adapter);
		panelLayout.addView(emojiGrid);
	}

	/**
	 * Symbol tab grid: 206 keys s1 to s206, category 4, added right away.
	 */
	private void getSymbols() {
		iconArrayList = null;
		iconArrayList = new ArrayList<String>();
		panelLayout.removeView(emojiGrid);
		for (int i = 1; i <= 206; i++) {
			iconArrayList.add("s" + i);
		}
		emojiGrid = null;
		emojiGrid = new GridView(this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				kv.getHeight()-tmpHieght));
			adapter = new EmojiDataAdapter(getApplicationContext(), iconArrayList, 4);
		emojiGrid.setAdapter(adapter);
		panelLayout.addView(emojiGrid);
	}

	private void deleteemoji() {

		// Backspace for the emoji panel: deletes one char, or two when the char before the cursor
		// is a low surrogate with a high surrogate before it. An empty field throws on charAt and
		// is only logged.
		try {
			CharSequence textBefvore = getCurrentInputConnection()
					.getTextBeforeCursor(1, 0);

			char c = textBefvore.charAt(0);
			if (Character.isLetter(c)) {
				Log.d("main", "isLetter");
			} else if (Character.isISOControl(c)) {
				Log.d("main", "isIsoCHar");
			} else if (Character.isDigit(c)) {
				Log.d("main", "isDigit");
			} else if (Character.isHighSurrogate(c)) {
				Log.d("main", "isHigh Surrigate");
			} else if (Character.isDefined(c)) {
				Log.d("main", "isDefined");

				CharSequence textBeforvVe = getCurrentInputConnection()
						.getTextBeforeCursor(2, 0);
				// a surrogate pair before the cursor is removed as a whole
				if (Character.isHighSurrogate(textBeforvVe.charAt(0))) {
					Log.d("main", "isEmojiHigh");
					getCurrentInputConnection().deleteSurroundingText(2, 0);
					return;
				}
			}
			getCurrentInputConnection().deleteSurroundingText(1, 0);

		} catch (Exception ex) {
			Log.d("main", "Exception deleting no char " + ex);
		}

	}

	private void setTabBg(int tag, int i) {

		// Paints the tapped tab with its pressed image and every other tab with its unpressed one;
		// tags must be the strings 0 to 4. Example: tag 2 gives the bell tab bell_presed0 and the
		// others their unpressed images.
		for (ImageButton b : ibtnArrayList) {
			int tg = Integer.parseInt((String) b.getTag());
			if (tg == tag)
				b.setBackgroundResource(resid[tag]);

			else
				b.setBackgroundResource(selector[tg]);
		}
	}

	/**
	 * Binds the header and menu buttons of the root view and collects the
	 * emoji tab buttons of the given view.
	 */
	private void initArrayList(View vv) {
		// setHintString runs first so the strip and its click handler exist before any key press.
		setHintString();
		// These lookups use the field v; callers pass v as vv too, so both refer to the same root.
		flTemplate = (FrameLayout) v.findViewById(R.id.fl_template);
		templateLayout = (RelativeLayout) v.findViewById(R.id.templateLayout);
		optionMenus = (RelativeLayout) v.findViewById(R.id.customMenulay);
		Text_options_pad = (RelativeLayout) v
				.findViewById(R.id.customText_option_pad);

		Button closeime = (Button) v.findViewById(R.id.closeImeButton);
		closeime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The close button hides the keyboard, closes the search activity if it exists and
				// stops shake listening.
				requestHideSelf(0);
				isTemplateAdded = false;
				kv.closing();
				if (GoogleSearchActivity.SearchAct != null) {
					GoogleSearchActivity.SearchAct.finish();
				}
				if (HandShakeEventManager.isListening()) {
					HandShakeEventManager.stopListening();
				}
				shakeWord = "";
			}
		});

		Button lay1 = (Button) v.findViewById(R.id.setKeyboardLay1Btn);
		lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetKeyBoardLayout1();
			}
		});

		Button lay2 = (Button) v.findViewById(R.id.setKeyboardLay2Btn);
		lay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetKeyBoardLayout2();
			}
		});

		// The theme button opens or closes the option menu through OnClickTheme.
		Button btnTheme = (Button) v.findViewById(R.id.btnTheme);
		btnTheme.setOnClickListener(OnClickTheme);

		ibtnArrayList = null;
		ibtnArrayList = new ArrayList<ImageButton>();
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_people));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_flower));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_bell));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_car));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_symbol));

		// Vibrator and audio manager are fetched with the view, so key feedback needs the view to
		// have been built.
		mVibrator = SetVibrateCompact.getInstance(this);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mainMenu = (LinearLayout) v.findViewById(R.id.mainMenuLay);

		Button searchButton = (Button) v.findViewById(R.id.btn_Search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isTempPreviceDontShow = true;
				flTemplate.setVisibility(View.GONE);
				isPopupOpen = false;
				// Starts the search activity in a new, cleared task unless it is already open.
				if (!AllUtils.isSearchOpen) {
					Intent fontIntent = new Intent(getApplicationContext(),
							GoogleSearchActivity.class);
					fontIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					fontIntent.putExtra("fontflg", true);
					startActivity(fontIntent);
				}
			}
		});

		// Saves templateString as a template: a leading space is dropped, the text is added to
		// AllUtils.TemplatsArray, the whole list is written as the templates string set and the
		// list adapter is rebuilt. Example: " good morning" is saved as "good morning".
		Button addTemplate = (Button) v.findViewById(R.id.addTemplate);
		addTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainMenu.getVisibility() == View.GONE) {
					hindLayout.setVisibility(View.GONE);
					result = null;
					result = new ArrayList<String>();
					hlist.setAdapter(AllUtils.setSuggestionAdapter(
							getApplicationContext(), result, selectedTheme,
							hlist.getWidth()));
					mainMenu.setVisibility(View.VISIBLE);
				}
				if (templateString.startsWith(" ")) {
					templateString = templateString.substring(1,
							templateString.length());
				}
				edit = prefs.edit();
				// A string set keeps neither duplicates nor order, so the saved templates may come
				// back in another order.
				Set<String> set = new HashSet<String>();
				AllUtils.TemplatsArray.add(templateString);
				templateString = "";
				isTemplateAdded = true;
				isTempPreviceDontShow = true;
				templateLayout.setVisibility(View.GONE);
				flTemplate.setVisibility(View.GONE);
				lvTemplate.setVisibility(View.VISIBLE);
				set.addAll(AllUtils.TemplatsArray);
				edit.putStringSet("templates", set);
				edit.commit();
				templateAdapter = new TemplatesAdapter(getApplicationContext(),
						AllUtils.TemplatsArray);
				lvTemplate.setAdapter(templateAdapter);
				lvTemplate.setTextFilterEnabled(true);
				// A space is committed after saving, so typing continues with a new word.
				getCurrentInputConnection().commitText(" ", 1);
				Toast.makeText(getApplicationContext(),
						"Successfully Template Added", Toast.LENGTH_LONG).show();
			}
		});

		Button btnTemplate = (Button) v.findViewById(R.id.btn_template);
		// Opens the template list: hides the editor view, language panel, emoji grid, header and
		// menu, then search_templates shows the frame over a fresh letter keyboard.
		btnTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempTemplateList = null;
				tempTemplateList = new ArrayList<String>();
				isTempPreviceDontShow = false;
				setClick = false;
				isPopupOpen = false;
				isTemplateAdded = false;
				if (kv1.getVisibility() == View.VISIBLE) {
					kv1.setVisibility(View.GONE);
				}
				if (keyboardly.getVisibility() == View.VISIBLE) {
					keyboardly.setVisibility(View.GONE);
				}
				// Removing a view that is not currently a child of panelLayout does nothing, so these
				// removals need no check first.
				panelLayout.removeView(emojiGrid);
				panelLayout.removeView(view_addText);
				panelLayout.removeView(listview);
				headertext.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);
				search_templates();
			}
		});
	}

	public void clickeventcar(int position) {
		// Commits entry position of carEmojiCollection; position must be within that array.
		getCurrentInputConnection().commitText(
				AllEmojiCollection.carEmojiCollection[position], 1);
	}

	public void clickeventsymbol(int position) {
		// Commits entry position of symbolEmojiCollection; position must be within that array.
		getCurrentInputConnection().commitText(
				AllEmojiCollection.symbolEmojiCollection[position], 1);
	}

	private void addoptionLayout() {
		// Builds the option menu in code over the key area: a top row with theme, settings, font
		// and language buttons, a thin divider, and a bottom row with the editor, the voice button
		// when isVoiceBtnShow is set, and the layout picker only for language 0.
		kv.setVisibility(View.GONE);

		if (Text_options_pad.getVisibility() == View.VISIBLE) {
			Text_options_pad.setVisibility(View.GONE);
		}
		if (keyboardly.getVisibility() == View.VISIBLE) {
			keyboardly.setVisibility(View.GONE);
		}
		panelLayout.removeView(emojiGrid);
		headertext.setVisibility(View.GONE);
		optionMenus.setVisibility(View.VISIBLE);
		optionMenus.removeAllViews();
		
		// Sized from kv's current height, so kv must already be laid out; keyboardly gets the same
		// size.
		RelativeLayout.LayoutParams paramass = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				kv.getHeight());
		optionMenus.setLayoutParams(paramass);
		keyboardly.setLayoutParams(paramass);

		optionMenus.setBackgroundResource(R.drawable.popup_bg);
		optionMenus.setGravity(Gravity.CENTER);
		LinearLayout newLayout = new LinearLayout(getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		newLayout.setGravity(Gravity.CENTER);
		newLayout.setWeightSum(2);
		newLayout.setOrientation(LinearLayout.VERTICAL);
		newLayout.setLayoutParams(params);

		LinearLayout topLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams topparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		topLayout.setGravity(Gravity.CENTER);
		topLayout.setWeightSum(4);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topparams.weight = 1;
		topLayout.setLayoutParams(topparams);

		RelativeLayout themeLayout = new RelativeLayout(getApplicationContext());
		LinearLayout.LayoutParams themeparams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		themeLayout.setGravity(Gravity.CENTER);
		themeparams.weight = 1;
		themeLayout.setLayoutParams(themeparams);

		Button themebtn = new Button(getApplicationContext());
		themebtn.setBackgroundResource(R.drawable.themebtnxmlpress);
		themebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPopupOpen = false;
				Intent flgIntent = new Intent(getApplicationContext(),
						ApplyThemeActivity.class);
				flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				flgIntent.putExtra("flgbool", true);
				startActivity(flgIntent);
				optionMenus.removeAllViews();

			}
		});

		themeLayout.addView(themebtn);

		RelativeLayout settingLayout = new RelativeLayout(
				getApplicationContext());
		LinearLayout.LayoutParams settingparams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		settingLayout.setGravity(Gravity.CENTER);
		settingparams.weight = 1;
		settingLayout.setLayoutParams(settingparams);

		Button settingbtn = new Button(getApplicationContext());
		settingbtn.setBackgroundResource(R.drawable.settindpressxml);
		settingbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPopupOpen = false;
				Intent settingIntent = new Intent(getApplicationContext(),
						KeyboardSettingActivity.class);
				settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				settingIntent.putExtra("backflg", true);
				startActivity(settingIntent);
				optionMenus.removeAllViews();
			}
		});

		settingLayout.addView(settingbtn);

		RelativeLayout fontLayout = new RelativeLayout(getApplicationContext());
		LinearLayout.LayoutParams fontparams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		fontLayout.setGravity(Gravity.CENTER);
		fontparams.weight = 1;
		fontLayout.setLayoutParams(fontparams);

		Button fontbtn = new Button(getApplicationContext());
		fontbtn.setBackgroundResource(R.drawable.fontpressxml);
		fontbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPopupOpen = false;
				Intent fontIntent = new Intent(getApplicationContext(),
						ApplyFontActivity.class);
				fontIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				fontIntent.putExtra("fontflg", true);
				startActivity(fontIntent);
			}
		});

		fontLayout.addView(fontbtn);

		RelativeLayout langLayout = new RelativeLayout(getApplicationContext());
		LinearLayout.LayoutParams langparams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		langLayout.setGravity(Gravity.CENTER);
		langparams.weight = 1;
		langLayout.setLayoutParams(langparams);

		Button langbtn = new Button(getApplicationContext());
		langbtn.setBackgroundResource(R.drawable.langpressxml);
		langbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPopupOpen = false;
				setkeyboardLayoutData();
			}
		});

		langLayout.addView(langbtn);

		topLayout.addView(themeLayout);
		topLayout.addView(settingLayout);
		topLayout.addView(fontLayout);
		topLayout.addView(langLayout);

		LinearLayout centerLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams centerparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		centerLayout.setWeightSum(3);
		centerLayout.setGravity(Gravity.CENTER);
		centerLayout.setOrientation(LinearLayout.HORIZONTAL);
		centerLayout.setBackgroundColor(Color.parseColor("#AA9C97"));
		centerLayout.setLayoutParams(centerparams);

		LinearLayout bottomLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams bottmparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		bottomLayout.setWeightSum(4);
		bottomLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottmparams.weight = 1;
		bottomLayout.setLayoutParams(bottmparams);

		RelativeLayout editLayout = new RelativeLayout(getApplicationContext());
		LinearLayout.LayoutParams editparams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		editLayout.setGravity(Gravity.CENTER);
		editparams.weight = 1;
		editLayout.setLayoutParams(editparams);

		Button editbtn = new Button(getApplicationContext());
		editbtn.setBackgroundResource(R.drawable.editpressxml);
		// Opens the text editor pad: restores the toolbar, hides the other panels and kv, sizes
		// the pad like kv and puts the editor layout into keyboard and kv1. Closing paths rebuild
		// letters with SelectQuery for that reason.
		editbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPopupOpen = false;
				if (mainMenu.getVisibility() == View.GONE) {
					hindLayout.setVisibility(View.GONE);
					result = null;
					result = new ArrayList<String>();
					hlist.setAdapter(AllUtils.setSuggestionAdapter(
							getApplicationContext(), result, selectedTheme,
							hlist.getWidth()));
					mainMenu.setVisibility(View.VISIBLE);

				}
				if (keyboardly.getVisibility() == View.VISIBLE) {
					keyboardly.setVisibility(View.GONE);
				}
				panelLayout.removeView(emojiGrid);
				panelLayout.removeView(view_addText);
				panelLayout.removeView(listview);
				headertext.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);
				RelativeLayout.LayoutParams editorparam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						kv.getHeight());
				Text_options_pad.setLayoutParams(editorparam);

				Text_options_pad.setVisibility(View.VISIBLE);

				kv.setVisibility(View.GONE);

				kv1.setPreviewEnabled(false);
				kv1.setVisibility(View.VISIBLE);
				keyboard = new MyKeypadView(getApplicationContext(),
						R.xml.editor, keybpardHeight, 1);
				kv1.setKeyboard(keyboard);
				isEditorisOpen = true;
				setClick = true;
				kv1.setVisibility(View.VISIBLE);
				Text_options_pad.setVisibility(View.VISIBLE);
			}
		});

		editLayout.addView(editbtn);
		bottomLayout.addView(editLayout);

		RelativeLayout voiceLayout = new RelativeLayout(
				getApplicationContext());
		LinearLayout.LayoutParams voiceparams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		voiceLayout.setGravity(Gravity.CENTER);
		voiceparams.weight = 1;
		voiceLayout.setLayoutParams(voiceparams);

		Button voicebtn = new Button(getApplicationContext());
		voicebtn.setBackgroundResource(R.drawable.voicepressxml);
		// Starts voice recognition in en-US; any failure is shown as a toast with its message.
		voicebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mVoiceRecognitionTrigger
							.startVoiceRecognition(getImeLanguage());
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Error" + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

		voiceLayout.addView(voicebtn);
		if (isVoiceBtnShow)
			bottomLayout.addView(voiceLayout);

		RelativeLayout layLayout = new RelativeLayout(getApplicationContext());
		LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layLayout.setGravity(Gravity.CENTER);
		layparams.weight = 1;
		layLayout.setLayoutParams(layparams);

		Button layoutbtn = new Button(getApplicationContext());
		layoutbtn.setBackgroundResource(R.drawable.layoutpressxml);
		// Shares isEmojiClick with the emoji key. Opening shows the layout picker from addLayout;
		// closing returns to kv and rebuilds letters if the editor had been open.
		layoutbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEmojiClick) {
					isEmojiClick = true;
					setClick = true;
					AllUtils.wordExist = true;
					kv.setVisibility(View.GONE);
					if (keyboardly.getVisibility() == View.VISIBLE) {
						keyboardly.setVisibility(View.GONE);
					}
					panelLayout.removeView(emojiGrid);
					panelLayout.removeView(view_addText);
					panelLayout.removeView(listview);
					headertext.setVisibility(View.GONE);
					optionMenus.setVisibility(View.GONE);
					Text_options_pad.setVisibility(View.GONE);
					addLayout();
				} else {
					isEmojiClick = false;
					setClick = false;
					if (keyboardly.getVisibility() == View.VISIBLE) {
						keyboardly.setVisibility(View.GONE);
					}
					panelLayout.removeView(emojiGrid);
					panelLayout.removeView(view_addText);
					panelLayout.removeView(listview);
					headertext.setVisibility(View.GONE);
					optionMenus.setVisibility(View.GONE);
					kv.setVisibility(View.VISIBLE);
					Text_options_pad.setVisibility(View.GONE);
					kv.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.fadein));
					if (isEditorisOpen) {
						SelectQuery();
						kv.setKeyboard(keyboard);
					}
					isEditorisOpen = false;
				}
			}
		});

		layLayout.addView(layoutbtn);

		if (AllUtils.CurrentLang == 0) {
			bottomLayout.addView(layLayout);
		}
		optionMenus.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));
		newLayout.addView(topLayout);
		newLayout.addView(centerLayout);
		newLayout.addView(bottomLayout);
		optionMenus.addView(newLayout);
		isPopupOpen = true;
	}
	public void initImageLoader(Context context) {
		// Configures the shared ImageLoader singleton: lower thread priority, one cached size per
		// image in memory, MD5-named disk cache files and the newest task first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}
	private void search_templates() {
		// Shows the template frame over a fresh letter keyboard and binds a new TemplatesAdapter
		// over AllUtils.TemplatsArray with text filtering on; typed characters then filter it
		// through templateString.
		flTemplate.setVisibility(View.VISIBLE);
		isTemplateOpen = true;
		
		SelectQuery();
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

	public void templateAddFunction() {
		// Swaps the list for the save panel while the template frame is up; does nothing before an
		// adapter exists or when the panel is already showing.
		if (templateAdapter != null) {
			
			if(flTemplate.getVisibility() ==View.VISIBLE && templateLayout.getVisibility() ==View.GONE)
			{
				templateLayout.setVisibility(View.VISIBLE);
				lvTemplate.setVisibility(View.GONE);
				
			}
		} 
	}
	public void onTemplateItemClick(String sendText)
	{
		// Replaces the typed prefix with the chosen template and a space, then closes the frame.
		// Example: with AllUtils.tempTemplateItem "goo" and sendText "good morning", three
		// characters go and "good morning " is committed.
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
	  	
	  	
		ims.getCurrentInputConnection().commitText(sendText + " ", 1);
		
		  AllUtils.tempTemplateItem="";
		templateString="";
		flTemplate.setVisibility(View.GONE);
		isTemplateAdded=false;
	}

	public int getResId(String resName, Class<?> c) {

		// Looks up a drawable by name in this package; getIdentifier returns 0 when no such
		// resource exists.
		Resources resources = this.getResources();
		String packageName = this.getPackageName();
		return resources.getIdentifier(resName, "drawable", packageName);

	}

	
	
	public void SetKeyBoardLayout1() {
		// Switches to layout style 0, stores it in the layout preference and closes panels. With
		// automatic capitals on, isCaps is cleared so the simulated shift press turns it true and
		// loads the shifted layout; otherwise the lower-case layout is loaded.
		setClick = false;
		isNewCapital = false;
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     panelLayout.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);
		edit = prefs.edit();
		AllUtils.flg_lang_change = 0;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();
		// isNewCapital was just cleared, so only AllUtils.isCapsOn decides whether the shift key
		// event is sent to turn caps off; without automatic capitals the layout is loaded directly.
		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			} else
				SelectQuertyShiftOff();
		}

		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}
	
	public void SetSelectKeyBoard(){

		// Same steps as SetKeyBoardLayout1, plus showing the toolbar row, calling kv.init, and
		// setting isEmailAddress from the language: on only when the language is 0 in an email
		// field.
		mainMenu.setVisibility(View.VISIBLE);
		hindLayout.setVisibility(View.GONE);
		setClick = false;
		kv.init();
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
	     panelLayout.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);
		edit = prefs.edit();
		AllUtils.flg_lang_change = 0;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();
		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			} else
				SelectQuertyShiftOff();
		}

		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));
	
	
	}
	public void SetKeyBoardLayout2() {
		setClick = false;
		// Reloads letters in the old style through -2830 first, then stores style 1 and loads its
		// letters through the shift step.
		isNewCapital = false;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     panelLayout.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();
		AllUtils.flg_lang_change = 1;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			} else
				SelectQuertyShiftOff();
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	public void SetKeyBoardLayout3() {
		// Style 2 switch, built like SetKeyBoardLayout2 but without resetting setClick.
		isNewCapital = false;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });

		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     panelLayout.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();

		AllUtils.flg_lang_change = 2;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			} else
				SelectQuertyShiftOff();
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	public void SetKeyBoardLayout4() {
		// Style 3 switch, built like SetKeyBoardLayout3.
		isNewCapital = false;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     panelLayout.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();

		AllUtils.flg_lang_change = 3;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			} else
				SelectQuertyShiftOff();
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	public void SetKeyBoardLayout5() {
		// Style 4 switch, built like SetKeyBoardLayout3.
		isNewCapital = false;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		 keyboardly.setVisibility(View.GONE);
	     kv.setVisibility(View.VISIBLE);
	     isEditorisOpen=false;
	     panelLayout.removeView(emojiGrid);
	     headertext.setVisibility(View.GONE);

		edit = prefs.edit();

		AllUtils.flg_lang_change = 4;
		edit.putInt("layout", AllUtils.flg_lang_change);
		edit.commit();

		if (!isNewCapital) {
			if (AllUtils.isCapsOn == true) {

				isCapsOnOffFlg = false;
				isCaps = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });

			} else
				SelectQuertyShiftOff();
		}
		kv.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));

	}

	public boolean hasSwitchLayout() {
		// False for the listed language ids, the same ids for which setButtonVisibity hides the
		// second layout button and addLayout offers a single style; for example 3 gives false and
		// 4 gives true.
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
		// Binds the language list to AllUtils.mainAdapter when one exists, then sets shift from
		// the text before the cursor, the way the letter return keys do.
		isCheckflg = false;
		SelectedLanglist = (ListView) v.findViewById(R.id.keyboardlang);
		if (AllUtils.mainAdapter != null)
			SelectedLanglist.setAdapter(AllUtils.mainAdapter);
		try {
			if (isNewCapital) {
				isCaps = true;
				isCapsOnOffFlg = true;
			} else if (!isNewCapital) {

				CharSequence previous = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0);
				char firstLet = previous.charAt(0);
				if (Character.isLetter(firstLet)
						&& Character.isUpperCase(firstLet)) {
					if (AllUtils.isCapsOn == true) {

						isCapsOnOffFlg = false;
						isCaps = false;
						onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
								-1, -1, -1, -1 });

					}
				}

			}
		} catch (Exception e) {
			// nothing before the cursor: start with shift on
			if (!isNewCapital) {
				// Nothing before the cursor: without a capitals lock the list opens with one-shot
				// shift on.
				isCaps = true;
				isCapsOnOffFlg = false;
				SelectQuertyShiftOn();
			}
		}

	}
	private void SelectQuery() {
		// Builds the lower-case letter keyboard for the style and language and skins its keys, but
		// does not give it to kv, so callers follow it with kv.setKeyboard. A style outside 0 to 4
		// keeps the previous keyboard.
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
		for (Keyboard.Key ki : keyboard.getKeys()) {
			switch (ki.codes[0]) {
			case 32:
				ki.icon = (spaceDrawable);
				break;
			case Keyboard.KEYCODE_SHIFT:
				ki.icon = (shiftOffDrawable);
				break;
			case Keyboard.KEYCODE_DONE:
				ki.icon = (enterDrawable);
				break;
			case Keyboard.KEYCODE_DELETE:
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
	private void SelectQuertyShiftOn() {
		// Email fields take the shifted email table for the layout style; other fields the shifted
		// table for style and language. The new keyboard is set on kv and its shift keys get the
		// shift-on icon.
		if (isEmailAddress) {
			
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
			switch (ki.codes[0]) {
			case 32:
				ki.icon = (spaceDrawable);
				break;
			case Keyboard.KEYCODE_SHIFT:
				ki.icon = (shiftOnDrawable);
				break;
			case Keyboard.KEYCODE_DONE:
				ki.icon = (enterDrawable);
				break;
			case Keyboard.KEYCODE_DELETE:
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
	private void SelectQuertyShiftOff() {
		// Loads the lower-case email or letter layout, sets it on kv and re-skins it with the
		// shift-off icon through commonkeyTask.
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
	public void CapsOn() {
		// isCaps is cleared here; callers that want letters upper-case set it true after the call.
		isCaps = false;
		
		if (isEmailAddress) {
			
			// Email fields take the CapsOn email table; other fields the CapsOn table for style
			// and language, skinned with the shift-on icon.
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
			switch (ki.codes[0]) {
			case 32:
				ki.icon = (spaceDrawable);
				break;
			case Keyboard.KEYCODE_SHIFT:
				ki.icon = (shiftOnDrawable);
				break;
			case Keyboard.KEYCODE_DONE:
				ki.icon = (enterDrawable);
				break;
			case Keyboard.KEYCODE_DELETE:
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
	private void deleteText(String str, char chek) {

		// An empty field turns one-shot shift on, for English-style languages only.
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
	private void setHintString() {
		// Binds the suggestion row and the strip and sets the strip's click handler.
		hindLayout = (LinearLayout) v.findViewById(R.id.hintword);
		hlist = (HorizontalListView) v.findViewById(R.id.horizontalListView1);
		hlist.setVisibility(View.VISIBLE);
		hlist.setOnItemClickListener(SuggectionItemClickEvent);
	}
	private void setkeyboardLayoutData() {
		// Opens the language panel: sets the second layout button's visibility, fills the list and
		// the shift state, and shows keyboardly in place of kv when AllUtils.tmp_flg is 0.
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
	         panelLayout.removeView(emojiGrid);
	         headertext.setVisibility(View.GONE);
	         isCaps = false;
		}
	}

    // Emoji tab handlers and toolbar icon tinting
    @SuppressWarnings("deprecation")
    private void allkeyboardclickEvent(final int selectThemeNumber) {
        // The emoji button marks the people tab, opens or closes the emoji panel through -5000 and
        // then loads lower case.
        v.findViewById(R.id.btn_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTabBg(0, selectThemeNumber);
                onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                isCaps = false;
                SelectQuertyShiftOff();
                AllUtils.tmpdeletefalg = false;
            }
        });

        // Holding the emoji panel's delete button repeats deleteemoji through
        // OnDeleteKeyRepeatListener.
        v.findViewById(R.id.emojis_tab_1_delete).setOnTouchListener(new OnDeleteKeyRepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteemoji();
            }
        }));

        // Each tab builds its grid, then setTabBg marks it from the tab's tag string.
        v.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFlower();
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        v.findViewById(R.id.emojis_tab_1_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcar();
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        v.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSymbols();
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        v.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBell();
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
            }
        });
        // The people tab adds the grid itself, because initEmojiAdapter does not.
        v.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconArrayList = null;
                iconArrayList = new ArrayList<String>();
                panelLayout.removeView(emojiGrid);
                int tag = Integer.parseInt((String) v.getTag());
                setTabBg(tag, selectThemeNumber);
                initEmojiAdapter();
                panelLayout.addView(emojiGrid);
            }
        });

        // Toolbar icons take the theme text color only when AllUtils.isTextColorSet; setBackground
        // exists from Jelly Bean on, older versions use setBackgroundDrawable.
        if (AllUtils.isTextColorSet) {
            emojiDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            tempateDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            searchDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            menuDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            closeDrawable.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(AllUtils.tmpthemeTextColor[selectedTheme]),
                    android.graphics.PorterDuff.Mode.SRC_IN));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                v.findViewById(R.id.btnTheme).setBackground(menuDrawable);
                v.findViewById(R.id.btn_emoji).setBackground(emojiDrawable);
                v.findViewById(R.id.btn_template).setBackground(
                        tempateDrawable);
                v.findViewById(R.id.btn_Search)
                        .setBackground(searchDrawable);
                v.findViewById(R.id.closeImeButton).setBackground(
                        closeDrawable);
            } else {
                v.findViewById(R.id.btnTheme).setBackgroundDrawable(
                        menuDrawable);
                v.findViewById(R.id.btn_emoji).setBackgroundDrawable(
                        emojiDrawable);
                v.findViewById(R.id.btn_template)
                        .setBackgroundDrawable(tempateDrawable);
                v.findViewById(R.id.btn_Search).setBackgroundDrawable(
                        searchDrawable);
                v.findViewById(R.id.closeImeButton)
                        .setBackgroundDrawable(closeDrawable);
            }
        }
    }

    public void setButtonVisibity() {

        // Shows the second layout button for languages with more than one style and hides it for
        // the ids that hasSwitchLayout rejects.
        if (AllUtils.CurrentLang != 3 && AllUtils.CurrentLang != 13 && AllUtils.CurrentLang != 17
                && AllUtils.CurrentLang != 21 && AllUtils.CurrentLang != 22 && AllUtils.CurrentLang != 23
                && AllUtils.CurrentLang != 27 && AllUtils.CurrentLang != 32 && AllUtils.CurrentLang != 37
                && AllUtils.CurrentLang != 41 && AllUtils.CurrentLang != 42 && AllUtils.CurrentLang != 43
                && AllUtils.CurrentLang != 44 && AllUtils.CurrentLang != 45) {

            if (v.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE) {
                v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
            }
        } else {
            v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        }

    }

    private void initilizeHeight() {

        // Portrait uses a third of the screen height unless AllUtils.DynamicKeyboardHeight is set
        // (not -1); landscape uses half, also stored in AllUtils.checkheight, unless the landscape
        // override is set. Example: a 1920-pixel-tall portrait screen gives 640.
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AllUtils.DynamicKeyboardHeight == -1) {
                keybpardHeight = metrics.heightPixels / 3;
            } else {
                keybpardHeight = AllUtils.DynamicKeyboardHeight;

            }

        } else {

            if (AllUtils.DynamicKeyboardHeightLandScape == -1) {
                keybpardHeight = metrics.heightPixels / 2;
                AllUtils.checkheight = keybpardHeight;

            } else {
                keybpardHeight = AllUtils.DynamicKeyboardHeightLandScape;
            }

        }

        tmpHieght = AllUtils.DpToPx(getApplicationContext(), 40);
        tmpShowSuggestion = true;
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    @Override
    public void onShake(float force) {
        // Shake undo. If shakeWord holds text, the text before the cursor is deleted and replaced:
        // after deletes by the whole snapshot, after a strip pick by the text up to the last space
        // plus the replaced word.
        boolean noWord = shakeWord.equals("");
        try {
            if (!noWord) {

                // Example: picking "world" for "hello wor" leaves shakeWord "wor"; a shake keeps
                // "hello" before the last space and commits "hello wor". After typing "abc" and
                // deleting once, a shake commits the snapshot "abc".
                ExtractedText all = getCurrentInputConnection()
                        .getExtractedText(new ExtractedTextRequest(), 0);
                CharSequence alltextdata = all.text;
                CharSequence beforecusordata = "";
                if (alltextdata.toString().contains(" ")) {
                    beforecusordata = getCurrentInputConnection()
                            .getTextBeforeCursor(Integer.MAX_VALUE, 0);
                }
                getCurrentInputConnection().deleteSurroundingText(
                        alltextdata.toString().length(), 0);

                String finaldata = "";
                if (isWordsComesFromDelete) {
                    finaldata = shakeWord;
                } else {
                    if (beforecusordata.toString().contains(" ")) {
                        int len = beforecusordata.toString().lastIndexOf(" ");
                        finaldata = beforecusordata.toString().substring(0, len)
                                + " " + shakeWord;
                    } else
                        finaldata = shakeWord;
                }
                getCurrentInputConnection().commitText(finaldata, 1);
                isWordsComesFromDelete = false;
                shakeWord = "";
                shakeventflg = false;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the voice trigger and stops shake listening when the service is destroyed.
        if (mVoiceRecognitionTrigger != null) {
            mVoiceRecognitionTrigger.unregister(this);
        }

        if (HandShakeEventManager.isListening())
            HandShakeEventManager.stopListening();

        shakeWord = "";
    }

    public void SetNewTemplats(int tempType2) {

        // Commits entry tempType2 of AllUtils.resulttemp; the index must be within that list.
        getCurrentInputConnection().commitText(AllUtils.resulttemp.get(tempType2), 1);
    }

    @SuppressWarnings({"deprecation"})
    private void addLayout() {

        // Builds the layout picker: a 3-column grid of style numbers, 1 to 5 for language 0, 1 and
        // 2 where a second style exists, and only 1 otherwise.
        optionMenus.removeAllViews();
        LinearLayout newLayout = new LinearLayout(getApplicationContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params.setMargins(10, 0, 10, 15);
        newLayout.setGravity(Gravity.CENTER);
        newLayout.setBackgroundResource(R.drawable.popup_box_bg);
        newLayout.setLayoutParams(params);

        GridView hori = new GridView(getApplicationContext());
        hori.setNumColumns(3);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hori.setLayoutParams(params1);
        hori.setVerticalSpacing(15);

        ArrayList<String> list = new ArrayList<String>();
        if (AllUtils.CurrentLang == 0) {
            list.add("1");
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");
        } else {
            if (AllUtils.CurrentLang != 3 && AllUtils.CurrentLang != 13 && AllUtils.CurrentLang != 17
                    && AllUtils.CurrentLang != 21 && AllUtils.CurrentLang != 22 && AllUtils.CurrentLang != 23
                    && AllUtils.CurrentLang != 27 && AllUtils.CurrentLang != 32 && AllUtils.CurrentLang != 37
                    && AllUtils.CurrentLang != 41 && AllUtils.CurrentLang != 42 && AllUtils.CurrentLang != 43
                    && AllUtils.CurrentLang != 44 && AllUtils.CurrentLang != 45) {
                list.add("1");
                list.add("2");
            } else {
                list.add("1");
            }
        }

        HorizontalAdapter adp = new HorizontalAdapter(getApplicationContext(), list);
        hori.setAdapter(adp);

        newLayout.addView(hori);

        newLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));

        RelativeLayout.LayoutParams paramass1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, kv.getHeight());
        optionMenus.setLayoutParams(paramass1);
        optionMenus.setBackgroundDrawable(null);
        optionMenus.setVisibility(View.VISIBLE);
        optionMenus.addView(newLayout);
    }

    public void gridLayoutClick(int pos) {
        // Position p selects SetKeyBoardLayout with number p+1; for example position 1 selects
        // style 1 through SetKeyBoardLayout2. Other positions do nothing.
        switch (pos) {
            case 0:

                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout1();
                optionMenus.removeAllViews();
                break;
            case 1:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout2();
                optionMenus.removeAllViews();
                break;
            case 2:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout3();
                optionMenus.removeAllViews();
                break;
            case 3:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout4();
                optionMenus.removeAllViews();
                break;
            case 4:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout5();
                optionMenus.removeAllViews();
                break;

        }


    }

    private boolean checkPackageExist(String packagename) {
        // True when the package manager finds the package; any lookup failure gives false.
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            app_installed = true;
        } catch (Exception e) {
        }
        return app_installed;
    }

    private void loadDictionary() {
        // Runs DictionaryLoad in the background; its result marks the dictionary as loaded.
        DictionaryLoad loadData = new DictionaryLoad();
        loadData.execute("load");
    }

    public void getMobileData() {
        // Adds contact display names and user dictionary words to AllUtils.SuggestionWords when
        // absent, splitting on single spaces, so "Ann Lee" adds "Ann" and "Lee". A failure in one
        // source ends only that source.
        try {
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null, null);

            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String name = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (name == null)
                        continue;

                    if (name.contains(" ")) {

                        String splitdata[] = name.split(" ");
                        for (int i = 0; i < splitdata.length; i++) {
                            if (!AllUtils.SuggestionWords.contains(splitdata[i]))
                                AllUtils.SuggestionWords.add(splitdata[i]);
                        }
                    } else {
                        if (!AllUtils.SuggestionWords.contains(name))
                            AllUtils.SuggestionWords.add(name);
                    }
                }
            }
            cur.close();
        } catch (Exception e) {


        }
        // User dictionary words
        try {
            Uri dic = UserDictionary.Words.CONTENT_URI;
            Cursor cursor = getContentResolver().query(dic, null, null, null,
                    null);
            while (cursor.moveToNext()) {
                String word = cursor.getString(cursor
                        .getColumnIndex(UserDictionary.Words.WORD));

                if (word.contains(" ")) {

                    String splitdata[] = word.split(" ");
                    for (int i = 0; i < splitdata.length; i++) {
                        if (!AllUtils.SuggestionWords.contains(splitdata[i]))
                            AllUtils.SuggestionWords.add(splitdata[i]);
                    }
                } else {
                    if (!AllUtils.SuggestionWords.contains(word))
                        AllUtils.SuggestionWords.add(word);
                }
            }
            cursor.close();
        } catch (Exception e) {

        }
    }

    public void AddDictionaryWord() {
        // Appends each line of the wordlist.txt asset without a duplicate check; DictionaryLoad
        // removes duplicates afterwards.
        try {
            InputStream is = getAssets().open("wordlist.txt");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                AllUtils.SuggestionWords.add(line);
            }

            reader.close();
        } catch (IOException e) {

        }
    }

    /**
     * Fills the word list off the main thread, then marks it loaded in AllUtils and the
     * dictionaryisLoad preference, and removes duplicates through a HashSet, which also drops the
     * file's order.
     */
    private class DictionaryLoad extends AsyncTask<String, String, String> {

        private String resp = "load";

        @Override
        protected String doInBackground(String... params) {
            AddDictionaryWord();
            getMobileData();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            AllUtils.isDictionaryLoad = true;
            edit.putBoolean("dictionaryisLoad", true);
            edit.commit();
            Set<String> hs = new HashSet<>();
            hs.addAll(AllUtils.SuggestionWords);
            AllUtils.SuggestionWords.clear();
            AllUtils.SuggestionWords.addAll(hs);

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Looks up word in the background and shows the matches sorted without regard to case; with no
     * match it offers [word, Touch to add], and an empty word leaves the strip with a single empty
     * entry.
     */
    class myAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A local list, not the result field, so the placeholder does not overwrite
            // suggestions the strip click may still read.
            ArrayList<String> result = new ArrayList<String>();
            result.add("");
            hlist.setAdapter(AllUtils.setSuggestionAdapter(
                    getApplicationContext(), result, selectedTheme,
                    hlist.getWidth())); // empty results
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                if (!word.equals("")) {
                    result = AllUtils.getSuggestion(word);
                }
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            try {
                if (!word.equals("")) {
                    // Sorting ignores case, so "apple" comes before "Banana".
                    if (result.size() >= 1) {

                        Collections.sort(result,
                                new Comparator<String>() {
                                    @Override
                                    public int compare(String lhs, String rhs) {
                                        return lhs.compareToIgnoreCase(rhs);

                                    }
                                });
                        hlist.setAdapter(AllUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));

                    } else if (result.size() <= 0) {
                        result = null;
                        result = new ArrayList<String>();
                        result.add(word);
                        result.add("Touch to add");
                        hlist.setAdapter(AllUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));
                    }
                } else {
                    ArrayList<String> result = new ArrayList<String>();
                    result.add("");
                    hlist.setAdapter(AllUtils.setSuggestionAdapter(
                            getApplicationContext(), result, selectedTheme,
                            hlist.getWidth())); // empty results
                }

            } catch (Exception e) {
            }
            super.onPostExecute(result1);
        }
    }

}
