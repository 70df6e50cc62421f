/*
 * Base for list fragments that offer a single-choice list of bundled ringtones. Subclasses supply
 * two parallel arrays, display names and raw resource ids, and read and save the chosen position.
 * onCreateView builds Ringtone objects with android.resource URIs, installs an adapter of names
 * and notifies the listener. onViewCreated checks the stored row, and clicks update
 * selectedPosition, which getSelectedRingtone reads.
 */
package com.dalridex.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalridex.freegame.R;
import com.dalridex.model.IRingtoneContainer;
import com.dalridex.model.Ringtone;

import java.util.ArrayList;

public abstract class BaseRingtoneFragment extends ListFragment implements IRingtoneContainer {

	private ArrayList<Ringtone> ringtones;
	/**
	 * Notified only inside loadRingtones during onCreateView, so it must be set before the view is
	 * created to receive the list.
	 */
	private OnFragmentRingtonesLoadedListener onFragmentRingtonesLoadedListener;
	
	/**
	 * Index shared by the list rows and the ringtones list.
	 */
	protected int selectedPosition;
	
	/* *************************************************************************
	 * Overriden methods
	 * *************************************************************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		// Loading here gives the fragment its adapter before onViewCreated checks the stored row.
		loadRingtones();
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Rows can't take focus, so taps reach onListItemClick.
		getListView().setItemsCanFocus(false);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// For example a stored 2 checks the third row.
		selectedPosition = getSelectedPosition();
		getListView().setItemChecked(selectedPosition, true);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only remembers the choice; it is saved when a subclass's updateSelectedPosition is
		// called.
		selectedPosition = position;
	};
	
	@Override
	public Ringtone getSelectedRingtone() {
		// A stored position outside the list throws IndexOutOfBoundsException.
		return ringtones.get(selectedPosition);
	}
	
	/* *************************************************************************
	 * Provided public methods
	 * *************************************************************************/
	
	public void setOnFragmentRingtonesLoadedListener(OnFragmentRingtonesLoadedListener onFragmentRingtonesLoadedListener) {
		this.onFragmentRingtonesLoadedListener = onFragmentRingtonesLoadedListener;
	}
	
	/* *************************************************************************
	 * Protected implementation
	 * *************************************************************************/
	
	protected abstract String[] getRingtonesNames();
	protected abstract int[] getRingtonesResources();
	
	/**
	 * Load ringtones from local resources.
	 * <p>
	 * This method should be called into: <code>onCreateView</code>
	 */
	private void loadRingtones() {
		
		ringtones = new ArrayList<Ringtone>();
		
		String[] names = getRingtonesNames();
		// Names and resource ids pair by index; the loop runs over names.length, so resources
		// needs at least that many entries.
		int[] resources = getRingtonesResources();
		Uri uri;
		
		for (int i = 0; i < names.length; i++) {
			uri = Uri.parse("android.resource://" + 
					getActivity().getPackageName() + "/" + resources[i]);
			ringtones.add(new Ringtone(names[i], uri, resources[i]));
		}

		// The adapter shows names only; row i matches ringtones entry i.
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
		
		if (onFragmentRingtonesLoadedListener != null) {
			onFragmentRingtonesLoadedListener.onFragmentRingtonesLoaded(ringtones);
		}

	}
	
	/**
	 * Callback listener used for notify the host
	 * that ringtones are loaded and ready to use.
	 */
	public interface OnFragmentRingtonesLoadedListener {
		/**
		 * Receives the list built in loadRingtones, in the same order as the rows.
		 */
		public void onFragmentRingtonesLoaded(ArrayList<Ringtone> ringtones);
	}
	
}
