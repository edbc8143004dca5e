package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input method service that builds a themed keyboard view and adapts its layout, suggestions and
 * voice button to each editor's input type. It also listens for handshake events.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService 
implements KeyboardView.OnKeyboardActionListener, HandShakeListener{

	
	private MyKeyboardControlView kv;
	private MyKeypadView keyboard;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	LinearLayout headertext;

	boolean isPopup;
	boolean isPopupOpen;

	@SuppressWarnings("unused")
	private boolean mCompletionOn;
	/**
	 * These statics are shared by every instance of the service and are reset each time
	 * onCreateInputView runs.
	 */
	static boolean isTemplateAdded = false;

	static ArrayList<String> tempTemplateList;
	static boolean isTempPreviceDontShow = true;
	static String templateString = "";
	private RelativeLayout rl, r2;
	private Map<Keyboard.Key, View> mMiniKeyboardCache;
	private EditorViewKeyboard kv1;
	
	
	private VoiceRecognitionTrigger mVoiceRecognitionTrigger;

	/**
	 * Requires mVoiceRecognitionTrigger to be non-null. The voice button is shown whenever the
	 * recognizer is installed; callers may clear isVoiceBtnShow afterwards for specific field
	 * types.
	 */
	private void updateVoiceImeStatus() {

		if (!mVoiceRecognitionTrigger.isInstalled()) {
			isVoiceBtnShow = false;
		} else {
			isVoiceBtnShow = true;
			mVoiceRecognitionTrigger.isEnabled();
		}
	}

	private String getImeLanguage() {
		return "en-US";
	}

	public boolean isEnglishCharacter() {
		// Returns true only for the CurrentLang values listed; every other value, including
		// anything above 42, returns false.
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

	public boolean tmpShowSuggestion = true;

	int keybpardHeight = 0;
	/**
	 * The delete, space and enter arrays are indexed by theme number. Each must keep nine entries
	 * (themes 0 to 8) in the same order as the layouts chosen in onCreateInputView.
	 */
	private int[] deleteKeys = new int[] { R.drawable.btn_back, R.drawable.btn_back1,
			R.drawable.btn_back2, R.drawable.btn_back3, R.drawable.btn_back4, R.drawable.btn_back5,
			R.drawable.btn_back6, R.drawable.btn_back7, R.drawable.btn_back8 };
	private int[] spaceKeys = new int[] { R.drawable.btn_space, R.drawable.btn_space1,
			R.drawable.btn_space2, R.drawable.btn_space3, R.drawable.btn_space4,
			R.drawable.btn_space5, R.drawable.btn_space6, R.drawable.btn_space7,
			R.drawable.btn_space8 };

	private int[] enterKeys = new int[] { R.drawable.btn_enter, R.drawable.btn_enter1,
			R.drawable.btn_enter2, R.drawable.btn_enter3, R.drawable.btn_enter4,
			R.drawable.btn_enter5, R.drawable.btn_enter6, R.drawable.btn_enter7,
			R.drawable.btn_enter8 };
	Drawable shiftOnDrawable, enterDrawable, spaceDrawable, deleteDrawable,
			shiftOffDrawable, tempateDrawable, searchDrawable, menuDrawable, emojiDrawable, closeDrawable;
	private boolean isCaps = false;
	private boolean isEmailAddress = false;
	View v;
	LinearLayout keyboardly;
	boolean shakeventflg = false;
	boolean setClick = false;
	String shakeWord = "";
	boolean Toggle_selection = false;
	
	@Override
	public View onCreateInputView() {
		// Runs on every view rebuild, so template, popup and shake state never carries over
		// between editors.
		tempTemplateList = null;
		tempTemplateList = new ArrayList<String>();
		isTempPreviceDontShow = true;
		editorisOpen = false;
		isTemplateAdded = false;
		isEmailAddress = false;
		isEmailbox = false;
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

		// Preferences and the editor are fetched once per service instance and reused on later
		// rebuilds.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			edit = prefs.edit();
		}
		// The dictionary is static and is loaded only while it is still empty, so a rebuild does
		// not reload it.
		if (AllUtils.SuggestionWords.size() <= 0)
			loadDictionary();

		SelectQuery();
		// theme_no must be 0 to 8. It indexes the nine-entry drawable arrays below, and an
		// out-of-range value throws ArrayIndexOutOfBoundsException before any layout is chosen.
		int themeNo = prefs.getInt("theme_no", 0);
		AllUtils.setStaticVariables(getApplicationContext());
		selectedTheme = themeNo;

		AllUtils.selectedThemeNo = selectedTheme;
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
		

		

		// SRC_IN keeps each icon's shape and fills it with the theme text colour. Color.parseColor
		// throws IllegalArgumentException on a malformed colour string.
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
		mMiniKeyboardCache = new HashMap<Keyboard.Key, View>();
		Toggle_selection = false;
		AllUtils.setLangAdapter(this);
		isCheckflg = false;
		// The cases differ only in the inflated layout and the theme index passed to
		// allkeyboardclickEvent.
		switch (selectedTheme) {
		case 0:
			isCaps = false;

			v = this.getLayoutInflater().inflate(R.layout.keyboard_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			initArrayList(v);
			allkeyboardclickEvent(0);

			break;
		case 1:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard1_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			initArrayList(v);
			allkeyboardclickEvent(1);

			break;

		case 2:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard2_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);

			initArrayList(v);
			allkeyboardclickEvent(2);

			break;
		case 3:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard3_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);
			allkeyboardclickEvent(3);

			break;

		case 4:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard4_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);

			allkeyboardclickEvent(4);

			break;
		case 5:

			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard5_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);

			allkeyboardclickEvent(5);

			break;
		case 6:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard6_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			initArrayList(v);

			allkeyboardclickEvent(6);

			break;

		case 7:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard7_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			initArrayList(v);
			allkeyboardclickEvent(7);

			break;

		case 8:
			isCaps = false;
			v = this.getLayoutInflater().inflate(R.layout.keyboard8_view, null);

			headertext = (LinearLayout) v.findViewById(R.id.rl_headertext);

			rl = (RelativeLayout) v.findViewById(R.id.contents);
			r2 = (RelativeLayout) v.findViewById(R.id.contents1);

			kv = (MyKeyboardControlView) v.findViewById(R.id.keyboard);
			keyboardly = (LinearLayout) v.findViewById(R.id.keyboardly);
			initArrayList(v);
			allkeyboardclickEvent(8);

			break;

		}

		// A user image saved in the app files directory replaces the background, with separate
		// files for portrait and landscape. If decodeFile returns null, the layout's own
		// background stays.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			String path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				rl.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		} else {
			String path = getFilesDir().getAbsolutePath() + "/keyboard_image_land.png";
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				rl.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		}
		kv1 = (EditorViewKeyboard) v.findViewById(R.id.keyboardEditor);

		// keyboard must be non-null here, otherwise getKeys throws NullPointerException.
		List<Keyboard.Key> keys = keyboard.getKeys();

		for (Keyboard.Key k : keys) {
			// Codes -1, -4, -5 and 32 get the themed shift, enter, delete and space icons. The two
			// custom codes reuse the shift and delete icons.
			switch (Integer.parseInt(k.codes[0] + "")) {
			case -1:
				k.icon = shiftOffDrawable;
				break;
			case -4:
				k.icon = enterDrawable;
				break;

			case -5:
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

		// An empty BitmapDrawable gives the key view no background of its own.
		kv.setBackgroundDrawable(new BitmapDrawable());
		kv.setKeyboard(keyboard);

		kv1.setPreviewEnabled(false);
		kv.setPreviewEnabled(false);
		kv.setOnKeyboardActionListener(this);
		kv1.setOnKeyboardActionListener(this);
		kv1.invalidate();
		kv.invalidate();
		// AllUtils.commonView always points at the most recently built view.
		AllUtils.commonView = v;
		return v;
	}
	boolean editorisOpen = false;

	@SuppressLint("NewApi")
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		isEditorisOpen = false;
		if (mVoiceRecognitionTrigger != null) {
            mVoiceRecognitionTrigger.onStartInputView();
        }
		
		if(HandShakeEventManager.isSupported(InputMethodIME.this)){
			HandShakeEventManager.startListening(InputMethodIME.this);
		}
		Log.d("main", "start inpitview");

		// The whole view is rebuilt on each start so that theme and background changes take
		// effect. While isPopup is true, the existing view is kept.
		if (!isPopup) {
			setInputView(onCreateInputView());
			isPopup = false;
		}

		isEmailbox = false;
		isEmailAddress = false;
		updateVoiceImeStatus();

		final int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
		final int inputType = attribute.inputType;

		switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) {
		case EditorInfo.TYPE_CLASS_TEXT:
			if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD

			|| variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				// password
				tmpShowSuggestion = false;
				isVoiceBtnShow = false;
				isEmailAddress = false;

			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
				tmpShowSuggestion = false;
				isVoiceBtnShow = false;
				// The email layout is used only when CurrentLang is 0. Other languages keep the
				// keyboard that was just built.
				if (AllUtils.CurrentLang == 0){
					isEmailAddress = true;
					isEmailbox = true;
					
					keyboard = new MyKeypadView(getApplicationContext(),AllEmojiCollection.emaildefaultQueerty[AllUtils.flg_lang_change],
							keybpardHeight, 1);
					kv.setKeyboard(keyboard);
				}
			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
				tmpShowSuggestion = false;
				isEmailAddress = false;
			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_FILTER) {
				tmpShowSuggestion = false;
				isEmailAddress = false;

			}
			if ((inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {

				tmpShowSuggestion = false;
				isEmailAddress = false;
			}

			if ((inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				tmpShowSuggestion = false;
				isEmailAddress = false;
				mCompletionOn = isFullscreenMode();
			}

			// Either private option hides the voice button. The first is matched with this
			// package's name, the second with no package.
			boolean noMicrophone = AllUtils.inPrivateImeOptions(getApplicationContext()
					.getPackageName(), "noMicrophoneKey", attribute)
					|| AllUtils.inPrivateImeOptions(null, "nm", attribute);
			if (noMicrophone) {
				isVoiceBtnShow = false;

			}

			break;
		case EditorInfo.TYPE_CLASS_NUMBER:

			// Number, phone and date/time fields all use the numpass_querty layout. Date/time
			// differs only in passing 1 instead of 0 as the last argument.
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
		if (isEnglishCharacter())
			AllUtils.tmpdeletefalg = false;

		// The mask keeps the action bits (0xff) plus IME_FLAG_NO_ENTER_ACTION (0x40000000). For
		// example, IME_ACTION_SEARCH (3) with that flag set gives 0x40000003, which matches no
		// case and falls through to default.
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

			// At the start of a field, getTextBeforeCursor returns an empty string or null, so
			// charAt(0) throws and the catch block runs.
			try {
				// Throws when there is no text before the cursor
				char LastChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

			} catch (Exception ex) {

				// Both flags are cleared before a synthetic shift code (-1) is sent through onKey,
				// so the shift handling starts from the off state. This runs only while
				// suggestions are enabled.
				if (AllUtils.isCapsOn == true && tmpShowSuggestion == true) {
					isCapsOnOffFlg = false;
					isCaps = false;
					onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
				}
			}
			break;

		}

		// This assigns rather than ORs, so every other imeOptions bit on this EditorInfo is
		// dropped. It happens after the action check above has read those bits.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		}
		commonkeyTask();
	}

	boolean isVoiceBtnShow = false;

	@Override
	public boolean onEvaluateInputViewShown() {
		if (v != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				String path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
				Bitmap bmp = BitmapFactory.decodeFile(path);
				if (bmp != null) {
					rl.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			} else {
				String path = getFilesDir().getAbsolutePath() + "/keyboard_image_land.png";
				Bitmap bmp = BitmapFactory.decodeFile(path);

				if (bmp != null) {
					rl.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			}
		}
		return super.onEvaluateInputViewShown();
	}

	boolean isCapsOnOffFlg = false;

	int selectedTheme = 0;

	boolean isCheckflg = false;
	boolean isWordsComesFromDelete = false;
	boolean isEmojiClick = false;
	boolean isEditorisOpen = false;
	boolean isEmailbox = false;

}
