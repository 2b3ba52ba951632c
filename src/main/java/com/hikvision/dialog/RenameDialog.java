/*
 * Shows a rename dialog built from the dialog_smart_equipment_update layout, with a text field for
 * the new device name. Clicks on three views, the close icon, the confirm text and the cancel
 * text, go through one RenameDialogClickListener to the OnRenameClickListener set by the caller.
 * The caller usually calls showName to fill in the current name and, on confirm, reads the edited
 * value with getName.
 */
package com.hikvision.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

/**
 * 修改设备名称弹框
 */
public class RenameDialog extends Dialog {
	ImageView ivCancel;
	TextView update_certain, tv_cancel;
	EditText update_name;
	/**
	 * Like the delete dialog, the dispatcher checks mListener at click time, so clicks made before
	 * a callback is set are ignored.
	 */
	private View.OnClickListener mOnClickListener = new RenameDialogClickListener(this);
	OnRenameClickListener mListener;

	public RenameDialog(Context ctx) {
		this(ctx, R.style.DialogSmart);
	}

	public RenameDialog(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_smart_equipment_update, null);
		ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
		update_certain = (TextView) view.findViewById(R.id.tv_certain);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		update_name = (EditText) view.findViewById(R.id.device_update_name);

		ivCancel.setOnClickListener(mOnClickListener);
		update_certain.setOnClickListener(mOnClickListener);
		tv_cancel.setOnClickListener(mOnClickListener);

		setContentView(view);
	}

	public void setOnDialogClickListener(OnRenameClickListener victoryListener) {
		mListener = victoryListener;
	}

	/**
	 * The text is trimmed before it is returned. For example, "  Door  " gives "Door", and a field
	 * with only spaces gives an empty string, which the caller should check before saving.
	 */
	public String getName() {
		return update_name.getText().toString().trim();
	}

	/**
	 * Fills in the text field, for example with the device's current name, before the dialog is
	 * shown.
	 */
	public void showName(String name) {
		update_name.setText(name);
	}

	/**
	 * The close icon and the cancel text have separate callbacks, onXClick and onCencelClick, so a
	 * caller can treat them differently.
	 */
	public interface OnRenameClickListener {
		public void onXClick(View v);

		public void onCencelClick(View v);

		public void onUpdateClick(View v);
	}
}
