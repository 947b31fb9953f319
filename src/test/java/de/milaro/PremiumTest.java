/*
 * Checks the free edition around the premium purchase. Free screens show banners, and a failed
 * purchase stores nothing. An owned premium stores mIsPremium, hides banners and the buy button,
 * and unlocks every recipe of a category. AppTestCase clears BillingStandIn's owned set before
 * each test, so markOwned decides the store's answer for one test only.
 */
package de.milaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.vending.billing.BillingStandIn;
import com.google.ads.AdView;

import de.milaro.einfacherezeptefree.R;
import de.milaro.helperactivities.InAppBillingHelper;
import de.milaro.helperactivities.RezeptlisteHelperActitivy;
import de.milaro.helperactivities.UebersichtHelperActitivy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends AppTestCase {

	private static View banner(Activity activity, int container) {
		View first = ((ViewGroup) activity.findViewById(container)).getChildAt(0);
		// Gives the container's first child only when it is an AdView, else null, so a null result
		// means no banner was added.
		return first instanceof AdView ? first : null;
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(main);
	}

	@Test
	public void unpaidPurchaseUnlocksNothingAndFreeScreensShowBanners() {
		RezeptlisteHelperActitivy list = openList(R.id.bu_plaetzchen);
		assertEquals(View.VISIBLE, banner(list, R.id.rezeptlisteRootView).getVisibility());
		list.findViewById(R.id.iap_bu).performClick();
		InAppBillingHelper purchase = next(list, InAppBillingHelper.class);
		// Nothing is marked owned, so purchase returns false; the page shows the cancelled toast
		// and never writes the flag.
		purchase.findViewById(R.id.kaufen_bu).performClick();
		assertEquals(main.getString(R.string.kauf_abgebrochen), ShadowToast.getTextOfLatestToast());
		assertFalse(preferences().contains("mIsPremium"));

		UebersichtHelperActitivy overview = overview();
		assertEquals(View.VISIBLE, banner(overview, R.id.UebersichtRootView).getVisibility());
		overview.findViewById(R.id.bu_kuchen).performClick();
		list = next(overview, RezeptlisteHelperActitivy.class);
		// Without premium the cake category lists three rows as well.
		assertEquals(3, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void ownedPremiumIsStoredAndUnlocksEverything() {
		UebersichtHelperActitivy overview = overview();
		overview.findViewById(R.id.bu_plaetzchen).performClick();
		// The list is built through a controller kept here so it can be paused and resumed after
		// the flag is stored.
		ActivityController<RezeptlisteHelperActitivy> before =
				Robolectric.buildActivity(RezeptlisteHelperActitivy.class, shadowOf(overview).getNextStartedActivity()).setup();
		View oldBanner = banner(before.get(), R.id.rezeptlisteRootView);
		before.get().findViewById(R.id.iap_bu).performClick();

		// Marked owned before the purchase page is built, so its onCreate finds premium owned and
		// stores the flag without a button tap.
		BillingStandIn.markOwned("premium");
		next(before.get(), InAppBillingHelper.class);
		assertTrue(preferences().getBoolean("mIsPremium", false));
		// After a pause and resume, the banner the old list already held is GONE.
		before.pause().resume();
		assertEquals(View.GONE, oldBanner.getVisibility());

		RezeptlisteHelperActitivy list = openList(R.id.bu_plaetzchen);
		// With the flag the Plätzchen list shows 4 recipes instead of 3, and no banner is added
		// and the buy button is hidden.
		assertEquals(4, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(null, banner(list, R.id.rezeptlisteRootView));
		assertEquals(View.GONE, list.findViewById(R.id.iap_bu).getVisibility());
	}
}
