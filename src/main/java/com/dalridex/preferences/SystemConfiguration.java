/*
 * Process-wide holder for app settings: the UI language, a flag marking a language change, the
 * selected position in each of four lists, a home-screen shortcut flag, and helpers for the store
 * page and package checks. The single instance reads the language when it is first created and
 * writes each change with commit to a preferences file named after the package.
 * changeApplicationLanguage pushes the current language into the JVM default locale and the
 * application's resources. A setLanguage call therefore needs a changeApplicationLanguage call
 * after it for the change to show.
 */
package com.dalridex.preferences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dalridex.SplashActivity;
import com.dalridex.freegame.R;

import java.util.Locale;

/**
 * 
 * Establece los niveles de configuración del sistema (lenguaje,
 * persistencia,preferencias, etc).
 * 
 */
public class SystemConfiguration {

	private static SystemConfiguration instance;

	/**
	 * The application context of the first context passed is kept for the life of the process;
	 * later calls ignore their argument.
	 */
	public static SystemConfiguration getInstance(Context context) {
		if (instance == null) {
			instance = new SystemConfiguration(context);
		}
		return instance;
	}

	private SharedPreferences prefs;
	private String language;
	/**
	 * setLanguage sets this when the value actually changes, and it stays true until
	 * setPendingLanguageChange clears it. It is held only in memory, so a new process starts with
	 * false.
	 */
	private boolean pendingLanguageChange;
	private Context context;

	private SystemConfiguration(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
		// With no saved value, the device locale's language is used (for example "de" on a German
		// device), and nothing is written.
		language = prefs.getString("language", Locale.getDefault().getLanguage());
		pendingLanguageChange = false;
	}

	public boolean isPendingLanguageChange() {
		return pendingLanguageChange;
	}

	public void setPendingLanguageChange(boolean pendingLanguageChange) {
		this.pendingLanguageChange = pendingLanguageChange;
	}

	public static boolean isHomeScreenShortcutInstalled(Context c) {
		// The shortcut flag is kept in the default preferences, not in the package-named file used
		// by the other settings.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
		return settings.getBoolean("shortcut_added", false);
	}

	private static void setHomeScreenShortcutInstalled(Context c) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("shortcut_added", true);
		editor.commit();
	}

	public static void addShortcut(Context c) {
		Intent shortcutIntent = new Intent(c, SplashActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		Intent intent = new Intent();

		// Intent for the shortcut itself
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// Set name for shortcut
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, c.getString(R.string.app_name));
		// Set shortcut icon
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(c, R.drawable.ic_launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// Send Broadcast to create Icon
		c.sendBroadcast(intent);
		// The flag is recorded as soon as the broadcast is sent; nothing here checks whether a
		// launcher created the shortcut.
		setHomeScreenShortcutInstalled(c);
	}

	public String getMarketLink() {
		return "market://details?id=" + context.getPackageName();
	}

	public void showInPlayStore() {
		// Same link as getMarketLink. If no app handles the market scheme,
		// ActivityNotFoundException leads to the web store page instead.
		String url = "market://details?id=" + context.getPackageName();
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The kept context is not an activity, so the store opens in a task of its own.
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
		}
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Update the locale of the application.
	 */
	public void changeApplicationLanguage() {
		// A fresh Configuration carrying only the locale is passed in, and views already on screen
		// keep their old text until they are recreated.
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	public void setLanguage(String language) {
		// Writes and flags only on a real change. Starting from "es", setLanguage("en") saves the
		// value and sets the flag; a second setLanguage("en") does nothing.
		if (!this.language.equals(language)) {
			this.language = language;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("language", language);
			editor.commit();
			pendingLanguageChange = true;
		}
	}

	public int getSelectedRingtonePosition() {
		// Each of the four positions is 0 when its key was never written.
		return prefs.getInt("Ringtones", 0);
	}

	public int getSelectedTonePosition() {
		return prefs.getInt("Tones", 0);
	}

	public int getSelectedSoundPosition() {
		return prefs.getInt("Sounds", 0);
	}

	public int getSelectedVoicePosition() {
		return prefs.getInt("Voices", 0);
	}

	public void setSelectedRingtonePosition(int selectedRingtonePosition) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Ringtones", selectedRingtonePosition);
		editor.commit();
	}

	public void setSelectedTonePosition(int selectedTonePosition) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Tones", selectedTonePosition);
		editor.commit();
	}

	public void setSelectedSoundPosition(int selectedSoundPosition) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Sounds", selectedSoundPosition);
		editor.commit();
	}

	public void setSelectedVoicePosition(int selectedVoicePosition) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Voices", selectedVoicePosition);
		editor.commit();
	}
	
	public boolean isAppInstalled(String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that case returns false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
