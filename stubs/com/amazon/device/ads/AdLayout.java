// Stand-in for the Amazon Mobile Ads SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/** A banner: an empty view of the banner's size; with no ad server every load fails. */
public class AdLayout extends FrameLayout {
	private AdListener listener;

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fails synchronously here; the real SDK reports asynchronously.
	 */
	public boolean loadAd(AdTargetingOptions options) {
		if (listener != null) {
			listener.onAdFailedToLoad(this, new AdError(3, "No ad server in this build"));
		}
		return false;
	}
}
