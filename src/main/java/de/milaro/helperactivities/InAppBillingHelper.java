package de.milaro.helperactivities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.android.vending.billing.BillingStandIn;

import de.milaro.einfacherezeptefree.R;

/**
 * Premium purchase. It asks the store whether premium is owned and, once it is, stores
 * "mIsPremium", which every screen reads to unlock all recipes and drop the ads.
 */
public class InAppBillingHelper extends SherlockActivity {

	static final String SKU_PREMIUM = "premium";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inappbilling);

		// Already owned: stored and shown at once, without a tap; the buy button is still wired
		// below.
		if (BillingStandIn.isOwned(SKU_PREMIUM)) {
			premiumOwned();
		}

		findViewById(R.id.kaufen_bu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A false result counts as cancelled and stores nothing, so an earlier true stays.
				if (BillingStandIn.purchase(SKU_PREMIUM)) {
					premiumOwned();
				} else {
					Toast.makeText(InAppBillingHelper.this, R.string.kauf_abgebrochen, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void premiumOwned() {
		// Only true is ever written here; commit() writes it before returning.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("mIsPremium", true).commit();
		((TextView) findViewById(R.id.premiumtext)).setText(R.string.premium_aktiv);
	}
}
