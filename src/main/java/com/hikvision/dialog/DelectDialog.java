/*
 * Shows a delete-confirmation dialog built from the dialog_smart_equipment_delete layout. Clicks
 * on the close icon and on the confirm text go to one shared DelectDialogClickListener, which
 * passes them to the OnDelectClickListener set by the caller. The dialog never dismisses itself,
 * so the callback has to do that.
 */
package com.hikvision.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

/**
 * 删除设备弹框
 */
public class DelectDialog extends Dialog {
	ImageView ivCancel;
	TextView delete_certain;

	/**
	 * The dispatcher reads mListener only when a click happens, so setOnDialogClickListener may be
	 * called after construction. Until it is, clicks do nothing.
	 */
	private View.OnClickListener mOnClickListener = new DelectDialogClickListener(this);
	OnDelectClickListener mListener;

	public DelectDialog(Context ctx) {
		this(ctx, R.style.DialogSmart);
	}

	public DelectDialog(Context context, int theme) {
		super(context, theme);
		// The view is inflated without a parent and then given to setContentView, so the dialog
		// window becomes its container.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_smart_equipment_delete, null);
		ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
		delete_certain = (TextView) view.findViewById(R.id.device_delete_certain);

		ivCancel.setOnClickListener(mOnClickListener);
		delete_certain.setOnClickListener(mOnClickListener);

		setContentView(view);
	}

	public void setOnDialogClickListener(OnDelectClickListener victoryListener) {
		mListener = victoryListener;
	}

	public interface OnDelectClickListener {
		public void onCencelClick(View v);

		public void onDelectClick(View v);
	}
}
