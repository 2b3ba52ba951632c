/*
 * Asks for a verification code of at least six characters and passes it to the listener from
 * setOnVerifyClickListener. The click listener is attached only to the confirm view, so the back
 * key is the path that reports a cancel. Input shorter than six characters after trimming shows a
 * toast and keeps the dialog open. Outside touches do not close it.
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

public class VerifyCodeDialog extends Dialog {

	View certain;
	EditText verifyCode;

	public VerifyCodeDialog(Context context) {
		this(context, R.style.DialogSmart);
	}

	public VerifyCodeDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ys_dialog_driver, null);
		certain = v.findViewById(R.id.iknow);
		verifyCode = (EditText) v.findViewById(R.id.verifycode);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// No key action is checked here, so onCancelClick runs for every back-key event
				// this listener receives. Returning false still lets the dialog's default back
				// handling close it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(mListener != null){
						mListener.onCancelClick();
					}
				}
				return false;
			}
		});
		certain.setOnClickListener(mOnClickListener);
		setContentView(v);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Without a listener set, confirm does nothing, including not dismissing.
			if (mListener != null) {
				int id = v.getId();
				if (id == R.id.iknow) {
					String drive = verifyCode.getText().toString().trim();
					// After trimming, "12345" is rejected and "123456" or anything longer is
					// accepted.
					if (drive == null || drive.length() < 6) {
						Toast.makeText(getContext(), "请确认输入是否正确", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// The listener is called before dismiss.
					mListener.onCertainClick(drive);
					dismiss();
				} else if (id == R.id.cacel) {
					mListener.onCancelClick();
					dismiss();
				}
			}
		}
	};

	OnVerifyClickListener mListener;

	public void setOnVerifyClickListener(OnVerifyClickListener listener) {
		mListener = listener;
	}

	public interface OnVerifyClickListener {
		void onCertainClick(String verifyCode);

		void onCancelClick();
	}
}
