package com.mivobex.myphotokeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.mivobex.myphotokeyboard.adapter.HintWordAdapter;
import com.mivobex.myphotokeyboard.adapter.KeyboardAdapter;

import org.json.JSONArray;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * Static state shared by the keyboard service and the screens, loaded from the default
 * preferences by setStaticVariables, plus small helpers.
 */
public class AllUtils {

	// Language: CurrentLang is the id after the dot of an entry in langueges ("English.0"),
	// selectedLang the entry's index, flg_lang_change the layout 0 to 4.
	public static int CurrentLang = 0;
	public static int selectedLang = 0;
	public static int flg_lang_change = 0;
	public static String selectLangName = "English";
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static KeyboardAdapter mainAdapter = null;

	public static int CurrentFontStyle = 0;
	public static int selectedThemeNo = 0;
	public static boolean isTextColorSet = false;
	public static boolean isPhotoSet = false;

	public static boolean isSuggestionView = true;
	public static boolean isSoundOn = true;
	public static boolean isVibrateOn = false;
	public static boolean isPreviewEnabled = true;
	public static boolean isCapsOn = true;
	// Sound volume: the 0-100 slider value and the same as a 0.0-1.0 fraction.
	public static int progress = 50;
	public static float mFxVolume = 0.5f;

	// -1 means no height chosen; the keyboard then uses its default height.
	public static int DynamicKeyboardHeight = -1;
	public static int DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1;
	public static int progressDefaultLand = 2;
	public static int checkheight = 0;
	// Suggestion text size in sp, 10 to 19.
	public static int suggestiontextsize = 15;
	// Screen width and height in pixels, taken in portrait (w the short side).
	public static int w = 0;
	public static int h = 0;

	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean isDictionaryLoad = false;
	public static boolean wordExist = true;
	public static ArrayList<String> TemplatsArray = new ArrayList<String>();
	public static ArrayList<String> resulttemp = new ArrayList<String>();
	public static String tempTemplateItem = "";

	// Swipe: SwipeWords holds the letters crossed; fisrtCharCode is set in onKey, lastCharCode
	// in onPress.
	public static boolean isSwipe = false;
	public static boolean isMoving = false;
	public static String SwipeWords = "";
	public static int fisrtCharCode = 0;
	public static int lastCharCode = 0;

	public static boolean isDeleteFlag = false;
	public static boolean tmpdeletefalg = false;
	public static int tmp_flg = 0;
	public static boolean isSearchOpen = false;
	public static boolean isMainisCreated = false;
	public static boolean isComeFromBootingActivity = false;
	public static View commonView = null;

	// Notifications.
	public static final int Noti_ID = 1001;
	public static final long onDayMilisecond = 24L * 60 * 60 * 1000;
	public static final long sevendayMillisecond = 7 * onDayMilisecond;
	public static final int HourNotification = 10;
	public static final int MinuteNotification = 0;
	public static final int SecondNotification = 0;
	public static boolean fiveminNofication = false;
	public static long iferaseNoficationThenCallMilliSecond = 0;
	public static long afterthisdayShowNotificationForPotrait = 0;

	// Per theme 0 to 8: key text, key preview text and text shadow colours. The tmp copies hold
	// the user's choices.
	public static final String[] themeTextColor = { "#ffffff", "#000000", "#ffeb3b", "#0d47a1",
			"#00e5ff", "#4a148c", "#ffffff", "#1b5e20", "#ffcc80" };
	public static final String[] previewTextColor = { "#ffffff", "#000000", "#ffeb3b", "#0d47a1",
			"#00e5ff", "#4a148c", "#ffffff", "#1b5e20", "#ffcc80" };
	public static final String[] ShadowColor = { "#000000", "#ffffff", "#000000", "#ffffff",
			"#000000", "#ffffff", "#000000", "#ffffff", "#000000" };
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();

	// Index 0 is the system default font and is never loaded.
	public static final String[] fontCollectionFromAsset = { "Default",
			"fonts/SerifRegular.otf", "fonts/SerifBold.otf", "fonts/SerifItalic.otf",
			"fonts/SerifBoldItalic.otf", "fonts/Pinyon.otf", "fonts/Riesling.otf",
			"fonts/Charming.otf", "fonts/GentleTouch.otf", "fonts/Typewriter.otf",
			"fonts/AYearWithoutRain.otf", "fonts/AATypewriter.otf", "fonts/Abricos.otf",
			"fonts/Caesar.otf", "fonts/KingRichard.otf", "fonts/AlienoidFlux.otf",
			"fonts/ConcreteShoes.otf", "fonts/MaidenOrange.otf", "fonts/MarketingScript.otf",
			"fonts/RechtmanScript.otf", "fonts/Podkova.otf", "fonts/Play.otf",
			"fonts/KGOnly.otf", "fonts/Monitorica.ttf", "fonts/JohannaItalic.otf",
			"fonts/London.otf", "fonts/Calligraphia.otf", "fonts/SloppyJoes.otf",
			"fonts/MyHandwriting.otf", "fonts/Rousseau.otf", "fonts/Twilight.otf",
			"fonts/Kenny.otf", "fonts/Redressed.otf" };

	/**
	 * Loads the settings the screens save in the default preferences, and the screen size.
	 */
	public static void setStaticVariables(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		CurrentLang = prefs.getInt("CurrLang", 0);
		selectedLang = prefs.getInt("SelectLang", 0);
		flg_lang_change = prefs.getInt("layout", 0);
		String langs = prefs.getString("SelectedLanguages", null);
		if (langs != null) {
			try {
				JSONArray jArray = new JSONArray(langs);
				langueges.clear();
				for (int i = 0; i < jArray.length(); i++) {
					langueges.add(jArray.getString(i));
				}
			} catch (Exception e) {
			}
		} else if (langueges.isEmpty()) {
			// Nothing saved yet: the same English entries LanguageActivity starts with.
			langueges.add("English.0");
			langueges.add("English(AZERTY).1");
			langueges.add("English(QWERTZ).2");
		}
		CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
		selectedThemeNo = prefs.getInt("theme_no", 0);
		String colors = prefs.getString("textcolor", null);
		tmpthemeTextColor = colors != null ? colors.split(",") : themeTextColor.clone();
		colors = prefs.getString("previewtextcolor", null);
		tmppreviewTextColor = colors != null ? colors.split(",") : previewTextColor.clone();
		isTextColorSet = prefs.getBoolean("isTextColorSet", false);
		isSuggestionView = prefs.getBoolean("suggestionEnable", true);
		isSoundOn = prefs.getBoolean("soundEnable", true);
		isVibrateOn = prefs.getBoolean("vibEnable", false);
		isPreviewEnabled = prefs.getBoolean("prevEnable", true);
		isCapsOn = prefs.getBoolean("capsEnable", true);
		progress = prefs.getInt("progress", 50);
		mFxVolume = prefs.getFloat("soundLevel", 0.5f);
		DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
		DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
		progressDefault = prefs.getInt("progressDefault", 1);
		progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
		suggestiontextsize = prefs.getInt("suggetiontextsize", 15);
		Set<String> templates = prefs.getStringSet("templates", null);
		if (templates != null) {
			TemplatsArray.clear();
			TemplatsArray.addAll(templates);
		}
		isPhotoSet = prefs.getBoolean("isPhotoSet", false);
		fiveminNofication = prefs.getBoolean("fiveMinNoti", false);
		iferaseNoficationThenCallMilliSecond = prefs.getLong("tomorrowMili", 0);
		afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", 0);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w = Math.min(dm.widthPixels, dm.heightPixels);
		h = Math.max(dm.widthPixels, dm.heightPixels);
	}

	/** Builds mainAdapter, the keyboard's list of the chosen languages. */
	public static void setLangAdapter(Context context) {
		mainAdapter = new KeyboardAdapter(context, langueges);
	}

	public static HintWordAdapter setSuggestionAdapter(Context context, ArrayList<String> words,
			int theme, int width) {
		return new HintWordAdapter(context, words, theme, width);
	}

	/** SuggestionWords starting with word, ignoring case, in list order. */
	public static ArrayList<String> getSuggestion(String word) {
		ArrayList<String> result = new ArrayList<String>();
		String prefix = word.toLowerCase();
		// A copy, since the dictionary may still be loading on another thread.
		Object[] words = SuggestionWords.toArray();
		for (int i = 0; i < words.length; i++) {
			if (words[i] != null && words[i].toString().toLowerCase().startsWith(prefix)) {
				result.add(words[i].toString());
			}
		}
		return result;
	}

	/**
	 * Lower-cased SuggestionWords that start with first (the key pressed at the swipe's start)
	 * and end with last (the key released on), ignoring case.
	 */
	public static ArrayList<String> getSwipeSuggestion(String first, String last) {
		ArrayList<String> result = new ArrayList<String>();
		first = first.toLowerCase();
		last = last.toLowerCase();
		Object[] words = SuggestionWords.toArray();
		for (int i = 0; i < words.length; i++) {
			String lower = words[i] == null ? "" : words[i].toString().toLowerCase();
			if (lower.length() > 0 && lower.startsWith(first) && lower.endsWith(last)) {
				result.add(lower);
			}
		}
		return result;
	}

	public static int DpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * True when key ("packageName.key" when packageName is given) is one of the comma separated
	 * privateImeOptions of the editor.
	 */
	public static boolean inPrivateImeOptions(String packageName, String key,
			EditorInfo editorInfo) {
		if (editorInfo == null || editorInfo.privateImeOptions == null) {
			return false;
		}
		String findingKey = packageName != null ? packageName + "." + key : key;
		String[] options = editorInfo.privateImeOptions.split(",");
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(findingKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the theme's image from assets/background (listed as ApplyThemeActivity lists it)
	 * to the portrait and landscape keyboard background files.
	 */
	public static void setPhoto(Context context, int theme) {
		String dir = context.getFilesDir().getAbsolutePath();
		String[] files = { dir + "/keyboard_image.png", dir + "/keyboard_image_land.png" };
		try {
			String name = "background/" + context.getAssets().list("background")[theme];
			for (int i = 0; i < files.length; i++) {
				InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(files[i]);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
		}
	}
}
