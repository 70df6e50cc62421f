package com.dalridex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalridex.preferences.SystemConfiguration;

/**
 * Launcher entry: adds the home-screen shortcut the first time, then opens the main screen.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check keeps the shortcut from being added again on every launch.
		if (!SystemConfiguration.isHomeScreenShortcutInstalled(this)) {
			SystemConfiguration.addShortcut(this);
		}
		startActivity(new Intent(this, MainActivity.class));
		// Finishing means Back from the main screen does not return here.
		finish();
	}

}
