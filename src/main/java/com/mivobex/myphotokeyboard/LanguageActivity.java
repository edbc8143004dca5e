/*
 * Shows the list of keyboard languages, along with a banner ad, a full-screen ad and a settings
 * button that opens a small share-or-rate popup. onCreate loads both ads and wires the back and
 * settings buttons. It then seeds AllUtils.langueges when that list is empty, fills langArrayList
 * through addLanguages, and hands the list to LanguageAdapter. The interstitial listener is the
 * only code that calls show, so onPause and onBackPressed detach it to keep a late-loading ad from
 * appearing after the user has left.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivobex.myphotokeyboard.adapter.LanguageAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class LanguageActivity extends Activity{
	Button btnBack,btnSetting;
	ListView langListView;
	ArrayList<String> langArrayList = new ArrayList<String>();
	/**
	 * Popup labels: the switch in openPopupMenu acts on their positions, 0 for sharing and 1 for
	 * rating, so reordering these means reordering its cases.
	 */
	String[] arr = { "Tell Your Friend", "Rate Us" };
	/** The interstitial ad. */
	private InterstitialAd iad;
	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to analytics
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Detaching the listener stops an ad that finishes loading while the activity is paused
		// from being shown.
		if (iad != null) {
			iad.setAdListener(null);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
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
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_activity);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		// show interstitial ad
		iad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		// show banner ad
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		btnBack = (Button)findViewById(R.id.BackButton);
		btnSetting = (Button)findViewById(R.id.btnkeyboardSetting);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the interstitial listener is detached the same way
				// as for the hardware back key.
				onBackPressed();

			}
		});
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btnSetting);

			}
		});
		// Seeds the shared language list only when it is empty, so returning to this screen does
		// not add the three entries again. AllUtils.setLangAdapter also runs only in that case.
		if(AllUtils.langueges.size() <=0){
			AllUtils.langueges.add("English.0");
			AllUtils.langueges.add("English(AZERTY).1");
			AllUtils.langueges.add("English(QWERTZ).2");
			AllUtils.setLangAdapter(LanguageActivity.this);
		}

		langListView=(ListView)findViewById(R.id.listlang);

		// Runs before the adapter is built, since LanguageAdapter receives the already filled
		// list.
		addLanguages();

		LanguageAdapter adapter = new LanguageAdapter(LanguageActivity.this, langArrayList);
		langListView.setAdapter(adapter);
	}
	/**
	 * Inflates the arr labels into a focusable popup anchored below btn, offset by the popup_x and
	 * popup_y dimensions. The context argument only supplies the package name for the share text
	 * and store links. Inflation and the list adapter use the application context. Each handled
	 * position dismisses the popup after acting.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, Button btn) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_item_view, null);
		ListView ls = (ListView) popupView.findViewById(R.id.listView1);
		ArrayAdapter<String> adp = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.menu_list_item_view, R.id.textdata, arr);
		ls.setAdapter(adp);

		// Creating the PopupWindow
		final PopupWindow mDropdown = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touching outside the focusable popup can dismiss
		// it, which older platform versions require.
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
					// Any failure to start the share chooser is swallowed, and the popup still
					// closes.
					try {
						Intent i = new Intent("android.intent.action.SEND");
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 1:

					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// If no app handles the market scheme, ActivityNotFoundException sends the
					// user to the store's web page for the same package id instead.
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
				}
			}
		});
	}
	
	/**
	 * Appends 46 display names in order to langArrayList. The list is not cleared first, so each
	 * extra call would add the whole set again.
	 */
	public void addLanguages() {
		langArrayList.add("English");
		langArrayList.add("English(AZERTY)");
		langArrayList.add("English(QWERTZ)");
		langArrayList.add("Arabic");
		langArrayList.add("Bulgarian");
		langArrayList.add("Catalan");
		langArrayList.add("Croatian");
		langArrayList.add("Czech");
		langArrayList.add("Danish");
		langArrayList.add("Dutch");
		langArrayList.add("Dutch(België)");
		langArrayList.add("French");
		langArrayList.add("Finnish");
		langArrayList.add("Georgian");
		langArrayList.add("German");
		langArrayList.add("Greek");
		langArrayList.add("Hebrew");
		langArrayList.add("Hindi");
		langArrayList.add("Hungarian");
		langArrayList.add("Indonesian");
		langArrayList.add("Italian");
		langArrayList.add("Japanese");
		langArrayList.add("Korean");
		langArrayList.add("Korean(한국어)");
		langArrayList.add("Lithuanian");
		langArrayList.add("Malay");
		langArrayList.add("Norwegian");
		langArrayList.add("Persian");
		langArrayList.add("Polish");
		langArrayList.add("Portuguese");
		langArrayList.add("Romanian");
		langArrayList.add("Russian");
		langArrayList.add("Serbian");
		langArrayList.add("Spanish");
		langArrayList.add("Slovak");
		langArrayList.add("Swedish");
		langArrayList.add("Tagalog");
		langArrayList.add("Thai");
		langArrayList.add("Turkish");
		langArrayList.add("Turkish(F key)");
		langArrayList.add("Ukrainian");
		langArrayList.add("Urdu");
		langArrayList.add("Vietnamese");
		langArrayList.add("倉頡");
		langArrayList.add("注音");
		langArrayList.add("\u901f\u9821");

	}

}
