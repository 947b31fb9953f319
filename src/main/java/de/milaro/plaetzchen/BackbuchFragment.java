/*
 * Shows the recipes saved in the baking book as a clickable list and offers a menu entry that
 * empties the book after the user confirms. It shows a banner ad unless the full version flag or
 * the stored mIsPremium preference is set. onCreateView inflates the layout, fills the list
 * through loadBakingBook and builds the ad views. loadBakingBook runs again after a delete, so the
 * list and the empty-state text follow the database. The Amazon ad callbacks swap the Amazon and
 * AdMob banners at index 0 of the root layout, and amazonAdEnabled records which one is there;
 * onDestroy releases the AdMob view and the cursor.
 */
package de.milaro.plaetzchen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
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
import de.milaro.helper.DataBaseHelper;
import de.milaro.helper.FullVersionAlert;
import de.milaro.helper.RezepteCursorAdapter;
import de.milaro.helper.RezepteCursorViewBinder;

import java.io.IOException;

public class BackbuchFragment extends SherlockFragment implements AdapterView.OnItemClickListener, AdListener  {
	
	private static final String TAG = "BackbuchFragment";
	
	/**
	 * Empty-state text, shown only when the baking book query returns no rows.
	 */
	private TextView nobb;
	
	/**
	 * Cursor behind the list adapter; it stays open while the list shows it, and it is closed only
	 * when loadBakingBook replaces it or in onDestroy.
	 */
	private Cursor cursor;
	
	/**
	 * Root view from onCreateView; onResume and loadBakingBook read it, so neither may run before
	 * onCreateView.
	 */
	private View myView;
	
	/**
	 * Created only when neither premium nor the full version applies, so a null check on it also
	 * tells whether ads are shown.
	 */
	private AdView adView; // Für AdMob
	/**
	 * Kept so that onAdFailedToLoad can reissue the same AdMob request with its test devices.
	 */
	private AdRequest re;
	private LinearLayout adViewContainer;
    /**
     * True while the Amazon banner sits at index 0 of adViewContainer, false while the AdMob
     * banner does.
     */
    private boolean amazonAdEnabled;
	private AdLayout amazonAdView;
	private AdListener adListener;
	
	
	@Override
	public void onResume() { 
	    super.onResume();
	    
	    // Wenn Premium gekauft, Werbung wegmachen
	    boolean mIsPremium = PreferenceManager.getDefaultSharedPreferences(myView.getContext())
	            .getBoolean("mIsPremium", false);
	    // adView exists only if the view was created without premium, so this hides the banner
	    // when premium or the full version became active later, while the fragment stayed alive.
	    if ((FullVersionAlert.IS_FULL_VERSION || mIsPremium) && adView != null) {
	    	adView.setVisibility(View.GONE);
	    }
	    
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.backbuch_fragment,
		        container, false);
		
		myView = view;
		
		// Reports this fragment's number 3 to FullVersionAlert; the shopping list fragment passes
		// 4.
		FullVersionAlert.saveFragment(3, myView.getContext());
		
		setHasOptionsMenu(true);
		
		nobb = (TextView)myView.findViewById(R.id.nobakingbook);
		// getDimension already returns pixels for the current density, so the size is set in raw
		// pixels to avoid scaling it twice.
		nobb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normaltx));
		nobb.setVisibility(View.VISIBLE);
		
		// Must run after nobb is looked up, because loadBakingBook hides or fills that text
		// depending on the row count.
		loadBakingBook();
		
		adListener = this;
		
		// Wenn Premium gekauft, keine Werbung!
		boolean mIsPremium = PreferenceManager.getDefaultSharedPreferences(view.getContext())
		        .getBoolean("mIsPremium", false);
		
		// Wenn Full-Version keine Werbung
		if(!FullVersionAlert.IS_FULL_VERSION && !mIsPremium)
		{
			//AdMobBanner unit ID
			String my_admob_unit_id = "YOUR_ADMOB_UNIT_ID";
			boolean onlyadmob = true; //Wenn true wird NUR Admob genutzt
			
			adView = new AdView(getActivity(), AdSize.BANNER, my_admob_unit_id);
			
			adViewContainer = (LinearLayout)myView.findViewById(R.id.RootViewBackbuch);
			
			// One request object serves every AdMob load; the emulator and each entry of
			// NO_AD_DEVICES are registered as test devices on it.
			re = new AdRequest();
			//wird behandelt als Testgeraet.
			re.addTestDevice(AdRequest.TEST_EMULATOR); 
			//Wenn nicht auf Emulator dann Device ID hinzufuegen
			for(int i = 0; i< FullVersionAlert.NO_AD_DEVICES.size(); i++)
			{
					re.addTestDevice(FullVersionAlert.NO_AD_DEVICES.get(i)); //Teste Geraete, keine Werbung
			}
			
			// With onlyadmob true, the AdMob banner goes straight into slot 0; otherwise the
			// Amazon banner is tried first, and AdMob only comes in through onAdFailedToLoad.
			if(onlyadmob)
			{
				//AdMob Werbung
				adView.loadAd(re); 
				adViewContainer.addView(adView,0);
			}
			else
			{
				//Amazon Anzeige vorbereiten und laden, Methoden adListener
			
				//APP KEY of your app on Amazon
			    final String amazonAppID = "YOUR_AMAZON_APP_KEY";
			
			    AdRegistration.enableLogging(true);
			    AdRegistration.enableTesting(false);
			    
			    // A failure to set the key is only logged, so the Amazon banner is still built and
			    // asked to load.
			    try {
			        AdRegistration.setAppKey(amazonAppID);
			    } catch (Exception e) {
			        Log.e("Amazon Ad", "Exception thrown: " + e.toString());
			    }

			    amazonAdView = new AdLayout(getActivity(), com.amazon.device.ads.AdSize.SIZE_320x50);
			    amazonAdView.setListener(adListener);
			    
			    // Set before the view is added, so the callbacks know that the Amazon banner holds
			    // slot 0.
			    amazonAdEnabled = true;
			    adViewContainer.addView(amazonAdView,0);
			
			    AdTargetingOptions adOptions = new AdTargetingOptions();
			
			    amazonAdView.loadAd(adOptions); 
			}
		}
		
		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The list position equals the cursor row because the adapter shows this same cursor;
		// column 0 of the row is handed to Rezepteseite as the extra rezeptID.
		cursor.moveToPosition(position);
		String rezeptid = cursor.getString(0);
		
		Intent myIntent = new Intent(view.getContext(), Rezepteseite.class);
		myIntent.putExtra("rezeptID", rezeptid);
		startActivityForResult(myIntent, 0);
		
	}
	
	/**
	 * Loads the headline font, queries the baking book and binds the rows to the list; each call
	 * replaces the previous cursor, which lets the delete dialog refresh the list in place.
	 */
	private void loadBakingBook() {
		
		// laden/setzen fonts
		Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/z.ttf"); 
		TextView headline = (TextView)myView.findViewById(R.id.backbuchheadline);
		headline.setTypeface(font2);
		
		 // The helper comes from getInstance; createDataBase must run before openDataBase, and an
		 // IOException from it is turned into an Error.
		 DataBaseHelper myDbHelper = DataBaseHelper.getInstance(getActivity());
	     
         try {

        	 myDbHelper.createDataBase();

     	} catch (IOException ioe) {

     		throw new Error("Unable to create database");

     	}
	 
     	try {

     		myDbHelper.openDataBase();
     	
     		// Closing the old cursor first keeps it from staying open when the list is reloaded
     		// after a delete.
     		if (cursor != null) cursor.close();
     		cursor = myDbHelper.selectRezepteFromBackbuch();
     		
     		int eintraege = cursor.getCount();
     		
     		// Zero rows shows the keinbackbucheintrag text; one or more rows clear and hide it.
     		if(eintraege > 0){
     			nobb.setText("");
     			nobb.setVisibility(View.GONE);
     		}else{
     			nobb.setText(R.string.keinbackbucheintrag);
     			nobb.setVisibility(View.VISIBLE);
     		}
     		
     		// Columns map by position onto the view ids: name to txrow1, _id to cookie_list_image,
     		// zeit to lockimg; RezepteCursorViewBinder decides how each value goes into its view.
     		String[] columns = new String[] { "name", "_id", "zeit" };
     		
     		
    		RezepteCursorAdapter scheduleAdapter =
   		         new RezepteCursorAdapter(this.getActivity(), R.layout.plaetzchenrow, cursor, columns,
   		           new int[] {R.id.txrow1, R.id.cookie_list_image, R.id.lockimg});
    		scheduleAdapter.setViewBinder(new RezepteCursorViewBinder());
    		
    		ListView listView = (ListView)myView.findViewById(R.id.listbackbuch); 

   	        listView.setAdapter(scheduleAdapter);
   	     
   	         //Adding onItemClick Listener
   	         listView.setOnItemClickListener(this);
   	         
   	         myDbHelper.close();

         } catch (SQLException sqle) {

        	 // SQL errors are passed on to the caller unchanged.
        	 throw sqle;
         }
	}
	
	@Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	 
		 	// Clearing first removes items other code put in the menu, so only the delete entry
		 	// shows.
		 	menu.clear();
		 	
	        // create menu to clear backbook
	        SubMenu subMenu2 = menu.addSubMenu(0,1,2,R.string.bb_leeren);
	        // The item id 1 given to addSubMenu is the value onOptionsItemSelected checks to open
	        // the delete dialog.
	        subMenu2.getItem().setIcon(R.drawable.ic_delete); 
	 
	    }
	
	/**
	 * Asks before emptying the baking book; setCancelable(false) stops back or an outside touch
	 * from closing the dialog, so one of its two buttons must be pressed.
	 */
	private void alertDeleteDialog(){
	      
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		 
		// set title
		alertDialogBuilder.setTitle(getResources().getString(R.string.bb_leeren));
 
		// set dialog message
		alertDialogBuilder
			.setMessage(getResources().getString(R.string.bb_loeschen))
			.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.abbrechen),new DialogInterface.OnClickListener() {
				// The positive button carries the abbrechen text and only closes the dialog.
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, just close
					// the dialog box and do nothing
					Log.i(TAG,"NIX");
					dialog.cancel();
				}
			  })
			.setNegativeButton(getResources().getString(R.string.loeschen),new DialogInterface.OnClickListener() {
				// The negative button carries the loeschen text and runs the delete.
				public void onClick(DialogInterface dialog,int id) {
					
					Log.i(TAG,"WEG MIT DIR");
					
					DataBaseHelper myDbHelper = DataBaseHelper.getInstance(getActivity());
				     
			         try {
			 
			        	 myDbHelper.createDataBase();
			 
			     	} catch (IOException ioe) {
			 
			     		throw new Error("Unable to create database");
			 
			     	}
			     	try {
			 
			     		myDbHelper.openDataBase();
			     		// On success a toast confirms it and loadBakingBook rebuilds the list,
			     		// which then shows the empty-state text; on failure only an error toast
			     		// appears and the list stays as it was.
			     		Boolean delList = myDbHelper.deleteAllFromBakingbook();
			     	
			     		if(delList){
			     			
			     			//Toast Conformation display
			     			Toast toast = Toast.makeText(getActivity(), R.string.bakingbook_delete,Toast.LENGTH_SHORT);
	    					toast.show();
			     			
			     			loadBakingBook();
			     			
			     		}else{
			     			//Toast ERROR
			     			Toast toast = Toast.makeText(getActivity(), R.string.fehler,Toast.LENGTH_SHORT);
	    					toast.show();
			     			
			     		}
			         } catch (SQLException sqle) {
			        	 throw sqle;
			         }
			        // Runs after the delete whether or not it succeeded; on success loadBakingBook
			        // has already opened and closed the helper itself.
			        myDbHelper.close(); 
					
				}
			});
		 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
		 
			// show it
			alertDialog.show();
	  }
	
	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
		  
		 Log.i(TAG,"Drück auf "+item.getItemId());  
		      // Only id 1 is handled here; every item is then passed to the superclass.
		      switch (item.getItemId()) {
		      	
		      	case 1: Log.i("Rezeptseite", "Löschen"); 
		      		alertDeleteDialog();
		      	break;
		      }
		      return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Walks the view tree depth first, detaching each background drawable's callback, then empties
	 * each ViewGroup after its children are done.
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
	 * Asks the existing Amazon banner for a new ad with default targeting.
	 */
	public void refreshAd() {
	    AdTargetingOptions adOptions = new AdTargetingOptions();
	    amazonAdView.loadAd(adOptions);
	}
	
	@Override
	public void onAdCollapsed(AdLayout view) {
	    Log.d("AmazonAD", "Ad collapsed.");
	}

	/**
	 * Falls back to AdMob: if the Amazon banner held slot 0, it is swapped for the AdMob view, and
	 * in either case the stored request is loaded again.
	 */
	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {
	    Log.w("AmazonAD", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
	    
	    // Wenn Amazon Werbung nicht laedt => Lade AdMob Werbung
	    if(amazonAdEnabled){

    		amazonAdEnabled = false;
    	    adViewContainer.removeView(amazonAdView);
    	    adViewContainer.addView(adView,0);
	    }
	    
	    adView.loadAd(re);
	    
	}

	/**
	 * Puts the Amazon banner back into slot 0 when the AdMob view held it, so a later Amazon
	 * success replaces an AdMob fallback.
	 */
	@Override
	public void onAdLoaded(AdLayout view, AdProperties adProperties) {
	    Log.d("AmazonAD", adProperties.getAdType().toString() + " Ad loaded successfully.");
	    
	    
	    if(amazonAdEnabled != true)
		{
    		amazonAdEnabled = true;
    	    adViewContainer.removeView(adView);
    	    adViewContainer.addView(amazonAdView,0);
		}
	    
	    
	}

	@Override
	public void onAdExpanded(AdLayout view) {
	    Log.d("AmazonAD", "Ad expanded.");

	}
	
    @Override
   public void onDestroy() {
   	  
	// remove admob ad
	if ( adView != null) {
    	// Frees the AdMob view before the fragment goes away, then closes the cursor that the list
    	// no longer needs.
    	adView.removeAllViews();	//removes all child views
  	    adView.destroy();			//Called when the view should be destroyed.
    }
	if (cursor != null) cursor.close();
   
   super.onDestroy();
   // Asks the runtime for a garbage collection, which it may skip.
   System.gc();
  }
}
