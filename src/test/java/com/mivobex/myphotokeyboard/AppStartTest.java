package com.mivobex.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher screen comes up with its work started, and the keyboard types. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherStartsStartupWorkAndAsksForTheKeyboard() {
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(6, ((ListView) home.findViewById(R.id.homeMenuList)).getAdapter().getCount());
		assertEquals(StartBootingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(SetInputMethodActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launcherSkipsSetupOnceTheKeyboardIsTheDefault() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				new ComponentName(app, InputMethodIME.class).flattenToShortString());
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(StartBootingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void keyboardTypesIntoTheField() {
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
		d.type("hi there");
		assertEquals("hi there", d.text());
	}
}
