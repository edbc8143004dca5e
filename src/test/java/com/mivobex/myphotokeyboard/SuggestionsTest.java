package com.mivobex.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;

/** The dictionary, the suggestion strip and swipe typing, tried on the running keyboard. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
	static final int TEXT = InputType.TYPE_CLASS_TEXT;

	/** The phone's contacts: one name of two words, one that is also a word-list word. */
	public static class Contacts extends ContentProvider {
		String column = ContactsContract.Contacts.DISPLAY_NAME;
		String[] rows = { "Ann Lee", "hello" };

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { column });
			for (String r : rows)
				c.addRow(new Object[] { r });
			return c;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** The user dictionary: a word of its own and a word the contacts also give. */
	public static class Words extends Contacts {
		{
			column = UserDictionary.Words.WORD;
			rows = new String[] { "zorbix", "Lee" };
		}
	}

	@Before
	public void reset() {
		AllUtils.SuggestionWords.clear();
		AllUtils.isDictionaryLoad = false;
		AllUtils.isSwipe = false;
		AllUtils.CurrentLang = 0;
		AllUtils.flg_lang_change = 0;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.clear().commit();
	}

	static void pref(String key, Object v) {
		android.content.SharedPreferences.Editor e = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (v instanceof Boolean)
			e.putBoolean(key, (Boolean) v);
		else
			e.putInt(key, (Integer) v);
		e.commit();
	}

	static void waitForDictionary() {
		for (int i = 0; i < 500 && !AllUtils.isDictionaryLoad; i++)
			ImeDriver.idle();
		assertTrue("dictionary loaded", AllUtils.isDictionaryLoad);
	}

	static ImeDriver keyboard(int inputType) {
		ImeDriver d = new ImeDriver(inputType, EditorInfo.IME_ACTION_NONE);
		waitForDictionary();
		return d;
	}

	/** Waits (bounded) for the keys' tasks on the thread pool and what they post back. */
	static void settle() {
		ThreadPoolExecutor p = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 300 && (p.getActiveCount() > 0 || !p.getQueue().isEmpty() || AllUtils.isSwipe); i++)
			ImeDriver.idle();
		ImeDriver.idle();
	}

	static HorizontalListView hlist(ImeDriver d) {
		return (HorizontalListView) d.inputView.findViewById(R.id.horizontalListView1);
	}

	static boolean stripShown(ImeDriver d) {
		settle();
		return d.inputView.findViewById(R.id.hintword).getVisibility() == View.VISIBLE;
	}

	static ArrayList<String> strip(ImeDriver d) {
		settle();
		ArrayList<String> r = new ArrayList<String>();
		ListAdapter a = hlist(d).getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			r.add((String) a.getItem(i));
		return r;
	}

	/** A finger's tap on the strip entry at this position (one of those in view). */
	static void pick(ImeDriver d, int position) {
		settle();
		HorizontalListView h = hlist(d);
		View c = h.getChildAt(position);
		float x = (c.getLeft() + c.getRight()) / 2f, y = h.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		h.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		h.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ImeDriver.idle();
	}

	/** A finger's drag: down on the first letter's key, across the others, up on the last. */
	static void drag(ImeDriver d, String... keys) {
		drag(d, MotionEvent.ACTION_UP, keys);
	}

	/** The same drag, ended by this action: up, or the system's cancel. */
	static void drag(ImeDriver d, int end, String... keys) {
		settle();
		MyKeyboardControlView kv = d.keyboardView();
		// The keyboard on screen has been drawn, which is where it learns its keys' places.
		kv.draw(new Canvas(Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), Bitmap.Config.ARGB_8888)));
		long t0 = SystemClock.uptimeMillis(), t = t0;
		int n = keys.length;
		for (int i = 0; i < n; i++, t += 100) {
			Keyboard.Key k = d.key(keys[i]);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			kv.dispatchTouchEvent(MotionEvent.obtain(t0, t, action, k.x + k.width / 2f,
					k.y + k.height / 2f, 0));
			if (i == n - 1)
				kv.dispatchTouchEvent(MotionEvent.obtain(t0, t + 100, end,
						k.x + k.width / 2f, k.y + k.height / 2f, 0));
		}
		// The swipe's word is found on the thread pool; its end clears isSwipe.
		settle();
	}

	static void assertDictionary() {
		ArrayList<String> w = AllUtils.SuggestionWords;
		assertTrue(w.containsAll(Arrays.asList("the", "hello", "helicopter", "Ann", "Lee", "zorbix")));
		assertFalse(w.contains("Ann Lee"));
		assertEquals("no repeats", new HashSet<String>(w).size(), w.size());
	}

	@Test
	public void dictionaryLoadsWordListContactsAndUserWordsOnce() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Words.class, UserDictionary.AUTHORITY);
		ImeDriver d = keyboard(TEXT);
		assertDictionary();
		// The keyboard starting again on a field does not load the words a second time.
		AllUtils.SuggestionWords.remove("the");
		d.start();
		d.start();
		settle();
		assertFalse(AllUtils.SuggestionWords.contains("the"));

		AllUtils.SuggestionWords.clear();
		AllUtils.isDictionaryLoad = false;
		Robolectric.buildActivity(StartBootingActivity.class).setup();
		waitForDictionary();
		assertDictionary();
	}

	@Test
	public void typedWordShowsDictionaryWordsInOrderAndTapReplacesIt() {
		pref("theme_no", 3);
		pref("suggetiontextsize", 18);
		ImeDriver d = keyboard(TEXT);
		d.type("say hel");
		assertTrue(stripShown(d));
		assertEquals(Arrays.asList("held", "helicopter", "hello", "help", "helped", "helpful",
				"helping", "helps"), strip(d));
		TextView cell = (TextView) hlist(d).getChildAt(0).findViewById(R.id.hint_item);
		assertEquals(Color.parseColor(AllUtils.themeTextColor[3]), cell.getCurrentTextColor());
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				cell.getResources().getDisplayMetrics()), cell.getTextSize(), 0.01f);

		pick(d, 1);
		assertEquals("Say helicopter", d.text());
		assertFalse(stripShown(d));
		// Typing goes on after the chosen word.
		d.type(" a");
		assertEquals("Say helicopter a", d.text());
		// An editor that gives no extracted text: the tap replaces the word, delete takes a letter.
		d.field.setText("");
		EditorInfo info = new EditorInfo();
		d.start(info, new InputConnectionWrapper(d.field.onCreateInputConnection(info), false) {
			@Override
			public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
				return null;
			}
		});
		d.type("say hel");
		pick(d, 1);
		assertEquals("Say helicopter", d.text());
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		assertEquals("Say helicopte", d.text());
	}

	@Test
	public void unknownWordOffersTouchToAddThenIsSuggested() {
		ImeDriver d = keyboard(TEXT);
		d.type("zqx");
		assertEquals(Arrays.asList("Zqx", "Touch to add"), strip(d));
		pick(d, 1);
		assertTrue(AllUtils.SuggestionWords.contains("zqx"));
		assertEquals("Zqx ", d.text());
		d.type("zq");
		assertEquals(Arrays.asList("zqx"), strip(d));
	}

	@Test
	public void swipeCommitsBestWordShowsOthersAndDeleteRemovesIt() {
		ImeDriver d = keyboard(TEXT);
		drag(d, "t", "h", "e");
		assertEquals("the", d.text());
		assertTrue(stripShown(d));
		assertEquals(new HashSet<String>(Arrays.asList("the", "te")), new HashSet<String>(strip(d)));
		drag(d, "a", "n", "d");
		assertEquals("the and", d.text());
		assertEquals(new HashSet<String>(Arrays.asList("and", "ad")), new HashSet<String>(strip(d)));
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		assertEquals("the", d.text());
		// A swipe the system cancels is dropped: the next tap types only its own letter.
		drag(d, MotionEvent.ACTION_CANCEL, "a", "n", "d");
		d.type("a");
		assertEquals("thea", d.text());
	}

	@Test
	public void otherLanguagesAndLayoutsTypeOnlyTheReleasedKey() {
		// Dutch has a 33-key layout as English does; English's 3-key layout has 16 keys.
		pref("CurrLang", 9);
		ImeDriver d = keyboard(TEXT);
		assertEquals(33, d.keyboardView().getKeyboard().getKeys().size());
		drag(d, "t", "h", "e");
		assertEquals("E", d.text());
		reset();
		pref("layout", 1);
		d = keyboard(TEXT);
		drag(d, "abc", "mno", "ghi");
		assertEquals("G", d.text());
	}

	@Test
	public void noStripInPasswordUrlNoSuggestionFieldsNorWhenSwitchedOff() {
		int[] fields = { TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				TEXT | InputType.TYPE_TEXT_VARIATION_URI,
				TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, TEXT };
		for (int f : fields) {
			pref("suggestionEnable", f != TEXT);
			ImeDriver d = keyboard(f);
			d.type("hel");
			drag(d, "t", "h", "e");
			d.type("a");
			assertTrue(d.text(), d.text().endsWith(" thea"));
			assertFalse("field " + f, stripShown(d));
		}
	}

	@Test
	public void swipeWithNoCandidateTypesNothing() {
		ImeDriver d = keyboard(TEXT);
		d.type("hel");
		drag(d, "q", "x");
		assertEquals("Hel", d.text());
		// The keys work as before: a tap types, delete takes one letter.
		d.type("p");
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		assertEquals("He", d.text());
	}

	@Test
	public void singleWordFieldEmptiedFieldAndTypedWordEntry() {
		ImeDriver d = keyboard(TEXT);
		// With no space in the field, the chosen word replaces it all.
		d.type("hel");
		pick(d, 0);
		assertEquals("held", d.text());
		// Emptying the field takes the strip away.
		d.field.setText("");
		d.start();
		d.type("h");
		assertTrue(stripShown(d));
		d.tap(d.key(Keyboard.KEYCODE_DELETE));
		assertEquals("", d.text());
		assertFalse(stripShown(d));
		// Tapping the unknown word itself, not "Touch to add", adds it as well.
		d.type("qwz");
		pick(d, 0);
		assertTrue(AllUtils.SuggestionWords.contains("qwz"));
		assertEquals("Qwz ", d.text());
	}
}
