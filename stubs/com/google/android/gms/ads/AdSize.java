/*
 * Stand-in for Google's ads SDK (it needs Google Play services and the ad service, which can't be
 * had here): only the members the app calls.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/** A banner as wide as the screen. */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}

}
