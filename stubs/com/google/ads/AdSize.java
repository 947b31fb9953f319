// Stand-in for the AdMob SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
