/*
 * Two-button confirmation dialog that shows only a title. show packs the id and title into the
 * arguments, onCreate restores the title and takes the callback target as DialogCallback<String>,
 * and onCreateView puts the title in the header. Each button dismisses the dialog and then reports
 * true for positive or false for negative, always with an empty string as the value.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;

public class TywgDialog extends BaseDialog {
	@BindView(R.id.dlg_header_hint)
	TextView m_headerTxt;
	@BindView(R.id.btn_positive)
	TextView m_positiveBtn;
	@BindView(R.id.btn_negative)
	TextView m_negativeBtn;

	private DialogCallback<String> callback;

	private String title;
	
	public static TywgDialog show(long uniqueId, String title, FragmentManager fragmentManager) {
		TywgDialog dlg = new TywgDialog();
		Bundle arguments = dlg.createArguments(uniqueId);
		arguments.putString("title", title);
		dlg.setArguments(arguments);

		showDialog(fragmentManager, dlg, "TywgDialog");
		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);
		Bundle arguments = getArguments();
		title = arguments.getString("title");

		callback = (DialogCallback<String>) getCallbackTarget();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		m_headerTxt.setText(title);
		return rootView;
	}

	@OnClick(R.id.btn_positive)
	public void onPositiveClick() {
		dismiss();
		// No text is collected here, so the value is always empty; callers can tell the buttons
		// apart only by the boolean.
		callback.onDialogResult(uniqueId, true, "");
	}

	@OnClick(R.id.btn_negative)
	public void onNegativeClick() {
		dismiss();
		callback.onDialogResult(uniqueId, false, "");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// If the dialog is closed other than by a button, no callback is sent, since only the
		// click handlers call it.
		super.onDismiss(dialog);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_tywg;
	}


}
