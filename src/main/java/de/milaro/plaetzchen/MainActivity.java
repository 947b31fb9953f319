/*
 * Builds the launcher's four action-bar tabs and routes their events. The first tab carries no tag
 * and starts the category overview as a separate activity. Each other tab carries its fragment
 * instance as its tag, and selecting it swaps that fragment into the content area. All three
 * listener methods decide only on whether the tag is null, so a tag-less tab always means "start
 * the overview".
 */
package de.milaro.plaetzchen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helperactivities.UebersichtHelperActitivy;

/**
 * Launcher: action-bar tabs. "Rezepte" opens the category overview, the other tabs show their
 * fragment, which each tab carries as its tag.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The first tab added is selected at once, which runs onTabSelected with a null tag, so
		// launching this activity starts the overview (StartTest expects exactly that).
		actionBar.addTab(actionBar.newTab().setText(R.string.rezepte).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.backbuch).setTag(new BackbuchFragment()).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.einkaufsliste).setTag(new EinkaufslisteFragment()).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.gewuerzkunde).setTag(new GewuerzkundeFragment()).setTabListener(this));
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (tab.getTag() == null) {
			startActivity(new Intent(this, UebersichtHelperActitivy.class));
		} else {
			// Each fragment is created once in onCreate and then reused, so switching tabs
			// replaces it in and removes it again rather than building a new one.
			ft.replace(android.R.id.content, (Fragment) tab.getTag());
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (tab.getTag() != null) {
			ft.remove((Fragment) tab.getTag());
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Only "Rezepte" opens something again; a fragment tab already shows its screen.
		if (tab.getTag() == null) {
			// Passing the same transaction on lets a tap on the already selected "Rezepte" tab
			// start the overview again.
			onTabSelected(tab, ft);
		}
	}
}
