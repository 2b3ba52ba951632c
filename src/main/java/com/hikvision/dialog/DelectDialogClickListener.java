/*
 * Routes a click from the delete dialog by view id: the close icon calls onCencelClick, and the
 * confirm text calls onDelectClick. Nothing happens when no callback is set or when the id matches
 * neither view.
 */
package com.hikvision.dialog;

import android.view.View;

import com.ctc.itv.melvetra.R;

class DelectDialogClickListener implements View.OnClickListener {
	final DelectDialog dialog;

	DelectDialogClickListener(DelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.mListener != null) {
			switch (v.getId()) {
			case R.id.iv_cancel:
				dialog.mListener.onCencelClick(v);
				break;
			case R.id.device_delete_certain:
				dialog.mListener.onDelectClick(v);
				break;
			}
		}
	}

}
