package com.dalridex.preferences;

import com.dalridex.freegame.R;

/**
 * Names are tied to sounds by index: entry i of each array below goes with name i in its
 * R.array.r_ringtones_* list.
 */
public class AppConstants {

	/**
	 * One icon per entry of R.array.r_menu_options, in the same order.
	 */
	public static final int[] MENU_ICONS = { R.drawable.ic_menu_ringtone, R.drawable.ic_menu_contact,
			R.drawable.ic_menu_notification, R.drawable.ic_menu_alarm, R.drawable.ic_menu_share,
			R.drawable.ic_menu_whatsapp };

	/**
	 * Raw sounds of each tab, in the order of their names in R.array.r_ringtones_*.
	 */
	public static final int[] RINGTONES_TONES = { R.raw.tone_beep, R.raw.tone_chime, R.raw.tone_classic };
	/**
	 * Each array must match its name list in length and order. A missing entry gives the wrong
	 * sound or an index error.
	 */
	public static final int[] RINGTONES_SOUNDS = { R.raw.sound_drop, R.raw.sound_siren, R.raw.sound_whistle };
	public static final int[] RINGTONES_VOICES = { R.raw.voice_hello, R.raw.voice_pick_up,
			R.raw.voice_someone_calls };

}
