/*
 * Builds the spice-guide screen: it inflates the layout, applies asset fonts to the headline and
 * body text, and wires a button that opens GewuerzkundeOverActivity. Unless the build is the full
 * version or the stored "mIsPremium" flag is set, it creates an AdMob banner and inserts it at
 * index 0 of the root container. With onlyadmob true the method returns right after loading that
 * banner. Otherwise an Amazon AdLayout is shown first, and the AdListener callbacks swap it with
 * the AdMob banner, with amazonAdEnabled recording which view is in the container.
 */
package de.milaro.plaetzchen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helper.FullVersionAlert;

public class GewuerzkundeFragment extends SherlockFragment implements
		AdListener {

	/**
	 * Receives whichever banner is showing at index 0; assigned only on the non-premium path.
	 */
	private LinearLayout adViewContainer;

	/**
	 * Stays null when ads were skipped at creation, which is why onResume and onDestroy check it.
	 */
	private AdView adView;
	
	/**
	 * Built once in onCreateView and reused by onAdFailedToLoad to reload the AdMob banner.
	 */
	private AdRequest re;

	private AdListener adListener;

	private AdLayout amazonAdView;

	private View myView;

	/**
	 * True while the Amazon view sits in the container; the callbacks test it so neither view is
	 * added twice.
	 */
	private boolean amazonAdEnabled;

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(myView.getContext());
		boolean mIsPremium = preferences.getBoolean("mIsPremium", false);

		if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		setHasOptionsMenu(true);

		View view = inflater.inflate(R.layout.activity_gewuerzkunde_fragment,
				container, false);

		myView = view;
		FullVersionAlert.saveFragment(5, myView.getContext());

		Button bu = (Button) view.findViewById(R.id.weiter_gewuerze_bu);
		bu.setOnClickListener(onWeiterClick);

		Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/z.ttf");

		TextView gewuerzheadline = (TextView) view
				.findViewById(R.id.gewurzheadline);
		gewuerzheadline.setTypeface(font2);

		ScrollView scrollview = (ScrollView) view
				.findViewById(R.id.gewuerzescroll);
		scrollview.fullScroll(ScrollView.FOCUS_UP);

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gi.ttf");
		TextView gewuerztx = (TextView) view.findViewById(R.id.gewurztext);
		gewuerztx.setTypeface(font);
		// getDimension already returns pixels for the current density, so the size is applied as
		// COMPLEX_UNIT_PX; the default sp unit would scale it a second time.
		gewuerztx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normaltx));

		// Makes this fragment the listener that the Amazon view reports to.
		adListener = this;

		String my_admob_unit_id = "YOUR_ADMOB_UNIT_ID";
		boolean testAmazon = false;
		// when set, only the AdMob banner is shown and Amazon is skipped
		boolean onlyadmob = true;

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(view.getContext());
		boolean mIsPremium = preferences.getBoolean("mIsPremium", false);

		if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {
		} else {
			adView = new AdView(getActivity(), AdSize.BANNER, my_admob_unit_id);

			adViewContainer = (LinearLayout) myView
					.findViewById(R.id.RootViewGewKunde);

			re = new AdRequest();
			// The emulator and every device in NO_AD_DEVICES are registered as test devices for
			// this request.
			re.addTestDevice(AdRequest.TEST_EMULATOR);

			for (int i = 0; i < FullVersionAlert.NO_AD_DEVICES.size(); i++) {
				re.addTestDevice(FullVersionAlert.NO_AD_DEVICES.get(i));
			}

			// onlyadmob is true, so this branch always returns and the Amazon setup below is not
			// reached; amazonAdView then stays null.
			if (onlyadmob) {
				adView.loadAd(re);
				adViewContainer.addView(adView, 0);
				return view;
			}

			String amazonAppID = "YOUR_AMAZON_APP_KEY";

			AdRegistration.enableLogging(true);
			AdRegistration.enableTesting(testAmazon);
			try {
				// A failure here is only logged; setup continues with the Amazon view anyway.
				AdRegistration.setAppKey(amazonAppID);
			} catch (Exception e) {
				Log.e("Amazon Ad",
						"Exception thrown: " + e.toString());
			}

			amazonAdView = new AdLayout(getActivity(),
					com.amazon.device.ads.AdSize.SIZE_320x50);
			amazonAdView.setListener(adListener);

			// Set before the first load so that a successful first onAdLoaded does not add the
			// Amazon view a second time.
			amazonAdEnabled = true;

			adViewContainer.addView(amazonAdView, 0);
			amazonAdView.loadAd(new AdTargetingOptions());
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	public View.OnClickListener onWeiterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent myIntent = new Intent(v.getContext(),
					GewuerzkundeOverActivity.class);
			startActivityForResult(myIntent, 0);
		}
	};

	/**
	 * Requires amazonAdView to exist, i.e. the Amazon branch of onCreateView must have run.
	 */
	public void refreshAd() {
		amazonAdView.loadAd(new AdTargetingOptions());
	}

	@Override
	public void onAdCollapsed(AdLayout view) {
		Log.d("AmazonAD", "Ad collapsed.");
	}

	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {
		Log.w("AmazonAD", "Ad failed to load. Code: " + error.getCode()
				+ ", Message: " + error.getMessage());
		// The first failure swaps the AdMob banner into the Amazon view's slot; later failures
		// skip the swap and only reload AdMob.
		if (amazonAdEnabled) {
			amazonAdEnabled = false;

			adViewContainer.removeView(amazonAdView);
			adViewContainer.addView(adView, 0);
		}

		adView.loadAd(re);
	}

	@Override
	public void onAdLoaded(AdLayout view, AdProperties adProperties) {
		Log.d("AmazonAD", adProperties.getAdType().toString()
				+ " Ad loaded successfully.");
		// After an earlier failure, a successful Amazon load puts the Amazon view back in place of
		// the AdMob banner.
		if (!amazonAdEnabled) {
			amazonAdEnabled = true;

			adViewContainer.removeView(adView);
			adViewContainer.addView(amazonAdView, 0);
		}
	}

	@Override
	public void onAdExpanded(AdLayout adLayout) {
		Log.d("AmazonAD", "Ad expanded.");
	}

	@Override
	public void onDestroy() {

		// The banner is null when ads were skipped, so the null check is required.
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();

		}

		super.onDestroy();

		System.gc();
	}

}
