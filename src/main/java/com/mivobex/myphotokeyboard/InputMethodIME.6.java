package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.mivobex.myphotokeyboard.adapter.TemplatesAdapter;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * InputMethodIME extends InputMethodService and handles keyboard input.
 */
@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, HandShakeListener {

	/**
	 * The main keyboard view of this IME
	 */
	private MyKeyboardControlView kv;

	/**
	 * Editor keypad view, shown in place of kv while the edit screen is open.
	 */
	private EditorViewKeyboard kv1;

	LinearLayout keyboardly;
	boolean isEditorisOpen = false;

	/**
	 * The current keyboard layout
	 */
	private MyKeypadView keyboard;
	static ArrayList<String> tempTemplateList;
	private AudioManager mAudioManager;

	private SetVibrateCompact mVibrator;
	/**
	 * VoiceRecognitionTrigger is the main access point for voice recognition.
	 */
	private VoiceRecognitionTrigger mVoiceRecognitionTrigger;

	private RelativeLayout optionMenus;
	RelativeLayout Text_options_pad;
	private RelativeLayout r2;
	private RelativeLayout templateLayout;
	static FrameLayout flTemplate;
	/**
	 * Static fields like these are shared by every instance and last as long as the process.
	 */
	static boolean isTemplateAdded = false;
	static boolean isTempPreviceDontShow = true;
	static String templateString = "";

	LinearLayout hindLayout;
	HorizontalListView hlist;
	ListView listview;
	ListView lvTemplate;
	boolean isPopupOpen;
	SharedPreferences.Editor edit;
	View v;
	SharedPreferences prefs;
	LinearLayout headertext;
	LinearLayout mainMenu;
	/**
	 * Passed as the height when the editor keypad is built.
	 */
	int keybpardHeight = 0;
	TemplatesAdapter templateAdapter;
	View view_addText;
	int selectedTheme = 0;
	GridView emojiGrid = null;
	boolean isEmojiClick = false;
	boolean isVoiceBtnShow = false;
	ArrayList<ImageButton> ibtnArrayList = new ArrayList<ImageButton>();
	ArrayList<String> result = null;
	/**
	 * Set true while the editor or layout screen replaces the keyboard, and false when the
	 * template view opens or the layout screen is toggled off.
	 */
	boolean setClick = false;
	String shakeWord = "";

	/**
	 * Binds the header and menu buttons of the root view and collects the
	 * emoji tab buttons of the given view.
	 */
	private void initArrayList(View vv) {
		setHintString();
		// Header and menu views are looked up on the field v, so v must already hold the inflated
		// root view. Only the emoji tabs come from vv.
		flTemplate = (FrameLayout) v.findViewById(R.id.fl_template);
		templateLayout = (RelativeLayout) v.findViewById(R.id.templateLayout);
		optionMenus = (RelativeLayout) v.findViewById(R.id.customMenulay);
		Text_options_pad = (RelativeLayout) v
				.findViewById(R.id.customText_option_pad);

		Button closeime = (Button) v.findViewById(R.id.closeImeButton);
		closeime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the IME and resets per-session state: template flag, open search activity,
				// shake listening and the pending shake word.
				requestHideSelf(0);
				isTemplateAdded = false;
				kv.closing();
				// SearchAct is null whenever no search activity is alive.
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

		Button btnTheme = (Button) v.findViewById(R.id.btnTheme);
		btnTheme.setOnClickListener(OnClickTheme);

		// The list is rebuilt, not appended to, so calling this again with a new view never keeps
		// tab buttons from an earlier one. It holds five tabs, in this order.
		ibtnArrayList = null;
		ibtnArrayList = new ArrayList<ImageButton>();
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_people));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_flower));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_bell));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_car));
		ibtnArrayList.add((ImageButton) vv.findViewById(R.id.emojis_tab_1_symbol));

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
				// This flag prevents a second search activity from launching while one is open.
				if (!AllUtils.isSearchOpen) {
					Intent fontIntent = new Intent(getApplicationContext(),
							GoogleSearchActivity.class);
					// An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
					// CLEAR_TASK also drops whatever task the search activity already had.
					fontIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					fontIntent.putExtra("fontflg", true);
					startActivity(fontIntent);
				}
			}
		});

		Button addTemplate = (Button) v.findViewById(R.id.addTemplate);
		addTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the main menu is hidden, it is restored and the suggestion strip is given an
				// empty list.
				if (mainMenu.getVisibility() == View.GONE) {
					hindLayout.setVisibility(View.GONE);
					result = null;
					result = new ArrayList<String>();
					hlist.setAdapter(AllUtils.setSuggestionAdapter(
							getApplicationContext(), result, selectedTheme,
							hlist.getWidth()));
					mainMenu.setVisibility(View.VISIBLE);
				}
				// Only one leading space is dropped: " hi" becomes "hi", but "  hi" becomes " hi".
				if (templateString.startsWith(" ")) {
					templateString = templateString.substring(1,
							templateString.length());
				}
				edit = prefs.edit();
				// A HashSet is what gets stored, so a template added twice shows twice in
				// TemplatsArray but is saved only once, and the stored order is not kept. For
				// example, adding "hi" twice gives two list rows and one saved string.
				Set<String> set = new HashSet<String>();
				// The text is copied into the list before templateString is cleared just below;
				// swapping these lines would store an empty template.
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
				// A space is typed after the template is saved.
				getCurrentInputConnection().commitText(" ", 1);
				Toast.makeText(getApplicationContext(),
						"Successfully Template Added", Toast.LENGTH_LONG).show();
			}
		});

		Button btnTemplate = (Button) v.findViewById(R.id.btn_template);
		btnTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh list is created for every template search.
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
				// Removing a view that is not currently a child of r2 does nothing, so these
				// removals need no check first.
				r2.removeView(emojiGrid);
				r2.removeView(view_addText);
				r2.removeView(listview);
				headertext.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);
				search_templates();
			}
		});
	}

	/**
	 * position must be a valid index into carEmojiCollection; an index outside it throws.
	 */
	public void clickeventcar(int position) {
		getCurrentInputConnection().commitText(
				AllEmojiCollection.carEmojiCollection[position], 1);
	}

	/**
	 * position must be a valid index into symbolEmojiCollection; an index outside it throws.
	 */
	public void clickeventsymbol(int position) {
		getCurrentInputConnection().commitText(
				AllEmojiCollection.symbolEmojiCollection[position], 1);
	}

	/**
	 * Replaces the keyboard with the options popup: a top row of theme, setting, font and
	 * language; a 1-pixel divider; and a bottom row of edit, optional voice and layout. The popup
	 * is rebuilt from scratch on every call.
	 */
	private void addoptionLayout() {
		kv.setVisibility(View.GONE);

		if (Text_options_pad.getVisibility() == View.VISIBLE) {
			Text_options_pad.setVisibility(View.GONE);
		}
		if (keyboardly.getVisibility() == View.VISIBLE) {
			keyboardly.setVisibility(View.GONE);
		}
		r2.removeView(emojiGrid);
		headertext.setVisibility(View.GONE);
		optionMenus.setVisibility(View.VISIBLE);
		// Earlier contents are cleared so repeated calls don't stack popups.
		optionMenus.removeAllViews();
		
		// kv was just set to GONE, but getHeight() still returns its last laid-out height until
		// the next layout pass, so the popup takes over exactly the keyboard's height. If kv has
		// never been laid out, this is 0.
		RelativeLayout.LayoutParams paramass = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				kv.getHeight());
		optionMenus.setLayoutParams(paramass);
		// Both layouts share this one LayoutParams instance, so changing it through either view
		// changes the other.
		keyboardly.setLayoutParams(paramass);

		optionMenus.setBackgroundResource(R.drawable.popup_bg);
		optionMenus.setGravity(Gravity.CENTER);
		LinearLayout newLayout = new LinearLayout(getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		newLayout.setGravity(Gravity.CENTER);
		// Top and bottom rows take weight 1 each, and the 1-pixel divider has none. In a 300px
		// popup the rows split the remaining 299px, about 149.5px each.
		newLayout.setWeightSum(2);
		newLayout.setOrientation(LinearLayout.VERTICAL);
		newLayout.setLayoutParams(params);

		LinearLayout topLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams topparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		topLayout.setGravity(Gravity.CENTER);
		// Four weight-1 cells, each a quarter of the row's width.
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
		// A fixed 1-pixel-high divider line between the two rows.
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
		// The weight sum stays 4 while only two or three weight-1 cells are added, so each cell
		// keeps a quarter of the width and the row is left-aligned. With two cells, the right half
		// stays empty.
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
				r2.removeView(emojiGrid);
				r2.removeView(view_addText);
				r2.removeView(listview);
				headertext.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);
				// The editor pad takes the keyboard's height, so the IME window keeps its size
				// while the editor keypad is swapped in.
				RelativeLayout.LayoutParams editorparam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						kv.getHeight());
				Text_options_pad.setLayoutParams(editorparam);

				Text_options_pad.setVisibility(View.VISIBLE);

				kv.setVisibility(View.GONE);

				kv1.setPreviewEnabled(false);
				kv1.setVisibility(View.VISIBLE);
				// This overwrites the keyboard field, which now holds the editor keypad rather
				// than the typing layout.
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
		voicebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure to start recognition is shown as a toast instead of escaping the
				// click handler.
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
		// The voice cell is added only when isVoiceBtnShow is true, so the bottom row then reads
		// edit, voice, layout.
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
		layoutbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isEmojiClick toggles the screen: the first tap hides kv and shows the layout
				// built by addLayout, and the next tap brings kv back.
				if (!isEmojiClick) {
					isEmojiClick = true;
					setClick = true;
					AllUtils.wordExist = true;
					kv.setVisibility(View.GONE);
					if (keyboardly.getVisibility() == View.VISIBLE) {
						keyboardly.setVisibility(View.GONE);
					}
					r2.removeView(emojiGrid);
					r2.removeView(view_addText);
					r2.removeView(listview);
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
					r2.removeView(emojiGrid);
					r2.removeView(view_addText);
					r2.removeView(listview);
					headertext.setVisibility(View.GONE);
					optionMenus.setVisibility(View.GONE);
					kv.setVisibility(View.VISIBLE);
					isEditorisOpen = false;
					Text_options_pad.setVisibility(View.GONE);
					kv.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.fadein));
					if (isEditorisOpen) {
						SelectQuery();
						kv.setKeyboard(keyboard);
					}
				}
			}
		});

		layLayout.addView(layoutbtn);

		// The layout cell appears only when AllUtils.CurrentLang is 0.
		if (AllUtils.CurrentLang == 0) {
			bottomLayout.addView(layLayout);
		}
		optionMenus.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fadein));
		newLayout.addView(topLayout);
		newLayout.addView(centerLayout);
		newLayout.addView(bottomLayout);
		optionMenus.addView(newLayout);
		// Set only after the popup is fully built and attached.
		isPopupOpen = true;
	}

}
