/*
 * Builds a dialog in onCreateDialog by matching the stored "id" argument against groups of view
 * ids and handing off to one builder per layout: confirm, guider, warning, loading, order input or
 * small progress. newInstance has to be the way in, because it writes both the arguments Bundle
 * and the per-instance listener that onCreateDialog reads. Button handlers call the fragment's
 * dismiss() rather than the Dialog's, then pass the id back through the listener, so one listener
 * can tell several dialogs apart.
 */
package com.ctc.melvetra.itv.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StyleIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.listener.OnDialogEventListener;

/**
 * Builds one of several dialog layouts, chosen by the "id" argument that newInstance stores.
 * Button clicks dismiss this fragment, then report to the listener it was created with.
 */
public class CustomDialogFragment extends DialogFragment {

	/**
	 * Static, holding the listener of the last newInstance call. Each dialog builds with its own
	 * eventListener.
	 */
	static OnDialogEventListener listener;

	/**
	 * Set only by newInstance. The system restores the arguments when it recreates the fragment,
	 * but it does not restore this field, so it can be null. Each handler that reports to a
	 * listener checks for null first.
	 */
	private OnDialogEventListener eventListener;

	/**
	 * Single-button dialog. The OK button dismisses the fragment and then reports
	 * onWarningDialogOK with the id and no Bundle.
	 */
	public Dialog createConfirmDialog(final int id, String tip, int leftBtn,
			final OnDialogEventListener listener) {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		// Passing a null root means the layout's top-level layout params are ignored.
		View dialogView = mInflater.inflate(
				LayoutIds.tv_alert_dialog_confirm, null);
		final Dialog dialog = new Dialog(getActivity(),
				StyleIds.tv_MyDialog2);
		dialog.setContentView(dialogView);
		TextView contentView = (TextView) dialog
				.findViewById(ViewIds.tv_dialog_content);
		contentView.setText(tip);

		dialog.findViewById(ViewIds.tv_dialog_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dismiss();
						if (listener != null) {
							listener.onWarningDialogOK(id, null);
						}
					}
				});
		return dialog;
	}

	/**
	 * Touch-to-close tip. Any touch on the inflated layout cancels the dialog, and for the
	 * today-point guider it also fires RequestController.activityRequest(true, null).
	 * onCreateDialog routes only the two guider ids here, so one of the branches below always sets
	 * dialogView.
	 */
	private Dialog createGuiderDialog(final int id,
			OnDialogEventListener listener) {
		LayoutInflater mInfalater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = null;
		if (id == ViewIds.tv_dialog_today_point_guider) {
			dialogView = mInfalater
					.inflate(LayoutIds.tv_alert_today_point_guider,
							null);
		} else if (id == ViewIds.tv_dialog_guider_tip) {
			dialogView = mInfalater.inflate(
					LayoutIds.tv_alert_dialog_guider, null);
		}
		final Dialog dialog = new Dialog(getActivity(),
				StyleIds.tv_MyDialog3);
		dialog.setContentView(dialogView);
		dialogView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// cancel() goes through the Dialog, whose cancel and dismiss listeners belong to
				// DialogFragment, so the fragment is removed by that route.
				dialog.cancel();
				if (id == ViewIds.tv_dialog_today_point_guider) {
					RequestController.activityRequest(true, null);
				}
				// Returning false leaves the event unconsumed, so the view's own onTouchEvent
				// still runs.
				return false;
			}
		});
		return dialog;
	}

	/**
	 * Builds the same layout and two-button wiring as createWarnigDialog below. onCreateDialog
	 * reaches it only for tv_dialog_kalaok_searchtip.
	 */
	private Dialog createKalaokDialog(final int id, String tip, int leftBtn,
			final OnDialogEventListener listener) {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = mInflater.inflate(
				LayoutIds.tv_alert_dialog_warning, null);
		final Dialog dialog = new Dialog(getActivity(),
				StyleIds.tv_MyDialog2);
		dialog.setContentView(dialogView);
		TextView contentView = (TextView) dialog
				.findViewById(ViewIds.tv_dialog_content);
		contentView.setText(tip);
		dialog.findViewById(ViewIds.tv_dialog_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						if (listener != null) {
							listener.onWarningDialogOK(id, null);
						}
					}
				});
		dialog.findViewById(ViewIds.tv_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						if (listener != null) {
							listener.onWarningDialogCancel(id);
						}
					}
				});
		return dialog;
	}

	/**
	 * Progress dialog that shows tip in tv_tip. It is built with AlertDialog.Builder instead of a
	 * styled Dialog, so it takes its alert look from the activity's theme.
	 */
	private Dialog createLoadingDialog(String tip) {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View loadingView = mInflater.inflate(
				LayoutIds.tv_alert_dialog_progress_loading, null);
        TextView textView = (TextView) loadingView.findViewById(ViewIds.tv_tip);
        textView.setText(tip);
		Dialog dialog = new AlertDialog.Builder(getActivity()).setView(
				loadingView).create();
		dialog.setCancelable(false);
		// Both flags are set because DialogFragment copies its own cancelable flag onto the dialog
		// it shows. With only the Dialog call, the fragment's default of true would win. Together
		// they block back-key and outside-touch dismissal, so whoever opened it must dismiss the
		// fragment.
		setCancelable(false);
		return dialog;
	}

	/**
	 * Text-entry dialog. OK passes the typed code back in a Bundle, while cancel only dismisses
	 * and makes no callback.
	 */
	private Dialog createOrderInput(final int id, 
			final OnDialogEventListener listener) {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = mInflater.inflate(
				LayoutIds.tv_alert_dialog_order_input, null);
		final Dialog dialog = new Dialog(getActivity(),
				StyleIds.tv_MyDialog2);
		dialog.setContentView(dialogView);

		final EditText input = (EditText) dialog
				.findViewById(ViewIds.tv_text_input);
		// Shared by the OK and cancel buttons
		View.OnClickListener listener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int viewId = v.getId();
				if (viewId == ViewIds.tv_dialog_ok) {
					String text = input.getText().toString();
					// Empty input shows a short toast and returns without dismissing, so the
					// dialog stays open. For example, OK on "" does nothing else, while OK on
					// "1234" dismisses and sends a Bundle holding "code" = "1234".
					if (text.length() == 0) {
						Toast.makeText(getActivity(), "请输入确认码",
								Toast.LENGTH_SHORT).show();
						return;
					}
					dismiss();
					Bundle bundle = new Bundle();
					bundle.putString("code", text);
					if (listener != null) {
						listener.onWarningDialogOK(id, bundle);
					}

				} else if (viewId == ViewIds.tv_dialog_cancel) {
					dismiss();
				}
			}
		};
		
		dialog.findViewById(ViewIds.tv_dialog_ok).setOnClickListener(listener2);
		dialog.findViewById(ViewIds.tv_dialog_cancel).setOnClickListener(listener2);
		return dialog;
	}

	/**
	 * Spinner-only dialog with the tv_MyDialog1 style. enable sets whether the Dialog itself may
	 * be cancelled, and onCreateDialog passes true.
	 */
	private Dialog createSmallProgressDialog(boolean enable) {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View loadingView = mInflater.inflate(
				LayoutIds.tv_alert_dialog_progress_small, null);
		Dialog dialog = new Dialog(getActivity(),
				StyleIds.tv_MyDialog1);
		dialog.setContentView(loadingView);
		dialog.setCancelable(enable);
		return dialog;
	}
    
	/**
	 * Two-button dialog used by most warning ids. OK reports onWarningDialogOK(id, null) and
	 * cancel reports onWarningDialogCancel(id), each after dismissing the fragment.
	 */
	private Dialog createWarnigDialog(final int id, String tip, int leftBtn,
			final OnDialogEventListener listener) {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = mInflater.inflate(
				LayoutIds.tv_alert_dialog_warning, null);
		final Dialog dialog = new Dialog(getActivity(),
				StyleIds.tv_MyDialog2);
		dialog.setContentView(dialogView);
		TextView contentView = (TextView) dialog
				.findViewById(ViewIds.tv_dialog_content);
		contentView.setText(tip);
		dialog.findViewById(ViewIds.tv_dialog_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						if (listener != null) {
							listener.onWarningDialogOK(id, null);
						}
					}
				});
		dialog.findViewById(ViewIds.tv_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						if (listener != null) {
							listener.onWarningDialogCancel(id);
						}
					}
				});
		return dialog;
	}

	/**
	 * id, tip and leftBtn travel in the arguments Bundle under "id", "content" and "okBtn". The
	 * listener goes into the static field and this instance's eventListener.
	 */
	public static CustomDialogFragment newInstance(int id, String tip,
			int leftBtn, OnDialogEventListener listener) {
		CustomDialogFragment f = new CustomDialogFragment();

		// inject argument to fragment
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putString("content", tip);
		args.putInt("okBtn", leftBtn);
		CustomDialogFragment.listener = listener;
		f.eventListener = listener;
		f.setArguments(args);
		return f;
	}

	/**
	 * The groups are tested in order and the first match wins. For example, tv_dialog_bind_lottery
	 * misses the progress, guider, loading and warning groups and gets createConfirmDialog. An id
	 * in no group yields null.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		int id = args.getInt("id");
		String tip = args.getString("content");
		int leftBtn = args.getInt("okBtn");
		// The instance field is used rather than the static one, so each fragment reports to the
		// listener it was created with.
		OnDialogEventListener listener = eventListener;

		if (id == ViewIds.tv_dialog_progress_small) {
			return createSmallProgressDialog(true);
		}
		if (id == ViewIds.tv_dialog_guider_tip
				|| id == ViewIds.tv_dialog_today_point_guider) {
			return createGuiderDialog(id, listener);
		}
		if (id == ViewIds.tv_dialog_progress_loading
				|| id == ViewIds.tv_dialog_suggest_sending
				|| id == ViewIds.tv_dialog_unbinding) {
			return createLoadingDialog(tip);
		}
		if (id == ViewIds.tv_dialog_warning_local_settings
				|| id == ViewIds.tv_dialog_warning_unbind
				|| id == ViewIds.tv_dialog_warning_tobind
				|| id == ViewIds.tv_dialog_warning_wifi
				|| id == ViewIds.tv_dialog_warning_pluginfo
				|| id == ViewIds.tv_dialog_warning_exit
				|| id == ViewIds.tv_dialog_product_order_confirm
				|| id == ViewIds.tv_dialog_warning_share_weibo
				|| id == ViewIds.tv_dialog_no_network
				|| id == ViewIds.tv_dialog_kalaok_order_confirm) {
			return createWarnigDialog(id, tip, leftBtn, listener);
		}
		if (id == ViewIds.tv_dialog_bind_lottery 
				|| id == ViewIds.tv_dialog_network_changetip) {
			return createConfirmDialog(id, tip, leftBtn, listener);
		}
		if (id == ViewIds.tv_dialog_product_order_input) {
			return createOrderInput(id, listener);
		}
		if (id == ViewIds.tv_dialog_kalaok_searchtip) {
			return createKalaokDialog(id, tip, leftBtn, listener);
		}

		return null;
	}

}
