/*
 * Opens MainPreferences from the main screen's options button, with the main screen stopped behind
 * it, and clicks its rows by position: 0 language, 1 more apps, 2 rate, 3 share. The language test
 * then follows the main screen's own restart into the chosen language.
 */
package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;

import com.dalridex.freegame.R;
import com.dalridex.preferences.MainPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPreferencesTest {

	private ActivityController<MainActivity> main;
	private MainPreferences settings;

	@Before
	public void setUp() {
		AppTestSupport.resetSingletons();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.btn_main_options).performClick();
		// Main is stopped here so that restarting it later is its return from settings, where it
		// must react to a changed language.
		main.pause().stop();
		settings = open(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void choosingALanguageReloadsSettingsAndTheMainScreenInIt() {
		// Choosing language 1 finishes settings and opens it again with Spanish titles. Choosing
		// the same language again changes nothing and starts nothing.
		chooseLanguage(settings, 1);
		assertTrue(settings.isFinishing());
		MainPreferences reloaded = open(shadowOf(settings).getNextStartedActivity());
		assertEquals("Más aplicaciones", reloaded.findPreference("pref_key_more_apps").getTitle());

		chooseLanguage(reloaded, 1);
		assertFalse(reloaded.isFinishing());
		assertNull(shadowOf(reloaded).getNextStartedActivity());

		// On its return, the main screen finishes and starts itself again, and the new instance
		// shows Spanish tab titles.
		main.restart().start().resume();
		assertTrue(main.get().isFinishing());
		Intent restart = shadowOf(main.get()).getNextStartedActivity();
		ActionBar bar = Robolectric.buildActivity(MainActivity.class, restart).setup().get().getSupportActionBar();
		assertEquals("TONOS", bar.getTabAt(0).getText());
		assertEquals("VOCES", bar.getTabAt(2).getText());
	}

	@Test
	public void moreAppsOpensTheMoreAppsScreen() {
		click(1);
		assertEquals(MoreAppsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStorePage() {
		click(2);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The store page uri is built from the package id.
		assertEquals(Uri.parse("market://details?id=com.dalridex.freegame"), rate.getData());
	}

	@Test
	public void shareSendsTheStoreLink() {
		click(3);
		Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.dalridex.freegame", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Free Ringtones for Android", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private MainPreferences open(Intent intent) {
		assertEquals(MainPreferences.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainPreferences.class, intent).setup().get();
	}

	private void click(int position) {
		// Goes straight through the preference screen's item-click handler, with no list on
		// screen; position and id are the same index.
		settings.getPreferenceScreen().onItemClick(null, null, position, position);
	}

	private void chooseLanguage(MainPreferences screen, int language) {
		screen.getPreferenceScreen().onItemClick(null, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(language);
		// The click posts the dismissal to the dialog's decor view, which Robolectric never attaches.
		dialog.dismiss();
		AppTestSupport.idle();
	}

}
