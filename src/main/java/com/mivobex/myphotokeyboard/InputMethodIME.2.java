package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class InputMethodIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, HandShakeListener {

	public static InputMethodService ims;

	private VoiceRecognitionTrigger mVoiceRecognitionTrigger;

	LinearLayout mainMenu;

	String suggestedWord;
	/**
	 * Theme index passed to the suggestion adapter, with 0 as the starting value.
	 */
	int selectedTheme = 0;
	boolean isWordsComesFromDelete = false;

	/**
	 * The word being typed. The empty string means no word is pending, and the suggestion click
	 * handler checks for exactly that.
	 */
	String word = "";
	/**
	 * Suggestions currently shown. It starts as null and is replaced by an empty list after each
	 * handled tap.
	 */
	ArrayList<String> result = null;

	/**
	 * The nine layout arrays are matched by position and each holds 46 entries. The same index
	 * must pick the same language in every one of them. Add or remove an entry at the same index
	 * in all nine, or the lookups shift out of step.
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
	 * Caps variants, in the same order as layout3simple.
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
	 * Capson variants, in the same order as layout3simple.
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
	 * Same entries as layout3simple except index 0.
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
	 * Same entries as capslayout3 except index 0.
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
	 * Same entries as capsonlayout3 except index 0.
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
	 * Same entries as capslayout3 except index 0.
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
	 * Same entries as capsonlayout3 except index 0.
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

	String shakeWord = "";

	/**
	 * ims holds the most recently constructed service instance. Nothing in the shown code clears
	 * it.
	 */
	public InputMethodIME() {
		ims = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("InputMethodServiceSimpleIME", "#onCreate");
		// The voice trigger is created and registered once per service creation.
		// updateVoiceImeStatus runs whenever the voice input method's enabled state changes.
		mVoiceRecognitionTrigger = new VoiceRecognitionTrigger(this);
		mVoiceRecognitionTrigger.register(new VoiceRecognitionTrigger.Listener() {

			@Override
			public void onVoiceImeEnabledStatusChange() {
				updateVoiceImeStatus();

			}
		});

	}

	AdapterView.OnItemClickListener SuggectionItemClickEvent = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Both flags are cleared on every tap, even when no word is pending.
			isSwiped = false;
			isWordsComesFromDelete = false;
			String item = (String) parent.getItemAtPosition(position);
			// An empty word means nothing is being typed, so a tap does nothing beyond clearing
			// the two flags above. The suggestion row stays visible in that case.
			if (!word.equals("")) {
				// Remembers the word that was added or replaced, before word is reset below.
				shakeWord = word;
				// Tapping the "Touch to add" entry stores the typed word in the shared word list.
				// It is lowercased and added only if not already present, so repeated taps add no
				// duplicates.
				if (item.equals("Touch to add")) {
					if (!AllUtils.SuggestionWords.contains(word.toLowerCase())) {
						AllUtils.SuggestionWords.add(word.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG).show();
					// After adding, only a space is committed. The typed word is left in the field
					// as it was.
					getCurrentInputConnection().commitText(" ", 0);
					word = "";
				} else if (result.contains("Touch to add")) {
					if (!AllUtils.SuggestionWords.contains(word.toLowerCase())) {
						AllUtils.SuggestionWords.add(word.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG).show();
					getCurrentInputConnection().commitText(" ", 0);
					word = "";
				} else {
					// Replace the last word of the field with the chosen suggestion
					CharSequence alltextdata = getCurrentInputConnection()
							.getExtractedText(new ExtractedTextRequest(), 0).text;
					CharSequence beforecusordata;
					// The text before the cursor is read only when the whole field contains a
					// space. A single-word field leaves the prefix empty, so the item replaces the
					// field outright.
					if (alltextdata.toString().contains(" ")) {
						beforecusordata = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0);
						// suggestedWord is set only on this path, to the full text before the
						// cursor. The single-word path leaves the previous value in place.
						suggestedWord = beforecusordata + "";
					} else {
						beforecusordata = "";
					}
					// With the cursor at the end of the field, this deletes the whole field before
					// it is rebuilt. For example, for "hello wor" it deletes 9 characters. Only
					// text before the cursor is removed.
					getCurrentInputConnection().deleteSurroundingText(
							alltextdata.toString().length(), 0);
					String finaldata = "";
					// Keeps everything up to the last space and appends the chosen item. For
					// example, "hello wor" has its last space at index 5, which gives "hello" + "
					// " + "world" = "hello world". With no space, the item alone replaces the
					// text.
					if (beforecusordata.toString().contains(" ")) {
						int len = beforecusordata.toString().lastIndexOf(" ");
						String data = beforecusordata.toString()
								.substring(0, len);
						finaldata = (data + " " + item);
					} else {
						finaldata = item;
					}

					getCurrentInputConnection().commitText(finaldata, 0);
					word = "";
				}
				// Every handled tap ends the same way: the suggestion row is hidden, its list is
				// emptied and mainMenu is shown again.
				hindLayout.setVisibility(View.GONE);
				result = null;
				// A fresh empty list is given to the adapter so no earlier suggestions remain
				// displayed.
				result = new ArrayList<String>();
				// The adapter is sized with the list's current width and styled with
				// selectedTheme.
				hlist.setAdapter(AllUtils.setSuggestionAdapter(getApplicationContext(),
						result, selectedTheme, hlist.getWidth()));
				mainMenu.setVisibility(View.VISIBLE);
			}
		}

	};

	boolean Toggle_selection = false;

	LinearLayout hindLayout;
	boolean isSwiped;
	HorizontalListView hlist;

}
