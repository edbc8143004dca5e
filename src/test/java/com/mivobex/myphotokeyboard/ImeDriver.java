package com.mivobex.myphotokeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Brings up InputMethodIME on an EditText the way the system does, and taps its keys. */
public class ImeDriver {
	public final Activity activity;
	public final EditText field;
	public final InputMethodIME ime;
	public View inputView;
	/** Stands for the input method's window: the keyboard view is shown here, under the field. */
	private final android.widget.FrameLayout window;

	public ImeDriver(int inputType, int imeOptions) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(activity);
		field.setInputType(inputType);
		field.setImeOptions(imeOptions);
		android.widget.LinearLayout screen = new android.widget.LinearLayout(activity);
		screen.setOrientation(android.widget.LinearLayout.VERTICAL);
		screen.addView(field);
		screen.addView(window = new android.widget.FrameLayout(activity));
		activity.setContentView(screen);
		field.requestFocus();
		ime = Robolectric.buildService(InputMethodIME.class).create().get();
		start();
	}

	/** Starts input again on the field, as when the user taps into it. */
	public void start() {
		EditorInfo info = new EditorInfo();
		start(info, field.onCreateInputConnection(info));
	}

	/** Starts input through this connection to the field, as the system hands it on. */
	public void start(EditorInfo info, InputConnection ic) {
		InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
		im.bindInput(new InputBinding(ic, null, 0, 0));
		im.startInput(ic, info);
		ime.onStartInputView(info, false);
		inputView = AllUtils.commonView;
		if (inputView.getParent() != window) {
			((android.view.ViewGroup) inputView.getParent()).removeView(inputView);
			window.removeAllViews();
			window.addView(inputView);
		}
		idle();
	}

	public MyKeyboardControlView keyboardView() {
		return (MyKeyboardControlView) inputView.findViewById(R.id.keyboard);
	}

	public Keyboard.Key key(int code) {
		for (Keyboard.Key k : keyboardView().getKeyboard().getKeys())
			if (k.codes[0] == code)
				return k;
		throw new AssertionError("no key " + code);
	}

	/** The key with this label, or else with this label in the other case (shifted layouts). */
	public Keyboard.Key key(String label) {
		Keyboard.Key other = null;
		for (Keyboard.Key k : keyboardView().getKeyboard().getKeys()) {
			if (k.label != null && label.contentEquals(k.label))
				return k;
			if (k.label != null && label.equalsIgnoreCase(k.label.toString()))
				other = k;
		}
		if (other == null)
			throw new AssertionError("no key " + label);
		return other;
	}

	/** A finger's tap on the key: down and up at its centre, on the keyboard view. */
	public void tap(Keyboard.Key k) {
		MyKeyboardControlView kv = keyboardView();
		float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
		long t = SystemClock.uptimeMillis();
		kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	public void tap(String label) {
		tap(key(label));
	}

	public void type(String letters) {
		for (char c : letters.toCharArray())
			tap(c == ' ' ? key(32) : key(String.valueOf(c)));
	}

	public String text() {
		return field.getText().toString();
	}

	/** Runs what the main looper holds, giving AsyncTasks on the thread pool time to post back. */
	public static void idle() {
		for (int i = 0; i < 6; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	public static void layout(View v, int width) {
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	/** Draws the view into a PNG file (needs GraphicsMode NATIVE). */
	public static File png(View v, String name) throws Exception {
		if (v.getWidth() == 0)
			layout(v, 1080);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
