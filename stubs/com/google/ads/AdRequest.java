// Stand-in for the AdMob SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public enum ErrorCode { NO_FILL }

	/**
	 * The device is ignored here, while AdMob records it as a test device.
	 */
	public AdRequest addTestDevice(String device) {
		return this;
	}
}
