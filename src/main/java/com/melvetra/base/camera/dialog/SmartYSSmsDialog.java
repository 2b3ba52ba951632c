/*
 * Shows a fixed prompt and one text field for an SMS code, then forwards the entered code, or a
 * cancel, to the listener set with setOnSmsClickListener. Both the confirm and cancel views share
 * one click listener. Confirm rejects blank input with a toast and leaves the dialog open. There
 * is no back-key listener, so back closes the dialog through default handling without calling
 * onCancelClick.
 */
package com.melvetra.base.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;

public class SmartYSSmsDialog extends Dialog {

	TextView smsString;
	View certain;
	View cacel;
	EditText edittext;

	public SmartYSSmsDialog(Context context) {
		this(context, R.style.DialogSmart);
	}

	public SmartYSSmsDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ys_dialog_sms, null);
		smsString = (TextView) v.findViewById(R.id.smsString);
		String str = "欢迎添加萤石摄像头设备，请输入短信验证码\n注：验证码发送至本账号绑定的手机号";
		smsString.setText(str);
		certain = v.findViewById(R.id.iknow);
		cacel = v.findViewById(R.id.cacel);
		edittext = (EditText) v.findViewById(R.id.smscode);
		certain.setOnClickListener(mOnClickListener);
		cacel.setOnClickListener(mOnClickListener);
		setCanceledOnTouchOutside(false);
		setContentView(v);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Without a listener, neither view reacts, not even by dismissing.
			if (mListener != null) {
				int id = v.getId();
				if (id == R.id.iknow) {
					String txt = edittext.getText().toString().trim();
					// Trimming comes first, so whitespace-only input counts as empty; any
					// non-blank length is accepted.
					if (txt == null || txt.equals("")) {
						Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
						return;
					}
					// The code is handed over before dismiss.
					mListener.onCertainClick(txt);
					dismiss();
				} else if (id == R.id.cacel) {
					mListener.onCancelClick();
					dismiss();
				}
			}
		}
	};

	private OnSmsClickListener mListener;

	public void setOnSmsClickListener(OnSmsClickListener listener) {
		mListener = listener;
	}

	public interface OnSmsClickListener {
		void onCertainClick(String sms);

		void onCancelClick();
	}
}
