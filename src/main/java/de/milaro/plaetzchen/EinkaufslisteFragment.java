/*
 * Shows the shopping list as a clickable list of ingredients, each row also carrying its recipe
 * name. A tap marks an ingredient as bought or not bought, and the menu offers sending the list by
 * email or emptying it after the user confirms. onCreateView inflates the layout and fills the
 * list through loadShoppingList, which runs again after a delete; onViewCreated then sets the
 * headline font. Unless the full version flag or the stored mIsPremium preference is set, a banner
 * ad goes to index 0 of the root layout. The Amazon ad callbacks swap the Amazon and AdMob banners
 * there, with amazonAdEnabled tracking which one shows; onDestroy frees the AdMob view and the
 * cursor.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import de.milaro.helper.EinkaufslisteCursorAdapter;
import de.milaro.helper.EinkaufslisteCursorViewBinder;
import de.milaro.helper.FullVersionAlert;

import java.io.IOException;

public class EinkaufslisteFragment extends SherlockFragment implements AdapterView.OnItemClickListener, AdListener {
	
	private static final String TAG = "EinkaufslisteFragment";
	
	/**
	 * Backs the list adapter and is read again in onItemClick; it is closed only when
	 * loadShoppingList replaces it or in onDestroy.
	 */
	private Cursor cursor;
	
	/**
	 * Set in onCreateView before loadShoppingList, which finds the list view through it.
	 */
	private View myView;
	
	private AdView adView; // Für AdMob
	private AdRequest re;
	private LinearLayout adViewContainer;
    /**
     * True while the Amazon banner holds index 0 of adViewContainer, false while the AdMob banner
     * does.
     */
    private boolean amazonAdEnabled;
	private AdLayout amazonAdView;
	private AdListener adListener;
	
	
	/**
	 * Walks the view tree depth first, detaching each background drawable's callback, then empties
	 * each ViewGroup after its children are handled.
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
	 * Queries the shopping list and binds the rows to the list view, with this fragment as click
	 * listener; it is called again after a delete, so it must cope with an existing cursor.
	 */
	private void loadShoppingList(){
		DataBaseHelper myDbHelper = DataBaseHelper.getInstance(getActivity());
	     
        try {
		 
       	 // createDataBase must run before openDataBase; an IOException here is turned into an
       	 // Error.
       	 myDbHelper.createDataBase();
		 
    	} catch (IOException ioe) {
		 
    		throw new Error("Unable to create database");
		 
    	}
        
        try {
   		 
     		myDbHelper.openDataBase();
     		
     		// Closing the old cursor first keeps it from staying open when the list is rebuilt.
     		if (cursor != null) cursor.close();
     		cursor =  myDbHelper.selectIngredientsFromShoppinglist();
     		
     		//Bekommt Zeile 1 um anzuzeigen
     		//Bekommt Zeile 2 (id) für Button to list
     		//Bekommt Zeile 3 (rezeptname) für Überschrift anzuzeigen
     		String[] columns = new String[] { "zutaten", "_id", "rezeptname"};
     		
    		EinkaufslisteCursorAdapter scheduleAdapter =
   		         new EinkaufslisteCursorAdapter(this.getActivity(), R.layout.einkaufslisterow, cursor, columns,
   		           new int[] {R.id.einkaufen_tx, R.id.ek_image, R.id.ek_headline});
    		
    		scheduleAdapter.setViewBinder(new EinkaufslisteCursorViewBinder());
    		
    		ListView listView = (ListView)myView.findViewById(R.id.listeinkaufen); 
   	        listView.setAdapter(scheduleAdapter);
   	     	
   	        //Adding onItemClick Listener
   	        listView.setOnItemClickListener(this);
   	        
   	        myDbHelper.close();  

        } catch (SQLException sqle) {
       	 throw sqle;
        }
	}
	
	@Override
	public void onResume() { 
	    super.onResume();	    
	    // Wenn Premium gekauft, Werbung wegmachen
	    boolean mIsPremium = PreferenceManager.getDefaultSharedPreferences(myView.getContext())
	            .getBoolean("mIsPremium", false);
	    // adView exists only if the view was created without premium, so this hides the banner
	    // when premium or the full version became active while the fragment stayed alive.
	    if ((FullVersionAlert.IS_FULL_VERSION || mIsPremium) && adView != null) {
	    	adView.setVisibility(View.GONE);
	    }
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// enable action menu
		setHasOptionsMenu(true);
		
		View view = inflater.inflate(R.layout.einkaufsliste, container, false);
		myView = view;
		
		// Reports this fragment's number 4 to FullVersionAlert; the baking book fragment uses 3.
		FullVersionAlert.saveFragment(4, myView.getContext());
		
		// Needs myView, which is set just above, because the list view is looked up through it.
		loadShoppingList();
		
		adListener = this;
		
		// Wenn Premium gekauft, keine Werbung!
		boolean mIsPremium = PreferenceManager.getDefaultSharedPreferences(view.getContext())
		        .getBoolean("mIsPremium", false);
		
		// Wenn Full-Version keine Werbung
		if(!FullVersionAlert.IS_FULL_VERSION && !mIsPremium)
		{
			//AdMobBanner unit ID
			String my_admob_unit_id = "YOUR_ADMOB_UNIT_ID";
			// With onlyadmob true, only the AdMob banner is loaded; otherwise the Amazon banner
			// comes first, and AdMob is used only through onAdFailedToLoad.
			boolean onlyadmob = true; //Wenn true wird NUR Admob genutzt
			
			//Admob ad view erstellen und ID, Größe übergeben
			adView = new AdView(getActivity(), AdSize.BANNER, my_admob_unit_id);
			
			adViewContainer = (LinearLayout)myView.findViewById(R.id.RootViewEKL);
			
			// The same request is kept in re and reused for every AdMob load; the emulator and
			// each NO_AD_DEVICES entry are added as test devices.
			re = new AdRequest();
			//wird behandelt als Testgeraet.
			re.addTestDevice(AdRequest.TEST_EMULATOR); 
			//Wenn nicht auf Emulator dann Device ID hinzufügen
			
			for(int i = 0; i< FullVersionAlert.NO_AD_DEVICES.size(); i++)
			{
				re.addTestDevice(FullVersionAlert.NO_AD_DEVICES.get(i)); //Teste Geraete, keine Werbung
			}
			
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
			    
			    // A failure to set the key is only logged; the Amazon banner is still built and
			    // asked to load.
			    try {
			        AdRegistration.setAppKey(amazonAppID);
			    } catch (Exception e) {
			        Log.e("Amazon Ad", "Exception thrown: " + e.toString());
			    }
	    
			    amazonAdView = new AdLayout(getActivity(), com.amazon.device.ads.AdSize.SIZE_320x50);
			    amazonAdView.setListener(adListener);
			    
			    // Set before the banner is added, so the callbacks know the Amazon view holds slot
			    // 0.
			    amazonAdEnabled = true;
			    adViewContainer.addView(amazonAdView,0);
			    
			    AdTargetingOptions adOptions = new AdTargetingOptions();
			    
			    amazonAdView.loadAd(adOptions); 
			}
				 
		}
		return view;
	}
	
	
	/**
	 * Runs after onCreateView returns, so the inflated headline already exists; the font is read
	 * from the assets each time the view is created.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	  super.onViewCreated(view, savedInstanceState);
	  
	  // laden/setzen fonts
	  Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/hand.otf"); 
	  
	  TextView tV;
	  
	  tV = (TextView)view.findViewById(R.id.einkaufsliste_headline);
	  tV.setTypeface(font1);

	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		 
		// Clearing first removes items other code put in the menu, so only the mail and delete
		// entries show.
		menu.clear();
		
		// create menu to send shopinglist per email
        SubMenu subMenu1 = menu.addSubMenu(0,0,1,R.string.emailverschicken);
        // The ids 0 and 1 given to addSubMenu are the cases onOptionsItemSelected switches on; the
        // third argument puts mail before delete.
        subMenu1.getItem().setIcon(R.drawable.ic_actionbaricon_email);
		
		// create menu to clear shoppinglist
        SubMenu subMenu2 = menu.addSubMenu(0,1,2,R.string.einkaufslisteleeren);
        subMenu2.getItem().setIcon(R.drawable.ic_delete); 
		
	}
	
	/**
	 * Asks before emptying the shopping list; setCancelable(false) stops back or an outside touch
	 * from closing the dialog, so one of its buttons must be pressed.
	 */
	private void alertDeleteDialog(){
	      
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		 
		// set title
		alertDialogBuilder.setTitle(getResources().getString(R.string.einkaufslisteleeren));
 
		// set dialog message
		alertDialogBuilder
			.setMessage(getResources().getString(R.string.einkaufslistewirklichloeschen))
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
			     		// On success a toast confirms it and loadShoppingList rebuilds the list;
			     		// on failure only an error toast is shown and the list is left unchanged.
			     		Boolean delList = myDbHelper.deleteShoppinglist();
			     	
			     		if(delList){
			     			
			     			//Toast Conformation display
			     			Toast toast = Toast.makeText(getActivity(), R.string.eklist_geloescht,Toast.LENGTH_SHORT);
	    					toast.show();
			     			
			     			loadShoppingList();
			     			
			     		}else{
			     			//Toast ERROR
			     			Toast toast = Toast.makeText(getActivity(), R.string.fehler,Toast.LENGTH_SHORT);
	    					toast.show();
			     			
			     		}
			         } catch (SQLException sqle) {
			        	 throw sqle;
			         }
			        // Runs after the delete whether or not it succeeded; on success
			        // loadShoppingList has already opened and closed the helper itself.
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
		  
		 Log.i("Rezeptseite","Klick "+item.getItemId());  
		      // Id 0 sends the mail and returns true, so it never reaches the superclass; id 1
		      // opens the dialog and falls through to default, and both it and any other id end at
		      // the super call.
		      switch (item.getItemId()) {
		      
		      	case 0: Log.i(TAG,"MAIL RAUS");
		      		
		      		//Start code to send shoppinglist per mail
			    	DataBaseHelper myDbHelper = DataBaseHelper.getInstance(getActivity());
				     
			        // The HTML text is read with its own open and close on the helper before the
			        // intent is built.
			        try {
			 
			       	 myDbHelper.createDataBase();
			 
			    	} catch (IOException ioe) {
			 
			    		throw new Error("Unable to create database");
			 
			    	}
			        // Declared outside the try so the intent below can use the string read inside
			        // it.
			        String listHTMLStr = "";
			        try {
			        	myDbHelper.openDataBase();
			        	listHTMLStr = myDbHelper.showIngredientsFromShoppinglistAsHTMLString();          
			        	myDbHelper.close();	
			        } catch (SQLException sqle) {
			       	 throw sqle;
			        } 
			        
			        Intent emailIntent2 = new Intent(android.content.Intent.ACTION_SEND);
			        String[] recipients2 = {"",""};
		            emailIntent2.putExtra(android.content.Intent.EXTRA_EMAIL, recipients2);
		            emailIntent2.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.ihre_einkaufsliste));
		            // Html.fromHtml turns the HTML into styled text, so the mail body carries the
		            // formatting rather than raw tags.
		            emailIntent2.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(listHTMLStr));
		            emailIntent2.setType("text/html");
		            // A chooser with this fixed title lets the user pick the app that sends the
		            // mail.
		            startActivity(Intent.createChooser(emailIntent2, "Send mail client:"));
			         // End Code to send shoppinglist per mail
		    	
		    	return true;
		    	
		      	case 1: Log.i("Rezeptseite", "Löschen"); 
		      		alertDeleteDialog();
		      	default:
		      		break;
		    }
		      return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An ingredient from the list has been clicked
		
		cursor.moveToPosition(position);
		// The tapped position maps to the same cursor row; column 1 of that row is the list entry
		// id passed to the database.
		String listid = cursor.getString(1);
		
		DataBaseHelper myDbHelper = DataBaseHelper.getInstance(getActivity());
	     
        Boolean isGekauft = false;
		
		try {
		 
       	 myDbHelper.createDataBase();
       	 
		} catch (IOException ioe) {
		 
       		throw new Error("Unable to create database");
       		 
		}
		
		 try {
			 
	     		myDbHelper.openDataBase();
	     		
	     		// Gibt true aus wenn gekauft, sonst false oder Null
	     		  	
	      		isGekauft = myDbHelper.oneIngredientToOrFromList(listid, true);  //übergibt true um auszuwählen
	      		Log.i("EkaufslisteCA","oneIngredientToOrFromList ID=" + listid + " -> gekauft: " + isGekauft);
	     
	    	myDbHelper.close();
		
		 } catch (SQLException sqle) {
		 throw sqle;
		 }
		
		 
		 
		 //Wechsel gekauft/nicht gekauft Bild
		 ImageView imageView;
		 
		 // Only the tapped row's image changes; the list is not reloaded.
		 imageView = (ImageView) view.findViewById(R.id.ek_image);
		 
		 if(isGekauft){//Ist gekauft - Zutat auf Liste
			 imageView.setImageResource(R.drawable.ekgekauft);
		 }else {//nicht gekauft - Zutat nicht auf Liste
			 imageView.setImageResource(R.drawable.eknichtgekauft);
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
	 * Falls back to AdMob: if the Amazon banner held slot 0, the AdMob view takes its place, and
	 * in both cases the stored request is loaded again.
	 */
	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {
	    Log.w("AmazonAD", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
	    
	    // Wenn Amazon Werbung nicht geladen wird, AdMob laden
	    if(amazonAdEnabled){

    		amazonAdEnabled = false;
    	    adViewContainer.removeView(amazonAdView);
    	    adViewContainer.addView(adView,0);
	    }
	    adView.loadAd(re);
	}

	/**
	 * Moves the Amazon banner back into slot 0 when the AdMob view held it, so a later Amazon
	 * success replaces the AdMob fallback.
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
	
    /**
     * Frees the AdMob view, if one was created, and closes the cursor before the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
    	// remove admob ad
		if ( adView != null) {
	    	adView.removeAllViews();	//removes all child views
	  	    adView.destroy();
    	}
    	if (cursor != null) cursor.close();
    	
    super.onDestroy();
    // Asks the runtime for a garbage collection, which it may skip.
    System.gc();
   }
}
