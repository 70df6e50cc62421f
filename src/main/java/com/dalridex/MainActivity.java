/*
 * Runs the main screen: three swipeable tabs of ringtone lists, each backed by a list fragment,
 * plus play, settings and drawer buttons and a side drawer of actions. The drawer actions work on
 * the ringtone selected in the visible tab, tracked in currentTab, which the pager and tab
 * callbacks keep in step. Those actions set the ringtone as default ringtone, notification or
 * alarm, assign it to a picked contact, or share it. When a fragment reports its loaded ringtones,
 * each one is copied from raw resources to external storage and its path is stored on the
 * ringtone, because the MediaStore registration needs that path later. Leaving the screen first
 * tries an interstitial ad, then a one-time rating prompt, and only then finishes.
 */
package com.dalridex;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalridex.adapters.MenuAdapter;
import com.dalridex.fragments.BaseRingtoneFragment;
import com.dalridex.fragments.SoundsListFragment;
import com.dalridex.fragments.TonesListFragment;
import com.dalridex.fragments.VoicesListFragment;
import com.dalridex.fragments.dialogs.GenericMessageDialogFragment;
import com.dalridex.freegame.R;
import com.dalridex.model.IRingtoneContainer;
import com.dalridex.model.Ringtone;
import com.dalridex.preferences.AppConstants;
import com.dalridex.preferences.MainPreferences;
import com.dalridex.preferences.SystemConfiguration;
import com.dalridex.utils.HapticTouchListener;
import com.dalridex.utils.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import k.gcm.lib.ServerUtilities;
import k.gcm.lib.apprater.AppRater;

public class MainActivity extends BaseAdActivity implements ActionBar.TabListener,
		AdapterView.OnItemClickListener {
	
	/**
	 * Log tag for the errors caught during playback, copying, ad setup and sharing.
	 */
	private static final String TAG = "MainActivity";

	/**
	 * mDrawerOptions is both the view the drawer opens and closes and the list whose item
	 * positions onItemClick maps to actions.
	 */
	private DrawerLayout mDrawer;
	private ActionBarDrawerToggle mToggle;
	private ListView mDrawerOptions;
	
	/**
	 * Each field is set by getItem or by onAttachFragment. Whichever runs first for a tab wins,
	 * since both set a field only while it is null.
	 */
	private TonesListFragment frTones;
	private SoundsListFragment frSounds;
	private VoicesListFragment frVoices;

	/**
	 * Index of the visible tab, 0 to 2, matching getItem's positions. It starts at 0 and changes
	 * only in onPageSelected.
	 */
	private int currentTab;

	private Button btnPlay;
	private Button btnOptions;
	private Button btnShare;

	/**
	 * The ringtone behind the last player created. Together with the button label, it decides
	 * whether the next play press stops or starts.
	 */
	private Ringtone lasPlayedRingtone;
	private MediaPlayer mediaPlayer;
	/**
	 * Set by onActivityResult and consumed in onResumeFragments, where a dialog fragment can be
	 * shown once the fragments have resumed.
	 */
	private boolean showConfirmContact;
	private Intent intentContact;
    private InterstitialAd interstitial;
    /**
     * showInterstitials is false while the drawer is open, so exiting then shows no ad.
     * showAppRater allows one rating prompt per activity instance before exit.
     */
    private boolean showInterstitials;
    private boolean showAppRater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Swipes update both the selected tab and currentTab. Tab taps go the other way through
		// onTabSelected, which moves the pager and so also ends here.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
				currentTab = position;
			}
		});

		// One action bar tab per pager page, with the same title, so tab index and page index
		// match.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
		
		// Setup actions buttons
		btnPlay = (Button) findViewById(R.id.btn_main_play);
		btnPlay.setHapticFeedbackEnabled(true);
		btnPlay.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Plays or stops the selected ringtone of the current tab; see playRingtone for
				// the toggle.
				playRingtone(getSelectedRingtone());
			}
		});
		btnOptions = (Button) findViewById(R.id.btn_main_options);
		btnOptions.setHapticFeedbackEnabled(true);
		btnOptions.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
		btnOptions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MainPreferences.class));
			}
		});
		btnShare = (Button) findViewById(R.id.btn_main_share);
		btnShare.setHapticFeedbackEnabled(true);
		btnShare.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This button only toggles the drawer; sharing itself is one of the drawer's
				// entries.
				if (mDrawer.isDrawerOpen(mDrawerOptions)) {
					mDrawer.closeDrawers();
				} else {
					mDrawer.openDrawer(mDrawerOptions);
				}
			}
		});
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		String[] values = getResources().getStringArray(R.array.r_menu_options);
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		// Each label gets the icon at the same index in AppConstants.MENU_ICONS, so that array
		// must be at least as long as the labels. The label order must also match the positions
		// handled in onItemClick.
		for (int i = 0; i < values.length; i++) {
			items.add(new MenuItem(AppConstants.MENU_ICONS[i], values[i]));
		}
		// Maps the adapter's keys to the row views that show the label and the icon.
		HashMap<String, Integer> viewIds = new HashMap<String, Integer>();
		viewIds.put(MenuAdapter.KEY_OPTION, R.id.txt_list_item_menu_option);
		viewIds.put(MenuAdapter.KEY_ICON, R.id.img_list_item_menu_icon);
		
		mDrawerOptions = (ListView) findViewById(R.id.left_drawer);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerOptions.setAdapter(new MenuAdapter(this, R.layout.list_item_menu_option, items, viewIds));
		mDrawerOptions.setOnItemClickListener(this);
		// Opening the drawer turns off the exit interstitial and closing it turns it back on;
		// displayInterstitial reads the flag.
		mToggle = new ActionBarDrawerToggle(this, mDrawer, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				showInterstitials = true;
	        }
			public void onDrawerOpened(View drawerView) {
				showInterstitials = false;
			}
		};
		mToggle.setDrawerIndicatorEnabled(true);
		mDrawer.setDrawerListener(mToggle);
		
		showInterstitials = true;
		// Ad setup failures are only logged, so the screen still opens.
		try {
			setupInterstitials();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		
		AppRater.app_launched(this);
		// Allows one rating prompt on the next exit attempt of this activity instance.
		showAppRater = true;
		
		ServerUtilities.registerWithGCM(getApplicationContext());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
		// Moves the pager, which then fires onPageSelected and updates currentTab.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	/**
	 * Three fixed pages in the order tones, sounds, voices. The same index is used by the tab bar,
	 * currentTab, getSelectedRingtone and the copy folder names.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Each fragment is created once and kept in a field. getSelectedRingtone and
		 * updateSelectedRingtone read these fields, so they expect getItem, or onAttachFragment for
		 * a fragment restored from saved state, to have run for the current tab. Loaded ringtones
		 * are copied to storage under the tab's folder name.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
				case 0:
					// Because creation is lazy, a repeated getItem call, such as the one in
					// updateSelectedRingtone, returns the same instance rather than a new
					// fragment.
					if (frTones == null) {
						frTones = new TonesListFragment();
						frTones.setOnFragmentRingtonesLoadedListener(new BaseRingtoneFragment.OnFragmentRingtonesLoadedListener() {
							@Override
							public void onFragmentRingtonesLoaded(ArrayList<Ringtone> ringtones) {
								for (Ringtone r : ringtones) {
									// Each ringtone in the loaded list gets its file and path;
									// files already on storage are not rewritten.
									copyRingtoneToSDCard(r, "Tones");
								}
							}
						});
					}
					fragment = frTones;
					break;
				case 1:
					if (frSounds == null) {
						frSounds = new SoundsListFragment();
						frSounds.setOnFragmentRingtonesLoadedListener(new BaseRingtoneFragment.OnFragmentRingtonesLoadedListener() {
							@Override
							public void onFragmentRingtonesLoaded(ArrayList<Ringtone> ringtones) {
								for (Ringtone r : ringtones) {
									copyRingtoneToSDCard(r, "Sounds");
								}
							}
						});
					}
					fragment = frSounds;
					break;
				case 2:
					if (frVoices == null) {
						frVoices = new VoicesListFragment();
						frVoices.setOnFragmentRingtonesLoadedListener(new BaseRingtoneFragment.OnFragmentRingtonesLoadedListener() {
							@Override
							public void onFragmentRingtonesLoaded(ArrayList<Ringtone> ringtones) {
								for (Ringtone r : ringtones) {
									copyRingtoneToSDCard(r, "Voices");
								}
							}
						});
					}
					fragment = frVoices;
					break;
			}
			// Positions outside 0 to 2 return null; getCount keeps the pager within that range.
			return fragment;
		}

		@Override
		public int getCount() {
			// Must stay equal to the number of cases in getItem, getPageTitle and
			// getSelectedRingtone.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are uppercased with the default locale's rules.
			Locale l = Locale.getDefault();
			String title = null;
			switch (position) {
				case 0:
					title = getString(R.string.title_section_tones).toUpperCase(l);
					break;
				case 1:
					title = getString(R.string.title_section_sounds).toUpperCase(l);
					break;
				case 2:
					title = getString(R.string.title_section_voices).toUpperCase(l);
					break;
			}
			return title;
		}
	}

	/**
	 * The pager takes back fragments restored from saved state without calling getItem, so they
	 * are kept in their fields here, with the same loaded listener, before their lists load.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		final String folder;
		// The null checks keep any fragment getItem already stored; a later instance of the same
		// class is ignored.
		if (fragment instanceof TonesListFragment && frTones == null) {
			frTones = (TonesListFragment) fragment;
			folder = "Tones";
		} else if (fragment instanceof SoundsListFragment && frSounds == null) {
			frSounds = (SoundsListFragment) fragment;
			folder = "Sounds";
		} else if (fragment instanceof VoicesListFragment && frVoices == null) {
			frVoices = (VoicesListFragment) fragment;
			folder = "Voices";
		} else {
			return;
		}
		((BaseRingtoneFragment) fragment).setOnFragmentRingtonesLoadedListener(new BaseRingtoneFragment.OnFragmentRingtonesLoadedListener() {
			@Override
			public void onFragmentRingtonesLoaded(ArrayList<Ringtone> ringtones) {
				for (Ringtone r : ringtones) {
					copyRingtoneToSDCard(r, folder);
				}
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow r_menu_options: 0 default ringtone, 1 contact, 2 notification, 3 alarm,
		// 4 share through a chooser, 5 share to one fixed package. The second argument of
		// menuSetRingtone only picks the confirm message.
		switch (position) {
			case 0:
				menuSetRingtone(RingtoneManager.TYPE_RINGTONE, 0);
				break;
			case 1:
				menuPickContact();
				break;
			case 2:
				menuSetRingtone(RingtoneManager.TYPE_NOTIFICATION, 2);
				break;
			case 3:
				menuSetRingtone(RingtoneManager.TYPE_ALARM, 3);
				break;
			case 4:
				menuShareSound(null);
				break;
			case 5:
				menuShareSound("com.whatsapp");
				break;
		}
		// The drawer closes after every choice, including positions that have no case.
		mDrawer.closeDrawers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one menuPickContact uses; cancelled picks and other results are
		// ignored. The picked contact is kept until the dialog is accepted.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			showConfirmContact = true;
			intentContact = data;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A language chosen in the settings reloads this screen in it when it comes back.
		SystemConfiguration conf = SystemConfiguration.getInstance(this);
		if (conf.isPendingLanguageChange()) {
			conf.setPendingLanguageChange(false);
			// Finishing and restarting the same activity reloads its resources in the new
			// language; the zero transitions hide the swap.
			finish();
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (showConfirmContact) {
			// The flag is cleared before showing, so the dialog appears once per picked contact
			// even if fragments resume again.
			showConfirmContact = false;
			String title = getString(R.string.txt_confirm_dialog_title);
			String message = getString(R.string.txt_contact_ringtone_message);
			GenericMessageDialogFragment dialog = GenericMessageDialogFragment.newInstance(
					title, message, R.drawable.ic_dialog_info);
			dialog.setOnAcceptDialogListener(new GenericMessageDialogFragment.OnAcceptDialogListener() {
						@Override
						public void onAcceptDialog() {
							// The ringtone is read when the user accepts, from the tab visible at
							// that moment. Its URI is written as a string to the contact data URI
							// returned by the picker.
							Ringtone ringtone = getSelectedRingtone();
							ContentValues values = new ContentValues();
							values.put(ContactsContract.Data.CUSTOM_RINGTONE, ringtone.getUri()
									.toString());
							getContentResolver().update(intentContact.getData(), values, null,
									null);
						}
					});
			dialog.show(getSupportFragmentManager(), GenericMessageDialogFragment.class.getName());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the drawer indicator in line with the drawer's restored open or closed state.
		mToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			// The home button, enabled in onCreate, toggles the drawer just like btnShare.
			case android.R.id.home:
				if (mDrawer.isDrawerOpen(mDrawerOptions)) {
					mDrawer.closeDrawers();
				} else {
					mDrawer.openDrawer(mDrawerOptions);
				}
				break;
			case R.id.action_close:
				// Close follows the same order as back: interstitial, then one rating prompt, then
				// finish. When the ad shows, its onAdClosed listener carries on the same chain.
				if (!displayInterstitial()) {
					if (showAppRater) {
						AppRater.showRateDialog(this);
						showAppRater = false;
					} else {
						finish();
					}
				}
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	@Override
	protected int getLayoutResource() {
		// Layout and ad container ids that the base activity asks for.
		return R.layout.activity_main;
	}

	@Override
	protected int getAdContainerResource() {
		return R.id.layout_admob;
	}

	/**
	 * Loads the interstitial once, during onCreate. When the ad closes, the listener shows the
	 * rating prompt if it has not appeared yet, and otherwise finishes. The ad is shown only from
	 * the exit paths, back and close.
	 */
	private void setupInterstitials() {
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.id_ad_interstitials));
	    interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if (showAppRater) {
					AppRater.showRateDialog(MainActivity.this);
					showAppRater = false;
				} else {
					finish();
				}
			}
		});
	    // Create ad request
	    AdRequest adRequestInter = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequestInter);
	}
	
	private boolean displayInterstitial() {
		// Shows the ad only if it has loaded and the drawer is closed; otherwise it returns false
		// and the caller falls through. Example: with the drawer open, back gives false, so the
		// first press shows the rating prompt.
		boolean ret = interstitial.isLoaded() && showInterstitials;
		if (ret) {
	    	interstitial.show();
	    }
		return ret;
	}
	
	@Override
	public void onBackPressed() {
		// Without a shown ad, the first press shows the rating prompt and the second one leaves.
		// With a shown ad, exit continues from onAdClosed.
		if (!displayInterstitial()) {
			if (showAppRater) {
				AppRater.showRateDialog(this);
				showAppRater = false;
			} else {
				super.onBackPressed();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Asks the visible tab's fragment for its selection, so that tab's field must already be set
	 * by getItem or onAttachFragment.
	 */
	private Ringtone getSelectedRingtone() {
		Ringtone ringtone = null;
		switch (currentTab) {
			case 0:
				ringtone = frTones.getSelectedRingtone();
				break;
			case 1:
				ringtone = frSounds.getSelectedRingtone();
				break;
			case 2:
				ringtone = frVoices.getSelectedRingtone();
				break;
		}
		return ringtone;
	}

	/**
	 * Toggles playback. Pressing again for the same ringtone while the button shows the stop label
	 * only resets the player and restores the play label; any other press builds a new player for
	 * the ringtone's URI and starts it. Example: play A and the label becomes stop; press again,
	 * reset, label play; press again, a new player starts A.
	 */
	private void playRingtone(Ringtone ringtone) {
		try {
			// Stops any playing sound first, both for a stop press and before switching ringtones.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.reset();
			}
			if (lasPlayedRingtone != null && lasPlayedRingtone.equals(ringtone)
					&& !btnPlay.getText().toString().equals(getString(R.string.btn_play))) {
				btnPlay.setText(R.string.btn_play);
			} else {
				lasPlayedRingtone = ringtone;
				// The old player is released before a new one replaces it; the last one is released
				// in onDestroy.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(this, ringtone.getUri());
				mediaPlayer.setLooping(false);
				// prepare runs synchronously, so start can follow directly. Errors such as an
				// unreadable URI go to the catch and are only logged, leaving the label unchanged.
				mediaPlayer.prepare();
				mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mediaPlayer) {
						mediaPlayer.stop();
						mediaPlayer.start();
					}
				});
				// Restores the play label when the sound ends by itself, so the next press starts
				// it again instead of counting as a stop.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						btnPlay.setText(R.string.btn_play);
					}
				});
				mediaPlayer.start();
				btnPlay.setText(R.string.btn_stop);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Copies the selected ringtone's raw resource to one fixed temporary file, overwritten on each
	 * share. It returns the file's path, or null if the copy failed.
	 */
	private String copyRingtoneToSDCard() {
		InputStream in = null;
		FileOutputStream out = null;
		String path = null;

		File tmpFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "tmp_ringtones_app");
		tmpFolder.mkdirs();
		path = tmpFolder.getAbsolutePath() + File.separator + "tmp_name.ogg";
		try {
			in = getResources().openRawResource(getSelectedRingtone().getResource());
			out = new FileOutputStream(path);
			byte[] buff = new byte[1024];
			int read = 0;

			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
		} catch (Exception e) {
			path = null;
			Log.e(TAG, e.toString());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ex) {
				
			}
		}

		// A path is returned only if the file exists after the copy.
		if (path != null && !new File(path).exists()) {
			path = null;
		}
		
		return path;
	}

	/**
	 * Unlike the overload above, it names the file after the ringtone in a per-tab folder and
	 * keeps it, and it stores the path on the ringtone instead of returning it. Example: a
	 * ringtone named X in the tones tab ends up at tmp_ringtones_app/Ringtones/Tones/X.ogg under
	 * external storage.
	 */
	private void copyRingtoneToSDCard(Ringtone ringtone, String folder) {
		InputStream in = null;
		FileOutputStream out = null;
		String path = null;
		
		File tmpFolder = new File(Environment.getExternalStorageDirectory() + File.separator
				+ "tmp_ringtones_app" + File.separator + "Ringtones" + File.separator + folder);
		tmpFolder.mkdirs();
		path = tmpFolder.getAbsolutePath() + File.separator + ringtone.getName() + ".ogg";
		// An existing file is reused as it is, so repeated list loads do not rewrite it.
		if (!new File(path).exists()) {
			try {
				in = getResources().openRawResource(ringtone.getResource());
				out = new FileOutputStream(path);
				byte[] buff = new byte[1024];
				int read = 0;
	
				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
			} catch (Exception e) {
				// On failure the ringtone's path becomes null, and setting that ringtone later
				// reports the error.
				path = null;
				Log.e(TAG, e.toString());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception ex) {
					
				}
			}
		}
		ringtone.setPath(path);
	}

	/**
	 * The ringtone is captured now, so accepting later applies the one selected when the menu was
	 * used. A menuOption of 0, or any unlisted value, uses the default ringtone message.
	 */
	private void menuSetRingtone(final int type, final int menuOption) {
		final Ringtone ringtone = getSelectedRingtone();
		int message = 0;
		switch (menuOption) {
			default:
				message = R.string.txt_default_ringtone_message;
				break;
			case 1:
				message = R.string.txt_contact_ringtone_message;
				break;
			case 2:
				message = R.string.txt_notif_message;
				break;
			case 3:
				message = R.string.txt_alarm_message;
				break;
		}
		GenericMessageDialogFragment dialogDefaultRingtone = GenericMessageDialogFragment
				.newInstance(getString(R.string.txt_confirm_dialog_title), getString(message),
						R.drawable.ic_dialog_info);
		dialogDefaultRingtone.setOnAcceptDialogListener(new GenericMessageDialogFragment.OnAcceptDialogListener() {
					@Override
					public void onAcceptDialog() {
						setCustomRingtone(ringtone, type);
						// setCustomRingtone refreshes only on success; this call also covers its
						// early return when the path is missing.
						updateSelectedRingtone();
					}
				});
		dialogDefaultRingtone.show(getSupportFragmentManager(), GenericMessageDialogFragment.class.getName());
	}

	private void updateSelectedRingtone() {
		// getItem returns the cached fragment for the tab, so this refreshes the visible list. The
		// cast needs every tab fragment to implement IRingtoneContainer.
		IRingtoneContainer fragment = (IRingtoneContainer) mSectionsPagerAdapter.getItem(currentTab);
		fragment.updateSelectedPosition();
	}

	/**
	 * Registers the ringtone's file in MediaStore as ringtone, notification and alarm, then makes
	 * it the system default for the given type. It needs the path set earlier by
	 * copyRingtoneToSDCard; without one it only reports the error.
	 */
	private void setCustomRingtone(Ringtone ringtone, int type) {
		if (ringtone.getPath() == null) {
			Toast.makeText(this, R.string.error_set_ringtone, Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues values = new ContentValues();
		// The row describes the copied file. It is flagged as ringtone, notification and alarm
		// whatever type is being set, and not as music.
		values.put(MediaStore.MediaColumns.DATA, ringtone.getPath());
		values.put(MediaStore.MediaColumns.TITLE, ringtone.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		values.put(MediaStore.MediaColumns.SIZE, new File(ringtone.getPath()).length());
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

		// Delete any existing entry for this file
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtone.getPath());
		// Deleting any row with the same DATA path keeps repeated assignments from adding
		// duplicate rows. The insert then returns the new content URI that becomes the default.
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { ringtone.getPath() });

		// Insert it into the database
		Uri newUri = getContentResolver().insert(uri, values);

		// Set it as the default sound for the given type
		RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
		updateSelectedRingtone();
	}

	private void menuPickContact() {
		// The result comes back to onActivityResult with request code 1.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 1);
	}

	/**
	 * app is a package to target directly, or null for a chooser. If the targeted package cannot
	 * take the intent, startActivity throws and the chooser is shown instead. The file URI points
	 * at the shared temporary copy.
	 */
	private void menuShareSound(String app) {
		String pathShare = copyRingtoneToSDCard();
		if (pathShare != null) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			Uri soundUri = Uri.parse("file://" + pathShare);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, soundUri);
			sharingIntent.setType("audio/*");
			if (app != null) {
				try {
					sharingIntent.setPackage(app);
					startActivity(sharingIntent);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					sharingIntent.setPackage(null);
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.txt_share_with_title)));
				}
			} else {
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.txt_share_with_title)));
			}
		} else {
			// Shown when the copy failed and no path came back.
			Toast.makeText(this, R.string.error_share_ringtone, Toast.LENGTH_SHORT).show();
		}
	}
	
}
