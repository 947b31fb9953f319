// Stand-in for the Amazon Mobile Ads SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.amazon.device.ads;

public class AdRegistration {
	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}

	/**
	 * Ignored here; the real SDK stores the key.
	 */
	public static void setAppKey(String key) {
	}
}
