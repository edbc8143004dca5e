/*
 * Exercises the keyboard's panels and tool buttons through ImeDriver and Robolectric shadows: the
 * emoji grid, the template list, the text editor pad, the options menu, search, the close button,
 * shake-to-restore and voice input. Most tests build their driver through ime(), which also lays
 * the input view out 1080 pixels wide, so that grids and lists have child views to click. The
 * @Before step resets AllUtils statics, the search activity reference and the shake manager,
 * because these outlive one test. The helpers find views by resource id and open the options menu.
 * They also send raw touches and stand in for the system pieces the keyboard talks to: package
 * manager, sensors and privileged operations.
 */
package com.mivobex.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.voiceime.VoiceRecognitionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The keyboard's panels and tools: emoji, templates, editor pad, options menu, search, close, shake, voice. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Set by ime(), or directly by a test that needs other IME options; the helpers all read it.
	 */
	private ImeDriver d;

	@Before
	public void reset() {
		AllUtils.SuggestionWords.clear();
		// The suggestion strip starts with "hello" first, which the shake test picks and then
		// restores back to "hel" and "help".
		AllUtils.SuggestionWords.addAll(Arrays.asList("hello", "help"));
		AllUtils.langueges.clear();
		AllUtils.TemplatsArray.clear();
		AllUtils.CurrentLang = 0;
		AllUtils.flg_lang_change = 0;
		AllUtils.isSwipe = false;
		AllUtils.isDeleteFlag = false;
		AllUtils.isSearchOpen = false;
		GoogleSearchActivity.SearchAct = null;
		HandShakeEventManager.stopListening();
		// The private static time of the last shake is reset through reflection, so a shake in an
		// earlier test does not carry over.
		ReflectionHelpers.setStaticField(HandShakeEventManager.class, "lastShake", -1000L);
	}

	private ImeDriver ime(int inputType) {
		d = new ImeDriver(inputType, EditorInfo.IME_ACTION_NONE);
		// Without a layout pass, grids and lists have no child views to click.
		layout();
		return d;
	}

	private View v(int id) {
		return d.inputView.findViewById(id);
	}

	/**
	 * The looper is run after the click, so anything the click posts has happened before the test
	 * checks.
	 */
	private void click(int id) {
		v(id).performClick();
		ImeDriver.idle();
	}

	private void layout() {
		ImeDriver.layout(d.inputView, 1080);
	}

	/** Opens the options menu (toolbar theme button): its button in row 0 (top) or 2 (bottom). */
	private View menu(int row, int cell) {
		click(R.id.btnTheme);
		// When the first tap leaves customMenulay with no children, a second tap is made so that
		// the cell looked up below exists.
		if (((ViewGroup) v(R.id.customMenulay)).getChildCount() == 0)
			click(R.id.btnTheme);
		ViewGroup m = (ViewGroup) ((ViewGroup) v(R.id.customMenulay)).getChildAt(0);
		return ((ViewGroup) ((ViewGroup) m.getChildAt(row)).getChildAt(cell)).getChildAt(0);
	}

	private int bottomCells() {
		// Only opens the menu; the returned button is not clicked.
		menu(0, 0);
		// Counts the cells in the menu's bottom row; the tests read 2 or 3 from this to tell
		// whether the voice button is there, and 1 for a non-English language.
		return ((ViewGroup) ((ViewGroup) ((ViewGroup) v(R.id.customMenulay)).getChildAt(0)).getChildAt(2)).getChildCount();
	}

	/** What the keyboard writes on its keys. */
	private String drawnLabels() {
		final StringBuilder b = new StringBuilder();
		// The Canvas subclass records only the String drawText overload, in drawing order, without
		// any bitmap behind it.
		d.keyboardView().draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				b.append(text);
			}
		});
		return b.toString();
	}

	private GridView emojiGrid() {
		ViewGroup panelLayout = (ViewGroup) v(R.id.contents1);
		for (int i = 0; i < panelLayout.getChildCount(); i++)
			if (panelLayout.getChildAt(i) instanceof GridView)
				return (GridView) panelLayout.getChildAt(i);
		// Null when the panel holds no grid, which is how the test sees the emoji panel removed.
		return null;
	}

	private static void touch(View view, int action) {
		// One event at (5, 5) in the view's own coordinates, followed by a run of the looper;
		// press alone leaves the looper untouched.
		press(view, action);
		ImeDriver.idle();
	}

	private static void press(View view, int action) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	private void tapIcon(int i) {
		// Laying out first gives the grid its child views; child i is the i-th visible icon.
		layout();
		View icon = emojiGrid().getChildAt(i);
		touch(icon, MotionEvent.ACTION_DOWN);
		touch(icon, MotionEvent.ACTION_UP);
	}

	/** A tap on the editor pad's key with this code. */
	private void pad(int code) {
		layout();
		EditorViewKeyboard pad = (EditorViewKeyboard) v(R.id.keyboardEditor);
		for (Keyboard.Key k : pad.getKeyboard().getKeys())
			if (k.codes[0] == code) {
				float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
				long t = SystemClock.uptimeMillis();
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
				ImeDriver.idle();
				return;
			}
		fail("no pad key " + code);
	}

	private String sel() {
		return d.field.getSelectionStart() + "-" + d.field.getSelectionEnd();
	}

	/** The field's window gets focus, so key events the keyboard sends reach the field. */
	private void focusWindow() {
		// Calls the hidden ViewRootImpl.windowFocusChanged through reflection, as the system would
		// when the window gains focus.
		ReflectionHelpers.callInstanceMethod(d.field.getViewRootImpl(), "windowFocusChanged",
				ClassParameter.from(boolean.class, true));
		ImeDriver.idle();
	}

	/** Starts the keyboard on another field, its view shown in that field's window. */
	private void startOn(EditText f) {
		EditorInfo info = new EditorInfo();
		InputConnection ic = f.onCreateInputConnection(info);
		InputMethod im = (InputMethod) d.ime.onCreateInputMethodInterface();
		im.bindInput(new InputBinding(ic, null, 0, 0));
		im.startInput(ic, info);
		d.ime.onStartInputView(info, false);
		d.inputView = AllUtils.commonView;
		((ViewGroup) d.inputView.getParent()).removeView(d.inputView);
		((ViewGroup) f.getRootView().findViewById(android.R.id.content)).addView(d.inputView);
		ImeDriver.idle();
	}

	/**
	 * Key x positions joined with commas, for example "0,108,216,"; showsLayout treats two
	 * keyboards with the same sequence as the same layout.
	 */
	private static String keyXs(Keyboard k) {
		StringBuilder b = new StringBuilder();
		for (Keyboard.Key key : k.getKeys())
			b.append(key.x).append(',');
		return b.toString();
	}

	private boolean showsLayout(int xml) {
		return keyXs(d.keyboardView().getKeyboard()).equals(keyXs(new Keyboard(app, xml)));
	}

	private ResolveInfo recogniser() {
		// Registers an activity for ACTION_RECOGNIZE_SPEECH with the shadow package manager, so a
		// query for a speech recogniser finds one.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.example.speech";
		ri.activityInfo.name = "com.example.speech.Recognise";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), ri);
		return ri;
	}

	private SensorManager sensors() {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must be added before the keyboard is created for the keyboard to find
		// it when it starts listening.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sm;
	}

	private void shake(SensorManager sm, float x) {
		// The looper clock moves on two seconds first, so this shake is not close in time to the
		// one before.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, 0f, 9.8f}).setTimestamp(1).build());
		ImeDriver.idle();
	}

	// 1. Emoji

	@Test
	public void emojiButtonShowsGridThatTypesAndDeletesEmojiThenGivesSmallLetterKeysBack() {
		ime(InputType.TYPE_CLASS_TEXT);
		click(R.id.btn_emoji);
		// Opening the emoji panel hides the letter keys and shows the emoji header.
		assertEquals(View.GONE, d.keyboardView().getVisibility());
		assertEquals(View.VISIBLE, v(R.id.rl_headertext).getVisibility());
		tapIcon(0);
		assertEquals(AllEmojiCollection.peopleEmojiCollection[0], d.text());
		click(R.id.emojis_tab_1_car);
		tapIcon(2);
		tapIcon(3);
		String two = AllEmojiCollection.peopleEmojiCollection[0] + AllEmojiCollection.carEmojiCollection[2];
		assertEquals(two + AllEmojiCollection.carEmojiCollection[3], d.text());
		View del = v(R.id.emojis_tab_1_delete);
		// Pressing delete removes one emoji at once, holding it 450 ms removes another, and after
		// release a further second removes nothing.
		touch(del, MotionEvent.ACTION_DOWN);
		assertEquals(two, d.text());
		ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS);
		assertEquals(AllEmojiCollection.peopleEmojiCollection[0], d.text());
		touch(del, MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(AllEmojiCollection.peopleEmojiCollection[0], d.text());
		click(R.id.btn_emoji);
		assertEquals(View.VISIBLE, d.keyboardView().getVisibility());
		assertEquals(View.GONE, v(R.id.rl_headertext).getVisibility());
		assertNull(emojiGrid());
		// The drawn labels interleave small digits and lower-case letters, so the keyboard is back
		// unshifted.
		assertTrue(drawnLabels().startsWith("1q2w3e4r5t6y7u8i9o0p"));
		d.type("okay");
		assertEquals(AllEmojiCollection.peopleEmojiCollection[0] + "okay", d.text());
	}

	@Test
	public void everyEmojiTabShowsAnIconForEachOfItsEmojiAndTypesAndDeletesThem() {
		ime(InputType.TYPE_CLASS_TEXT);
		click(R.id.btn_emoji);
		int[] tabs = {R.id.emojis_tab_1_people, R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell,
				R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol};
		String[][] sets = {AllEmojiCollection.peopleEmojiCollection, AllEmojiCollection.flowerEmojiCollection,
				AllEmojiCollection.bellEmojiCollection, AllEmojiCollection.carEmojiCollection,
				AllEmojiCollection.symbolEmojiCollection};
		StringBuilder typed = new StringBuilder();
		for (int t = 0; t < tabs.length; t++) {
			click(tabs[t]);
			GridView g = emojiGrid();
			// Each tab's adapter holds one item per emoji in its set, and every item names a
			// drawable resource, checked by getIdentifier not being 0.
			assertEquals(sets[t].length, g.getAdapter().getCount());
			for (int i = 0; i < g.getAdapter().getCount(); i++) {
				assertNotEquals(g.getAdapter().getItem(i).toString(), 0, app.getResources().getIdentifier(
						g.getAdapter().getItem(i).toString(), "drawable", app.getPackageName()));
				// A single ACTION_UP on an unattached item view types that emoji; a delete press
				// and release must then remove it again.
				press(g.getAdapter().getView(i, null, g), MotionEvent.ACTION_UP);
				assertEquals(typed + sets[t][i], d.text());
				press(v(R.id.emojis_tab_1_delete), MotionEvent.ACTION_DOWN);
				press(v(R.id.emojis_tab_1_delete), MotionEvent.ACTION_UP);
				assertEquals(sets[t][i], typed.toString(), d.text());
			}
			// The second icon of each tab is typed and kept, so the expected text grows by one
			// emoji per tab.
			tapIcon(1);
			assertEquals(typed.append(sets[t][1]).toString(), d.text());
		}
	}

	// 2. Templates

	@Test
	public void templatesFilterAddAndReplaceTheTypedPrefix() {
		prefs.edit().putStringSet("templates", new HashSet<String>(Arrays.asList("good morning", "see you"))).commit();
		ime(InputType.TYPE_CLASS_TEXT);
		click(R.id.btn_template);
		ListView list = (ListView) v(R.id.list_view);
		assertEquals(View.VISIBLE, v(R.id.fl_template).getVisibility());
		// The list first shows both saved templates and then only those matching the typed prefix.
		assertEquals(2, list.getAdapter().getCount());
		d.type("go");
		assertEquals(1, list.getAdapter().getCount());
		layout();
		list.getChildAt(0).performClick();
		// Picking a template replaces the typed "go" with the whole template and a trailing space,
		// and closes the panel.
		assertEquals("good morning ", d.text());
		assertEquals(View.GONE, v(R.id.fl_template).getVisibility());
		click(R.id.btn_template);
		d.type("zzz");
		// With no match, the add row appears, and addTemplate saves the typed text into the
		// "templates" string set.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, v(R.id.templateLayout).getVisibility());
		click(R.id.addTemplate);
		assertEquals(new HashSet<String>(Arrays.asList("good morning", "see you", "zzz")),
				prefs.getStringSet("templates", null));
		AllUtils.TemplatsArray.clear();
		// Restarting input reloads TemplatsArray from the preferences, so the saved template comes
		// back.
		d.start();
		assertTrue(AllUtils.TemplatsArray.contains("zzz"));
	}

	@Test
	public void theFirstTemplateIsAddedFromAnEmptyList() {
		// With automatic capitals off, the typed "ok" stays lower case, and so does the saved
		// template.
		prefs.edit().putBoolean("capsEnable", false).commit();
		ime(InputType.TYPE_CLASS_TEXT);
		click(R.id.btn_template);
		d.type("ok");
		assertEquals(View.VISIBLE, v(R.id.templateLayout).getVisibility());
		click(R.id.addTemplate);
		assertEquals(new HashSet<String>(Arrays.asList("ok")), prefs.getStringSet("templates", null));
	}

	@Test
	public void typingGoesOnAfterAPickedTemplateAndDeleteWidensTheFilter() {
		prefs.edit().putStringSet("templates", new HashSet<String>(Arrays.asList("good morning"))).commit();
		ime(InputType.TYPE_CLASS_TEXT);
		click(R.id.btn_template);
		ListView list = (ListView) v(R.id.list_view);
		d.type("gx");
		assertEquals(View.VISIBLE, v(R.id.templateLayout).getVisibility());
		// Key code -5 is Keyboard.KEYCODE_DELETE; removing the x widens the filter back to "g",
		// which matches again.
		d.tap(d.key(-5));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		layout();
		list.getChildAt(0).performClick();
		d.type("x");
		// Typing after a picked template continues after its trailing space.
		assertEquals("good morning x", d.text());
	}

	// 3. Text editor pad

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, for the cursor keys
	public void editorPadMovesSelectsCopiesPastesClearsDeletesAndCloses() {
		ime(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		focusWindow();
		// The text is 18 characters: "one two" (7), a newline, and "three four" (10).
		d.field.setText("one two\nthree four");
		d.field.setSelection(5);
		menu(2, 0).performClick();
		assertEquals(View.VISIBLE, v(R.id.customText_option_pad).getVisibility());
		assertEquals(View.GONE, d.keyboardView().getVisibility());
		pad(-2253);
		assertEquals("4-4", sel());
		pad(-2255);
		assertEquals("5-5", sel());
		pad(-2258);
		assertEquals(1, d.field.getLayout().getLineForOffset(d.field.getSelectionStart()));
		pad(-2251);
		assertEquals(0, d.field.getLayout().getLineForOffset(d.field.getSelectionStart()));
		pad(-2257);
		// From there one key puts the cursor at 0, another at 7 (the end of "one two"), and
		// another selects the whole text, 0-18.
		assertEquals("0-0", sel());
		pad(-2259);
		assertEquals("7-7", sel());
		pad(-2250);
		assertEquals("0-18", sel());
		pad(-2260);
		pad(-2255);
		pad(-2262);
		// Copy, a move to the end, and paste double the text to 36 characters.
		String twice = "one two\nthree fourone two\nthree four";
		assertEquals(twice, d.text());
		pad(-2250);
		pad(-2261);
		// After selecting all, one key empties the field and paste puts both copies back; the next
		// key removes only the last character, leaving 35.
		assertEquals("", d.text());
		pad(-2262);
		assertEquals(twice, d.text());
		pad(-2264);
		assertEquals(twice.substring(0, 35), d.text());
		pad(-2252);
		assertEquals("", d.text());
		pad(66);
		assertEquals("", d.text());
		pad(-2256);
		// Closing the pad hides it and shows the 33-key letter keyboard again.
		assertEquals(View.GONE, v(R.id.customText_option_pad).getVisibility());
		assertEquals(View.VISIBLE, d.keyboardView().getVisibility());
		assertEquals(33, d.keyboardView().getKeyboard().getKeys().size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void selectionModeMakesMovesSelect() {
		ime(InputType.TYPE_CLASS_TEXT);
		focusWindow();
		d.field.setText("abcdefgh");
		d.field.setSelection(3);
		menu(2, 0).performClick();
		pad(-2254);
		// The toast shows that selection mode is on; moves then widen the selection from 3, to 3-4
		// and then to 3-8, the end of the 8-character text.
		assertEquals("on", ShadowToast.getTextOfLatestToast());
		pad(-2255);
		assertEquals("3-4", sel());
		pad(-2259);
		assertEquals("3-8", sel());
		pad(-2254);
		assertEquals("off", ShadowToast.getTextOfLatestToast());
		pad(-2257);
		// With the mode off, a move collapses the selection to 0-0, and a move left at offset 0
		// stays there.
		assertEquals("0-0", sel());
		pad(-2253);
		assertEquals("0-0", sel());
		d.field.setSelection(3);
		// From offset 3, this key selects the one next character, 3-4.
		pad(-2263);
		assertEquals("3-4", sel());
	}

	// 4. Options menu

	@Test
	public void optionsMenuOpensScreensSwitchesLanguageAndLayoutAndKeepsThem() {
		prefs.edit().putString("SelectedLanguages", "[\"English.0\",\"French.11\"]").commit();
		ime(InputType.TYPE_CLASS_TEXT);
		Class<?>[] screens = {ApplyThemeActivity.class, KeyboardSettingActivity.class, ApplyFontActivity.class};
		String[] extras = {"flgbool", "backflg", "fontflg"};
		for (int i = 0; i < 3; i++) {
			// The first three cells of the top row start screens from the keyboard's service
			// context, which needs FLAG_ACTIVITY_NEW_TASK, and each carries its own boolean extra.
			menu(0, i).performClick();
			Intent in = shadowApp.getNextStartedActivity();
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			assertTrue(in.getBooleanExtra(extras[i], false));
			assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		menu(0, 3).performClick();
		ListView langs = (ListView) v(R.id.keyboardlang);
		assertEquals(View.VISIBLE, v(R.id.keyboardly).getVisibility());
		// The language list shows the two SelectedLanguages entries; the second one, ending in 11,
		// sets CurrentLang to 11.
		assertEquals(2, langs.getAdapter().getCount());
		layout();
		langs.getChildAt(1).performClick();
		assertEquals(11, AllUtils.CurrentLang);
		assertEquals(View.VISIBLE, d.keyboardView().getVisibility());
		// On language 11 the a key sits at the top-left corner of the keyboard.
		assertEquals(0, d.key("a").x);
		assertEquals(0, d.key("a").y);
		langs.getChildAt(0).performClick();
		menu(2, 1).performClick();
		layout();
		GridView choices = (GridView) ((ViewGroup) ((ViewGroup) v(R.id.customMenulay)).getChildAt(0)).getChildAt(0);
		// After returning to English, the layout grid offers 5 choices; choice 2 sets
		// flg_lang_change to 2 and shows the gap layout.
		assertEquals(5, choices.getAdapter().getCount());
		((ViewGroup) choices.getChildAt(2)).getChildAt(0).performClick();
		assertEquals(2, AllUtils.flg_lang_change);
		assertTrue(showsLayout(R.xml.eng_gap_default_querty));
		menu(0, 3).performClick();
		click(R.id.setKeyboardLay2Btn);
		assertTrue(showsLayout(R.xml.eng_default_querty3key0));
		// The static is cleared before restarting, so reading 1 afterwards shows the layout chosen
		// by setKeyboardLay2Btn was stored and read back.
		AllUtils.flg_lang_change = 0;
		d.start();
		assertEquals(1, AllUtils.flg_lang_change);
		assertTrue(showsLayout(R.xml.eng_default_querty3key0));
	}

	@Test
	public void withNoLanguagesSavedTheKeyboardListsTheThreeEnglishLayouts() {
		ime(InputType.TYPE_CLASS_TEXT);
		menu(0, 3).performClick();
		// With no SelectedLanguages saved, the list holds three entries.
		assertEquals(3, ((ListView) v(R.id.keyboardlang)).getAdapter().getCount());
	}

	@Test
	public void withoutAutomaticCapitalsALanguageOrLayoutChoiceStillSwitchesTheKeys() {
		prefs.edit().putString("SelectedLanguages", "[\"English.0\",\"French.11\"]")
				.putBoolean("capsEnable", false).commit();
		ime(InputType.TYPE_CLASS_TEXT);
		menu(0, 3).performClick();
		layout();
		((ListView) v(R.id.keyboardlang)).getChildAt(1).performClick();
		assertEquals(0, d.key("a").y);
		menu(0, 3).performClick();
		click(R.id.setKeyboardLay2Btn);
		assertTrue(showsLayout(R.xml.french_default_querty3key16));
	}

	@Test
	public void everyLayoutChoiceShowsItsKeysAndOnlyEnglishOffersThem() {
		ime(InputType.TYPE_CLASS_TEXT);
		int[] xml = {R.xml.eng_default_querty0, R.xml.eng_default_querty3key0, R.xml.eng_gap_default_querty,
				R.xml.eng_right_default_querty, R.xml.eng_left_default_querty};
		// Each of the 5 choices is picked, from 4 down to 0; each must store its position under
		// "layout" and show its XML layout.
		for (int pos = 4; pos >= 0; pos--) {
			menu(2, 1).performClick();
			layout();
			GridView g = (GridView) ((ViewGroup) ((ViewGroup) v(R.id.customMenulay)).getChildAt(0)).getChildAt(0);
			((ViewGroup) g.getChildAt(pos)).getChildAt(0).performClick();
			assertEquals(pos, prefs.getInt("layout", -1));
			assertTrue("layout " + pos, showsLayout(xml[pos]));
		}
		// English has 2 bottom-row cells; after restarting on language 11 there is 1.
		assertEquals(2, bottomCells());
		prefs.edit().putInt("CurrLang", 11).commit();
		d.start();
		assertEquals(1, bottomCells());
	}

	@Test
	public void secondMenuTapBringsTheKeysBack() {
		ime(InputType.TYPE_CLASS_TEXT);
		menu(0, 0);
		assertEquals(View.VISIBLE, v(R.id.customMenulay).getVisibility());
		assertEquals(View.GONE, d.keyboardView().getVisibility());
		// A second tap on the theme button hides the menu and shows the keys.
		click(R.id.btnTheme);
		assertEquals(View.GONE, v(R.id.customMenulay).getVisibility());
		assertEquals(View.VISIBLE, d.keyboardView().getVisibility());
	}

	// 5. Search

	@Test
	public void searchScreenGoOpensAWebSearchAndDoneOrBackClose() {
		ime(InputType.TYPE_CLASS_TEXT);
		click(R.id.btn_Search);
		// The search button starts a new-task activity, which is built here from that very intent.
		Intent in = shadowApp.getNextStartedActivity();
		assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		GoogleSearchActivity search = Robolectric.buildActivity(GoogleSearchActivity.class, in).setup().get();
		assertTrue(AllUtils.isSearchOpen);
		EditText field = (EditText) search.findViewById(R.id.editText1);
		// The keyboard is moved onto the search screen's field; Done, key code -4
		// (Keyboard.KEYCODE_DONE), then opens a view intent whose q parameter is the typed text
		// and finishes the search screen.
		startOn(field);
		d.type("cat");
		d.tap(d.key(-4));
		Intent web = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("cat", web.getData().getQueryParameter("q"));
		assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(search.isFinishing());

		GoogleSearchActivity done = Robolectric.buildActivity(GoogleSearchActivity.class).setup().get();
		// The Done button finishes its screen and clears isSearchOpen.
		done.findViewById(R.id.DoneBtn).performClick();
		assertTrue(done.isFinishing());
		assertFalse(AllUtils.isSearchOpen);
		GoogleSearchActivity back = Robolectric.buildActivity(GoogleSearchActivity.class).setup().get();
		// The keyboard's back key finishes the open search screen, without the test passing it a
		// reference.
		d.ime.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		assertFalse(AllUtils.isSearchOpen);
	}

	@Test
	public void goWithoutTheSearchScreenIsTheFieldsOwnAction() {
		d = new ImeDriver(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
		final int[] action = {-1};
		d.field.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			public boolean onEditorAction(android.widget.TextView t, int a, KeyEvent e) {
				action[0] = a;
				return true;
			}
		});
		// With no search screen open, Done sends the field its own GO editor action and starts no
		// activity.
		d.tap(d.key(-4));
		assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
		assertNull(shadowApp.getNextStartedActivity());
	}

	// 6. Close

	@Test
	public void closeButtonHidesTheKeyboard() throws Exception {
		ime(InputType.TYPE_CLASS_TEXT);
		final List<String> asked = new ArrayList<String>();
		// A dynamic proxy implements the hidden privileged-operations interface; it records each
		// method name, completes any CompletableFuture argument so a caller that waits gets an
		// answer, and returns false or null.
		Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
		Object system = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[] {ops}, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				asked.add(m.getName());
				for (Object o : a == null ? new Object[0] : a)
					if (o instanceof CompletableFuture)
						((CompletableFuture<?>) o).complete(null);
				return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
		// The proxy goes into the service's private mPrivOps holder through its set method, so the
		// keyboard's requests to the system reach it.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(d.ime, "mPrivOps"), "set",
				ClassParameter.from(ops, system));
		click(R.id.closeImeButton);
		// Closing must make exactly one request, hideMySoftInput.
		assertEquals(Arrays.asList("hideMySoftInput"), asked);
	}

	// 7. Shake

	@Test
	public void shakePutsBackDeletedTextAndTheWordASuggestionReplaced() {
		SensorManager sm = sensors();
		ime(InputType.TYPE_CLASS_TEXT);
		assertTrue(HandShakeEventManager.isListening());
		d.type("hello world");
		d.tap(d.key(-5));
		d.tap(d.key(-5));
		// The field starts empty, so the first letter is a capital; two deletes take away "ld",
		// and a strong shake puts them back.
		assertEquals("Hello wor", d.text());
		shake(sm, 30f);
		assertEquals("Hello world", d.text());
		d.type(" hel");
		HorizontalListView strip = (HorizontalListView) v(R.id.horizontalListView1);
		// Item 0 of the strip is "hello", which replaces the typed "hel"; the next shake undoes
		// that, and typing p then gives "help".
		strip.performItemClick(null, 0, 0);
		assertEquals("Hello world hello", d.text());
		shake(sm, 30f);
		assertEquals("Hello world hel", d.text());
		d.type("p");
		assertEquals("Hello world help", d.text());
	}

	@Test
	public void onlyAStrongShakeWithSomethingToRestoreChangesTheText() {
		SensorManager sm = sensors();
		ime(InputType.TYPE_CLASS_TEXT);
		d.type("ab");
		shake(sm, 30f);
		// A shake with nothing deleted changes nothing, and a weak 5 shake does not restore the
		// deleted b.
		assertEquals("Ab", d.text());
		d.tap(d.key(-5));
		shake(sm, 5f);
		assertEquals("A", d.text());
		click(R.id.closeImeButton);
		// Closing the keyboard stops listening, so even a strong shake no longer restores
		// anything.
		assertFalse(HandShakeEventManager.isListening());
		shake(sm, 30f);
		assertEquals("A", d.text());
	}

	// 8. Voice

	/** The Voice button; the speech app answers what it heard (null: cancelled); the keyboard comes back. */
	private void speak(String heard) {
		// With a recogniser registered, cell 1 of the bottom row is the voice button; it starts
		// the companion activity as a new task.
		menu(2, 1).performClick();
		Intent in = shadowApp.getNextStartedActivity();
		assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity companion = Robolectric.buildActivity(VoiceRecognitionActivity.class, in).setup().get();
		// The companion asks the recogniser for free-form speech, and it is answered with the
		// heard text first, or cancelled with no data.
		Intent asked = shadowOf(companion).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
		shadowOf(companion).receiveResult(asked, heard == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				heard == null ? null : new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
						new ArrayList<String>(Arrays.asList(heard, "other"))));
		// The companion finishes after the answer, and input is restarted as when the keyboard
		// comes back.
		assertTrue(companion.isFinishing());
		d.start();
	}

	@Test
	public void voiceButtonTypesWhatTheRecogniserHeardOnce() {
		recogniser();
		ime(InputType.TYPE_CLASS_TEXT);
		speak("hello there");
		assertEquals("hello there", d.text());
		// Only the first result is typed, each time; a cancelled run leaves the text as it was.
		d.tap(d.key(32));
		speak("see you");
		assertEquals("hello there see you", d.text());
		speak(null);
		assertEquals("hello there see you", d.text());
	}

	@Test
	public void voiceButtonOnlyWithARecogniserAndNotOnPasswordOrNoMicrophoneFields() {
		ime(InputType.TYPE_CLASS_TEXT);
		// Without a recogniser the bottom row has 2 cells, and with one it has 3.
		assertEquals(2, bottomCells());
		recogniser();
		d.start();
		assertEquals(3, bottomCells());
		d.field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		d.start();
		// A password field, or private IME options of "nm", brings the row back to 2 cells.
		assertEquals(2, bottomCells());
		d.field.setInputType(InputType.TYPE_CLASS_TEXT);
		d.field.setPrivateImeOptions("nm");
		d.start();
		assertEquals(2, bottomCells());
	}
}
