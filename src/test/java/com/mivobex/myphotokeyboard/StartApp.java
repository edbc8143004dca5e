package com.mivobex.myphotokeyboard;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (README: the start command): HomeActivity as the launcher
 * opens it, then InputMethodIME on a text field as the system brings it up, a few keys pressed,
 * and PNGs of both screens in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		System.out.println("home screen: " + ImeDriver.png(home.getWindow().getDecorView(), "home"));
		ImeDriver d = new ImeDriver(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				EditorInfo.IME_ACTION_NONE);
		ImeDriver.png(d.inputView, "keyboard"); // drawn once before typing, as on a phone
		d.type("hello world");
		System.out.println("field: " + d.text());
		System.out.println("keyboard: " + ImeDriver.png(d.inputView, "keyboard"));
	}
}
