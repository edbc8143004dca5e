package com.mivobex.myphotokeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

/**
 * Keyboard that reports the requested height and recomputes row height and row positions to fit
 * that height.
 */
public class MyKeypadView extends Keyboard {
	int set =0;
	int keyboardHeight, margin, mKeyHeight, mVerticleGap, lastHeight;
	public MyKeypadView(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		// Without a requested height the layout keeps its own key height, gap and total height.
		mKeyHeight = getKeyHeight();
		mVerticleGap = getVerticalGap();
		keyboardHeight = super.getHeight();
		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
	}

	public MyKeypadView(Context context, int xmlLayoutResId, int newKeyboardHeight, int s) {
		super(context, xmlLayoutResId);
		set = s;
		keyboardHeight = newKeyboardHeight;
		if(set == 0){
			// When set is 0 and CurrentLang is 21, 37 or 44, the height is split into 5 rows.
			// Otherwise it is split into 4.
			if(AllUtils.CurrentLang == 21 | AllUtils.CurrentLang == 37 | AllUtils.CurrentLang == 44){
				mKeyHeight = keyboardHeight / 5;
			}
			else{
				mKeyHeight = keyboardHeight / 4;
			}
		}else
			mKeyHeight = keyboardHeight / 4;

		// Worked example: height 440 with 4 rows gives 110. The gap is 110/11 = 10. The key height
		// is 110 - 10/1.5 = 103.33, truncated to 103.
		mVerticleGap = mKeyHeight/ 11;
		mKeyHeight = (int) (mKeyHeight - (mVerticleGap/1.5));
		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
	}

	void setkeyBoardHeight(int newKeyboardHeight){
		keyboardHeight =newKeyboardHeight;
		if(set == 0){
			if(AllUtils.CurrentLang == 21 | AllUtils.CurrentLang == 37 | AllUtils.CurrentLang == 44){
				mKeyHeight = keyboardHeight / 5;
			}
			else{
				mKeyHeight = keyboardHeight / 4;
			}
		}else
			mKeyHeight = keyboardHeight / 4;

		mVerticleGap = mKeyHeight/ 11;
		mKeyHeight = (int) (mKeyHeight - (mVerticleGap/1.5));
		lastHeight = getKeyHeight() + getVerticalGap();
		setKeyHeight(mKeyHeight);
		getNearestKeys(0, 0);
	}

	@Override
	public int getHeight() {
		// Returns the height passed in, not a total summed from the rows.
		return keyboardHeight;
	}
	@Override
	protected void setKeyHeight(int height) {

		// Each time k.y grows past the previous row, margin advances by one row pitch. Keys in
		// that row are then moved to margin, while keys at y 0 stay in place. margin starts from 0
		// on each call, so a later height change lays the rows out afresh.
		int lastindex=0;
		margin = 0;
		for (Key k : getKeys()) {
			k.height = height;
			if (k.y != 0) {
				int g = k.y  - lastindex ;
				if (g > 0) {
					Log.d("main", "k.y: " + k.y);
					margin += mKeyHeight + mVerticleGap;
					lastindex = k.y;
				}
				k.y = margin;
			}
		}
		super.setKeyHeight(height);
	}
}
