/*
 * Settings screen built from a preference XML. It applies the stored language before inflating,
 * fills in the language list if it has no value yet, and wires entries that open the more-apps
 * screen, start rating and share the store link. A language pick reaches onSharedPreferenceChanged
 * only while the screen is resumed, because the listener is registered in onResume and removed in
 * onPause. That handler copies the choice into SystemConfiguration, re-applies the locale and
 * restarts the activity so its text reloads in the new language.
 */
package com.dalridex.preferences;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.dalridex.MoreAppsActivity;
import com.dalridex.freegame.R;

import k.gcm.lib.apprater.AppRater;

/**
 * 
 * Permite configurar ciertos elementos de la aplicación.
 * 
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MainPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private SharedPreferences sp;
	private String KEY_LANGUAGE;
	private SystemConfiguration conf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KEY_LANGUAGE = getString(R.string.pref_key_change_language);
		conf = SystemConfiguration.getInstance(this);
		// Runs before addPreferencesFromResource so preference titles and summaries load in the
		// stored language.
		conf.changeApplicationLanguage();

		addPreferencesFromResource(R.xml.preferences_main);
		// This is the preference screen's own store, separate from the package-named file that
		// SystemConfiguration keeps. The language value is copied from here into that file in
		// onSharedPreferenceChanged.
		sp = getPreferenceScreen().getSharedPreferences();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		ListPreference pref = (ListPreference) findPreference(getString(R.string.pref_key_change_language));
		// Only when the list has no saved value is it set to the entry matching
		// SystemConfiguration's language. For example, values {"en","es"} with language "fr" run
		// the loop to index 2; that equals the length, so the index falls back to 0.
		if (pref.getValue() == null) {
			String defaultLanguage = conf.getLanguage();
			String[] values = getResources().getStringArray(R.array.r_languages_values);
			int index = 0;
			while (index < values.length && !values[index].equals(defaultLanguage))
				index++;

			if (index == values.length)
				index = 0;
			pref.setValueIndex(index);
		}

		Preference prefMoreApps = findPreference(getString(R.string.pref_key_more_apps));
		prefMoreApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(MainPreferences.this, MoreAppsActivity.class));
				return true;
			}
		});

		Preference prefRate = findPreference(getString(R.string.pref_key_rate));
		prefRate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				AppRater.rateNow(MainPreferences.this);
				return true;
			}
		});

		Preference prefShare = findPreference(getString(R.string.pref_key_share));
		prefShare.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				String msg = SystemConfiguration.getInstance(MainPreferences.this).getMarketLink();
				String subject = getString(R.string.txt_share_subject);
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.txt_share_with_title)));
				return true;
			}
		});

		setTitle(R.string.action_settings);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(KEY_LANGUAGE)) {
			// The fallback applies only if the key holds no string. The current language is then
			// passed back unchanged, which setLanguage ignores.
			String value = sharedPreferences.getString(KEY_LANGUAGE, conf.getLanguage());
			conf.setLanguage(value);
			conf.changeApplicationLanguage();

			// Finishing and starting a fresh copy with no transition redraws every label under the
			// new locale. RESULT_OK goes back to whatever started this screen.
			setResult(RESULT_OK);
			finish();
			startActivity(new Intent(getApplicationContext(), MainPreferences.class));
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sp.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemOk = false;
		// The Up arrow, enabled on Honeycomb and later, behaves like Back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			itemOk = true;
		} else
			itemOk = super.onOptionsItemSelected(item);

		return itemOk;
	}

}
