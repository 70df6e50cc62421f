/*
 * Stand-in for Google's ads SDK (it needs Google Play services and the ad service, which can't be
 * had here). It fetches nothing: loadAd makes it loaded with a blank ad, and show() shows nothing
 * and closes at once, as a user closing the ad straight away.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The SDK loads asynchronously and calls onAdLoaded.
	 */
	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}

}
