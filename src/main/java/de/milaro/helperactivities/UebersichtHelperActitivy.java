/*
 * Category menu: seven buttons each open RezeptlisteHelperActitivy with the category id taken from
 * the tapped button's tag. For non-premium users, onCreate either loads an AdMob banner alone or
 * registers an Amazon ad with this activity as listener, depending on the local flag onlyadmob.
 * The Amazon load callbacks then swap views in slot 0 of adViewContainer. amazonAdEnabled records
 * which of the two is currently in that slot.
 */
package de.milaro.helperactivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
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

public class UebersichtHelperActitivy extends SherlockFragmentActivity implements ActionBar.TabListener, AdListener {

    private static final String TAG = "Tag";
    private Cursor c;
    private int artID;
    private Typeface font1;
    /**
     * The banner and its request are kept as fields so onAdFailedToLoad can reuse them after
     * onCreate has returned.
     */
    private AdView adView;
    private AdRequest re;
    private AdLayout amazonAdView;
    private LinearLayout adViewContainer;
    /**
     * True while the Amazon view is in adViewContainer, false while the AdMob banner is there; the
     * load callbacks toggle it.
     */
    private boolean amazonAdEnabled;

    @Override
    public void onResume() {
        // Re-checks premium state on every resume but hides only the AdMob banner; the Amazon view
        // is left as it is.
        super.onResume();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean mIsPremium = settings.getBoolean("mIsPremium", false);
        if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {
            //  Hide the ad
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the recipe list for the category stored in the clicked view's tag.
     */
    public View.OnClickListener goToRezeptliste = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag must be a String, or the cast throws. A null tag puts a null extra, which
            // RezeptlisteHelperActitivy treats as missing and so falls back to category 1.
            String artID = (String) v.getTag();

            Intent myIntent = new Intent(v.getContext(), RezeptlisteHelperActitivy.class);
            myIntent.putExtra("artID", artID);
            startActivityForResult(myIntent, 0);
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uebersicht);


        // All seven buttons share one listener and differ only in the category tag on each view.
        Button bu_plaetzchen = (Button) findViewById(R.id.bu_plaetzchen);
        bu_plaetzchen.setOnClickListener(goToRezeptliste);

        Button bu_kuchen = (Button) findViewById(R.id.bu_kuchen);
        bu_kuchen.setOnClickListener(goToRezeptliste);

        Button bu_stollen = (Button) findViewById(R.id.bu_stollen);
        bu_stollen.setOnClickListener(goToRezeptliste);

        Button bu_pralinen = (Button) findViewById(R.id.bu_pralinen);
        bu_pralinen.setOnClickListener(goToRezeptliste);

        Button bu_lebkuchen = (Button) findViewById(R.id.bu_lebkuchen);
        bu_lebkuchen.setOnClickListener(goToRezeptliste);

        Button bu_kaffee = (Button) findViewById(R.id.bu_kaffee);
        bu_kaffee.setOnClickListener(goToRezeptliste);

        Button bu_muffins = (Button) findViewById(R.id.bu_muffins);
        bu_muffins.setOnClickListener(goToRezeptliste);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean mIsPremium = settings.getBoolean("mIsPremium", false);


        // Premium users get no ads, so adView stays null, which onResume and onDestroy check for.
        if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {

        } else {

            String my_admob_unit_id = "YOUR_ADMOB_UNIT_ID";
            boolean onlyadmob = true;

            adView = new AdView(this, AdSize.BANNER, my_admob_unit_id);
            adViewContainer = (LinearLayout) findViewById(R.id.UebersichtRootView);

            // Initiate a generic request to load it with an ad
            re = new AdRequest();

            // The emulator and every device in NO_AD_DEVICES are marked as test devices; re is
            // reused for every later banner load.
            re.addTestDevice(AdRequest.TEST_EMULATOR);       // Emulator
            for (int i = 0; i < FullVersionAlert.NO_AD_DEVICES.size(); i++) {
                re.addTestDevice(FullVersionAlert.NO_AD_DEVICES.get(i));
            }

            // When onlyadmob holds, the banner is loaded, placed at the top and onCreate returns
            // before any Amazon setup.
            if (onlyadmob) {
                adView.loadAd(re);
                // Add the adView to it
                adViewContainer.addView(adView, 0);
                return;
            }

            String amazonAppID = "YOUR_AMAZON_APP_KEY";

            // Amazon SDK logging is turned on and test mode is off.
            AdRegistration.enableLogging(true);
            AdRegistration.enableTesting(false);
            // If the app key is rejected, the error is logged and no ad view is added to the
            // container.
            try {
                AdRegistration.setAppKey(amazonAppID);
            } catch (Exception e) {
                Log.e("Amazon Ad", "Exception thrown: " + e.toString());
                return;
            }


            // setup amazon ad
            amazonAdView = new AdLayout(this, com.amazon.device.ads.AdSize.SIZE_320x50);
            amazonAdView.setListener(this);
            // The flag is set before loading so that a failed load swaps in the AdMob banner.
            amazonAdEnabled = true;
            // Add the adView to it
            adViewContainer.addView(amazonAdView, 0);
            AdTargetingOptions myAdOptions = new AdTargetingOptions();
            amazonAdView.loadAd(myAdOptions);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Valid only after the Amazon path in onCreate has created amazonAdView.
     */
    public void refreshAd() {
        amazonAdView.loadAd(new AdTargetingOptions());
    }

    @Override
    public void onAdCollapsed(AdLayout view) {
        Log.d("AmazonAD", "Ad collapsed.");
    }

    /**
     * On each Amazon failure, the Amazon view is swapped out for the banner the first time, then
     * the AdMob banner is requested again with the saved request. The flag prevents adding adView
     * twice, which would throw because it already has a parent.
     */
    @Override
    public void onAdFailedToLoad(AdLayout view, AdError error) {
        Log.w("AmazonAD", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
        if (amazonAdEnabled) {
            amazonAdEnabled = false;
            adViewContainer.removeView(amazonAdView);
            adViewContainer.addView(adView, 0);

        }
        adView.loadAd(re);
    }

    /**
     * Switches back to the Amazon view only if the banner is currently shown; a load while the
     * Amazon view is already showing changes nothing.
     */
    @Override
    public void onAdLoaded(AdLayout view, AdProperties adProperties) {
        Log.d("AmazonAD", adProperties.getAdType().toString() + " Ad loaded successfully.");
        if (!amazonAdEnabled) {
            amazonAdEnabled = true;
            adViewContainer.removeView(adView);
            adViewContainer.addView(amazonAdView, 0);
        }
    }

    @Override
    public void onAdExpanded(AdLayout view) {
        Log.d("AmazonAD", "Ad expanded.");
    }

    /**
     * Only the AdMob banner is destroyed here, and only if it was created for a non-premium user.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }
}
