// Stand-in for the AdMob SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/** A banner: an empty view of the banner's size that screens can add, hide and remove. */
public class AdView extends FrameLayout implements Ad {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Does nothing here, while AdMob's destroy releases the banner.
	 */
	public void destroy() {
	}
}
