// Stand-in for the Amazon Mobile Ads SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.amazon.device.ads;

public class AdSize {
	public static final AdSize SIZE_320x50 = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
