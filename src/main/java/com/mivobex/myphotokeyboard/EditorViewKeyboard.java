/*
 * Keyboard view that, after the standard drawing, paints each key's label itself, centred on the
 * key, in a bold typeface chosen by AllUtils.CurrentFontStyle. Labels are drawn only when the
 * keyboard has exactly 16 keys. Space, shift, delete, done and one custom key code are skipped,
 * and so is any key without a label. The paint is set up once in init, so a font change in
 * AllUtils reaches only a newly created view.
 */
package com.mivobex.myphotokeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

public class EditorViewKeyboard extends KeyboardView {
	/**
	 * y holds the top edge of the last done key met in onDraw.
	 */
	int x, y;
	String[] numbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@",
			"#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";",
			"/", "?" };
	int[] previewRes = { R.layout.preview, R.layout.preview1, R.layout.preview2,
			R.layout.preview3, R.layout.preview4, R.layout.preview5,
			R.layout.preview6, R.layout.preview7, R.layout.preview8 };

	List<Key> totalkey = null;
	List<Key> keys = null;
	int keywidth = 0, KeyHeight = 0;;

	Typeface fontstyle = null;
	Paint newpaint = new Paint();
	Context context;

	public EditorViewKeyboard(Context context) {
		super(context, null);
		this.context = context;
		init();
	}

	public EditorViewKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		init();
	}

	/**
	 * Style 0 uses the default bold face; any other value indexes fontCollectionFromAsset, which
	 * must hold a loadable asset path at that index.
	 */
	public void init() {
		if (AllUtils.CurrentFontStyle == 0) {
			newpaint.setTypeface(Typeface
					.create(Typeface.DEFAULT, Typeface.BOLD));
		} else {
			fontstyle = Typeface.createFromAsset(getContext().getAssets(),
					AllUtils.fontCollectionFromAsset[AllUtils.CurrentFontStyle]);
			newpaint.setTypeface(Typeface.create(fontstyle, Typeface.BOLD));
		}

		newpaint.setTextAlign(Paint.Align.CENTER);
		newpaint.setColor(Color.BLACK);
		newpaint.setStrokeWidth(1);
		newpaint.setStyle(Paint.Style.FILL);
		newpaint.setAntiAlias(true);

	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Keys are read again on every draw, so a swapped keyboard is painted with its own keys;
		// getKeyboard() must not be null.
		keys = getKeyboard().getKeys();
		totalkey = getKeyboard().getKeys();
		for (Key key : keys) {

			String s;

			if (key.label != null) {
				// Only the primary code of each key decides whether it is skipped.
				switch (key.codes[0]) {
				case -978903:
					continue;
				case 32:
					continue;
				case Keyboard.KEYCODE_SHIFT:
					continue;
				case Keyboard.KEYCODE_DELETE:
					continue;
				case Keyboard.KEYCODE_DONE:
					y = key.y;
					continue;
				default:

					// These hold the size of the last key reached in the loop.
					keywidth = key.width;
					KeyHeight = key.height;

					// labels are drawn only on the 16-key layout
					if (keys.size() == 16) {

						// Centre alignment puts the text at the key's horizontal middle; the
						// baseline sits at the vertical middle plus text_top_margin1, e.g. y 100,
						// height 80 and margin 10 give 150.
						newpaint.setTextSize((int) getResources()
								.getDimension(R.dimen.key_text_size_editor));
						s = key.label.toString();
						canvas.drawText(
								s,
								key.x + key.width / 2,
								key.y
										+ key.height
										/ 2
										+ (int) getResources().getDimension(
												R.dimen.text_top_margin1),
								newpaint);
					}
				}
			}
		}
	}

	/**
	 * True only for the CurrentLang values listed.
	 */
	private boolean isdrawText() {
		return AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1
				|| AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 5
				|| AllUtils.CurrentLang == 6 || AllUtils.CurrentLang == 7
				|| AllUtils.CurrentLang == 8 || AllUtils.CurrentLang == 9
				|| AllUtils.CurrentLang == 10 || AllUtils.CurrentLang == 11
				|| AllUtils.CurrentLang == 12

				|| AllUtils.CurrentLang == 18 || AllUtils.CurrentLang == 19
				|| AllUtils.CurrentLang == 20

				|| AllUtils.CurrentLang == 24 || AllUtils.CurrentLang == 25
				|| AllUtils.CurrentLang == 26

				|| AllUtils.CurrentLang == 28 || AllUtils.CurrentLang == 29
				|| AllUtils.CurrentLang == 30

				|| AllUtils.CurrentLang == 33 || AllUtils.CurrentLang == 34
				|| AllUtils.CurrentLang == 35 || AllUtils.CurrentLang == 36

				|| AllUtils.CurrentLang == 42;
	}

	/**
	 * True only for the CurrentLang values listed.
	 */
	private boolean hasSmallChar() {
		return AllUtils.CurrentLang == 0 || AllUtils.CurrentLang == 1
				|| AllUtils.CurrentLang == 2 || AllUtils.CurrentLang == 5
				|| AllUtils.CurrentLang == 6 || AllUtils.CurrentLang == 7
				|| AllUtils.CurrentLang == 9

				|| AllUtils.CurrentLang == 13

				|| AllUtils.CurrentLang == 15

				|| AllUtils.CurrentLang == 18 || AllUtils.CurrentLang == 19
				|| AllUtils.CurrentLang == 20

				|| AllUtils.CurrentLang == 22

				|| AllUtils.CurrentLang == 24 || AllUtils.CurrentLang == 25

				|| AllUtils.CurrentLang == 28 || AllUtils.CurrentLang == 29
				|| AllUtils.CurrentLang == 30

				|| AllUtils.CurrentLang == 34

				|| AllUtils.CurrentLang == 36

				|| AllUtils.CurrentLang == 41 || AllUtils.CurrentLang == 42
				|| AllUtils.CurrentLang == 43 || AllUtils.CurrentLang == 45;

	}

}
