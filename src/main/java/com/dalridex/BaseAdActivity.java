/*
 * Builds the common frame of each screen in onCreate. It applies the saved language, asks for the
 * progress feature if the subclass wants it, and sets the subclass layout. It then starts the
 * shared image loader on first use and adds a smart banner to the view with the subclass's
 * container id before loading it.
 */
package com.dalridex;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.view.Window;

import com.dalridex.freegame.R;
import com.dalridex.preferences.SystemConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Screen in the saved language, with the layout of the subclass and a banner ad in its ad
 * container.
 */
public abstract class BaseAdActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate and setContentView, so the views inflated next resolve
		// their strings in the saved language.
		SystemConfiguration.getInstance(getApplicationContext()).changeApplicationLanguage();
		super.onCreate(savedInstanceState);
		if (showIndeterminateProgress()) {
			// The framework throws if a window feature is requested after setContentView, so this
			// step must stay first.
			supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		setContentView(getLayoutResource());

		// The loader is a process-wide singleton; only the first screen created in the process
		// sets it up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.id_ad_banner));
		((ViewGroup) findViewById(getAdContainerResource())).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * No progress feature by default; a subclass returns true to get it.
	 */
	protected boolean showIndeterminateProgress() {
		return false;
	}

	protected abstract int getLayoutResource();

	protected abstract int getAdContainerResource();

}
