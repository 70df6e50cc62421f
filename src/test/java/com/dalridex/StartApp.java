package com.dalridex;

import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, kept out of the test run: starts the app from its launcher activity
 * in Robolectric and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Before
	public void setUp() {
		AppTestSupport.resetSingletons();
	}

	@Test
	public void start() {
		// Nothing is asserted; the printed lines are the whole output.
		MainActivity main = AppTestSupport.launchFromLauncher();
		ActionBar bar = main.getSupportActionBar();
		System.out.println("Title: " + main.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("Tab: " + bar.getTabAt(i).getText() + (i == bar.getSelectedNavigationIndex() ? " (open)" : ""));
		}
		// Rows of the open tab only, taken from its fragment's adapter.
		ListAdapter rows = ((ListFragment) main.mSectionsPagerAdapter.getItem(bar.getSelectedNavigationIndex())).getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			System.out.println("Row: " + rows.getItem(i));
		}
	}

}
