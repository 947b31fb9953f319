// Stand-in for the app store's in-app billing service, which is not rebuilt here. It answers every
// purchase unpaid and every ownership query "not owned"; only a test's own call to markOwned
// changes that.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingStandIn {
	private static final Set<String> owned = new HashSet<String>();

	/** For tests only: the store reports this item as bought from now on. */
	public static void markOwned(String sku) {
		owned.add(sku);
	}

	public static boolean isOwned(String sku) {
		return owned.contains(sku);
	}

	/** Asks the store to buy the item; nothing is paid here, so the answer is the ownership. */
	public static boolean purchase(String sku) {
		return isOwned(sku);
	}
}
