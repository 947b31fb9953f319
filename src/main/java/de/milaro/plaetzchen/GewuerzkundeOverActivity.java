/*
 * Shows a page of nine spice image buttons with IDs g1 to g9; tapping one starts Gewuerzseite with
 * a "gewuerzID" extra from "1" to "9". Ad setup matches GewuerzkundeFragment: nothing for the full
 * version or premium users, otherwise an AdMob banner, or an Amazon banner that the AdListener
 * callbacks swap with AdMob. A counter stored in preferences shows an info dialog on the first
 * creation and every twentieth after it. Each button image is chosen by the heap limit: large
 * heaps use the drawable directly as background, small heaps get a subsampled bitmap decoded for
 * about 80x80.
 */
package de.milaro.plaetzchen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GewuerzkundeOverActivity extends SherlockActivity implements
		AdListener {

	private LinearLayout adViewContainer;

	private AdView adView;
	
	/**
	 * Longest side targeted by decodeFile.
	 */
	private static final int IMAGE_MAX_SIZE = 330;

	private String TAG = "GewürzkundeOverActivity";

	/**
	 * True while the Amazon banner occupies the container; the callbacks use it to decide whether
	 * to swap views.
	 */
	private boolean amazonAdEnabled;

	private AdLayout amazonAdView;

	/**
	 * Kept so onAdFailedToLoad can reload the AdMob banner with the same test-device settings.
	 */
	private AdRequest re;

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A premium flag set after creation hides, but does not remove, the banner built in
		// onCreate.
		boolean mIsPremium = preferences.getBoolean("mIsPremium", false);

		if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gewuerzkunde);

		/* keine adds in der fullversion */

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean mIsPremium = preferences.getBoolean("mIsPremium", false);

		String my_admob_unit_id = "YOUR_ADMOB_UNIT_ID";
		boolean testAmazon = false;
		// when set, only the AdMob banner is shown and Amazon is skipped
		boolean onlyadmob = true;

		// This branch leaves adView null, which onResume and onDestroy rely on.
		if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {
			/* Wer in der FULL VERSION ist braucht keine Ads */
		} else {
			adView = new AdView(this, AdSize.BANNER, my_admob_unit_id);

			adViewContainer = (LinearLayout) findViewById(R.id.LinearLayout222);

			re = new AdRequest();
			// Registers the emulator and every device in NO_AD_DEVICES as test devices.
			re.addTestDevice(AdRequest.TEST_EMULATOR);

			for (int i = 0; i < FullVersionAlert.NO_AD_DEVICES.size(); i++) {
				re.addTestDevice(FullVersionAlert.NO_AD_DEVICES.get(i));
			}

			// onlyadmob is true, so the Amazon branch below is not taken and amazonAdView stays
			// null.
			if (onlyadmob) {
				adView.loadAd(re);
				adViewContainer.addView(adView, 0);
			} else {

				String amazonAppID = "YOUR_AMAZON_APP_KEY";

				AdRegistration.enableLogging(true);
				AdRegistration.enableTesting(testAmazon);
				try {
					AdRegistration.setAppKey(amazonAppID);
				} catch (Exception e) {
					Log.e("Amazon Ad",
							"Exception thrown: " + e.toString());
					// Returning here ends onCreate before the headline font, dialog counter and
					// image buttons below are set up.
					return;
				}

				amazonAdView = new AdLayout(this,
						com.amazon.device.ads.AdSize.SIZE_320x50);
				amazonAdView.setListener(this);

				// Set before loading so that the first successful onAdLoaded does not add the
				// Amazon view again.
				amazonAdEnabled = true;

				adViewContainer.addView(amazonAdView, 0);
				amazonAdView.loadAd(new AdTargetingOptions());

			}
		}

		Runtime rt = Runtime.getRuntime();
		// The heap limit in bytes, compared against 50,000,000 for every button below.
		long maxMemory = rt.maxMemory();

		TextView hd = (TextView) findViewById(R.id.gewurzoverheadline);

		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/z.ttf");
		hd.setTypeface(font2);

		// The dialog shows when the stored count is below 1. The count then goes up by one, and
		// reaching 20 stores 0. Trace: the first run stores 1, runs 2 to 19 store 2 to 19, run 20
		// stores 0, so the dialog appears on runs 1, 21, 41 and so on.
		int savedRuns = preferences.getInt("showAlertGew", 0);

		if (savedRuns < 1) {
			openAlertDialog();
		}

		savedRuns++;

		if (savedRuns == 20)
			savedRuns = 0;

		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("showAlertGew", savedRuns);
		// commit() writes synchronously, so the new count is stored before the screen continues.
		editor.commit();

		/* Namen beim Holen des Bildes */
		ImageButton bu = (ImageButton) findViewById(R.id.g1);
		bu.setOnClickListener(onWeiterClick);
		// Each button's drawable is looked up by the same name as its view ID; getIdentifier
		// returns 0 when no such drawable exists.
		int bildIDRes = getResources().getIdentifier("g1", "drawable",
				getPackageName());

		// A 32 MB heap (33,554,432 bytes) fails this test and takes the decoded-bitmap path; a 64
		// MB heap passes and uses the drawable as background.
		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g1", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			// The background is cleared so only the smaller decoded bitmap is drawn as the button
			// image.
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		
		
		bu = (ImageButton) findViewById(R.id.g2);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g2", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g2", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		
		
		
		bu = (ImageButton) findViewById(R.id.g3);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g3", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g3", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		
		
		bu = (ImageButton) findViewById(R.id.g4);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g4", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g4", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		
		bu = (ImageButton) findViewById(R.id.g5);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g5", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g5", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		

		bu = (ImageButton) findViewById(R.id.g6);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g6", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g6", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		
		bu = (ImageButton) findViewById(R.id.g7);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g7", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g7", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		
		bu = (ImageButton) findViewById(R.id.g8);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g8", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g8", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}
		
		bu = (ImageButton) findViewById(R.id.g9);
		bu.setOnClickListener(onWeiterClick);
		bildIDRes = getResources().getIdentifier("g9", "drawable",
				getPackageName());

		if (maxMemory > 50 * 1000 * 1000) {

			bildIDRes = getResources().getIdentifier("g9", "drawable",
					getPackageName());
			bu.setBackgroundResource(bildIDRes);
		} else {
			bu.setBackgroundResource(0);
			bu.setImageBitmap(decodeSampledBitmapFromResource(getResources(),
					bildIDRes, 80, 80));
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home item closes this screen, returning to the one that started it.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Decodes twice. The first pass sets only outWidth and outHeight without allocating pixels;
	 * the second decodes using the derived sample size. inScaled is false, so no density scaling
	 * is applied on top of the subsampling.
	 */
	private static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inScaled = false;

		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Divides the smaller side by its requested size and rounds. Example: a 400x300 image with
	 * 80x80 requested has width greater than height, so it uses round(300/80)=round(3.75)=4,
	 * decoding to about 100x75. A 100x30 image gives round(0.375)=0, which BitmapFactory treats
	 * like 1, meaning no subsampling.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	public View.OnClickListener onWeiterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Stays "Nix" if the clicked view is none of g1 to g9.
			String gewuerzid = "Nix";

			switch (v.getId()) {

			case R.id.g1:
				gewuerzid = "1";
				break;
			case R.id.g2:
				gewuerzid = "2";
				break;
			case R.id.g3:
				gewuerzid = "3";
				break;
			case R.id.g4:
				gewuerzid = "4";
				break;
			case R.id.g5:
				gewuerzid = "5";
				break;
			case R.id.g6:
				gewuerzid = "6";
				break;
			case R.id.g7:
				gewuerzid = "7";
				break;
			case R.id.g8:
				gewuerzid = "8";
				break;
			case R.id.g9:
				gewuerzid = "9";
				break;

			}

			// The target screen reads the selection from the "gewuerzID" extra as a string.
			Intent myIntent = new Intent(v.getContext(), Gewuerzseite.class);

			myIntent.putExtra("gewuerzID", gewuerzid);

			startActivityForResult(myIntent, 0);
		};
	};

	/**
	 * Returns null if opening or reading the file throws IOException. The file is opened twice
	 * because the first stream is used up by the bounds-only decode.
	 */
	private Bitmap decodeFile(File f) {

		Bitmap b = null;

		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Find the correct scale value. It should be the power of 2.

			int scale = 1;

			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// Rounds the reduction to a power of two. Example: a longest side of 1000 gives
				// log(330/1000)/log(0.5) ≈ 1.60, which rounds to 2, so the scale is 4 and the
				// result is about 250 px.
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();

		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Recursively detaches background drawable callbacks, then removes every child of each group.
	 */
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

	/**
	 * Requires amazonAdView to be non-null, i.e. the Amazon branch of onCreate must have run.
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
		// The first failure replaces the Amazon view with the AdMob banner at index 0; later
		// failures only reload AdMob.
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
		// After an earlier failure, a successful Amazon load swaps the Amazon view back in.
		if (!amazonAdEnabled) {
			amazonAdEnabled = true;

			adViewContainer.removeView(adView);
			adViewContainer.addView(amazonAdView, 0);
		}
	}

	// Open Alert Info
	private void openAlertDialog() {

		// Shows the info text above an inflated image layout; the OK button's listener is empty,
		// so the button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.info)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

							}

						});
		LayoutInflater factory2 = getLayoutInflater();
		builder.setView(factory2.inflate(R.layout.dialogimage, null));
		builder.create();
		builder.show();
	}

	@Override
	public void onAdExpanded(AdLayout adLayout) {
		Log.d("AmazonAD", "Ad expanded.");
	}

	@Override
	public void onDestroy() {

		// adView is null when ads were skipped, so it is checked before being destroyed.
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();

		}

		super.onDestroy();

		System.gc();
	}
}
