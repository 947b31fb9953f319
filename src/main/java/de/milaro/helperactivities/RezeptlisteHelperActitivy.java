/*
 * Shows the recipe list for one category from the local database and sends taps either to the
 * recipe page or to the purchase screen. onCreate runs in a fixed order: it updates a launch
 * counter that shows an info dialog, sets up a banner and interstitial for non-premium users, and
 * reads the category from the "artID" extra. It then opens the database, queries the cursor and
 * binds it to the ListView. The cursor stays in field c so onItemClick can read the tapped row,
 * and onDestroy closes it. Premium state is the OR of FullVersionAlert.IS_FULL_VERSION and the
 * "mIsPremium" preference, re-read at each decision point.
 */
package de.milaro.helperactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helper.DataBaseHelper;
import de.milaro.helper.FullVersionAlert;
import de.milaro.helper.RezepteCursorAdapter;
import de.milaro.helper.RezepteCursorViewBinder;
import de.milaro.plaetzchen.Rezepteseite;

import java.io.IOException;

public class RezeptlisteHelperActitivy extends SherlockFragmentActivity implements ActionBar.TabListener, AdapterView.OnItemClickListener, AdListener {

    private static final String TAG = "Tag";
    /**
     * Cursor over the current category's recipes; filled in onCreate, read by onItemClick, closed
     * in onDestroy.
     */
    private Cursor c;
    private AdRequest re;
    private Typeface font1;
    private LinearLayout adViewContainer;
    /**
     * Category id passed to selectRezepte; set from the intent extra or 1 when the extra is
     * missing.
     */
    private int artID;
    private AdView adView;
    /**
     * Stays null unless the user is not premium and the "interstitial" preference is 1;
     * onReceiveAd compares against it by identity.
     */
    private InterstitialAd interstitial;


    /**
     * Opens the purchase screen for a result; attached to iap_bu in onCreate.
     */
    public View.OnClickListener doIAP = new View.OnClickListener() {
        public void onClick(View v) {
            Intent myIntent = new Intent(v.getContext(), InAppBillingHelper.class);
            RezeptlisteHelperActitivy.this.startActivityForResult(myIntent, 0);
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home icon finishes this activity, returning to whichever screen started it.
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
     * Re-reads the premium flag on every resume, so a purchase made in a screen started from here
     * hides the banner on return. It only hides the banner and never shows it again.
     */
    @Override
    public void onResume() {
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

    /**
     * Info dialog with a custom image view. The OK handler is empty because pressing a positive
     * button already dismisses an AlertDialog.
     */
    private void openAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });

        LayoutInflater viewinflater = this.getLayoutInflater();
        View image = viewinflater.inflate(R.layout.dialogimage, null);
        builder.setView(image);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rezeptliste);

        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter cycles 0..19: the dialog shows only when the stored value is 0, and 19
        // becomes 20 and wraps to 0. For example, stored 0 shows the dialog and stores 1, and
        // stored 19 stores 0. The dialog therefore appears on the first create and then on every
        // 20th.
        int savedRuns = appPreferences.getInt("showAlert", 0);
        if (savedRuns < 1) {
            openAlertDialog();
        }
        savedRuns++;
        if (savedRuns == 20) {
            savedRuns = 0;
        }
        // Store the incremented number of runs
        SharedPreferences.Editor appPreferencesEditor = appPreferences.edit();
        appPreferencesEditor.putInt("showAlert", savedRuns);
        // commit writes synchronously, so the counter is saved before the rest of setup runs.
        appPreferencesEditor.commit();


        boolean mIsPremium = appPreferences.getBoolean("mIsPremium", false);

        // Premium users get no ad views at all, so adView stays null. onResume and onDestroy check
        // for that.
        if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {


        } else {

            // The banner unit id comes from preferences; the default is an empty string if it was
            // never stored.
            String my_admob_unit_id = appPreferences.getString("MY_AD_UNIT_ID", "");
            // Create the adView
            adView = new AdView(this, AdSize.BANNER, my_admob_unit_id);

            LinearLayout layout = (LinearLayout) findViewById(R.id.rezeptlisteRootView);
            // Index 0 puts the banner above the list and the other existing children of the root
            // layout.
            layout.addView(adView, 0);

            // Initiate a generic request to load it with an ad
            AdRequest re = new AdRequest();

            // The emulator and every device in NO_AD_DEVICES are marked as test devices for this
            // request.
            re.addTestDevice(AdRequest.TEST_EMULATOR);       // Emulator
            for (int i = 0; i < FullVersionAlert.NO_AD_DEVICES.size(); i++) {
                re.addTestDevice(FullVersionAlert.NO_AD_DEVICES.get(i));
            }

            adView.loadAd(re);

            //admob interstitial
            int showInterstitial = appPreferences.getInt("interstitial", 1);
            if (showInterstitial == 1) {

                String my_interstitial_unit_id = appPreferences.getString("MY_INTERSTITIAL_UNIT_ID", "");
                // Create the interstitial
                interstitial = new InterstitialAd(this, my_interstitial_unit_id);

                // Create ad request
                AdRequest adRequest = new AdRequest();
                adRequest.addTestDevice(AdRequest.TEST_EMULATOR);       // Emulator
                for (int i = 0; i < FullVersionAlert.NO_AD_DEVICES.size(); i++) {
                    adRequest.addTestDevice(FullVersionAlert.NO_AD_DEVICES.get(i));
                }
                // Begin loading your interstitial
                interstitial.loadAd(adRequest);
                // With this activity as listener, onReceiveAd shows the interstitial as soon as it
                // has loaded.
                interstitial.setAdListener(this);
            }
        }

        // How to get the font from the assets folder
        font1 = Typeface.createFromAsset(getAssets(),
                "fonts/z.ttf");


        TextView txV = (TextView) findViewById(R.id.txrow1);
        Log.i(TAG, "TextView txV = " + txV);
        // The typeface is applied only if the view was found in this layout.
        if (txV != null) txV.setTypeface(font1);

        Button iap_bu = (Button) findViewById(R.id.iap_bu);
        iap_bu.setOnClickListener(doIAP);

        // The purchase button is hidden for premium users; otherwise it opens the purchase screen
        // through doIAP.
        if (FullVersionAlert.IS_FULL_VERSION || mIsPremium) {

            iap_bu.setVisibility(View.GONE);

        }


        Bundle bundle = this.getIntent().getExtras();
        // A missing "artID" extra, or no extras at all, falls back to category 1. An unparsable
        // value leaves artID at its previous value, which is 0 on a new instance.
        if (bundle != null && bundle.getString("artID") != null) {
            //take the string passed by new Intent and update global variable
            try {
                artID = Integer.parseInt(bundle.getString("artID"));
            } catch (NumberFormatException nfe) {
                Log.i(TAG, "Parse Error #2");

            }
        } else {
            artID = 1;
        }

        font1 = Typeface.createFromAsset(getAssets(),
                "fonts/z.ttf");


        // Matches columns by position: name goes to txrow1, _ID to cookie_list_image and zeit to
        // lockimg. The view binder decides how each value is rendered.
        int[] to = new int[]{R.id.txrow1, R.id.cookie_list_image, R.id.lockimg};

        // createDataBase must run before openDataBase. An IOException is turned into an Error,
        // which stops the app rather than showing an empty list.
        final DataBaseHelper myDbHelper = DataBaseHelper.getInstance(this);
        try {

            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            throw new Error("Unable to create database");

        }

        try {

            myDbHelper.openDataBase();

        } catch (SQLException sqle) {
            throw sqle;

        }

        // The premium flag is passed to the query, and the result is kept in c for the click
        // handler.
        c = myDbHelper.selectRezepte(artID, mIsPremium);
        String[] columns = new String[]{"name", BaseColumns._ID, "zeit"};

        RezepteCursorAdapter scheduleAdapter = new RezepteCursorAdapter(this,
                R.layout.plaetzchenrow, c, columns, to);

        RezepteCursorViewBinder myViewBinder = new RezepteCursorViewBinder();
        scheduleAdapter.setViewBinder(myViewBinder);

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(scheduleAdapter);
        listView.setOnItemClickListener(this);

        myDbHelper.close();

    }


    /**
     * Moves the shared cursor to the tapped row and reads column 0 as the recipe id and column 6
     * as the free flag. Only the value 1 unlocks the row for non-premium users. A null or
     * non-numeric value makes parseInt throw, which leaves myNum at -1, so the row counts as
     * locked. For example, "1" opens Rezepteseite with "rezeptID", while "0" opens the purchase
     * screen unless the user is premium.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        c.moveToPosition(position);
        String rezeptid = c.getString(0);
        String zeit = c.getString(6);
        //check for premium
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean mIsPremium = settings.getBoolean("mIsPremium", false);
        int myNum = -1;
        try {
            myNum = Integer.parseInt(zeit);
        } catch (NumberFormatException nfe) {
        }

        if ((myNum == 1) || FullVersionAlert.IS_FULL_VERSION || mIsPremium) {
            Intent myIntent = new Intent(v.getContext(), Rezepteseite.class);
            myIntent.putExtra("rezeptID", rezeptid);
            startActivityForResult(myIntent, 0);
        } else {
            Intent myIntent = new Intent(v.getContext(), InAppBillingHelper.class);
            startActivityForResult(myIntent, 0);
        }


    }

    /**
     * The tab callbacks are required by ActionBar.TabListener and do nothing here.
     */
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
     * Ad lifecycle callbacks other than onReceiveAd do nothing.
     */
    public void onDismissScreen(Ad arg0) {
    }

    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
    }

    public void onLeaveApplication(Ad arg0) {
    }

    public void onPresentScreen(Ad arg0) {
    }

    public void onReceiveAd(Ad ad) {
        Log.d("OK", "Received ad");
        // The identity check limits automatic display to the interstitial, so other ads arriving
        // here are not shown this way.
        if (ad == interstitial) {
            interstitial.show();
        }

    }

    /**
     * The banner exists only for non-premium users, hence the null check. The cursor opened in
     * onCreate is closed before the superclass call.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        c.close();
        super.onDestroy();
    }


}
