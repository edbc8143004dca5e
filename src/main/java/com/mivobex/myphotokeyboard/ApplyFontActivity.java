/*
 * Shows a scrollable list of keyboard font names, backed by FontsListAdapter, plus two ads: an
 * interstitial that is shown as soon as it loads, and a banner. onCreate builds the font name list
 * before it creates the adapter, because the adapter is given that list object. The boolean extra
 * "fontflg" decides whether leaving the screen also opens HomeActivity. The settings button opens
 * a popup with two entries that either share the app or open its store page.
 */
package com.mivobex.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivobex.myphotokeyboard.adapter.FontsListAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ApplyFontActivity extends Activity {
	ListView fontlist;
	ArrayList<String> fontItemArrayList = null;
	Button btnBack, btnSetting;
	/**
	 * Read from the "fontflg" extra in onCreate; when true, onBackPressed first starts
	 * HomeActivity in a new task, then lets the default back handling close this screen.
	 */
	boolean flag = false;
	/**
	 * Popup menu labels; openPopupMenu dispatches on the clicked position, so position 0 must stay
	 * the share entry and position 1 the rate entry.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the listener keeps onAdLoaded from showing the interstitial after the screen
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

	private InterstitialAd iad;

	@Override
	public void onBackPressed() {
		if (flag) {
			Intent flgIntent = new Intent(getApplicationContext(),
					HomeActivity.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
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
		setContentView(R.layout.fontstyle_activity);

		/*** for advertisement functionality ***/
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		final AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		// The listener shows the ad the moment loading finishes; the isLoaded check guards the
		// show call.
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

		Bundle b = getIntent().getExtras();
		// getBoolean returns false when the key is absent, so a caller that omits "fontflg" gets
		// plain back navigation.
		flag = b.getBoolean("fontflg");
		fontlist = (ListView) findViewById(R.id.fontlist);
		// Must run before the adapter is created below, since it assigns the list the adapter
		// receives; before this call the field is null.
		addFontItems();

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
		
 
		/****** Setup the Fonts for ListView *********/

		FontsListAdapter fontadp = new FontsListAdapter(getApplicationContext(),
				fontItemArrayList);
		fontlist.setAdapter(fontadp);

	}

	/**
	 * Creates a new list on each call and fills it with 33 names in a fixed order, starting with
	 * "Default"; a name's list position is the position the adapter and list view use for it.
	 */
	private void addFontItems() {
		fontItemArrayList = new ArrayList<String>();
		fontItemArrayList.add("Default");
		fontItemArrayList.add("Serif-Regular");
		fontItemArrayList.add("Serif-Bold");
		fontItemArrayList.add("Serif-Italic");
		fontItemArrayList.add("Serif-Bolditalic");
		fontItemArrayList.add("Pinyon Font");
		fontItemArrayList.add("Riesling Font");
		fontItemArrayList.add("Charming Font");
		fontItemArrayList.add("Gentle Touch Font");
		fontItemArrayList.add("Typewritter Font");
		fontItemArrayList.add("AYearWithoutRain Font");
		fontItemArrayList.add("AA TypeWritter Font");
		fontItemArrayList.add("Abricos Font");
		fontItemArrayList.add("Caesar Font");
		fontItemArrayList.add("King Richard Font");
		fontItemArrayList.add("Alienoid Flux Font");
		fontItemArrayList.add("Concrete Shoes Font");
		fontItemArrayList.add("Maiden Orange Font");
		fontItemArrayList.add("Marketing Script Font");
		fontItemArrayList.add("Rechtman Script Font");
		fontItemArrayList.add("Podkova Font");
		fontItemArrayList.add("Play Font");
		fontItemArrayList.add("KG Only Font");
		fontItemArrayList.add("Monitorica-Rg Font");
		fontItemArrayList.add("Johanna Italic Font");
		fontItemArrayList.add("London Font");
		fontItemArrayList.add("Calligraphia Font");
		fontItemArrayList.add("SloppyJoes Font");
		fontItemArrayList.add("MyHandwriting Font");
		fontItemArrayList.add("rousseau Font");
		fontItemArrayList.add("Twilight Font");
		fontItemArrayList.add("Kenny Font");
		fontItemArrayList.add("Redressed Font");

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
		// A background drawable lets the focusable popup be dismissed by a touch outside it.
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
					// Any failure while building or launching the share chooser is dropped, and
					// the popup is still dismissed after the try block.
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
					// Tries the market scheme first; if no installed app handles it, the
					// ActivityNotFoundException branch opens the same store page over the web
					// instead.
					try {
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
