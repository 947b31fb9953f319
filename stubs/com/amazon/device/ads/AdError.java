// Stand-in for the Amazon Mobile Ads SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.amazon.device.ads;

public class AdError {
	private final int code;
	private final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
