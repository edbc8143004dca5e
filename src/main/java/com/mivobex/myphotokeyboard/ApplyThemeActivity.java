/*
 * Lets the user pick a keyboard theme from a list built from two asset folders, "themes" for the
 * overlays and "background" for the backgrounds, loaded asynchronously by Universal Image Loader.
 * Each row stacks a background image under a theme image. When AllUtils.isPhotoSet is true, a
 * saved keyboard photo replaces every background. Tapping a row saves the theme number and text
 * colours to default shared preferences, updates the matching AllUtils static fields, and returns
 * the position as the activity result. The activity also shows an interstitial ad and a banner ad,
 * and has the same share/rate popup as the font screen.
 */
package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ApplyThemeActivity extends Activity {
	Button btnBack, btnThemes, btnSetting;
	ListView lv;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Read from the "flgbool" extra; when true, onBackPressed starts HomeActivity before this
	 * screen finishes.
	 */
	boolean flag;
	String[] names, themenames;
	ArrayList<String> gridArray = new ArrayList<String>();
	ArrayList<String> themeArray = new ArrayList<String>();
	DisplayImageOptions options;
	/**
	 * Set only when keyboard_image.png exists in the app files directory; bm then holds its
	 * decoded bitmap, which getView uses as every row background while AllUtils.isPhotoSet is
	 * true.
	 */
	String path = null;
	Bitmap bm = null;
	/**
	 * Row sizes chosen in onCreate: padding goes around each row, pad sits inside the row border,
	 * and h is the height of both stacked images.
	 */
	int pad, h, padding;
	String[] arr = { "Tell Your Friend", "Rate Us" };

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (iad != null) {
			iad.setAdListener(null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/******* for the ads view */
	private InterstitialAd iad;

	@Override
	public void onBackPressed() {
		if (flag) {
			Intent main = new Intent(getApplicationContext(), HomeActivity.class);
			startActivity(main);
		}
		/*** for the ads view */
		if (iad != null) {
			iad.setAdListener(null);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_activity);

		/*** for advertisement functionality ***/
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		final AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		iad.setAdListener(new AdListener() {
			public void onAdLoaded() {

				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		AdView adView = (AdView) findViewById(R.id.adView);
		final AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);
		/****** for the themes creation **********/

		Bundle b = getIntent().getExtras();
		flag = b.getBoolean("flgbool");

		// Tiers by AllUtils.w: under 480 gives 5/1/197, under 700 gives 10/2/290, otherwise
		// 20/1/430; for example, 600 falls in the middle tier, so rows are 290 high with an inner
		// padding of 2.
		if (AllUtils.w < 480) {
			padding = 5;
			pad = 1;
			h = 197;
		} else if (AllUtils.w < 700) {
			padding = 10;
			pad = 2;
			h = 290;
		} else {
			padding = 20;
			pad = 1;
			h = 430;

		}

		/** To get the button layout variables **/
		btnBack = (Button) findViewById(R.id.BackButton);
		btnSetting = (Button) findViewById(R.id.btnkeyboardSetting);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				openPopupMenu(getApplicationContext(), btnSetting);
			}
		});

		// The editor is kept in a field so itemClickEvent can write to it and commit it later.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		// Create global configuration and initialize ImageLoader with this
		// configuration

		initImageLoader(getApplicationContext());

		// Images are cached both in memory and on disc, and are decoded as RGB_565, which takes 2
		// bytes per pixel instead of the 4 bytes of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(0xff00ff00)
				.showImageOnFail(0xff000000).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		/********** Checking with the assets File ****************/
		try {
			names = getImage("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < names.length; i++) {
			gridArray.add("assets://themes/" + names[i]);
		}
		/********* for the background *********************/
		try {
			themenames = getImage("background");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// getView looks up themeArray by the same position as gridArray, and getCount follows
		// gridArray, so the background folder must list at least as many files as the themes
		// folder.
		for (int i = 0; i < themenames.length; i++) {
			themeArray.add("assets://background/" + themenames[i]);
		}
		lv = (ListView) findViewById(R.id.listView1);

		CustomAdapter adapter = new CustomAdapter();
		lv.setAdapter(adapter);
		itemClickEvent click = new itemClickEvent();
		lv.setOnItemClickListener(click);

		// The saved photo is decoded as ARGB_8888, keeping full colour and alpha, unlike the
		// RGB_565 list images.
		File file = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");
		if (file.exists()) {

			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, opts);

		}

	}

	/**
	 * LIFO processing loads the most recently requested images first, which are the rows just
	 * scrolled into view. Keeping one cached size per image in memory, and naming disc cache files
	 * by MD5 hash, stops duplicate copies of the same URI.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Lists entries directly under the given assets folder; the names are relative to that folder.
	 */
	private String[] getImage(String folderName) throws IOException {
		AssetManager assetManager = getAssets();
		return assetManager.list(folderName);

	}

	/**
	 * Row count and items come from gridArray; item ids are simply the positions.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gridArray.size();
		}

		@Override
		public Object getItem(int position) {
			return gridArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call builds a new row: padded LinearLayout, then a centred RelativeLayout
			// holding the background image, the theme image, and the selection marker when the row
			// is selected.
			LinearLayout llout = new LinearLayout(getApplicationContext());

			llout.setPadding(padding, padding, padding, padding);
			RelativeLayout rl = new RelativeLayout(getApplicationContext());
			rl.setGravity(Gravity.CENTER);

			ImageView iv = new ImageView(getApplicationContext());
			ImageView ivtheme = new ImageView(getApplicationContext());

			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ivtheme.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, h));
			ivtheme.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					h));

			ImageLoader.getInstance().displayImage(gridArray.get(position), iv,
					options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Animation anim = AnimationUtils.loadAnimation(
									ApplyThemeActivity.this,
									android.R.anim.fade_in);
							view.setAnimation(anim);
							anim.start();
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

			// With a user photo set, every row shares the same bitmap as background; otherwise
			// each row loads the background asset at its own position.
			if (AllUtils.isPhotoSet) {
				ivtheme.setImageBitmap(bm);
			} else {
				ImageLoader.getInstance().displayImage(themeArray.get(position),
						ivtheme, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								Animation anim = AnimationUtils.loadAnimation(
										ApplyThemeActivity.this,
										android.R.anim.fade_in);
								view.setAnimation(anim);
								anim.start();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
			// Add order sets drawing order: the background goes in first, so the theme image is
			// drawn over it.
			rl.addView(ivtheme);
			rl.addView(iv);
			ImageView selectedImage = new ImageView(getApplicationContext());
			selectedImage.setBackgroundResource(R.drawable.selectedthemeimage);
			/*** layout params for image ****************************************/
			android.widget.RelativeLayout.LayoutParams selectedParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			selectedParam.addRule(RelativeLayout.CENTER_IN_PARENT);

			// The selected row gets the centred marker and a thicker inner padding of pad + 5, for
			// example 7 when pad is 2, inside the alternate border.
			if (position == AllUtils.selectedThemeNo) {
				selectedImage.setLayoutParams(selectedParam);
				rl.addView(selectedImage);

				rl.setBackgroundResource(R.drawable.white_border1);

				rl.setPadding(pad + 5, pad + 5, pad + 5, pad + 5);

			} else {
				rl.setBackgroundResource(R.drawable.white_border);
				rl.setPadding(pad, pad, pad, pad);
			}
			llout.addView(rl);
			return llout;
		}
	}

	/** Listioner for onItemEvent */

	class itemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Choosing a theme resets the custom text colour flag, both in preferences and in
			// AllUtils, and stores the current colour arrays.
			edit.putInt("theme_no", position);
			edit.putBoolean("isTextColorSet", false);
			AllUtils.isTextColorSet = false;
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < AllUtils.themeTextColor.length; i++) {
				// Each element is followed by a comma, trailing one included, so two entries a and
				// b are stored as "a,b,".
				sb.append(AllUtils.themeTextColor[i] + ",");
			}
			edit.putString("textcolor", sb.toString());
			sb = new StringBuilder();
			for (int i = 0; i < AllUtils.previewTextColor.length; i++) {
				sb.append(AllUtils.previewTextColor[i] + ",");
			}
			edit.putString("previewtextcolor", sb.toString());
			// The temporary arrays get their own copies, so later edits to them leave the theme
			// colour arrays unchanged.
			AllUtils.tmpthemeTextColor = AllUtils.themeTextColor.clone();
			AllUtils.tmppreviewTextColor = AllUtils.previewTextColor.clone();
			// commit writes synchronously, so the preferences are saved before finish() closes the
			// screen.
			edit.commit();
			// The theme background photo is applied only when no user photo is set and the chosen
			// position differs from the current one; selectedThemeNo has to be updated after this
			// check, not before.
			if (!AllUtils.isPhotoSet && AllUtils.selectedThemeNo != position) {
				AllUtils.setPhoto(getApplicationContext(), position);
			}
			AllUtils.selectedThemeNo = position;
			Intent it = new Intent();
			// The caller receives the chosen position under "selected" together with RESULT_OK.
			it.putExtra("selected", position);
			setResult(RESULT_OK, it);

			finish();

		}

	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, final Button btn) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.popup_item_view,
				null);

		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_item_view, R.id.textdata, arr));

		final PopupWindow mDropdown = new PopupWindow(layout,
				ListPopupWindow.WRAP_CONTENT, ListPopupWindow.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btn,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				switch (pos) {
				case 0:
					// Failures while building or launching the share chooser are ignored, and the
					// popup is dismissed either way.
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id=";
						sAux = sAux + context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();

					break;

				case 1:
					Uri uri = Uri
							.parse("market://details?id="
									+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						// Falls back to the web store page when no app handles the market scheme.
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}

					mDropdown.dismiss();
					break;

				default:
					break;
				}

			}
		});

	}
}
