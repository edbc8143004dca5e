/* Stand-in: the ad service is not rebuilt here. No ad ever loads, nothing is sent or shown. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded, so the listener is never called and show() has nothing to show. */
public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
