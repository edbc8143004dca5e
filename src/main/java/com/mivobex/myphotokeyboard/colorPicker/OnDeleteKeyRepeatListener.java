/*
 * Press-and-hold repeater for a view, driven by a Handler on the thread that builds the listener.
 * ACTION_DOWN clicks at once and schedules the repeat Runnable. The Runnable reschedules itself
 * every repeatMs for as long as downView is set. ACTION_UP and ACTION_CANCEL clear the pending run
 * and downView, which ends the chain.
 */
package com.mivobex.myphotokeyboard.colorPicker;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when the view is pressed, again after initialMs while it is held, then every
 * repeatMs until the finger lifts or the touch is cancelled.
 */
public class OnDeleteKeyRepeatListener implements View.OnTouchListener {
	private final Handler handler = new Handler();
	private final int initialMs;
	private final int repeatMs;
	private final View.OnClickListener clickListener;
	private View downView;

	private final Runnable repeat = new Runnable() {
		public void run() {
			// downView is null once the finger is up, so a run already queued does nothing.
			if (downView == null) {
				return;
			}
			// The next repeat is queued before this click runs.
			handler.postDelayed(this, repeatMs);
			clickListener.onClick(downView);
		}
	};

	public OnDeleteKeyRepeatListener(int initialMs, int repeatMs, View.OnClickListener clickListener) {
		this.initialMs = initialMs;
		this.repeatMs = repeatMs;
		this.clickListener = clickListener;
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Clears any repeat left from an earlier press, so only one chain runs.
			handler.removeCallbacks(repeat);
			downView = view;
			view.setPressed(true);
			handler.postDelayed(repeat, initialMs);
			clickListener.onClick(view);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(repeat);
			if (downView != null) {
				downView.setPressed(false);
			}
			downView = null;
			return true;
		}
		// Moves and other actions are not handled and return false.
		return false;
	}
}
