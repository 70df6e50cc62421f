/*
 * Stand-in for Google's ads SDK (it needs Google Play services and the ad service, which can't be
 * had here): the banner is a blank, banner-high view that fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFFE0E0E0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A banner's height, not all the room that wrap_content offers a plain view.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing; the SDK requests an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}

}
