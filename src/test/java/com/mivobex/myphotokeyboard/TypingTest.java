package com.mivobex.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.util.concurrent.TimeUnit;

/** Typing on the keyboard: InputMethodIME's onKey, onPress, onRelease through real key taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypingTest {
	/** A field without an editor action: TextView gives it IME_FLAG_NO_ENTER_ACTION. */
	static final int MULTI = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	static final int TEXT = InputType.TYPE_CLASS_TEXT;
	static final int NONE = EditorInfo.IME_ACTION_NONE;

	/** Records the key sound the keyboard asks for (the framework's shadow keeps none). */
	@Implements(AudioManager.class)
	public static class Sound extends ShadowAudioManager {
		static int effect;
		static float volume;

		@Implementation
		protected void playSoundEffect(int effectType, float vol) {
			effect = effectType;
			volume = vol;
		}
	}

	/** Records haptic feedback asked with flags (the framework's shadow records only the other form). */
	@Implements(View.class)
	public static class Haptic extends ShadowView {
		static int last;

		@Implementation
		protected boolean performHapticFeedback(int type, int flags) {
			last = type;
			return true;
		}
	}

	/** The keyboard view's own shadow, so that Haptic's method finds a Haptic on it. */
	@Implements(android.inputmethodservice.KeyboardView.class)
	public static class KeyboardHaptic extends Haptic {
	}

	@Before
	@After
	public void reset() {
		prefs().edit().clear().commit();
		AllUtils.setStaticVariables(RuntimeEnvironment.getApplication());
		AllUtils.isDeleteFlag = false;
		AllUtils.tmpdeletefalg = false;
		AllUtils.isSwipe = false;
		AllUtils.isMoving = false;
		AllUtils.isSearchOpen = false;
		Sound.effect = Haptic.last = -1;
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Saves settings as the settings screens do, and loads them as the app's start does. */
	private static void settings(Object... pairs) {
		SharedPreferences.Editor e = prefs().edit();
		for (int i = 0; i < pairs.length; i += 2) {
			String k = (String) pairs[i];
			Object v = pairs[i + 1];
			if (v instanceof Boolean)
				e.putBoolean(k, (Boolean) v);
			else if (v instanceof Integer)
				e.putInt(k, (Integer) v);
			else if (v instanceof Float)
				e.putFloat(k, (Float) v);
			else
				e.putString(k, (String) v);
		}
		e.commit();
		AllUtils.setStaticVariables(RuntimeEnvironment.getApplication());
	}

	/** Draws the view as the screen does (the keyboard view hit-tests what it drew). */
	private static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Taps the letters on the keyboard as it is shown, drawn before each tap. */
	private static void typeOnScreen(ImeDriver d, String letters) {
		for (char c : letters.toCharArray()) {
			draw(d.keyboardView());
			d.tap(c == ' ' ? d.key(32) : d.key(String.valueOf(c)));
		}
	}

	/** The keys' labels (lower case) or codes: tells one layout from another. */
	private static String labels(ImeDriver d) {
		StringBuilder b = new StringBuilder();
		for (Keyboard.Key k : d.keyboardView().getKeyboard().getKeys())
			b.append(k.label == null ? "" + k.codes[0] : k.label.toString().toLowerCase()).append(' ');
		return b.toString();
	}

	private static String firstLabel(ImeDriver d) {
		return d.keyboardView().getKeyboard().getKeys().get(0).label.toString();
	}

	private static MotionEvent touch(int action, Keyboard.Key k, long down, long at) {
		return MotionEvent.obtain(down, at, action, k.x + k.width / 2f, k.y + k.height / 2f, 0);
	}

	private static String preview(MyKeyboardControlView kv) {
		return kv.popup != null && kv.popup.isShowing()
				? ((TextView) kv.popup.getContentView()).getText().toString() : null;
	}

	// 1. Letters, space, comma and period land in the field, on the keyboard as drawn.
	@Test
	public void lettersSpaceCommaAndPeriodLandInTheField() {
		ImeDriver d = new ImeDriver(MULTI, NONE);
		typeOnScreen(d, "hello, world.");
		assertEquals("Hello, world.", d.text());
	}

	// 1. The height setting sizes the keyboard; labels take the theme's text colour and the font.
	@Test
	public void keyboardFollowsHeightSettingAndDrawsLabelsInTextColourAndFont() {
		settings("keyboardHeight", 300, "CurrFontStyle", 9,
				"textcolor", "#ff0000,#000000,#ffeb3b,#0d47a1,#00e5ff,#4a148c,#ffffff,#1b5e20,#ffcc80");
		ImeDriver d = new ImeDriver(MULTI, NONE);
		MyKeyboardControlView kv = d.keyboardView();
		assertEquals(300 + kv.getPaddingTop() + kv.getPaddingBottom(), kv.getHeight());
		Keyboard.Key space = d.key(32), q = d.key("q");
		assertEquals(300, space.y + space.height, 300 / 4 / 11);
		Bitmap font = Bitmap.createBitmap(draw(kv), q.x, q.y + kv.getPaddingTop(), q.width, q.height);
		int red = 0;
		for (int x = 0; x < q.width; x++)
			for (int y = 0; y < q.height; y++) {
				int c = font.getPixel(x, y);
				if (Color.red(c) > 170 && Color.green(c) < 70 && Color.blue(c) < 70)
					red++;
			}
		assertTrue("red label pixels " + red, red > 10);
		AllUtils.CurrentFontStyle = 0;
		kv.init();
		Bitmap plain = Bitmap.createBitmap(draw(kv), q.x, q.y + kv.getPaddingTop(), q.width, q.height);
		assertFalse(font.sameAs(plain));
	}

	// 2. Automatic capitals, one-shot shift and caps lock; without automatic capitals shift toggles.
	@Test
	public void capitals() {
		ImeDriver d = new ImeDriver(MULTI, NONE);
		d.type("hi. yo ");
		d.tap(d.key(Keyboard.KEYCODE_SHIFT));
		d.type("ab ");
		d.tap(d.key(Keyboard.KEYCODE_SHIFT));
		d.tap(d.key(-978903));
		d.type("cd ");
		d.tap(d.key(Keyboard.KEYCODE_SHIFT));
		d.type("e");
		assertEquals("Hi. Yo Ab CD e", d.text());

		settings("capsEnable", false);
		d = new ImeDriver(MULTI, NONE);
		d.type("hi. ");
		d.tap(d.key(Keyboard.KEYCODE_SHIFT));
		d.type("ab ");
		d.tap(d.key(Keyboard.KEYCODE_SHIFT));
		d.type("c");
		assertEquals("hi. AB c", d.text());
	}

	// 3. Delete takes one character, an emoji whole; an emptied field capitalises the next letter.
	@Test
	public void deleteRemovesACharacterOrAnEmojiAndAnEmptyFieldStartsWithACapital() {
		ImeDriver d = new ImeDriver(MULTI, NONE);
		d.type("ab");
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		assertEquals("A", d.text());
		d.ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		assertEquals("A", d.text());
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		d.type("c");
		assertEquals("C", d.text());
	}

	// 4. Enter performs the field's action, or starts a new line where the field has none.
	@Test
	public void enterPerformsTheEditorActionOrStartsANewLine() {
		for (int action : new int[] { EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO,
				EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND }) {
			ImeDriver d = new ImeDriver(TEXT, action);
			final int[] got = { -1 };
			d.field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					got[0] = actionId;
					return true;
				}
			});
			d.tap(d.key(Keyboard.KEYCODE_DONE));
			assertEquals(action, got[0]);
			assertEquals("", d.text());
		}
		ImeDriver d = new ImeDriver(MULTI, NONE);
		// The field's window has focus, as the app's window has while the keyboard is up: key
		// events from the keyboard are delivered only then.
		((ViewRootImpl) d.field.getRootView().getParent()).windowFocusChanged(true);
		d.type("a");
		d.tap(d.key(Keyboard.KEYCODE_DONE));
		d.type("b");
		assertEquals("A\nB", d.text());
	}

	// 5. ?123, its shift page, the symbol pages and ABC, back to the layout the user had.
	@Test
	public void pagesGoRoundAndBackToTheCurrentLayout() {
		settings("layout", 2);
		ImeDriver d = new ImeDriver(MULTI, NONE);
		String letters = labels(d);
		int[] keys = { -6003, -1763, -1762, -978902, -9789020, -972550, -99255 };
		String[] first = { "1", "~", "@", "{", "←", "≤", "@" };
		for (int i = 0; i < keys.length; i++) {
			d.tap(d.key(keys[i]));
			assertEquals(first[i], firstLabel(d));
		}
		d.tap(d.key(-2830));
		assertEquals(letters, labels(d));
		// The split layout's gap is back (the full layout has none in its first row).
		assertTrue(d.key("y").gap > d.key("y").width);
	}

	// 5. Number, phone and date fields get the number pad; an English email field types @ and .com.
	@Test
	public void numberFieldsOpenTheNumberPadAndEmailTypesAtAndDotCom() {
		for (int type : new int[] { InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE,
				InputType.TYPE_CLASS_DATETIME }) {
			ImeDriver d = new ImeDriver(type, EditorInfo.IME_ACTION_DONE);
			assertEquals(20, d.keyboardView().getKeyboard().getKeys().size());
			d.type("12");
			assertEquals("12", d.text());
		}
		ImeDriver d = new ImeDriver(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				EditorInfo.IME_ACTION_DONE);
		d.type("me@x");
		d.tap(d.key(-5242));
		assertEquals("me@x.com", d.text());
	}

	// 6. Sound at the set volume, vibration and the preview popup while a key is down; none when off.
	@Test
	@Config(shadows = { Sound.class, Haptic.class, KeyboardHaptic.class })
	public void keyPressGivesSoundVibrationAndPreviewAsSet() {
		settings("vibEnable", true, "soundLevel", 0.3f);
		ImeDriver d = new ImeDriver(TEXT, EditorInfo.IME_ACTION_DONE);
		MyKeyboardControlView kv = d.keyboardView();
		draw(kv);
		Keyboard.Key q = d.key("q");
		long t = SystemClock.uptimeMillis();
		kv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, q, t, t));
		assertEquals(AudioManager.FX_KEYPRESS_STANDARD, Sound.effect);
		assertEquals(0.3f, Sound.volume, 0);
		assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, Haptic.last);
		assertEquals("q", preview(kv));
		kv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, q, t, t + 40));
		ImeDriver.idle();
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		assertEquals(AudioManager.FX_KEYPRESS_DELETE, Sound.effect);

		settings("soundEnable", false, "vibEnable", false, "prevEnable", false);
		Sound.effect = Haptic.last = -1;
		d = new ImeDriver(TEXT, EditorInfo.IME_ACTION_DONE);
		kv = d.keyboardView();
		draw(kv);
		kv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, d.key("q"), t, t));
		assertEquals(-1, Sound.effect);
		assertEquals(-1, Haptic.last);
		assertNull(preview(kv));
	}

	// 6. Long-press on the 33-key keyboard types the key's number hint, and the next tap types.
	@Test
	public void longPressTypesTheNumberHint() {
		ImeDriver d = new ImeDriver(TEXT, EditorInfo.IME_ACTION_DONE);
		MyKeyboardControlView kv = d.keyboardView();
		draw(kv);
		Keyboard.Key w = d.key("w");
		long t = SystemClock.uptimeMillis();
		kv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w, t, t));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("2", preview(kv));
		kv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w, t, t + 1000));
		ImeDriver.idle();
		assertEquals("2", d.text());
		typeOnScreen(d, "w");
		assertEquals("2w", d.text());
	}

	// Error paths: delete with nothing before the cursor changes nothing and loses no later key.
	@Test
	public void deleteWithNothingBeforeTheCursorLosesNoKey() {
		ImeDriver d = new ImeDriver(MULTI, NONE);
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		d.type("a");
		assertEquals("A", d.text());
		d.field.setSelection(0);
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		d.type("b");
		assertEquals("bA", d.text());
	}

	// Error paths: a field with an editor action gets no automatic capitals anywhere.
	@Test
	public void fieldWithAnActionGetsNoAutomaticCapitals() {
		ImeDriver d = new ImeDriver(TEXT, EditorInfo.IME_ACTION_GO);
		d.type("hi. yo");
		assertEquals("hi. yo", d.text());
		for (int i = 0; i < 6; i++)
			d.tap(d.key(Keyboard.KEYCODE_DELETE));
		d.type("a");
		assertEquals("a", d.text());
	}
}
