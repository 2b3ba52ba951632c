/*
 * Builds a dialog that collects a serial and a driver code from two text fields and passes them,
 * or a cancel, to the listener set through setOnDriverClickListener. The constructor inflates the
 * layout and attaches one shared click listener to the confirm and cancel views. It also adds a
 * back-key listener, so every exit path reports to the same mListener. Confirm forwards input only
 * when it passes a length check; otherwise it shows a toast and the dialog stays open.
 */
package com.melvetra.base.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;

public class DriverDialog extends Dialog {

	View certain;
	View cacel;
	EditText driverno;
	EditText drivercode;

	public DriverDialog(Context context) {
		this(context, R.style.DialogSmart);
	}

	public DriverDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ys_dialog_adddriver, null);
		certain = v.findViewById(R.id.iknow);
		cacel = v.findViewById(R.id.cacel);
		driverno = (EditText) v.findViewById(R.id.driverno);
		drivercode = (EditText) v.findViewById(R.id.drivercode);
		// Outside touches do not close the dialog, so a cancel is reported only by the cancel view
		// or the back key.
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The listener reacts only to the key release, so one back press reports one
				// cancel. Returning false leaves the event unconsumed, so the dialog's default
				// back handling still closes it.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if(mListener != null){
						mListener.onCancelClick();
					}
				}
				return false;
			}
		});
		certain.setOnClickListener(mOnClickListener);
		cacel.setOnClickListener(mOnClickListener);
		setContentView(v);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it to both views.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no listener set, neither view does anything, and the dialog does not dismiss
			// either.
			if (mListener != null) {
				int id = v.getId();
				if (id == R.id.iknow) {
					// Both inputs are trimmed first, so " 123456789 " counts as 9 characters and
					// passes, while "12345678" fails.
					String sn = driverno.getText().toString().trim();
					String drive = drivercode.getText().toString().trim();
					// serial must be exactly 9 characters, the code at least 6
					if ((sn == null || sn.length() != 9)
							|| (drive == null || drive.length() < 6)) {
						Toast.makeText(getContext(), "请确认输入是否正确", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// The listener receives the values before dismiss runs.
					mListener.onCertainClick(sn, drive);
					dismiss();
				} else if (id == R.id.cacel) {
					mListener.onCancelClick();
					dismiss();
				}
			}
		}
	};

	OnDriverClickListener mListener;

	public void setOnDriverClickListener(OnDriverClickListener listener) {
		mListener = listener;
	}

	public interface OnDriverClickListener {
		void onCertainClick(String no, String driverCode);

		void onCancelClick();
	}
	
	/**
	 * Prefills the serial field; the user can still edit it, and confirm validates whatever text
	 * is there.
	 */
	public void setSerial(String serial){
		driverno.setText(serial);
	}
}
