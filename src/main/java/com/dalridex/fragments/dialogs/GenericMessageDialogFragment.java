/*
 * Shows a modal message with a title, text, optional icon and OK and Cancel buttons, and tells
 * optional listeners which button was pressed. Callers build it through newInstance, which stores
 * the title, message and icon in the fragment's arguments. onCreateDialog reads them back each
 * time the dialog is built. The two listeners are plain fields set after construction, so they are
 * held only by this fragment object and are not part of the arguments.
 */
package com.dalridex.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class GenericMessageDialogFragment extends DialogFragment {

	public static final String PARAM_DIALOG_TITLE = "dialog_title";
	public static final String PARAM_DIALOG_MESSAGE = "dialog_message";
	public static final String PARAM_DIALOG_ICON = "dialog_icon";
	/**
	 * Value for newInstance's iconResource that means no icon; onCreateDialog skips setIcon when
	 * it sees it.
	 */
	public static final int DIALOG_NO_ICON = -1;

	public static GenericMessageDialogFragment newInstance(String title,
			String message, int iconResource) {
		GenericMessageDialogFragment fragment = new GenericMessageDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_DIALOG_TITLE, title);
		bundle.putString(PARAM_DIALOG_MESSAGE, message);
		bundle.putInt(PARAM_DIALOG_ICON, iconResource);
		fragment.setArguments(bundle);
		return fragment;
	}

	private OnCancelDialogListener onCancelDialogListner;
	private OnAcceptDialogListener onAcceptDialogListener;

	public void setOnCancelDialogListner(
			OnCancelDialogListener onCancelDialogListner) {
		this.onCancelDialogListner = onCancelDialogListner;
	}

	public void setOnAcceptDialogListener(
			OnAcceptDialogListener onAcceptDialogListener) {
		this.onAcceptDialogListener = onAcceptDialogListener;
	}

	public interface OnCancelDialogListener {
		public void onCancelDialog();
	}

	public interface OnAcceptDialogListener {
		public void onAcceptDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString(PARAM_DIALOG_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(getArguments().getString(PARAM_DIALOG_MESSAGE))
				.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Pressing OK with no accept listener set just closes the dialog.
								if (onAcceptDialogListener != null)
									onAcceptDialogListener.onAcceptDialog();

							}
						})
				.setNegativeButton(getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (onCancelDialogListner != null)
									onCancelDialogListner.onCancelDialog();
							}
						});

		// Read back as an int; when newInstance was given DIALOG_NO_ICON, the builder gets no icon
		// at all.
		int icon = getArguments().getInt(PARAM_DIALOG_ICON);
		if (icon != DIALOG_NO_ICON)
			builder.setIcon(icon);

		return builder.create();
	}
}
