/*
 * Drives the real InputMethodIME through ImeDriver for each language and layout, and checks which
 * keys each keyboard holds and what taps, long presses and page switches write into the field.
 * Each test writes the language and layout both to the default SharedPreferences and to AllUtils
 * statics before it builds a new driver, because the ImeDriver constructor starts input at once.
 * The @Before step clears the preferences and the AllUtils flags, so state left by one test does
 * not reach the next. The local touch helpers draw the keyboard before each touch and then run the
 * main looper, so the keyboard's posted work is done before any assertion.
 */
package com.mivobex.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The keyboard layouts of every language and page, tried through the running keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest {
	/**
	 * Multi-line plain text is the field type used by most tests here.
	 */
	static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

	@Before
	public void reset() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		// The AllUtils fields are static and outlive a single test in the same runner, so they are
		// reset by hand as well.
		AllUtils.langueges.clear();
		AllUtils.isDeleteFlag = false;
		AllUtils.isSwipe = false;
		AllUtils.isMoving = false;
		AllUtils.tmpdeletefalg = false;
	}

	/** The keyboard for language lang in layout flg, on a field of the given type. */
	private static ImeDriver ime(int lang, int flg, int inputType) {
		// The preference and the static get the same values, so the keyboard starting inside the
		// ImeDriver constructor sees this language and layout whichever of the two it reads.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("CurrLang", lang).putInt("layout", flg).commit();
		AllUtils.CurrentLang = lang;
		AllUtils.flg_lang_change = flg;
		return new ImeDriver(inputType, EditorInfo.IME_ACTION_NONE);
	}

	/** A finger on the key, dx from its left edge, held for holdMs; the view is drawn first, as on a device. */
	private static void press(ImeDriver d, Keyboard.Key k, int dx, long holdMs) {
		// Drawing into a bitmap the view's size needs the view already laid out with a non-zero
		// width and height, which Bitmap.createBitmap requires.
		MyKeyboardControlView kv = d.keyboardView();
		kv.draw(new Canvas(Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), Bitmap.Config.ARGB_8888)));
		// dx is measured from the key's left edge and y is the key's vertical middle; for a key at
		// x=100 that is 96 wide, dx 2 touches at 102, while tap's width/2 touches at 148.
		float x = k.x + dx, y = k.y + k.height / 2f;
		long t = SystemClock.uptimeMillis();
		kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper clock by holdMs while the finger is down lets delayed long-press
		// callbacks fire; holdMs 0 skips this, giving a plain tap.
		if (holdMs > 0)
			ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
		// The up event's time is t+40 for a tap and t+700 for a 700 ms hold, so the event times
		// agree with the looper time that has passed.
		kv.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.max(40, holdMs), MotionEvent.ACTION_UP, x, y, 0));
		ImeDriver.idle();
	}

	private static void tap(ImeDriver d, Keyboard.Key k) {
		press(d, k, k.width / 2, 0);
	}

	private static void tap(ImeDriver d, int code) {
		tap(d, d.key(code));
	}

	/**
	 * Each character is looked up by label only; unlike ImeDriver.type there is no special case
	 * for a space.
	 */
	private static void type(ImeDriver d, String s) {
		for (char c : s.toCharArray())
			tap(d, d.key(String.valueOf(c)));
	}

	private static boolean has(ImeDriver d, int code) {
		for (Keyboard.Key k : d.keyboardView().getKeyboard().getKeys())
			if (k.codes[0] == code)
				return true;
		return false;
	}

	/**
	 * The first key, in keyboard order, whose primary code is a letter serves as a sample of the
	 * keyboard's script.
	 */
	private static Keyboard.Key firstLetter(ImeDriver d) {
		for (Keyboard.Key k : d.keyboardView().getKeyboard().getKeys())
			if (Character.isLetter(k.codes[0]))
				return k;
		throw new AssertionError("no letter key");
	}

	/** Menu, then the option menu's cell at (row, cell): (0, 3) languages, (2, last) layouts. */
	private static void menu(ImeDriver d, int row, int cell) {
		// The menu is opened and a cell clicked without running the looper; callers call idle
		// themselves where the result is posted.
		d.inputView.findViewById(R.id.btnTheme).performClick();
		ViewGroup menu = (ViewGroup) ((ViewGroup) d.inputView.findViewById(R.id.customMenulay)).getChildAt(0);
		ViewGroup r = (ViewGroup) menu.getChildAt(row);
		((ViewGroup) r.getChildAt(cell < 0 ? r.getChildCount() - 1 : cell)).getChildAt(0).performClick();
	}

	// Script of each language's letters by LanguageActivity index; lower case: a 33-key keyboard.
	static final String SCRIPTS = "lllAClllLlLLLgLeHDlllJkKllLAlllCCLlLlTLLCalnBn";
	/**
	 * The order matches the letters in "LACGEHDJKTNB" used to read SCRIPTS, so 'L' picks LATIN,
	 * 'N' picks HAN and 'B' picks BOPOMOFO.
	 */
	static final Character.UnicodeScript[] S = { Character.UnicodeScript.LATIN,
			Character.UnicodeScript.ARABIC, Character.UnicodeScript.CYRILLIC,
			Character.UnicodeScript.GEORGIAN, Character.UnicodeScript.GREEK,
			Character.UnicodeScript.HEBREW, Character.UnicodeScript.DEVANAGARI,
			Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.HANGUL,
			Character.UnicodeScript.THAI, Character.UnicodeScript.HAN,
			Character.UnicodeScript.BOPOMOFO };

	@Test
	public void eachLanguageChosenInTheListShowsAndTypesItsScript() {
		// Each of the 46 entries ends in its own position, and the test expects clicking row i to
		// set CurrentLang to i.
		JSONArray list = new JSONArray();
		for (int i = 0; i < 46; i++)
			list.put("Lang" + i + "." + i);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("SelectedLanguages", list.toString()).commit();
		ImeDriver d = ime(0, 0, TEXT);
		for (int i = 0; i < 46; i++) {
			// Emptying the field before each language makes every tap start like the first letter
			// of a text.
			d.field.setText("");
			menu(d, 0, 3);
			ListView lv = (ListView) d.inputView.findViewById(R.id.keyboardlang);
			lv.getAdapter().getView(i, null, lv).performClick();
			ImeDriver.idle();
			assertEquals(i, AllUtils.CurrentLang);
			char c = SCRIPTS.charAt(i);
			// The script letter is upper-cased before the lookup: 'l' gives index 0, LATIN; 'C'
			// gives index 2, CYRILLIC; 'n' gives index 10, HAN.
			Character.UnicodeScript want = S["LACGEHDJKTNB".indexOf(Character.toUpperCase(c))];
			d.tap(firstLetter(d));
			String t = d.text();
			// codePointBefore reads the last code point, so a character outside the BMP counts as
			// one.
			assertEquals("typed " + t + " in " + i, want, Character.UnicodeScript.of(t.codePointBefore(t.length())));
			// back on the unshifted keyboard after the one capital
			assertTrue("" + i, has(d, Keyboard.KEYCODE_SHIFT));
			assertEquals("" + i, want, Character.UnicodeScript.of(firstLetter(d).codes[0]));
			// A lower-case script letter requires exactly 33 keys, and an upper-case one requires
			// any other count.
			assertEquals("33 keys in " + i, Character.isLowerCase(c), d.keyboardView().getKeyboard().getKeys().size() == 33);
		}
	}

	@Test
	public void shiftGivesOneCapitalThenLocksThenReturnsToSmallLetters() {
		ImeDriver d = ime(0, 0, TEXT);
		// The field starts empty, so "h" comes out as H; shift and key -978903 then give I, and
		// the key labels turn lower case again.
		assertTrue(has(d, -978903)); // empty field: one-shot shift
		type(d, "h");
		tap(d, Keyboard.KEYCODE_SHIFT);
		assertTrue(has(d, -978903));
		type(d, "i");
		assertEquals("h", d.key("h").label.toString());
		// Shift followed by -978903 locks capitals, so both "a" and "b" come out upper case; one
		// more shift returns to small letters for "c", giving "HIABc".
		tap(d, Keyboard.KEYCODE_SHIFT);
		tap(d, -978903);
		assertEquals("A", d.key("a").label.toString());
		type(d, "ab");
		tap(d, Keyboard.KEYCODE_SHIFT);
		type(d, "c");
		assertEquals("HIABc", d.text());

		// A language without case shows its shifted characters.
		d = ime(17, 0, TEXT);
		tap(d, d.key("औ"));
		assertEquals("औ", d.text());
		// d.key throws AssertionError when no label matches, so these bare calls assert which
		// characters are shown: the second character after typing, and "औ" again after shift.
		d.key("ौ");
		tap(d, Keyboard.KEYCODE_SHIFT);
		d.key("औ");
	}

	@Test
	public void englishLayoutsOneToFiveLoadAndType() {
		ImeDriver d = ime(0, 0, TEXT);
		type(d, "x");
		for (int pos = 0; pos < 5; pos++) {
			menu(d, 2, -1);
			GridView g = (GridView) ((ViewGroup) ((ViewGroup) d.inputView.findViewById(R.id.customMenulay)).getChildAt(0)).getChildAt(0);
			g.getAdapter().getView(pos, null, g).findViewById(R.id.GridItemButton).performClick();
			ImeDriver.idle();
			assertEquals(pos, AllUtils.flg_lang_change);
			int n = d.keyboardView().getKeyboard().getKeys().size();
			// Layout 1 has 15 keys and every other layout 33.
			assertEquals(pos == 1 ? 15 : 33, n);
			if (pos == 1) {
				// One tap on the GHI key writes g, the "g" in the expected text.
				tap(d, d.key("GHI"));
				continue;
			}
			Keyboard.Key q = d.key("q"), t = d.key("t"), y = d.key("y"), p = d.key("p");
			int w = d.activity.getResources().getDisplayMetrics().widthPixels;
			// On a 1080-pixel-wide screen, q must start past 108 pixels only in layout 3, and p
			// must end before 972 only in layout 4; only layout 2 has a gap wider than a key
			// between t and y.
			assertEquals("gap", pos == 2, y.x - (t.x + t.width) > t.width);
			assertEquals("right", pos == 3, q.x > w / 10);
			assertEquals("left", pos == 4, p.x + p.width < w * 9 / 10);
			type(d, "h");
		}
		// Lower-casing drops the capital from the first letter: X, h, g, h, h, h becomes "xhghhh".
		assertEquals("xhghhh", d.text().toLowerCase());
	}

	@Test
	public void threeKeyTapsWithin800msCycleLetters() {
		ImeDriver d = ime(0, 1, TEXT);
		Keyboard.Key abc = d.key("ABC");
		tap(d, abc);
		tap(d, abc);
		// One second is past the 800 ms window, so the two ABC taps settle as B and the next key
		// starts a new letter.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Keyboard.Key def = d.key("def");
		tap(d, def);
		// With 900 ms between them, each def tap is a new d rather than a cycle to e.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		tap(d, def);
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		Keyboard.Key mno = d.key("mno");
		// Three mno taps within the window cycle m, n, o and leave o.
		tap(d, mno);
		tap(d, mno);
		tap(d, mno);
		// its number page and back
		tap(d, -6002);
		type(d, "7");
		tap(d, -2831);
		assertTrue(has(d, -6002));
		assertEquals("Bddo7", d.text());
	}

	@Test
	public void numberAndSymbolPagesSwitchAndType() {
		ImeDriver d = ime(0, 0, TEXT);
		// Each tapped code must lead to a page that holds the next typed character, since d.key
		// fails otherwise.
		tap(d, -6003);
		type(d, "5");
		tap(d, -1763);
		type(d, "π");
		tap(d, -6003);
		assertTrue(has(d, -1763));
		tap(d, -1762);
		type(d, "%");
		tap(d, -978902);
		type(d, "€");
		tap(d, -9789020);
		type(d, "★");
		tap(d, -972550);
		type(d, "½");
		tap(d, -99255);
		// After the last switch, the page must hold both the -97255 and -978902 keys.
		assertTrue(has(d, -97255) && has(d, -978902));
		// and the other way round: 4/4, 3/4, 2/4, 1/4
		tap(d, -97255);
		tap(d, -9789001);
		tap(d, -97890);
		tap(d, -978901);
		type(d, "%");
		tap(d, -2830);
		// Finding q shows that -2830 returned to the letter keyboard.
		d.key("q");
		assertEquals("5π%€★½%", d.text());
	}

	@Test
	public void numberPhoneAndDateFieldsGetTheNumberPad() {
		int[] types = { InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE,
				InputType.TYPE_CLASS_DATETIME };
		for (int type : types) {
			ImeDriver d = ime(0, 0, type);
			// Number, phone and date fields must all get the same 20-key pad, whatever the chosen
			// layout.
			assertEquals(20, d.keyboardView().getKeyboard().getKeys().size());
			type(d, "12");
			assertEquals("12", d.text());
		}
	}

	@Test
	public void emailFieldGetsTheEmailLayoutOnEnglishOnly() {
		int email = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		ImeDriver d = ime(0, 0, email);
		// On an email field "m" stays small; the expected text shows the -5242 key writing ".com",
		// and shift capitalises the following a.
		type(d, "me@x");
		tap(d, -5242);
		tap(d, Keyboard.KEYCODE_SHIFT);
		assertTrue(has(d, -5242) && has(d, -978903));
		type(d, "a");
		assertEquals("me@x.comA", d.text());
		// on another language the field keeps that language's keyboard
		d = ime(4, 0, email);
		// Language 4 on an email field has no -5242 key, and it must still offer "ж".
		assertTrue(!has(d, -5242));
		d.key("ж");
	}

	@Test
	public void longPressTypesTheNumberDrawnOnTheKey() {
		ImeDriver d = ime(0, 0, TEXT);
		type(d, "ab");
		Keyboard.Key q = d.key("q");
		// On the 33-key English keyboard, holding q for 700 ms writes 1, as "Ab1c" shows.
		press(d, q, q.width / 2, 700);
		// the key's own release is swallowed, the next tap is not
		type(d, "c");
		assertEquals("Ab1c", d.text());
		assertTrue(!AllUtils.isDeleteFlag);

		// not a 33-key keyboard: the long-pressed letter itself, once
		d = ime(8, 0, TEXT);
		type(d, "x");
		Keyboard.Key k = d.key("å");
		press(d, k, k.width / 2, 700);
		type(d, "q");
		assertEquals("Xåq", d.text());
	}

	@Test
	public void tapNearALetterEdgeTypesThatLetterNotASwipe() {
		ImeDriver d = ime(0, 0, TEXT);
		type(d, "a");
		for (String s : new String[] { "h", "b", "k" })
			press(d, d.key(s), 2, 0);
		assertEquals("Ahbk", d.text());
	}
}
