/*
 * Robolectric tests of the launcher's start-up order and of typing with the keyboard. The first
 * three tests vary whether InputMethodIME is enabled or is the default input method. They then
 * read back, in order, the activities HomeActivity started. The last two tests drive the keyboard
 * through ImeDriver.
 */
package com.mivobex.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The start: the launcher screen comes up with its work started, and the keyboard types. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherStartsStartupWorkAndAsksForTheKeyboardToBeEnabledThenChosen() {
		Application app = RuntimeEnvironment.getApplication();
		// setup() takes the activity through create, start and resume.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(6, ((ListView) home.findViewById(R.id.homeMenuList)).getAdapter().getCount());
		// Started intents come back newest first, the reverse of HomeActivity's calls.
		// StartBootingActivity was started last, so it comes back first.
		assertEquals(StartBootingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals(SetInputMethodActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onceEnabledTheLauncherOnlyAsksForTheKeyboardToBeChosen() {
		Application app = RuntimeEnvironment.getApplication();
		// Lists InputMethodIME as enabled, so KeyboardIsEnabled is true and the system's input
		// method settings are not opened.
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
				Arrays.asList(new InputMethodInfo(app.getPackageName(), InputMethodIME.class.getName(), "", null)));
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(StartBootingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(SetInputMethodActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// null shows that nothing else was started.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void launcherSkipsSetupOnceTheKeyboardIsTheDefault() {
		Application app = RuntimeEnvironment.getApplication();
		// Makes InputMethodIME the default input method, so KeyboardIsSet is true and only
		// StartBootingActivity is started.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				new ComponentName(app, InputMethodIME.class).flattenToShortString());
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(StartBootingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void afterAFreshStartTheFirstKeyboardIsTheSavedLanguage() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("SelectedLanguages", "[\"English.0\",\"German.14\"]").putInt("CurrLang", 14).commit();
		// CurrentLang is reset so a pass comes only from the saved CurrLang of 14. The test
		// expects the z key on the top row (y 0).
		AllUtils.CurrentLang = 0;
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
		assertEquals(0, d.key("z").y);
	}

	@Test
	public void keyboardTypesIntoTheField() {
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
		// Types through the keyboard's keys; text() reads back what reached the field.
		d.type("hi there");
		assertEquals("hi there", d.text());
	}
}
