/*
 * Lets the user position a photo behind a keyboard-shaped window and saves the framed part as the
 * keyboard background. onCreate decodes the image file held by HomeActivity.mFileTemp into the
 * ImageView, and mode() paints an opaque overlay with a transparent band of keyboard height,
 * centred vertically, storing that band in rect. The touch listener edits matrix for one-finger
 * drag and two-finger scale and rotate. On save, onClick crops the ImageView's drawing cache to
 * rect and passes the result to saveImage, which writes PNG files off the UI thread, then deletes
 * the temporary file, schedules a repeating alarm, stores a flag in preferences and finishes with
 * RESULT_OK.
 */
package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CropPhotoActivity extends Activity implements OnClickListener {

	ImageView ivBackground;
	/**
	 * Angle in degrees between the two fingers at the moment the second finger went down; each
	 * rotation during a move is measured from it.
	 */
	float d = 0f;

	/**
	 * Both fingers' coordinates at second-finger down; it is non-null only during a two-finger
	 * gesture, and rotation is applied only while it is set.
	 */
	float[] lastEvent = null;
	/**
	 * The transparent band in overlay pixels, set by mode(); onClick crops with it, so mode() must
	 * have run before save is pressed.
	 */
	RectF rect;
	RectF rect1;
	RectF rect2;
	LinearLayout rlContentLayout;
	Button btnBack, btnSetting;
	/**
	 * Finger spacing at second-finger down; the zoom factor is the current spacing divided by
	 * this.
	 */
	float oldDist = 1f;
	float newRot = 0f;
	private InterstitialAd iad;

	/**
	 * matrix is what the ImageView shows; savedMatrix is a snapshot taken at each gesture start so
	 * that every move is computed from that start instead of compounding.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF start = new PointF();
	PointF mid = new PointF();
	// We can be in one of these 3 states
	int NONE = 5;
	int DRAG = 6;
	int ZOOM = 7;
	int mode = DRAG;
	/**
	 * Chooses which file saveImage writes; it is false when the "flg" extra is true.
	 */
	boolean isPotraitImage = true;
	String arr[] = { "Tell Your Friend", "Rate Us" };

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the listener keeps onAdLoaded from showing the interstitial once this screen
		// has left the foreground.
		if (iad != null) {
			iad.setAdListener(null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onBackPressed() {
		if (iad != null) {
			iad.setAdListener(null);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.photo_crop_activity);

		iad = new InterstitialAd(CropPhotoActivity.this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		// The interstitial is shown as soon as it finishes loading, with no user action.
		iad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		Bitmap imageBitmap = BitmapFactory.decodeFile(HomeActivity.mFileTemp
				.getAbsolutePath());

		ivBackground = (ImageView) findViewById(R.id.imageView1);
		btnBack = (Button) findViewById(R.id.BackButton);
		// The starting Intent must carry extras, since getExtras() is dereferenced; "flg" true
		// picks the landscape band height.
		if (getIntent().getExtras().getBoolean("flg")) {
			isPotraitImage = false;
			mode(3);
		} else {
			isPotraitImage = true;
			mode(2);
		}
		btnSetting = (Button) findViewById(R.id.btnkeyboardSetting);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		btnSetting.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				openPopupMenu(getApplicationContext(), btnSetting);
			}
		});
		ivBackground.setImageBitmap(imageBitmap);

		ivBackground.setOnTouchListener(touch);

		Button save = (Button) findViewById(R.id.save_btn);
		save.setOnClickListener(this);
	}

	/**
	 * Builds the overlay bitmap. It is sized AllUtils.w by AllUtils.h when both are positive,
	 * otherwise to the display. It is filled with main_bg scaled to the display size, and a
	 * full-width band of boardHeight is cut out and centred vertically, then outlined. Example:
	 * height 1920 and boardHeight 600 give a band from 660 to 1260.
	 */
	private void mode(int val) {

		int boardHeight;

		// 2 selects the portrait keyboard height, anything else the landscape one
		if (val == 2) {
			boardHeight = (int) getResources().getDimension(
					R.dimen.keyboard_height);
		} else {
			boardHeight = (int) getResources().getDimension(
					R.dimen.land_keyboard_height);
		}
		DisplayMetrics om = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(om);
		int h = om.heightPixels;
		int w = om.widthPixels;
		Bitmap mask;
		rect = null;

		// If allocating the bitmap at the AllUtils size throws, the catch rebuilds both the bitmap
		// and the band at display size.
		if (AllUtils.w > 0 && AllUtils.h > 0) {

			try {
				mask = Bitmap.createBitmap(AllUtils.w, AllUtils.h,
						Bitmap.Config.ARGB_8888);
				rect = new RectF(0, (AllUtils.h / 2) - (boardHeight / 2),
						AllUtils.w, (AllUtils.h / 2) + (boardHeight / 2));

			} catch (Exception e) {
				mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				rect = new RectF(0, (h / 2) - (boardHeight / 2), w,
						(h / 2) + (boardHeight / 2));
			}
		} else {
			mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			rect = new RectF(0, (h / 2) - (boardHeight / 2), w, (h / 2)
					+ (boardHeight / 2));
		}

		Canvas c = new Canvas(mask);
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_bg);
		// The background is scaled to the display size w by h, not to the mask size, and drawn
		// from the top-left corner.
		c.drawBitmap(Bitmap.createScaledBitmap(icon, w, h, false), 0, 0, null);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		// CLEAR writes fully transparent pixels, so the band becomes a hole through which the
		// photo shows.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawRect(rect, p);
		c.drawRoundRect(rect, 3, 3, p);

		// The transfer mode is reset before the outline is drawn; otherwise the white stroke would
		// also clear pixels.
		p.setXfermode(null);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(0xFFFFFFFF);
		p.setStrokeWidth(2);
		c.drawRect(rect, p);

		rlContentLayout = (LinearLayout) findViewById(R.id.rl_content);
		rlContentLayout.setBackgroundDrawable(new BitmapDrawable(mask));
	}

	public OnTouchListener touch = new OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;

			// handle touch events here
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Snapshot the matrix and touch point; every later DRAG move is measured from this
				// point.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				lastEvent = null;
				break;
			// Second finger down: record spacing, midpoint and angle at this instant; later moves
			// scale and rotate relative to these.
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;

				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				d = rotation(event);

				break;
			// Lifting any finger ends the gesture, so with one finger left no dragging happens
			// until a fresh ACTION_DOWN.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Reset to the snapshot, then translate by the total displacement, e.g. down
					// at (100,200) and now at (130,180) gives a shift of (30,-20).
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x,
							event.getY() - start.y);
				} else if (mode == ZOOM && event.getPointerCount() == 2) {

					float newDist = spacing(event);
					matrix.set(savedMatrix);
					// Spacing under 10 pixels is ignored to avoid huge ratios. Example: oldDist
					// 200 and newDist 300 give a scale of 1.5 about the finger midpoint.
					if (newDist > 10f) {
						float scale = newDist / oldDist;
						// scale > 1 zooms in, scale < 1 zooms out
						matrix.postScale(scale, scale, mid.x, mid.y);
					}

					if (lastEvent != null) {
						newRot = rotation(event);
						// Rotation is the change in finger angle since the second finger went
						// down, pivoting on the view's centre rather than the finger midpoint.
						float r = newRot - d;
						matrix.postRotate(r, (view.getMeasuredWidth()) / 2,
								((view.getMeasuredHeight()) / 2));
					}
				}
				break;
			}

			view.setImageMatrix(matrix);
			// Returning true keeps this listener receiving the rest of the gesture's events.
			return true; // indicate event was handled
		}
	};

	/*
	 * --------------------------------------------------------------------------
	 * Method: spacing Parameters: MotionEvent Returns: float
	 * Description: checks the spacing between the two fingers on touch
	 * ----------------------------------------------------
	 */
	public static float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so the event must hold at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/*
	 * --------------------------------------------------------------------------
	 * Method: midPoint Parameters: PointF object, MotionEvent Returns: void
	 * Description: calculates the midpoint between the two fingers
	 * ------------------------------------------------------------
	 */
	public static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/*
	 * --------------------------------------------------------------------------
	 * Method: rotation Parameters: MotionEvent Returns: float Description:
	 * calculates the degree of rotation
	 * --------------------------------------
	 */

	public static float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives the angle of the line between the fingers, from -180 to 180 degrees; dx 10
		// and dy 10 give 45.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:

			ivBackground.setDrawingCacheEnabled(true);
			// The cache holds the view as displayed, including the matrix; it is copied because
			// disabling the cache releases it. rect must lie inside this bitmap, or the crop below
			// throws.
			Bitmap bg = Bitmap.createBitmap(ivBackground.getDrawingCache());
			ivBackground.setDrawingCacheEnabled(false);

			// keep only the part inside the keyboard frame
			Bitmap bmp = Bitmap.createBitmap(bg, (int) rect.left,
					(int) rect.top, (int) (rect.right - rect.left),
					(int) (rect.bottom - rect.top));

			new saveImage(bmp).execute();

			break;

		default:
			break;
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, writes the files in doInBackground, then completes
	 * the save and closes the activity in onPostExecute.
	 */
	class saveImage extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		Bitmap bmp;

		public saveImage(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(CropPhotoActivity.this);
			pd.setMessage("Saving...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			File path = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png");
			File landscapePath = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image_land.png");
			try {

				FileOutputStream out;
				// Portrait writes keyboard_image.png; while AllUtils.isPhotoSet is false it also
				// writes a landscape copy. Landscape writes only keyboard_image_land.png.
				if (isPotraitImage) {
					bmp.compress(CompressFormat.PNG, 100, out = new FileOutputStream(
							path));
					out.close();
					if (!AllUtils.isPhotoSet) {
						try {
							// The landscape copy's width becomes AllUtils.h and its height is
							// kept; when AllUtils.h is 0 the bitmap is saved unscaled.
							if (AllUtils.h != 0) {
								bmp = Bitmap.createScaledBitmap(bmp,
										AllUtils.h, bmp.getHeight(), false);
							}

						} catch (Exception iklm) {
						}
						// If scaling threw above, bmp is still the unscaled crop and is saved as
						// is.
						bmp.compress(CompressFormat.PNG, 100,
								out = new FileOutputStream(landscapePath));
						out.close();
					}
				} else {
					try {

						if (AllUtils.h != 0) {
							bmp = Bitmap.createScaledBitmap(bmp, AllUtils.h,
									bmp.getHeight(), false);
						}
					} catch (Exception iklm) {
					}

					bmp.compress(CompressFormat.PNG, 100,
							out = new FileOutputStream(landscapePath));
					out.close();
				}

			} catch (IOException e) {
			}

			// Write failures are swallowed, so onPostExecute still runs and reports RESULT_OK.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (HomeActivity.mFileTemp.exists()) {
				HomeActivity.mFileTemp.delete();

			}
			if (isPotraitImage) {

				// Only a portrait save sets this, so later portrait saves skip writing the
				// landscape copy.
				AllUtils.isPhotoSet = true;

			}
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			Editor edit = prefs.edit();

			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowNotification.class);
			// FLAG_CANCEL_CURRENT together with am.cancel removes any earlier alarm for this
			// service, so only one repeating alarm stays scheduled.
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(contentIntent);

			// First trigger: AllUtils.sevendayMillisecond from now, with the time of day then
			// replaced by the configured hour, minute and second; after that it repeats daily.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ AllUtils.sevendayMillisecond);
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, AllUtils.HourNotification);
			calendar.set(Calendar.MINUTE, AllUtils.MinuteNotification);
			calendar.set(Calendar.SECOND, AllUtils.SecondNotification);
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, contentIntent);
			edit.putBoolean("isPhotoSet", true);
			edit.commit();
			// The dialog is dismissed before finish() so it is not left attached to a closing
			// window.
			pd.dismiss();
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}

	}

	/**
	 * Shows a dropdown list under the settings button. Item 0 opens a share chooser with a
	 * recommendation text, and item 1 opens the app's store page, falling back to a browser when
	 * no store app handles the market link. context supplies the package name for both.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, Button btnsetting) {
		LayoutInflater layoutinflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutinflater.inflate(R.layout.popup_item_view, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_item_view, R.id.textdata, arr));
		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup dismiss it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btnsetting,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				switch (pos) {
				case 0:
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						// A failure to launch the chooser is swallowed; the popup is dismissed
						// either way.
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;

				case 1:
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						// ActivityNotFoundException means no app handles the market scheme, so the
						// web page is opened instead.
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}

					mDropdown.dismiss();
					break;
				}
			}
		});
	}

}
