/*
 * Builds a yes/no AlertDialog whose message comes from the fragment's "title" argument. Both
 * buttons only dismiss the fragment, so the dialog reports no choice back to its host.
 */
package com.smart.router.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class FireMissilesDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments bundle must be set before the dialog is created, since getArguments() is
		// used directly; a missing "title" key makes getString return null.
		String title = getArguments().getString("title");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(title);
		builder.setPositiveButton("是", new ConfirmClickListener(this));
		builder.setNegativeButton("否", new CancelClickListener(this));
		return builder.create();
	}

	/** Yes closes the question. */
	static class ConfirmClickListener implements DialogInterface.OnClickListener {
		/**
		 * Holds the fragment explicitly because a static nested class has no reference to an
		 * enclosing instance, and the listener needs one to dismiss it.
		 */
		private final FireMissilesDialogFragment fragment;

		ConfirmClickListener(FireMissilesDialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			fragment.dismiss();
		}
	}

	/** No closes the question too. */
	static class CancelClickListener implements DialogInterface.OnClickListener {
		private final FireMissilesDialogFragment fragment;

		CancelClickListener(FireMissilesDialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			fragment.dismiss();
		}
	}
}
