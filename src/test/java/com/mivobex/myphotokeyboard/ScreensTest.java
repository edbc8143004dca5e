/*
 * Drives the app's setup screens, the keyboard service, the startup screen and the daily reminder
 * under Robolectric, checking each by what a user or the system would see: intents started,
 * preferences written, files saved, alarms set and notifications posted. Every test starts from an
 * empty default preference file and reset AllUtils state. Many tests then build an ImeDriver to
 * confirm the keyboard uses what a screen saved. The shadow application's queue of started
 * activities is shared within a test, so next() takes intents in the order they were started and
 * returns null once none are left. The helpers at the end build list rows, taps, two-finger
 * gestures, a striped test photo, and pixel samples used to compare bitmaps and typefaces.
 */
package com.mivobex.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** The setup screens, the reminder and the startup work, tried as a new user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	/**
	 * Taken from AllUtils so the expected alarm times use the same day length as the code under
	 * test.
	 */
	private static final long DAY = AllUtils.onDayMilisecond;
	/**
	 * The store page without a scheme; the share text is checked with an https prefix and the
	 * browser fallback with http.
	 */
	private static final String STORE = "play.google.com/store/apps/details?id=com.mivobex.myphotokeyboard";

	@Before
	public void reset() {
		// commit() writes before returning, so setStaticVariables below never sees choices saved
		// by an earlier test.
		prefs().edit().clear().commit();
		// Clearing preferences leaves this static list alone, so it is emptied separately.
		AllUtils.langueges.clear();
		AllUtils.setStaticVariables(app());
	}

	// --- one test a job ---

	@Test
	public void homeMenuOpensEachScreen() {
		// Building the home screen starts three activities in this order: the boot screen, the
		// system input method settings and SetInputMethodActivity. The asserts use up all three,
		// so each menu click below is read from an empty queue.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(StartBootingActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next().getAction());
		assertEquals(SetInputMethodActivity.class.getName(), next().getComponent().getClassName());
		// The second menu row's icon must use the pressed-state drawable resource as its
		// background.
		ListView menu = (ListView) home.findViewById(R.id.homeMenuList);
		assertEquals(R.drawable.themebtnxmlpress, shadowOf(
				menu.getChildAt(1).findViewById(R.id.itemicon).getBackground()).getCreatedFromResId());
		// opens[i] is what row i must start: an action, or the short class name with its leading
		// dot removed by substring(1). flags[i] names an extra that must be present and false, and
		// null skips that check. For example, row 1 starts ".ApplyThemeActivity", which is
		// compared as "ApplyThemeActivity" and must carry flgbool=false.
		String[] opens = { Intent.ACTION_GET_CONTENT, "ApplyThemeActivity", "ApplyFontActivity",
				"LanguageActivity", "KeyboardSettingActivity", Settings.ACTION_INPUT_METHOD_SETTINGS };
		String[] flags = { null, "flgbool", "fontflg", null, "backflg", null };
		for (int i = 0; i < 6; i++) {
			menu.performItemClick(menu.getChildAt(i), i, i);
			Intent it = next();
			assertEquals(opens[i], it.getComponent() != null ? it.getComponent().getShortClassName().substring(1) : it.getAction());
			// The default is true, so the check fails both when the extra is missing and when it
			// is true.
			if (flags[i] != null)
				assertFalse(it.getBooleanExtra(flags[i], true));
		}
	}

	@Test
	public void keyboardSetupLeadsToTheLanguages() throws Exception {
		SetInputMethodActivity set = Robolectric.buildActivity(SetInputMethodActivity.class).setup().get();
		// The system's input method service stands in for the picker: it records what is asked.
		Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
		Class<?> service = Class.forName("com.android.internal.view.IInputMethodManager");
		// The cached service is kept so the finally block can put it back; otherwise the recorder
		// would stay in place for later tests.
		Object old = ReflectionHelpers.getStaticField(invoker, "sServiceCache");
		final List<String> asked = new ArrayList<String>();
		// The proxy records each method name and returns null. That works for void and object
		// results, but Java proxies throw on a null result for a primitive return type.
		ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(
				service.getClassLoader(), new Class[] { service }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) {
						asked.add(m.getName());
						return null;
					}
				}));
		try {
			set.findViewById(R.id.setInputMethodButton).performClick();
		} finally {
			ReflectionHelpers.setStaticField(invoker, "sServiceCache", old);
		}
		// The button must make exactly one call to the service: the request to show the picker.
		assertEquals(Arrays.asList("showInputMethodPickerFromClient"), asked);
		// With this keyboard set as the default, regaining focus and idling the main looper for
		// 500 ms runs the delayed step that finishes the screen and opens the language question.
		setDefaultIme();
		set.onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(set.isFinishing());
		assertEquals(LangSelectionActivity.class.getName(), next().getComponent().getClassName());

		LangSelectionActivity ask = Robolectric.buildActivity(LangSelectionActivity.class).setup().get();
		ask.findViewById(R.id.SelectLaunButton).performClick();
		assertTrue(ask.isFinishing());
		assertEquals(LanguageActivity.class.getName(), next().getComponent().getClassName());
		// A fresh instance is built because the first one is already finishing.
		ask = Robolectric.buildActivity(LangSelectionActivity.class).setup().get();
		// Skip must finish the screen without starting anything, which next() returning null
		// confirms.
		ask.findViewById(R.id.buttonSkip).performClick();
		assertTrue(ask.isFinishing());
		assertNull(next());
	}

	@Test
	public void languagesAreSavedAndTheKeyboardListFollows() {
		ListView list = (ListView) open(LanguageActivity.class, null).findViewById(R.id.listlang);
		assertEquals(46, list.getAdapter().getCount());
		// Row 11 is French. row() builds each row from the adapter, outside the list.
		View french = row(list, 11);
		assertEquals("French", ((TextView) french.findViewById(R.id.textlang)).getText().toString());
		assertFalse(box(french).isChecked());
		box(french).performClick();
		// The selection is stored as a JSON array of "name.index" strings. Checking French keeps
		// the three English layouts that start out selected and makes CurrLang 11.
		assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\",\"French.11\"]",
				prefs().getString("SelectedLanguages", null));
		assertEquals(11, prefs().getInt("CurrLang", -1));
		assertEquals(3, prefs().getInt("SelectLang", -1));
		// Unchecking the three English rows leaves French as the only selection.
		for (int i = 0; i < 3; i++)
			box(row(list, i)).performClick();
		assertEquals("[\"French.11\"]", prefs().getString("SelectedLanguages", null));
		box(french).performClick(); // the last one stays, whether its box or its row is tapped
		french.performClick();
		assertTrue(box(french).isChecked());
		assertEquals("[\"French.11\"]", prefs().getString("SelectedLanguages", null));
		// Tapping a row toggles its box as well. CurrLang follows the newest selection: it becomes
		// 0 for English, then falls back to French (11) once English is removed.
		View english = row(list, 0);
		english.performClick();
		assertTrue(box(english).isChecked());
		assertEquals(0, prefs().getInt("CurrLang", -1));
		english.performClick();
		assertFalse(box(english).isChecked());
		assertEquals(11, prefs().getInt("CurrLang", -1));

		// Emptying the static list means the adapter checked below can only hold the saved
		// selection, not entries left over from earlier in this test.
		AllUtils.langueges.clear();
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		assertEquals(1, AllUtils.mainAdapter.getCount());
		assertEquals("French.11", AllUtils.mainAdapter.getItem(0));
		assertEquals("a", d.keyboardView().getKeyboard().getKeys().get(0).label.toString()); // AZERTY
	}

	@Test
	public void themeIsDrawnChosenSavedAndShownByTheKeyboard() throws Exception {
		ListView list = (ListView) open(ApplyThemeActivity.class, "flgbool").findViewById(R.id.listView1);
		assertEquals(9, list.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			ViewGroup tile = (ViewGroup) ((ViewGroup) row(list, i)).getChildAt(0);
			// The first tile has one more child than the others; every tile's first two children
			// are the background and the theme image.
			assertEquals(i == 0 ? 3 : 2, tile.getChildCount()); // background, theme, the mark
			ImageView background = (ImageView) tile.getChildAt(0), theme = (ImageView) tile.getChildAt(1);
			// Tile images load asynchronously. The loop idles up to 300 times until both drawables
			// are set, so a load that never completes fails the asserts instead of hanging the
			// test.
			for (int k = 0; k < 300 && (background.getDrawable() == null || theme.getDrawable() == null); k++)
				ImeDriver.idle();
			assertNotNull(background.getDrawable());
			assertNotNull(theme.getDrawable());
		}
		// Choosing tile 2 stores theme_no 2 and copies the bg2.png asset into keyboard_image.png,
		// which the keyboard then draws as its background, with text in themeTextColor[2].
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(2, prefs().getInt("theme_no", -1));
		assertTrue(BitmapFactory.decodeFile(image().getPath()).sameAs(asset("background/bg2.png")));
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		assertEquals(Color.parseColor(AllUtils.themeTextColor[2]), d.keyboardView().paint.getColor());
		assertTrue(keyboardBackground(d).sameAs(asset("background/bg2.png")));
	}

	@Test
	public void fontIsChosenAndUsedByTheKeyboard() {
		ListView list = (ListView) open(ApplyFontActivity.class, "fontflg").findViewById(R.id.fontlist);
		assertEquals(33, list.getAdapter().getCount());
		assertTrue(box(row(list, 0)).isChecked());
		Set<Integer> looks = new HashSet<Integer>(); // each row in its own font
		// Each row's typeface is drawn to pixels and hashed. 33 distinct hashes show that no two
		// rows render text the same way.
		for (int i = 0; i < 33; i++)
			looks.add(Arrays.hashCode(drawn(face(row(list, i)))));
		assertEquals(33, looks.size());
		// Tapping row 5 stores CurrFontStyle 5 and moves the check mark from row 0 to row 5.
		row(list, 5).performClick();
		assertEquals(5, prefs().getInt("CurrFontStyle", -1));
		assertTrue(box(row(list, 5)).isChecked());
		assertFalse(box(row(list, 0)).isChecked());

		// Fonts are compared by what they draw, so the check does not depend on the keyboard
		// holding the same Typeface object as the list.
		int[] chosen = drawn(face(row(list, 5)));
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		assertArrayEquals(chosen, drawn(d.keyboardView().paint.getTypeface()));
		d.type("hel");
		assertArrayEquals(chosen, drawn(suggestion(d).getTypeface()));
	}

	@Test
	public void settingsAreSavedAndTheKeyboardFollowsThem() {
		KeyboardSettingActivity set = open(KeyboardSettingActivity.class, "backflg");
		int[] boxes = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5 };
		String[] keys = { "capsEnable", "prevEnable", "vibEnable", "soundEnable", "suggestionEnable" };
		// Each box flips its own preference. Using the old state as the default makes a missing
		// key fail the check.
		for (int i = 0; i < 5; i++) {
			CheckBox b = (CheckBox) set.findViewById(boxes[i]);
			boolean was = b.isChecked();
			b.performClick();
			assertEquals(!was, prefs().getBoolean(keys[i], was));
		}
		// After all five flips, the keyboard leaves the first letter lowercase, offers no
		// suggestions and shows no key preview.
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		d.type("hel");
		assertEquals("hel", d.text()); // no capital at the start
		assertEquals(0, hints(d).getAdapter().getCount());
		assertNull(press(d, "q")); // no preview

		((CheckBox) set.findViewById(R.id.checkBox5)).performClick();
		// Each seek bar is tapped one pixel inside its right end to push it to the maximum.
		// Suggestions were turned back on just before, so there is a suggestion to measure
		// afterwards.
		for (int id : new int[] { R.id.seekBar1, R.id.seekBarHeight, R.id.seekBarTextSize })
			tap(set.findViewById(id), set.findViewById(id).getWidth() - 1, 5);
		assertEquals(1f, prefs().getFloat("soundLevel", 0), 0);
		int height = prefs().getInt("keyboardHeight", -1);
		// At the maximum, the stored keyboard height is more than a third of the screen height,
		// and the next keyboard is built at exactly that height.
		assertTrue(height > app().getResources().getDisplayMetrics().heightPixels / 3);
		d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		assertEquals(height, d.keyboardView().getKeyboard().getHeight());
		assertEquals(1f, AllUtils.mFxVolume, 0);
		d.type("hel");
		// Dividing the pixel size by scaledDensity gives sp, so the maximum text-size setting
		// shows suggestions at 19 sp.
		assertEquals(19f, suggestion(d).getTextSize() / app().getResources().getDisplayMetrics().scaledDensity, 0.01f);
	}

	@Test
	public void photoIsCroppedSavedAndShownByTheKeyboard() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Takes the three intents started at launch so the next one read is the picker's.
		while (next() != null)
			;
		ListView menu = (ListView) home.findViewById(R.id.homeMenuList);
		// Row 0 starts a content pick for a result. Returning the striped photo's file URI makes
		// the home screen open the crop screen with flg set to false.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		Intent crop = next();
		assertFalse(crop.getBooleanExtra("flg", true));
		CropPhotoActivity c = Robolectric.buildActivity(CropPhotoActivity.class, crop).setup().get();
		ImeDriver.idle();
		// The frame drawn over the photo is where the crop is taken.
		assertEquals(c.rlContentLayout.getHeight(), ((BitmapDrawable) c.rlContentLayout.getBackground()).getBitmap().getHeight());
		// At x=10 on the crop rectangle's centre row, the overlay bitmap is fully transparent, so
		// the photo shows through there.
		assertEquals(0, Color.alpha(((BitmapDrawable) c.rlContentLayout.getBackground()).getBitmap().getPixel(10, (int) c.rect.centerY())));

		View photo = c.ivBackground;
		// A one-finger drag of 40 px downward must move the matrix's y translation (m[5]) by 40.
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 140, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 140, 0));
		float[] m = new float[9];
		c.matrix.getValues(m);
		assertEquals(40f, m[5], 0.01f);
		// The second finger's pointer index, 1, is packed into the action, as ACTION_POINTER_DOWN
		// requires.
		two(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
		two(photo, MotionEvent.ACTION_MOVE, 100, 200, 100, 400); // twice as far apart, turned a quarter
		c.matrix.getValues(m);
		// The fingers start 100 px apart horizontally, at (100,200) and (200,200), and end 200 px
		// apart vertically, at (100,200) and (100,400). That gives a scale of 2 and a 90 degree
		// turn. Since m[0] is s·cos and m[3] is s·sin, hypot gives 2 and atan2 gives 90.
		assertEquals(2f, (float) Math.hypot(m[0], m[3]), 0.01f);
		assertEquals(90f, (float) Math.toDegrees(Math.atan2(m[3], m[0])), 0.01f);
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));

		c.findViewById(R.id.save_btn).performClick();
		// Saving finishes asynchronously, so the loop idles up to 100 times until the screen is
		// finishing.
		for (int k = 0; k < 100 && !c.isFinishing(); k++)
			ImeDriver.idle();
		assertTrue(c.isFinishing());
		Bitmap saved = BitmapFactory.decodeFile(image().getPath());
		// Saving writes the portrait image at the crop rectangle's height and a non-empty
		// landscape image, deletes the picked temp file, and sets isPhotoSet.
		assertEquals((int) c.rect.height(), saved.getHeight());
		assertTrue(new File(app().getFilesDir(), "keyboard_image_land.png").length() > 0);
		assertFalse(HomeActivity.mFileTemp.exists());
		assertTrue(prefs().getBoolean("isPhotoSet", false));
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		assertTrue(keyboardBackground(d).sameAs(saved));
		// Saving also schedules a daily reminder on the seventh day after CurrentMiliSeconds, at
		// the reminder hour.
		ScheduledAlarm a = alarm();
		assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
		assertReminderAt(prefs().getLong("CurrentMiliSeconds", 0) + 7 * DAY, a.triggerAtTime);
	}

	@Test
	public void moreMenuSharesAndRates() {
		// The crop screen in the list below loads this file when it is built.
		HomeActivity.mFileTemp = photo();
		Class<?>[] screens = { LanguageActivity.class, ApplyThemeActivity.class, ApplyFontActivity.class,
				KeyboardSettingActivity.class, CropPhotoActivity.class };
		for (Class<?> screen : screens) {
			// All four flags are passed as false, so each screen finds the one it reads.
			Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent()
					.putExtra("flgbool", false).putExtra("fontflg", false).putExtra("backflg", false)
					.putExtra("flg", false)).setup().get();
			PopupWindow popup = more(a);
			assertTrue(popup.isShowing());
			ListView items = (ListView) popup.getContentView().findViewById(R.id.listView1);
			assertEquals("Tell Your Friend", items.getAdapter().getItem(0));
			// The first item closes the popup and starts a chooser wrapping a share intent whose
			// text holds the https store link.
			items.performItemClick(items.getChildAt(0), 0, 0);
			assertFalse(popup.isShowing());
			Intent chooser = next();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + STORE));
			// The popup is opened again because the first item closed it.
			items = (ListView) more(a).getContentView().findViewById(R.id.listView1);
			assertEquals("Rate Us", items.getAdapter().getItem(1));
			items.performItemClick(items.getChildAt(1), 1, 1);
			// Robolectric does not check by default whether an activity resolves, so the market
			// link is recorded as started.
			assertEquals("market://details?id=com.mivobex.myphotokeyboard", next().getDataString());
		}
	}

	@Test
	public void reminderIsPostedOnceTheKeyboardIsTheDefaultAndScheduledDaily() {
		setDefaultIme();
		enableIme();
		ShowNotification s = Robolectric.buildService(ShowNotification.class).create().get();
		// Cancelling stops the scheduled run, and calling run() directly makes the check happen at
		// once, on this thread.
		s.timerTask.cancel(); // its timer's own turn, two seconds on, is taken here at once
		long before = System.currentTimeMillis();
		s.timerTask.run();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getNotification(AllUtils.Noti_ID);
		assertEquals("My Photo Keyboard", shadowOf(n).getContentTitle());
		assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		ScheduledAlarm a = alarm();
		// The next reminder is set one day from now, within a second, and repeats daily.
		assertEquals(before + DAY, a.triggerAtTime, 1000);
		assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
		// After posting, the service sets fiveMinNoti and stops itself.
		assertTrue(prefs().getBoolean("fiveMinNoti", false));
		assertEquals(ShowNotification.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void startupSchedulesTheReminderAndLoadsTheDictionary() {
		// The photo was set two days ago. SuggestionWords is seeded with "hello" to show that
		// loading the dictionary adds no duplicate.
		long photoSet = System.currentTimeMillis() - 2 * DAY;
		prefs().edit().putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", photoSet).commit();
		AllUtils.SuggestionWords.clear();
		AllUtils.SuggestionWords.add("hello");
		assertTrue(boot().isFinishing());
		assertTrue(AllUtils.isDictionaryLoad);
		assertTrue(AllUtils.SuggestionWords.contains("keyboard"));
		// indexOf equals lastIndexOf only when "hello" appears exactly once.
		assertEquals(AllUtils.SuggestionWords.indexOf("hello"), AllUtils.SuggestionWords.lastIndexOf("hello"));
		ScheduledAlarm a = alarm();
		assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
		assertReminderAt(photoSet + 7 * DAY, a.triggerAtTime);
	}

	// --- the branches they rest on ---

	@Test
	public void screensOpenedFromTheKeyboardGoBackToHome() {
		// Each round opens one screen from the keyboard's menu and checks that back leads to the
		// home screen.
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		Class<?>[] screens = { ApplyThemeActivity.class, KeyboardSettingActivity.class, ApplyFontActivity.class };
		for (int i = 0; i < 3; i++) {
			d.inputView.findViewById(R.id.btnTheme).performClick();
			ViewGroup menu = (ViewGroup) d.inputView.findViewById(R.id.customMenulay);
			// Inside the menu layout, the first child's first child is the top row, and the first
			// child of its i-th cell is the button for screens[i].
			ViewGroup top = (ViewGroup) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
			((ViewGroup) top.getChildAt(i)).getChildAt(0).performClick();
			Intent it = next();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), it).setup().get();
			a.onBackPressed();
			assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
			assertTrue(a.isFinishing());
			d.start();
		}
		open(ApplyFontActivity.class, "fontflg").onBackPressed(); // opened from home: back only
		assertNull(next());
	}

	@Test
	public void themeColoursAreResetAndTheUsersPhotoIsKept() {
		KeyboardSettingActivity set = open(KeyboardSettingActivity.class, "backflg");
		pickColour(set, R.id.textColorBtn);
		// The picked text colour now differs from theme 0's first stored colour.
		assertNotEquals(AllUtils.themeTextColor[0], prefs().getString("textcolor", "").split(",")[0]);
		saveDummyPhoto();
		ListView list = (ListView) open(ApplyThemeActivity.class, "flgbool").findViewById(R.id.listView1);
		// Row 4's background tile shows the user's photo file.
		ImageView background = (ImageView) ((ViewGroup) ((ViewGroup) row(list, 4)).getChildAt(0)).getChildAt(0);
		assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(image().getPath())));
		long photo = image().length();
		// Choosing theme 1 leaves the photo file the same length and clears isTextColorSet. The
		// default of true makes a missing key fail the check.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(photo, image().length());
		assertFalse(prefs().getBoolean("isTextColorSet", true));
		list = (ListView) open(ApplyThemeActivity.class, "flgbool").findViewById(R.id.listView1);
		list.performItemClick(list.getChildAt(0), 0, 0); // back to the one coloured before
		set = open(KeyboardSettingActivity.class, "backflg");
		// After going back to theme 0, the swatch and the key text are white, and the keyboard
		// still shows the user's photo.
		assertEquals(Color.WHITE, swatch(set, R.id.textColorview));
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		assertEquals(Color.WHITE, d.keyboardView().paint.getColor());
		assertTrue(keyboardBackground(d).sameAs(BitmapFactory.decodeFile(image().getPath())));
	}

	@Test
	public void colourButtonsColourTheKeysAndThePreview() {
		KeyboardSettingActivity set = open(KeyboardSettingActivity.class, "backflg");
		int text = pickColour(set, R.id.textColorBtn), preview = pickColour(set, R.id.ChngePreviewColorBtn);
		assertEquals(text, swatch(set, R.id.textColorview));
		assertEquals(preview, swatch(set, R.id.previewColorview));
		// Reopening the picker and pressing cancel must leave the swatch unchanged.
		set.findViewById(R.id.textColorBtn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(text, swatch(set, R.id.textColorview));
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, 0);
		assertEquals(text, d.keyboardView().paint.getColor());
		assertEquals(preview, ((TextView) press(d, "q").getContentView()).getCurrentTextColor());
	}

	@Test
	public void landscapePhotoIsWrittenOnlyAsTheLandscapeImage() throws Exception {
		HomeActivity.mFileTemp = photo();
		CropPhotoActivity c = Robolectric.buildActivity(CropPhotoActivity.class, new Intent().putExtra("flg", true)).setup().get();
		ImeDriver.idle();
		// The crop screen is declared portrait even when cropping for landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, c.getPackageManager()
				.getActivityInfo(c.getComponentName(), 0).screenOrientation);
		c.findViewById(R.id.save_btn).performClick();
		for (int k = 0; k < 100 && !c.isFinishing(); k++)
			ImeDriver.idle();
		// With flg true, only the landscape file is written, with width AllUtils.h and the crop
		// rectangle's height. isPhotoSet stays false.
		assertFalse(image().exists());
		Bitmap land = BitmapFactory.decodeFile(new File(app().getFilesDir(), "keyboard_image_land.png").getPath());
		assertEquals(AllUtils.h, land.getWidth());
		assertEquals((int) c.rect.height(), land.getHeight());
		assertFalse(AllUtils.isPhotoSet);
	}

	@Test
	public void rateOpensTheWebPageWhereNoStoreAppExists() {
		Activity a = open(ApplyFontActivity.class, "fontflg");
		// With activity checking on, starting an intent that nothing resolves fails. Registering a
		// browser only for the http page means rating must fall back to that page.
		shadowOf(app()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
		ListView items = (ListView) more(a).getContentView().findViewById(R.id.listView1);
		items.performItemClick(items.getChildAt(1), 1, 1);
		assertEquals(web.getData(), next().getData());
	}

	@Test
	public void reminderWaitsUntilTheKeyboardIsEnabledAndTheDefault() {
		// Another keyboard is the default and this one is not enabled.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Ime");
		ShowNotification s = Robolectric.buildService(ShowNotification.class).create().get();
		s.timerTask.cancel();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first run has neither condition met, and the second has the keyboard enabled but not
		// the default. Neither run posts, schedules or stops anything.
		s.timerTask.run();
		enableIme();
		s.timerTask.run();
		assertEquals(0, shadowOf(nm).size());
		assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
		assertNull(shadowOf(app()).getNextStoppedService());
		setDefaultIme();
		// Once the keyboard is both enabled and the default, the same run posts one notification.
		s.timerTask.run();
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void startupSchedulesNothingWithoutAPhotoAndTheNextDayAfterAReminder() {
		// Without a photo, startup schedules no alarm.
		boot();
		assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
		long tomorrow = System.currentTimeMillis() + DAY;
		// When a reminder has already been shown, startup schedules exactly at the stored
		// tomorrowMili.
		prefs().edit().putBoolean("isPhotoSet", true).putBoolean("fiveMinNoti", true).putLong("tomorrowMili", tomorrow).commit();
		boot();
		assertEquals(tomorrow, alarm().triggerAtTime);
	}

	// --- helpers ---

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/**
	 * Removes and returns the oldest intent started through the application, or null when none is
	 * left.
	 */
	private static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/**
	 * A non-null flag is added as a false extra; null adds no extra.
	 */
	private static <T extends Activity> T open(Class<T> screen, String flag) {
		Intent it = new Intent(app(), screen);
		if (flag != null)
			it.putExtra(flag, false);
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	private static View row(ListView list, int position) {
		// getView leaves the row unmeasured, so it goes through ImeDriver.layout at width 320
		// before it is clicked or drawn.
		View v = list.getAdapter().getView(position, null, list);
		ImeDriver.layout(v, 320);
		return v;
	}

	private static CheckBox box(View row) {
		// The language and font lists both use this id for their row check box.
		return (CheckBox) row.findViewById(R.id.langselection);
	}

	private static void tap(View v, float x, float y) {
		// Down and up at the same point, 10 ms apart.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A two-finger event: finger 0 at (x0, y0), finger 1 at (x1, y1). */
	private static void two(View v, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// Pointer 0 keeps the default id of 0, and pointer 1 gets id 1.
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pc[0].x = x0;
		pc[0].y = y0;
		pc[1].x = x1;
		pc[1].y = y1;
		long t = SystemClock.uptimeMillis();
		// Two pointers, with metaState and buttonState 0, x and y precision 1, and device id, edge
		// flags, source and flags all 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void setDefaultIme() {
		// The secure setting holds the keyboard's component as a flattened short name.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				new ComponentName(app(), InputMethodIME.class).flattenToShortString());
	}

	private static void enableIme() {
		// Makes this keyboard the only enabled input method.
		InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(new InputMethodInfo(
				app().getPackageName(), InputMethodIME.class.getName(), "My Photo Keyboard", null)));
	}

	/** Starts StartBootingActivity and lets its dictionary loading finish. */
	private static StartBootingActivity boot() {
		StartBootingActivity boot = Robolectric.buildActivity(StartBootingActivity.class).setup().get();
		// Polls up to 200 idles until the dictionary flag is set.
		for (int k = 0; k < 200 && !AllUtils.isDictionaryLoad; k++)
			ImeDriver.idle();
		return boot;
	}

	private static AlarmManager alarms() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	/** The one alarm set: it starts ShowNotification. */
	private static ScheduledAlarm alarm() {
		// Requires exactly one scheduled alarm and requires its pending intent to start
		// ShowNotification.
		List<ScheduledAlarm> all = shadowOf(alarms()).getScheduledAlarms();
		assertEquals(1, all.size());
		assertEquals(ShowNotification.class.getName(), shadowOf(all.get(0).operation).getSavedIntent().getComponent().getClassName());
		return all.get(0);
	}

	/** The reminder falls on the day of dayOf at 10:00:00. */
	private static void assertReminderAt(long dayOf, long at) {
		// Uses the default time zone and compares whole seconds, so the milliseconds of dayOf
		// don't matter.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dayOf);
		c.set(Calendar.HOUR_OF_DAY, AllUtils.HourNotification);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		assertEquals(c.getTimeInMillis() / 1000, at / 1000);
	}

	private static File image() {
		return new File(app().getFilesDir(), "keyboard_image.png");
	}

	private static Bitmap asset(String name) throws Exception {
		// Reads a bitmap from the app's bundled assets, such as the theme backgrounds.
		return BitmapFactory.decodeStream(app().getAssets().open(name));
	}

	/** A striped picture for the user to pick. */
	private static File photo() {
		// A 400x600 picture in 12 bands of 50 px. Each band's hue is y·0.6, running from 0 for the
		// top band to 330 for the band starting at y=550, so shifts and crops change the colours
		// seen.
		Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		for (int y = 0; y < 600; y += 50) {
			p.setColor(Color.HSVToColor(new float[] { y * 0.6f, 1, 1 }));
			c.drawRect(0, y, 400, y + 50, p);
		}
		// Written to the cache directory, away from the files directory where the tests look for
		// the saved images.
		File f = new File(app().getCacheDir(), "picked.png");
		try {
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return f;
	}

	/** The user's photo as CropPhotoActivity leaves it. */
	private static void saveDummyPhoto() {
		HomeActivity.mFileTemp = photo();
		// flg false takes the portrait path, which sets isPhotoSet and writes keyboard_image.png.
		CropPhotoActivity c = Robolectric.buildActivity(CropPhotoActivity.class, new Intent().putExtra("flg", false)).setup().get();
		ImeDriver.idle();
		c.findViewById(R.id.save_btn).performClick();
		for (int k = 0; k < 100 && !c.isFinishing(); k++)
			ImeDriver.idle();
		assertTrue(AllUtils.isPhotoSet);
	}

	private static Bitmap keyboardBackground(ImeDriver d) {
		// The keyboard background is the bitmap behind the contents view.
		return ((BitmapDrawable) d.inputView.findViewById(R.id.contents).getBackground()).getBitmap();
	}

	private static PopupWindow more(Activity a) {
		a.findViewById(R.id.btnkeyboardSetting).performClick();
		// The latest popup is laid out so its list has child rows to click.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ImeDriver.layout(popup.getContentView(), 320);
		return popup;
	}

	/** Opens ColorDialog with the button, touches the hue bar near its middle and presses OK. */
	private static int pickColour(KeyboardSettingActivity set, int button) {
		set.findViewById(button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ImeDriver.layout(dialog.getWindow().getDecorView(), 320);
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		View picker = root.getChildAt(0);
		// One tap near the right edge at mid-height, then one a third of the way across at the
		// top. The resulting colour is read from the background of the root's second child.
		tap(picker, picker.getWidth() - 2, picker.getHeight() / 2);
		tap(picker, picker.getWidth() / 3, 1);
		int colour = ((android.graphics.drawable.ColorDrawable) root.getChildAt(1).getBackground()).getColor();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work posted by the OK button run before the colour is returned.
		ImeDriver.idle();
		return colour;
	}

	/** The colour the swatch shows at its centre. */
	private static int swatch(KeyboardSettingActivity set, int id) {
		View v = set.findViewById(id);
		// Draws the view into a bitmap and samples its centre pixel.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	/** Draws the keyboard (its keys are listed when drawn) and puts a finger on the key. */
	private static PopupWindow press(ImeDriver d, String label) {
		MyKeyboardControlView kv = d.keyboardView();
		ImeDriver.layout(d.inputView, 320);
		// The keyboard is drawn first because its keys are listed during drawing.
		kv.draw(new Canvas(Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), Bitmap.Config.ARGB_8888)));
		android.inputmethodservice.Keyboard.Key k = d.key(label);
		long t = SystemClock.uptimeMillis();
		kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, k.x + k.width / 2, k.y + k.height / 2, 0));
		ImeDriver.idle();
		// The popup is read while the finger is still down, before the up event. It is null when
		// previews are off.
		PopupWindow p = kv.popup;
		kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, k.x + k.width / 2, k.y + k.height / 2, 0));
		ImeDriver.idle();
		return p;
	}

	private static HorizontalListView hints(ImeDriver d) {
		HorizontalListView h = (HorizontalListView) d.inputView.findViewById(R.id.horizontalListView1);
		// Laid out so the list has its item views.
		ImeDriver.layout(d.inputView, 320);
		return h;
	}

	private static TextView suggestion(ImeDriver d) {
		HorizontalListView h = hints(d);
		// Fails rather than returning null when no suggestion is shown.
		assertTrue(h.getChildCount() > 0);
		return (TextView) h.getChildAt(0).findViewById(R.id.hint_item);
	}

	private static Typeface face(View row) {
		return ((TextView) row.findViewById(R.id.textlang)).getTypeface();
	}

	/** The pixels of a sample text drawn in the typeface. */
	private static int[] drawn(Typeface face) {
		// Text at size 40 with its baseline at 45 in a 320x60 bitmap; all 19200 pixels are
		// returned row by row.
		Paint p = new Paint();
		p.setTypeface(face);
		p.setTextSize(40);
		Bitmap b = Bitmap.createBitmap(320, 60, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawText("Wxyz Hamburg", 0, 45, p);
		int[] px = new int[320 * 60];
		b.getPixels(px, 0, 320, 0, 0, 320, 60);
		return px;
	}
}
