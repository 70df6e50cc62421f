/*
 * Contract for exposing a selected Ringtone and its position, and for refreshing that position.
 */
package com.dalridex.model;

public interface IRingtoneContainer {
	public Ringtone getSelectedRingtone();
	public int getSelectedPosition();
	public void updateSelectedPosition();
}
