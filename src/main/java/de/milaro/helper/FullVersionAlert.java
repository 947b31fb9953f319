package de.milaro.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Edition flags of the app. This is the free edition, so IS_FULL_VERSION stays false and ads and
 * the premium check stay in force.
 */
public class FullVersionAlert {

	/**
	 * A compile-time constant, so other classes inline it; changing it needs every reading class
	 * rebuilt.
	 */
	public static final boolean IS_FULL_VERSION = false;

	// Device ids that AdRequest treats as test devices.
	public static final List<String> NO_AD_DEVICES = new ArrayList<String>();

	/**
	 * Stores the number of the screen shown last in the default SharedPreferences.
	 */
	public static void saveFragment(int fragment, Context context) {
		// commit() writes before it returns, so a read right after sees the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("fragment", fragment).commit();
	}
}
