/*
 * Builds one of several dialogs from an id stored in the fragment arguments. newInstance packs the
 * id, the content text and a button string resource into a Bundle and keeps the listener both on
 * the instance and in a static field. onCreateDialog dispatches on the id to a builder method.
 * Button handlers dismiss the fragment, then report OK or cancel to the listener with the id, so
 * one listener can tell the dialogs apart. An id that matches no case gives a null dialog.
 */
package com.torsazo.itv.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.activity.RadioActivity;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.listener.OnDialogEventListener;

/**
 * The fragment use to display common dialog
 * 
 */
public class CustomDialogFragment extends DialogFragment {

	/**
	 * The listener is static and holds the one from the last newInstance call. Each dialog reports
	 * to the listener it was created with.
	 */
	static OnDialogEventListener listener;

	/**
	 * Set only by newInstance and not kept in the Bundle, so a fragment recreated from saved state
	 * has it null; every builder checks for null before calling it.
	 */
	private OnDialogEventListener eventListener;

	public static CustomDialogFragment newInstance(int id, String content, int okBtn, OnDialogEventListener listener) {
		CustomDialogFragment dialog = new CustomDialogFragment();
		Bundle b = new Bundle();
		b.putInt("id", id);
		b.putString("content", content);
		b.putInt("okBtn", okBtn);
		// Overwritten on each newInstance call, so it always holds the latest caller's listener.
		CustomDialogFragment.listener = listener;
		dialog.eventListener = listener;
		dialog.setArguments(b);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = null;
		// getArguments is only set by newInstance; creating the fragment any other way makes these
		// reads throw NullPointerException.
		int id = getArguments().getInt("id");
		String content = getArguments().getString("content");
		int okBtn = getArguments().getInt("okBtn");
		OnDialogEventListener listener = eventListener;
		// The cases are resource ids, and several ids share one builder.
		switch (id) {
		case R.id.dialog_progress_small:
			dialog = createSmallProgressDialog(true);
			break;
		case R.id.dialog_progress_shuai:
			dialog = createShuaiProgressDialog(id, true);
			break;
		case R.id.dialog_progress_loading:
		case R.id.dialog_suggest_sending:// 正在提交建议中...
		case R.id.dialog_unbinding:
			dialog = createLoadingDialog(content);
			break;
		case R.id.dialog_warning_unbind:
		case R.id.dialog_warning_tobind: // 您尚未绑定机顶盒，是否要绑定？
		case R.id.dialog_warning_exit:// 真的要退出吗？
		case R.id.dialog_warning_local_settings:
		case R.id.dialog_warning_share_weibo:
		case R.id.dialog_product_order_confirm:// 是否购买当前节目
		case R.id.dialog_no_network:// 无网络弹框
		case R.id.dialog_kalaok_order_confirm:// 歌曲点播，是否确认点播当前歌曲
			// okBtn is a string resource id that becomes the OK button label through setText(int).
			dialog = createWarnigDialog(id, content, okBtn, listener);
			break;
		case R.id.dialog_guider_tip:
		case R.id.dialog_today_point_guider:
			dialog = createGuiderDialog(id, listener);
			break;
		case R.id.dialog_bind_lottery:
		case R.id.dialog_network_changetip:// 网络改变提示
			// Same label rule as above, but the layout here has only the OK button.
			dialog = createConfirmDialog(id, content, okBtn, listener);
			break;
		case R.id.dialog_product_order_input:// 点播输入确认码
			dialog = createOrderInput(id, listener);
			break;
		case R.id.dialog_kalaok_searchtip:
			dialog = createKalaokDialog(id, content, okBtn, listener);
			break;
		}
		return dialog;
	}

	/**
	 * 输入确认码的dialog
	 * 
	 * @return
	 */
	private Dialog createOrderInput(final int id, final OnDialogEventListener listener) {
		// Views are inflated with the application context, while the Dialog itself is built on the
		// activity.
		View view = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_order_input, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog2);
		dialog.setContentView(view);
		final EditText input = (EditText) dialog.findViewById(R.id.text_input);
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_ok:
					String text = input.getText().toString();
					// Empty input shows a toast and leaves the dialog open; otherwise the fragment
					// is dismissed and the code goes to the listener under the key "code".
					if (text.length() == 0)
						Toast.makeText(getActivity(), "请输入确认码", Toast.LENGTH_SHORT).show();
					else {
						dismiss();
						Bundle extras = new Bundle();
						extras.putString("code", text);
						if (listener != null)
							listener.onWarningDialogOK(id, extras);
					}
					break;
				case R.id.dialog_cancel:
					dismiss();
					break;
				}
			}
		};

		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		ok.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		return dialog;
	}

	/**
	 * not cancelable
	 * 
	 * @return
	 */
	private Dialog createLoadingDialog(String content) {
		Context context = getActivity();
		View view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.alert_dialog_progress_loading, null);
		TextView textView = (TextView) view.findViewById(R.id.tip);
		textView.setText(content);
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		dialog.setCancelable(false);
		// Marks both the dialog and the fragment non-cancelable, so back and outside touches do
		// not close it and the caller must dismiss it.
		setCancelable(false);
		return dialog;
	}

	/**
	 * cancelable
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Dialog createSmallProgressDialog(boolean canCelable) {
		Context context = getActivity();
		View view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.alert_dialog_progress_small, null);
		Dialog dialog = new Dialog(getActivity(), R.style.MyDialog1);
		dialog.setContentView(view);
		dialog.setCancelable(canCelable);
		return dialog;
	}

	/**
	 * 带帧动画的加载框，取消时停止动画
	 */
	@SuppressWarnings("deprecation")
	public Dialog createShuaiProgressDialog(final int id, boolean canCelable) {
		Context context = getActivity();
		View view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.alert_dialog_progress_shuai, null);
		Dialog dialog = new Dialog(getActivity(), R.style.MyDialog2);
		dialog.setContentView(view);
		dialog.setCancelable(canCelable);
		final ImageView imageView = (ImageView) dialog.findViewById(R.id.image_shuai);

		// The image's drawable must be an AnimationDrawable, or the cast throws
		// ClassCastException. It starts at creation and is stopped on cancel before the fragment
		// is dismissed.
		final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
		drawable.start();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				drawable.stop();
				dismiss();
			}
		});
		return dialog;
	}

	/**
	 * createConfirmDialog 添加 确认键的弹框
	 */
	@SuppressWarnings("deprecation")
	public Dialog createConfirmDialog(final int id, String content, int center, final OnDialogEventListener listener) {
		Context context = getActivity();
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog_confirm, null);

		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog2);
		dialog.setContentView(view);

		TextView contentView = (TextView) dialog.findViewById(R.id.dialog_content);
		contentView.setText(content);

		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		// center is a string resource id used as the only button's label.
		ok.setText(center);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onWarningDialogOK(id, null);
			}
		});
		return dialog;
	}

	/**
	 * 点歌提示框
	 * 
	 * @return
	 */
	private Dialog createKalaokDialog(final int id, String content, int left, final OnDialogEventListener listener) {
		View view = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_warning, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog2);
		dialog.setContentView(view);

		TextView contentView = (TextView) dialog.findViewById(R.id.dialog_content);
		contentView.setText(content);

		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		// setTextSize(float) is in scaled pixels, so both buttons use 12 sp. The cancel label
		// below is fixed text, not a resource.
		ok.setText(left);
		ok.setTextSize(12);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onWarningDialogOK(id, null);
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancel.setTextSize(12);
		cancel.setText("不了，去歌单看看");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onWarningDialogCancel(id);
			}
		});
		return dialog;
	}

	/**
	 * 标准的弹框 退出提醒
	 * 
	 * @param id
	 * @param content
	 * @param left
	 * @param listener
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Dialog createWarnigDialog(final int id, String content, int left, final OnDialogEventListener listener) {
		View view = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_warning, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog2);
		dialog.setContentView(view);

		TextView contentView = (TextView) dialog.findViewById(R.id.dialog_content);
		contentView.setText(content);

		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		// Uses the same layout as createKalaokDialog, but keeps the default text size and takes
		// the cancel label from R.string.cancel.
		ok.setText(left);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onWarningDialogOK(id, null);
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onWarningDialogCancel(id);
			}
		});
		return dialog;
	}

	/**
	 * The dialog to display some guider menus and so on...
	 * 
	 * @param id
	 * @param listener
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Dialog createGuiderDialog(final int id, final OnDialogEventListener listener) {
		LayoutInflater inflate = (LayoutInflater) getActivity().getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		switch (id) {
		case R.id.dialog_guider_tip:
			// view stays null for other ids, but onCreateDialog only sends the two ids handled
			// here.
			view = inflate.inflate(R.layout.alert_dialog_guider, null);
			break;
		case R.id.dialog_today_point_guider:
			view = inflate.inflate(R.layout.alert_today_point_guider, null);
			break;
		default:
			break;
		}
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog3);
		dialog.setContentView(view);
		// Any touch event cancels the dialog, and for the today-point guider it also sends an
		// activity request with the callback held in RadioActivity; returning false leaves the
		// event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialog.cancel();
				if (id == R.id.dialog_today_point_guider) {
					RequestController.activityRequest(true, RadioActivity.newActivityCallback);
				}
				return false;
			}
		});

		return dialog;
	}

}
