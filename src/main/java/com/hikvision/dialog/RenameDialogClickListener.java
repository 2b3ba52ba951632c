/*
 * Maps each of the rename dialog's three clickable view ids to one callback: iv_cancel to
 * onXClick, tv_certain to onUpdateClick and tv_cancel to onCencelClick. It does nothing when no
 * callback has been set.
 */
package com.hikvision.dialog;

import android.view.View;

import com.ctc.itv.melvetra.R;

class RenameDialogClickListener implements View.OnClickListener {
	final RenameDialog dialog;

	RenameDialogClickListener(RenameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.mListener != null) {
			switch (v.getId()) {
			case R.id.iv_cancel:
				dialog.mListener.onXClick(v);
				break;
			case R.id.tv_certain:
				dialog.mListener.onUpdateClick(v);
				break;
			case R.id.tv_cancel:
				dialog.mListener.onCencelClick(v);
				break;
			}
		}
	}

}
