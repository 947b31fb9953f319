/*
 * Shows one recipe as HTML text read from the database and adds two menu items that toggle the
 * recipe in the baking book and on the shopping list. Each callback opens the shared database
 * helper, uses it and closes it again, so the database is not left open between callbacks. After a
 * toggle the menu is rebuilt so its labels follow the new state.
 */
package de.milaro.plaetzchen;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helper.DataBaseHelper;

import java.io.IOException;

/**
 * Shows one recipe, chosen by the "rezeptID" extra. Its menu puts the recipe in or takes it out
 * of the baking book and the shopping list.
 */
public class Rezepteseite extends SherlockActivity {

	private static final String TAG = "Rezepteseite";

	private int rezeptID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rezepteseite);

		try {
			// Integer.parseInt throws NumberFormatException for a null or non-numeric extra, so a
			// missing id leaves rezeptID at 0 and the page asks the database for recipe 0.
			rezeptID = Integer.parseInt(getIntent().getStringExtra("rezeptID"));
		} catch (NumberFormatException nfe) {
			Log.i(TAG, "Parse Error");
		}

		DataBaseHelper myDbHelper = openDataBase();
		TextView rezepttext = (TextView) findViewById(R.id.rezepttext);
		rezepttext.setText(Html.fromHtml(myDbHelper.showRecipeAsHTMLString(rezeptID)));
		myDbHelper.close();
	}

	private DataBaseHelper openDataBase() {
		DataBaseHelper myDbHelper = DataBaseHelper.getInstance(this);
		try {
			// createDataBase runs before every open, here and in each menu callback; if it fails,
			// the IOException becomes an Error that ends the app.
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		myDbHelper.openDataBase();
		return myDbHelper;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		DataBaseHelper myDbHelper = openDataBase();
		// Labels are chosen from the current state: item 1 gets aus_backbuch when isInBackbuch is
		// true, else ins_backbuch. The ids 1 and 2 are the ones onOptionsItemSelected switches on.
		menu.add(0, 1, 1, myDbHelper.isInBackbuch(rezeptID) ? R.string.aus_backbuch : R.string.ins_backbuch);
		menu.add(0, 2, 2, myDbHelper.isOnShoppinglist(rezeptID) ? R.string.von_einkaufsliste : R.string.auf_einkaufsliste);
		myDbHelper.close();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int message;
		DataBaseHelper myDbHelper = openDataBase();
		switch (item.getItemId()) {
			case 1:
				// The toggle's result selects the toast: true means the recipe is now in the book,
				// which RezepteTest checks against isInBackbuch.
				message = myDbHelper.putInOrRemoveFromBackbuch(rezeptID) ? R.string.im_backbuch : R.string.nicht_im_backbuch;
				break;
			case 2:
				message = myDbHelper.putInOrRemoveFromShoppinglist(rezeptID) ? R.string.auf_der_einkaufsliste : R.string.nicht_auf_der_einkaufsliste;
				break;
			default:
				// The helper was opened above for every item, so it is closed before other items
				// go to the superclass.
				myDbHelper.close();
				return super.onOptionsItemSelected(item);
		}
		myDbHelper.close();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		// Rebuilds the menu so each item names the way it goes now.
		supportInvalidateOptionsMenu();
		return true;
	}
}
