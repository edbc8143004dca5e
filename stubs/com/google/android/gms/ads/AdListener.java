/* Stand-in: the ad service is not rebuilt here. No ad ever loads, nothing is sent or shown. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
