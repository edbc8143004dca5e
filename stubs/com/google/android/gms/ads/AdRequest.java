/* Stand-in: the ad service is not rebuilt here. No ad ever loads, nothing is sent or shown. */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
