/*
 * Binds one row per saved air-conditioner mode code and turns row gestures into messages for the
 * screen's Handler. convert sets the row's name, mode icon and label, then attaches listener
 * objects that each hold the adapter and that row's EntityCode. Tap, long press and rename-confirm
 * all go through sendToHandler with the MSG_ constants. Delete calls the remote store on a worker
 * thread and then sends Constant.REFRESH_VIEW the same way. Renaming uses a dialog built by
 * showUpdateDialog, whose confirm listener writes the new name into the EntityCode before the
 * handler hears of it.
 */
package com.melvetra.adapter;

import android.text.TextUtils;

import com.melvetra.config.AppConfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.EntityCode;
import com.melvetra.content.Constant;
import com.melvetra.utils.SmartGetAndSetCodeToUrl;
import com.norbenex.smart.adapter.CustomAdapter;
import com.norbenex.smart.view.ViewHolder;

import java.util.List;

public class SmartBLAirconditionAdapter extends CustomAdapter<EntityCode> {
	private final String TAG = "SmartBLAirconditionAdapter ";
	/** What the rows ask of the screen's handler, the mode (an EntityCode) in obj. */
	public static final int MSG_SEND_CODE = 65604, MSG_STUDY_CODE = 65605, MSG_UPDATE_CODE = 65606;
	/**
	 * Receives every row message; when it is null, sendToHandler drops them all.
	 */
	Handler mHandler;

	public SmartBLAirconditionAdapter(Context context, List<EntityCode> mDatas,
			int layoutId, Handler mHandler) {
		super(context, mDatas, layoutId);
		this.mHandler = mHandler;
	}

	@Override
	public void convert(ViewHolder holder, EntityCode item) {
		try {
			// The row's main part, line_aircondition, is made exactly AppConfig.screenWidth wide,
			// which keeps the delete and rename buttons past the right edge until the user
			// scrolls. A view bound here may still be scrolled from an earlier item, so it is put
			// back at 0.
			HorizontalScrollView scrollView = (HorizontalScrollView) holder
					.getView(R.id.hsv_aircondition);
			if (scrollView.getScrollX() != 0) {
				scrollView.scrollTo(0, 0);
			}
			holder.setWidth(R.id.line_aircondition, AppConfig.screenWidth);
			/* set name and icon */
			holder.setText(R.id.tv_name,
					TextUtils.isEmpty(item.getCode_name()) ? "" : item
							.getCode_name());
			setModeImg((ImageView) holder.getView(R.id.iv_mode),
					(TextView) holder.getView(R.id.tv_mode), item.getMode());
			Log.i("dawn", "SmartBLAirconditionAdapter name = "
					+ item.getCode_name() + " mode = " + item.getMode());
			/* click listener */
			holder.getView(R.id.line_aircondition).setOnClickListener(
					new AirconditionClickListener(SmartBLAirconditionAdapter.this, item));
			holder.getView(R.id.line_aircondition).setOnLongClickListener(
					new AirconditionLongClickListener(SmartBLAirconditionAdapter.this, item));
			holder.getView(R.id.tv_delete).setOnClickListener(
					new DeleteAirconditionListener(SmartBLAirconditionAdapter.this, item));
			holder.getView(R.id.tv_update).setOnClickListener(
					new UpdateAirconditionListener(SmartBLAirconditionAdapter.this, item));
		} catch (Exception e) {
			// Any failure while binding is printed, and the row stays as far as it got.
			e.printStackTrace();
		}
	}

	/**
	 * Maps modes 0 to 4 to a drawable and a label; for example, mode 1 picks the cold drawable.
	 * Any other value hits no case and leaves both views as they were.
	 */
	private void setModeImg(ImageView imageView, TextView tvMode, int mode) {
		switch (mode) {
		case 0:
			imageView
					.setImageResource(R.drawable.img_smart_bl_aircondition_mode_automatic);
			tvMode.setText("自动");
			break;
		case 1:
			imageView
					.setImageResource(R.drawable.img_smart_bl_aircondition_mode_cold);
			tvMode.setText("制冷");
			break;
		case 2:
			imageView
					.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wet);
			tvMode.setText("除湿");
			break;
		case 3:
			imageView
					.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wind);
			tvMode.setText("通风");
			break;
		case 4:
			imageView
					.setImageResource(R.drawable.img_smart_bl_aircondition_mode_hot);
			tvMode.setText("制热");
			break;
		}
	}

	/**
	 * Called from UpdateAirconditionListener. With a null code or a null name the field starts
	 * empty; otherwise the name is filled in and the cursor is put at its end, so a 4-letter name
	 * puts it at 4.
	 */
	final void showUpdateDialog(final EntityCode code) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_smart_equipment_update, null);
		final Dialog updateDialog = new AlertDialog.Builder(mContext).setView(
				view).create();
		ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		TextView tv_update_device = (TextView) view
				.findViewById(R.id.tv_certain);
		TextView tv_update_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		final EditText et_name = (EditText) view
				.findViewById(R.id.device_update_name);
		if (code != null && code.getCode_name() != null) {
			String name = code.getCode_name();
			et_name.setText(name);
			et_name.setSelection(name.length());
		}
		// The dialog is shown before its buttons get listeners, but all three are set in this same
		// call on the main thread, so no tap can be handled in between.
		updateDialog.show();
		iv_cancel.setOnClickListener(new DismissDialogListener(SmartBLAirconditionAdapter.this,
				updateDialog));
		tv_update_cancel.setOnClickListener(new CancelDialogClickListener(SmartBLAirconditionAdapter.this,
				updateDialog));
		tv_update_device
				.setOnClickListener(new ConfirmUpdateClickListener(SmartBLAirconditionAdapter.this, 
						et_name, updateDialog, code));
	}

	/**
	 * Keeps the caller's list itself, not a copy, and redraws all rows.
	 */
	public void notifyAllData(List<EntityCode> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Message.obtain fills target, what and obj, so the handler reads the mode from msg.obj. This
	 * may be called from the delete worker thread, and the message is still handled on the
	 * handler's own thread.
	 */
	final void sendToHandler(int what, EntityCode code) {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, what, code));
		}
	}

	/** A mode's tap: the screen sends its code (or learns it first). */
	static class AirconditionClickListener implements View.OnClickListener {
		private final SmartBLAirconditionAdapter adapter;
		private final EntityCode code;

		AirconditionClickListener(SmartBLAirconditionAdapter adapter, EntityCode code) {
			this.adapter = adapter;
			this.code = code;
		}

		@Override
		public void onClick(View v) {
			adapter.sendToHandler(MSG_SEND_CODE, code);
		}
	}

	/** A mode's long press: the screen learns its code again. */
	static class AirconditionLongClickListener implements View.OnLongClickListener {
		private final SmartBLAirconditionAdapter adapter;
		private final EntityCode code;

		AirconditionLongClickListener(SmartBLAirconditionAdapter adapter, EntityCode code) {
			this.adapter = adapter;
			this.code = code;
		}

		@Override
		public boolean onLongClick(View v) {
			adapter.sendToHandler(MSG_STUDY_CODE, code);
			// Returning true consumes the long press, so the row's click listener does not also
			// fire.
			return true;
		}
	}

	/** The mode's delete button: the mode leaves the account, then the screen reloads its modes. */
	static class DeleteAirconditionListener implements View.OnClickListener {
		private final SmartBLAirconditionAdapter adapter;
		private final EntityCode code;

		DeleteAirconditionListener(SmartBLAirconditionAdapter adapter, EntityCode code) {
			this.adapter = adapter;
			this.code = code;
		}

		@Override
		public void onClick(View v) {
			new Thread() {
				public void run() {
					// Runs off the main thread because the delete goes to the remote store. The
					// result is only logged, and the refresh is sent whether or not the delete
					// succeeded.
					String result = SmartGetAndSetCodeToUrl.getIntance(adapter.mContext).delete(code);
					Log.i("dawn", "SmartBLAirconditionAdapter delete code result = " + result);
					adapter.sendToHandler(Constant.REFRESH_VIEW, code);
				}
			}.start();
		}
	}

	/** The mode's rename button. */
	static class UpdateAirconditionListener implements View.OnClickListener {
		private final SmartBLAirconditionAdapter adapter;
		private final EntityCode code;

		UpdateAirconditionListener(SmartBLAirconditionAdapter adapter, EntityCode code) {
			this.adapter = adapter;
			this.code = code;
		}

		@Override
		public void onClick(View v) {
			adapter.showUpdateDialog(code);
		}
	}

	/** The rename dialog's close icon. */
	static class DismissDialogListener implements View.OnClickListener {
		private final SmartBLAirconditionAdapter adapter;
		private final Dialog dialog;

		DismissDialogListener(SmartBLAirconditionAdapter adapter, Dialog dialog) {
			this.adapter = adapter;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** The rename dialog's cancel button. */
	static class CancelDialogClickListener extends DismissDialogListener {
		CancelDialogClickListener(SmartBLAirconditionAdapter adapter, Dialog dialog) {
			super(adapter, dialog);
		}
	}

	/** The rename dialog's confirm: a new name goes to the screen, which saves it. */
	static class ConfirmUpdateClickListener implements View.OnClickListener {
		private final SmartBLAirconditionAdapter adapter;
		private final EditText nameEdit;
		private final Dialog dialog;
		private final EntityCode code;

		ConfirmUpdateClickListener(SmartBLAirconditionAdapter adapter, EditText nameEdit, Dialog dialog, EntityCode code) {
			this.adapter = adapter;
			this.nameEdit = nameEdit;
			this.dialog = dialog;
			this.code = code;
		}

		@Override
		public void onClick(View v) {
			String name = nameEdit.getText().toString().trim();
			// An empty or all-space name, or a null code, leaves the dialog open and sends
			// nothing.
			if (TextUtils.isEmpty(name) || code == null) {
				return;
			}
			dialog.dismiss();
			// The name is written into the EntityCode first, so the MSG_UPDATE_CODE receiver gets
			// the renamed object to save.
			code.setCode_name(name);
			adapter.sendToHandler(MSG_UPDATE_CODE, code);
		}
	}
}
