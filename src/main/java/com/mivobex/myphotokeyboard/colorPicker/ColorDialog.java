/*
 * Colour chooser dialog in HSV. The dialog keeps the chosen colour in hsv. PickerView's touches
 * write hue, saturation and value there, repaint the square and marks, and set the preview view's
 * colour. OK converts hsv to a colour for onOk; Cancel, Back or a touch outside the dialog calls
 * onCancel. Sizes are in dp, scaled by the screen density d: a 220 dp picker above a 40 dp
 * preview.
 */
package com.mivobex.myphotokeyboard.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog in which the user picks a colour: a saturation/value square for the current hue, a
 * hue bar beside it and a preview of the colour below. OK hands the (opaque) colour to onOk;
 * Cancel, back or a touch outside calls onCancel. supportsAlpha is not used: no caller asks for it.
 */
public class ColorDialog {
	public interface OnAmbilWarnaListener {
		void onCancel(ColorDialog dialog);

		void onOk(ColorDialog dialog, int color);
	}

	private final AlertDialog dialog;
	/**
	 * Single store for the colour: hue 0 to 360, saturation and value 0 to 1. It is filled from
	 * the starting colour, and every paint and the OK result read it.
	 */
	private final float[] hsv = new float[3];
	private final View preview;

	public ColorDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
		Color.colorToHSV(color, hsv);
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (12 * d);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new PickerView(context, d), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (220 * d)));
		preview = new View(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * d));
		lp.topMargin = pad;
		root.addView(preview, lp);
		preview.setBackgroundColor(Color.HSVToColor(hsv));

		dialog = new AlertDialog.Builder(context).setView(root)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int which) {
						listener.onOk(ColorDialog.this, Color.HSVToColor(hsv));
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int which) {
						listener.onCancel(ColorDialog.this);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface di) {
						listener.onCancel(ColorDialog.this);
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}

	/** The square (saturation left to right, value top to bottom) and, right of it, the hue bar. */
	private class PickerView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float barWidth, gap;
		private final int[] hues = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };
		private boolean onBar;

		PickerView(Context context, float d) {
			super(context);
			barWidth = 30 * d;
			gap = 12 * d;
		}

		private float squareWidth() {
			return getWidth() - barWidth - gap;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float sw = squareWidth(), h = getHeight();
			paint.setStyle(Paint.Style.FILL);
			// Two layers: white to the pure hue left to right, then transparent (0) to black top
			// to bottom over it. Together they show every saturation and value for the hue.
			paint.setShader(new LinearGradient(0, 0, sw, 0, Color.WHITE,
					Color.HSVToColor(new float[] { hsv[0], 1f, 1f }), Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, sw, h, paint);
			paint.setShader(new LinearGradient(0, 0, 0, h, 0, Color.BLACK, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, sw, h, paint);
			// Red at both ends, so the top (hue 0) and bottom (near 360) of the bar match.
			paint.setShader(new LinearGradient(0, 0, 0, h, hues, null, Shader.TileMode.CLAMP));
			canvas.drawRect(sw + gap, 0, getWidth(), h, paint);
			paint.setShader(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(gap / 4);
			// The ring is black on bright colours and white on dark ones so it stays visible.
			paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
			canvas.drawCircle(hsv[1] * sw, (1 - hsv[2]) * h, gap / 2, paint);
			paint.setColor(Color.BLACK);
			// Example: hue 180 on a 220 px bar puts the marker at y 110.
			float y = hsv[0] / 360f * h;
			canvas.drawRect(sw + gap, y - gap / 8, getWidth(), y + gap / 8, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float sw = squareWidth(), h = getHeight();
			float x = event.getX(), y = Math.max(0, Math.min(h, event.getY()));
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Square or bar is chosen on the down event, at the middle of the gap. A drag that
				// starts in the square keeps setting saturation and value even after it crosses
				// into the bar.
				onBar = x > sw + gap / 2;
			}
			if (onBar) {
				// y is clamped to 0..h, and the cap keeps a touch at the very bottom at 359.9
				// rather than 360.
				hsv[0] = Math.min(359.9f, y / h * 360f);
			} else {
				// Example: sw 200 and x 50 give saturation 0.25. A touch past either edge clamps
				// to 0 or 1.
				hsv[1] = Math.max(0, Math.min(sw, x)) / sw;
				// Top is full brightness (1), bottom is black (0).
				hsv[2] = 1 - y / h;
			}
			preview.setBackgroundColor(Color.HSVToColor(hsv));
			invalidate();
			return true;
		}
	}
}
