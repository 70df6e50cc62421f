/*
 * Supplies the sounds category to the ringtone list base: names from a string array resource, raw
 * ids from AppConstants, and a selection kept in SystemConfiguration as the sound position.
 */
package com.dalridex.fragments;

import com.dalridex.freegame.R;
import com.dalridex.preferences.AppConstants;
import com.dalridex.preferences.SystemConfiguration;

public class SoundsListFragment extends BaseRingtoneFragment {

	/* *************************************************************************
	 * BaseRingtoneFragment implementation
	 * *************************************************************************/
	
	@Override
	protected String[] getRingtonesNames() {
		// Must pair by index with RINGTONES_SOUNDS.
		return getResources().getStringArray(R.array.r_ringtones_sounds);
	}

	@Override
	protected int[] getRingtonesResources() {
		return AppConstants.RINGTONES_SOUNDS;
	}

	/* *************************************************************************
	 * IRingtoneContainer implementation
	 * *************************************************************************/
	
	@Override
	public int getSelectedPosition() {
		return SystemConfiguration.getInstance(getActivity()).getSelectedSoundPosition();
	}
	
	@Override
	public void updateSelectedPosition() {
		// Persists the row last clicked; until called, a click isn't saved.
		SystemConfiguration.getInstance(getActivity()).setSelectedSoundPosition(selectedPosition);
	}

}
