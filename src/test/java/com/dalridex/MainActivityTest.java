/*
 * Drives MainActivity in Robolectric through its tabs, player, sound copies, drawer options and
 * exit flow. Each test starts from reset singletons and a fully set-up activity. Checks reach each
 * tab's fragment through mSectionsPagerAdapter and each option through the left_drawer list. The
 * helpers click an option or a dialog button, then idle the main looper so that posted work has
 * run before anything is asserted.
 */
package com.dalridex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalridex.adapters.BaseCustomArrayAdapter;
import com.dalridex.fragments.BaseRingtoneFragment;
import com.dalridex.freegame.R;
import com.dalridex.preferences.AppConstants;
import com.dalridex.preferences.SystemConfiguration;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Otherwise a SystemConfiguration left by an earlier test would carry its stored selection
		// and language into this one.
		AppTestSupport.resetSingletons();
		// setup() takes the activity through create, start, postCreate and resume and makes it
		// visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void tabsAndPagesStayInStepAndATappedRowIsSelected() {
		ActionBar bar = activity.getSupportActionBar();
		// Tab titles appear in upper case, while row names such as "Beep" keep their case.
		assertEquals("TONES", bar.getTabAt(0).getText());
		assertEquals("SOUNDS", bar.getTabAt(1).getText());
		assertEquals("VOICES", bar.getTabAt(2).getText());
		ListView tones = list(0);
		assertEquals("Beep", tones.getAdapter().getItem(0));
		assertEquals(3, tones.getAdapter().getCount());

		// Both directions are checked: selecting a tab moves the pager, and moving the pager
		// selects the tab.
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, activity.mViewPager.getCurrentItem());
		activity.mViewPager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertEquals("Drop", list(1).getAdapter().getItem(0));

		// Row 2 of the SOUNDS list is "Whistle", and the fragment must record it as its selected
		// ringtone.
		shadowOf(list(1)).performItemClick(2);
		assertEquals("Whistle", fragment(1).getSelectedRingtone().getName());
	}

	@Test
	public void playPlaysTheSelectedSoundAndStopsIt() {
		for (int resource : AppConstants.RINGTONES_TONES) {
			// Each tone gets a 500 ms length and no preparation delay at the android.resource uri
			// the player is given, so ShadowMediaPlayer can prepare and complete it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, rawUri(resource)),
					new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		Button play = (Button) activity.findViewById(R.id.btn_main_play);
		// The first click starts playback and turns the button into Stop; the second click stops
		// it and restores Play.
		play.performClick();
		assertEquals("Stop", play.getText().toString());
		play.performClick();
		assertEquals("Play", play.getText().toString());

		play.performClick();
		assertEquals("Stop", play.getText().toString());
		// Advancing 600 ms passes the 500 ms length set above, so the completion callback must put
		// Play back on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("Play", play.getText().toString());
	}

	@Test
	public void loadingATabCopiesItsSoundsToStorage() throws Exception {
		// Names from r_ringtones_tones pair with RINGTONES_TONES by index, and each copy must hold
		// exactly the bytes of its raw resource.
		String[] names = activity.getResources().getStringArray(R.array.r_ringtones_tones);
		for (int i = 0; i < names.length; i++) {
			assertArrayEquals(raw(AppConstants.RINGTONES_TONES[i]),
					Files.readAllBytes(copy("Tones", names[i]).toPath()));
		}
		// The Voices copy is absent until its page is shown; moving the pager there and idling
		// makes that tab copy its sounds.
		assertFalse(copy("Voices", "Hello").exists());
		activity.mViewPager.setCurrentItem(2);
		AppTestSupport.idle();
		assertTrue(copy("Voices", "Hello").exists());
	}

	@Test
	public void shareButtonAndHomeOpenAndCloseTheDrawer() {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ListView options = (ListView) activity.findViewById(R.id.left_drawer);
		activity.findViewById(R.id.btn_main_share).performClick();
		// Without stepping the slide to its end, isDrawerOpen would still report the state from
		// before the click.
		AppTestSupport.settle(drawer);
		assertTrue(drawer.isDrawerOpen(options));
		// Home toggles the drawer: it closes an open drawer and opens a closed one.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		AppTestSupport.settle(drawer);
		assertFalse(drawer.isDrawerOpen(options));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		AppTestSupport.settle(drawer);
		assertTrue(drawer.isDrawerOpen(options));
	}

	@Test
	public void anAdapterMadeWithTheShortConstructorDrawsItsRows() {
		// Built with only a context and a row layout; with no recycled view, getView must inflate
		// that layout and hand it to getCustomView.
		BaseCustomArrayAdapter<String> adapter = new BaseCustomArrayAdapter<String>(activity, android.R.layout.simple_list_item_1) {
			@Override
			public View getCustomView(int position, View view, ViewGroup parent, BaseViewHolder holder, String item) {
				((TextView) view).setText(item);
				return view;
			}
		};
		adapter.add("Beep");
		assertEquals("Beep", ((TextView) adapter.getView(0, null, new ListView(activity))).getText().toString());
	}

	@Test
	public void ringtoneNotificationAndAlarmAreSetAfterConfirming() {
		ContentResolver resolver = activity.getContentResolver();
		// Row 1 is "Chime". Option 0 is cancelled first, and a cancelled dialog must insert
		// nothing into the media store.
		shadowOf(list(0)).performItemClick(1);
		chooseOption(0);
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());

		// Options 0, 2 and 3 are ringtone, notification and alarm, in MENU_ICONS order. Each
		// confirmation adds one insert, so insert i belongs to option i.
		int[] options = { 0, 2, 3 };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < options.length; i++) {
			chooseOption(options[i]);
			dialogButton(AlertDialog.BUTTON_POSITIVE);
			ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(i);
			assertEquals(copy("Tones", "Chime").getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			// The new default for each type is the inserted row, so its uri is the insert's table
			// uri plus "/" and a row id.
			assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]).toString()
					.startsWith(insert.getUri() + "/"));
		}
		// The selected position is kept in SystemConfiguration, and a new activity checks that row
		// again in the first tab.
		assertEquals(1, SystemConfiguration.getInstance(activity).getSelectedTonePosition());
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, ((ListFragment) again.mSectionsPagerAdapter.getItem(0)).getListView().getCheckedItemPosition());
	}

	@Test
	public void aRecreatedScreenStillSetsTheSoundAndAFailedCopyIsReported() throws Exception {
		// recreate destroys and rebuilds the activity. With no row picked, the new instance must
		// still set the first tone, Beep.
		controller.recreate();
		activity = controller.get();
		chooseOption(0);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals(copy("Tones", "Beep").getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

		// A plain file replacing the Tones folder makes the next copy fail; the insert count stays
		// at one and a toast reports it.
		File tones = copy("Tones", "Beep").getParentFile();
		for (File sound : tones.listFiles()) {
			sound.delete();
		}
		tones.delete();
		tones.createNewFile();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		chooseOption(0);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
		assertEquals("The sound could not be set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactOptionSetsThePickedContactsRingtone() {
		chooseOption(1);
		// Option 1 writes nothing yet; it starts a picker over ContactsContract.Contacts.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// The picked contact arrives while the activity is stopped, as after a real picker. The
		// dialog it raises is confirmed after resume.
		controller.pause().stop();
		shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(contact));
		controller.restart().start().resume();
		AppTestSupport.idle();
		dialogButton(AlertDialog.BUTTON_POSITIVE);

		ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		// The contact's custom ringtone is the sound's android.resource uri, not the storage copy
		// used by the other options.
		assertEquals(rawUri(AppConstants.RINGTONES_TONES[0]).toString(),
				update.getContentValues().getAsString(ContactsContract.Data.CUSTOM_RINGTONE));
	}

	@Test
	public void shareSendsTheCopiedSoundOrToastsWhenTheCopyFails() throws Exception {
		chooseOption(4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(raw(AppConstants.RINGTONES_TONES[0]), Files.readAllBytes(new File(stream.getPath()).toPath()));

		chooseOption(5);
		assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
		// Without WhatsApp installed, the chooser offers every app that takes the sound.
		ResolveInfo chooserApp = new ResolveInfo();
		chooserApp.activityInfo = new ActivityInfo();
		chooserApp.activityInfo.packageName = "android";
		chooserApp.activityInfo.name = "ChooserActivity";
		// Once checkActivities(true) makes an unresolvable start throw, the chooser must resolve;
		// com.whatsapp still does not, so option 5 must take its fallback.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
		shadowOf(activity.getApplication()).checkActivities(true);
		chooseOption(5);
		Intent fallback = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, fallback.getAction());
		assertNull(((Intent) fallback.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		// Switched off again so later starts in this test are not checked.
		shadowOf(activity.getApplication()).checkActivities(false);

		// A directory in place of the copy makes the copy fail, so nothing is started and a toast
		// reports it.
		new File(stream.getPath()).delete();
		new File(stream.getPath()).mkdirs();
		chooseOption(4);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("The sound could not be shared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeAndBackShowTheAdThenTheRateDialogThenExit() {
		// The first close shows a dialog and keeps the activity; the second close finishes it.
		shadowOf(activity).clickMenuItem(R.id.action_close);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(R.id.action_close);
		assertTrue(activity.isFinishing());

		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) other.findViewById(R.id.drawer_layout);
		// With the drawer open, back still shows the dialog, and the interstitial must already be
		// loaded by then.
		other.findViewById(R.id.btn_main_share).performClick();
		AppTestSupport.settle(drawer);
		other.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		InterstitialAd ad = ReflectionHelpers.getField(other, "interstitial");
		assertTrue(ad.isLoaded());
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	private void chooseOption(int option) {
		// The option index follows the order of r_menu_options and MENU_ICONS.
		shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(option);
		AppTestSupport.idle();
	}

	private void dialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		AppTestSupport.idle();
	}

	private Uri rawUri(int resource) {
		return Uri.parse("android.resource://" + activity.getPackageName() + "/" + resource);
	}

	private byte[] raw(int resource) throws Exception {
		try (InputStream in = activity.getResources().openRawResource(resource)) {
			return in.readAllBytes();
		}
	}

	private File copy(String folder, String name) {
		// Where each sound copy is looked for: tmp_ringtones_app/Ringtones/<Tab>/<Name>.ogg under
		// external storage.
		return new File(Environment.getExternalStorageDirectory(), "tmp_ringtones_app/Ringtones/" + folder + "/" + name + ".ogg");
	}

	private BaseRingtoneFragment fragment(int tab) {
		// The tests rely on getItem returning the fragment the pager already shows, so they can
		// read its list and selection.
		return (BaseRingtoneFragment) activity.mSectionsPagerAdapter.getItem(tab);
	}

	private ListView list(int tab) {
		return ((ListFragment) activity.mSectionsPagerAdapter.getItem(tab)).getListView();
	}

}
