// Stand-in for the AdMob SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.google.ads;

import android.app.Activity;

/** A full-screen ad; with no ad server nothing is ever received, so it never shows. */
public class InterstitialAd implements Ad {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * The listener is ignored here, while AdMob calls it back.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
