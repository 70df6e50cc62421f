/*
 * Stand-in for Google's ads SDK (it needs Google Play services and the ad service, which can't be
 * had here): only the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Called when the user closes a shown ad. */
	public void onAdClosed() {
	}

}
