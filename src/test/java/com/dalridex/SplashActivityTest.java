/*
 * Starts the app through its launcher intent. The tests check that the home-screen shortcut is
 * requested only once over two launches, and that a saved language shows from the first screen.
 */
package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.dalridex.freegame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.resetSingletons();
	}

	@Test
	public void launcherAddsTheShortcutOnceAndOpensTheMainScreen() {
		MainActivity main = AppTestSupport.launchFromLauncher();
		assertEquals(3, main.getSupportActionBar().getTabCount());
		// Counts INSTALL_SHORTCUT broadcasts: the first launch sends one, and the second finds the
		// shortcut recorded and sends none.
		assertEquals(1, shortcutBroadcasts());

		AppTestSupport.launchFromLauncher();
		assertEquals(1, shortcutBroadcasts());
	}

	@Test
	public void theSavedLanguageShowsFromTheStart() {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so "es" is stored under "language" in the package-named
		// preferences before the launch reads it. The tab and the play button must then show in
		// Spanish.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("language", "es").commit();
		MainActivity main = AppTestSupport.launchFromLauncher();
		assertEquals("SONIDOS", main.getSupportActionBar().getTabAt(1).getText());
		assertEquals("Reproducir", ((Button) main.findViewById(R.id.btn_main_play)).getText().toString());
	}

	private int shortcutBroadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		int count = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				count++;
			}
		}
		return count;
	}

}
