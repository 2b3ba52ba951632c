/*
 * Wraps an Android Dialog and gives several layouts a shared set of setters and an optional
 * auto-dismiss timeout. Each nested subclass sets its content view and binds only the protected
 * views its layout has, so a setter that touches an unbound view throws a NullPointerException.
 * When timerEnabled is true, show() starts a one-second Timer whose task posts to handler and
 * counts elapsedSeconds. Once the count reaches timeoutSeconds, handler calls timeoutListener and
 * dismisses. dismiss() on a showing dialog cancels the timer and drops the Dialog reference, so
 * that instance cannot be shown again.
 */
package com.garrevan.lib.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.util.TextWatcherAdapter;
import com.garrevan.tools.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CustomDialog {
	protected Context context;
	protected Dialog dialog;
	protected LinearLayout bottomLayout;
	protected TextView titleView;
	protected TextView contentView;
	protected EditText editText, editText2;
	protected ListView listView;
	protected ImageView imageView;
	protected GridView gridView;
	protected TextView cancelView;
	protected TextView confirmView;
	/** 定时结束Dialog */
	protected Timer timer;
	/** 是否启动定时结束功能 */
	protected boolean timerEnabled;
	/** 已过时长(秒) */
	protected int elapsedSeconds;
	/** 对话框超时(秒) */
	protected int timeoutSeconds = 30;
	/** 确认按钮监听 */
	protected DialogListener confirmListener;
	/** 取消按钮监听 */
	protected DialogListener cancelListener;
	/** 对话框超时监听 */
	protected DialogListener timeoutListener;
	/**
	 * Honored by EnvDialog, EditDialog and InputDialog; TipDialog's confirm button always
	 * dismisses.
	 */
	protected boolean dismissOnConfirm = true;

	/** Stops the timeout timer when the dialog is closed by the back key or an outside tap. */
	private final DialogInterface.OnCancelListener timerCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface d) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	};

	public CustomDialog(Context context) {
		if(dialog != null)
			dialog.dismiss();
		this.context = context;
		this.dialog = new Dialog(this.context, R.style.all_dialog);
		this.dialog.setCanceledOnTouchOutside(false);
		// Constructors turn touch-outside cancel off; ListDialog, GridDialog and PicDialog turn it
		// back on.
		this.dialog.setOnCancelListener(timerCancelListener);
	}
	
	public CustomDialog(Context context, int theme) {
		if(dialog != null)
			dialog.dismiss();
		this.context = context;
		this.dialog = new Dialog(this.context, theme);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setOnCancelListener(timerCancelListener);
	}

	/**
	 * Requires confirmView, which only TipDialog, EnvDialog, EditDialog and InputDialog bind. A
	 * null or empty name keeps the layout's own button text but still replaces the listener.
	 */
	public void setConfirm(String confirmName, DialogListener confirmListener) {
		if (!TextUtils.isEmpty(confirmName)) {
			confirmView.setText(confirmName);
		}
		this.confirmListener = confirmListener;
	}

	public void setConfirm(int strId, DialogListener confirmListener) {
		String confirmName = context.getResources().getString(strId);
		setConfirm(confirmName, confirmListener);
	}

	public void setDismissOnConfirm(boolean flag) {
		this.dismissOnConfirm = flag;
	}
	
	public void hideTitle(){
		if(titleView != null)
			titleView.setVisibility(View.GONE);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (elapsedSeconds >= timeoutSeconds) {
				if (timer != null)
					timer.cancel();
				if (timeoutListener != null)
					timeoutListener.onClicked();

				if (dialog != null)
					dismiss();
			}
		}
	};

	public interface DialogListener {
		void onClicked();
	}

	public void setCancelable(boolean flag) {
		this.dialog.setCancelable(flag);;
	}

	public void show() {
		// Created here unless the constructor already made one, as ProcessDialog does.
		if (timer == null) {
			timer = new Timer();
		}
		
		if(timerEnabled)
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				elapsedSeconds++;
			}
		}, 0, 1000);
		
		if(dialog!=null)
			dialog.show();
	}

	public void setTimeout(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	public void dismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A dialog that is not showing returns here and keeps its reference; only a showing dialog
		// is dismissed and then nulled.
		if(dialog == null)
			return;
		if(!dialog.isShowing())
			return;
		try{
			dialog.dismiss();
		}catch(IllegalArgumentException e){
			Logger.error("CloudDialog", "dialog dismiss error:"+e.getMessage());
		}
		
		dialog = null;
	}

	public void setContent(String content) {
		// Empty or null text hides the view rather than leaving a blank line. contentView is bound
		// by TipDialog, ProcessDialog, PicDialog, EditDialog and InputDialog; EditDialog overrides
		// this method.
		if (TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
		}
	}

	/**
	 * Same hide-on-empty rule as setContent; every nested subclass binds titleView.
	 */
	public void setTitle(String content) {
		if (TextUtils.isEmpty(content)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(content);
		}

	}

	public void setTitle(int strId) {
		String title = context.getResources().getString(strId);
		setTitle(title);

	}
	/**
	 * Needs listView, which only ListDialog binds. Null or empty items are skipped, so list
	 * positions can differ from array indices: {"A", "", "B"} shows two rows, and position 1 is
	 * "B".
	 */
	public void setItems(String[] items){
		List<Map<String,String>> datas = new ArrayList<Map<String,String>>();
		for (String item : items) {
			Map<String,String> temp = new HashMap<String, String>();
			if (!TextUtils.isEmpty(item)) {
				temp.put("listview_item_name", item);
				datas.add(temp);
			}
		}
		SimpleAdapter mSchedule = new SimpleAdapter(context, datas,
				R.layout.listview_item, new String[] { "listview_item_name" },
				new int[] { R.id.listview_item_name });
		listView.setAdapter(mSchedule);
	}
	
	public void setDismissListener(DialogInterface.OnDismissListener listener){
		// Once a showing dialog has been dismissed, the reference is null and the listener is
		// silently not set.
		if(dialog != null)
			dialog.setOnDismissListener(listener);
	}
	
	public ListView getListView(){
		return listView;
	}

	public static class TipDialog extends CustomDialog implements View.OnClickListener {

		public TipDialog(Context context) {
			super(context);
			// Tip dialogs have no timeout, and the confirm button is the only clickable view wired
			// here.
			timerEnabled=false;
			dialog.setContentView(R.layout.tip_dialog);
			titleView = (TextView) dialog.findViewById(R.id.title);
			contentView = (TextView) dialog.findViewById(R.id.content);
			confirmView = (TextView) dialog.findViewById(R.id.confirm);
			confirmView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.confirm) {
				if (confirmListener != null)
					confirmListener.onClicked();
				if(dialog != null)
					dismiss();
			} 
		}
	}
	
	public static class ProcessDialog extends CustomDialog {

		public ProcessDialog(Context context) {
			super(context,R.style.Dialog_Half_Transparent);
			// The only subclass with the timeout enabled; it uses the default 30 seconds unless
			// setTimeout is called before show().
			timerEnabled=true;
			timer = new Timer();
			dialog.setContentView(R.layout.dialogprocess);
			titleView = (TextView) dialog.findViewById(R.id.title);
			contentView = (TextView) dialog.findViewById(R.id.content);
		}
		
		@Override
		public void show() {
			super.show();
		}
		
		@Override
		public void dismiss() {
			super.dismiss();
		}

	}
	
	/**
	 * Two-field input dialog. Any click other than confirm is handled as cancel and always
	 * dismisses.
	 */
	public static class EnvDialog extends CustomDialog implements View.OnClickListener {
		
		public EnvDialog(Context context) {
			super(context);
			timerEnabled=false;
			dialog.setContentView(R.layout.change_env_dialog);
			titleView = (TextView) dialog.findViewById(R.id.title);
			editText = (EditText) dialog.findViewById(R.id.content_edit);
			editText2 = (EditText) dialog.findViewById(R.id.content_edit2);
			cancelView = (TextView) dialog.findViewById(R.id.cancle);
			confirmView = (TextView) dialog.findViewById(R.id.confirm);
			cancelView.setOnClickListener(this);
			confirmView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.confirm) {
				if (confirmListener != null)
					confirmListener.onClicked();
				if(dialog != null && dismissOnConfirm)
					dismiss();
			} else {
				if (cancelListener != null)
					cancelListener.onClicked();
				if(dialog != null)
					dismiss();
			}

		}

	}

	public static class ListDialog extends CustomDialog {

		public ListDialog(Context context) {
			super(context);
			timerEnabled=false;
			dialog.setContentView(R.layout.listview_dialog);
			titleView = (TextView) dialog.findViewById(R.id.title);
			listView = (ListView) dialog.findViewById(R.id.dialog_listview);
			dialog.setCanceledOnTouchOutside(true);
		}
	}
	
	public static class GridDialog extends CustomDialog {

		public GridDialog(Context context) {
			super(context);
			timerEnabled=false;
			dialog.setContentView(R.layout.grid_view_dialog);
			titleView = (TextView) dialog.findViewById(R.id.title);
			gridView = (GridView) dialog.findViewById(R.id.dialog_grid_view);
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	public static class PicDialog extends CustomDialog {

		public PicDialog(Context context) {
			super(context);
			timerEnabled=false;
			dialog.setContentView(R.layout.pic_dialog);
			dialog.setCanceledOnTouchOutside(true);
			titleView = (TextView) dialog.findViewById(R.id.title);
			contentView = (TextView) dialog.findViewById(R.id.content);
			imageView = (ImageView)dialog.findViewById(R.id.content_img);
		}
		

	}
	
	public static class EditDialog extends CustomDialog implements View.OnClickListener {
		private EditText inputView;
		/**
		 * Fixed in the constructor; it decides whether setContent and the confirm-button rules use
		 * the input field or the plain text view.
		 */
		private boolean editMode = false;

		public EditDialog(Context context) {
			this(context, false);
		}
		
		public EditDialog(Context context, boolean editMode) {
			super(context);
			this.editMode = editMode;
			timerEnabled=false;
			dialog.setContentView(R.layout.dialog);
			bottomLayout = (LinearLayout)dialog.findViewById(R.id.layout_bottom);
			titleView = (TextView) dialog.findViewById(R.id.title);
			contentView = (TextView) dialog.findViewById(R.id.content);
			inputView = (EditText) dialog.findViewById(R.id.edit);
			cancelView = (TextView) dialog.findViewById(R.id.cancle);
			confirmView = (TextView) dialog.findViewById(R.id.confirm);
			cancelView.setOnClickListener(this);
			confirmView.setOnClickListener(this);
			if(editMode){
				contentView.setVisibility(View.GONE);
				inputView.setVisibility(View.VISIBLE);
				// In edit mode confirm is enabled only while the field has text. afterTextChanged
				// also disables it for whitespace-only text, so "  " leaves it disabled.
				inputView.addTextChangedListener(new TextWatcherAdapter() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(!TextUtils.isEmpty(inputView.getText())){
							confirmView.setEnabled(true);
						}else{
							confirmView.setEnabled(false);
						}
					}
					@Override
					public void afterTextChanged(Editable s) {
						super.afterTextChanged(s);
						if(s.toString().trim().equals("")){
							confirmView.setEnabled(false);
						}
					}
				});
			}else{
				confirmView.setEnabled(true);
			}
		}
		
		public EditText getInputView() {
			return inputView;
		}
		
		public void setMaxLength(int len) {
			// Replaces any existing input filters with this single length limit.
			inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(len)});
		}
		
		@Override
		public void setContent(String content) {
			// Unlike the base version, null is ignored rather than hiding the view; in edit mode
			// the cursor moves to the end of the inserted text.
			if(content == null) return;
			if(editMode){
				inputView.setText(content);
				inputView.setSelection(content.length());
			}else{
				contentView.setText(content);
			}
		}

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.confirm) {
				if (confirmListener != null)
					confirmListener.onClicked();
				if(dialog != null && dismissOnConfirm)
					dismiss();
			} else {
				if (cancelListener != null)
					cancelListener.onClicked();
				if(dialog != null)
					dismiss();
			}

		}
	}
	
	/**
	 * Single-field input dialog; confirm honors dismissOnConfirm, and cancel always dismisses.
	 */
	public static class InputDialog extends CustomDialog implements View.OnClickListener {

		public InputDialog(Context context) {
			super(context);
			timerEnabled=false;
			dialog.setContentView(R.layout.input_dialog);
			titleView = (TextView) dialog.findViewById(R.id.title);
			contentView = (TextView) dialog.findViewById(R.id.content);
			editText = (EditText) dialog.findViewById(R.id.content_edit);
			cancelView = (TextView) dialog.findViewById(R.id.cancle);
			confirmView = (TextView) dialog.findViewById(R.id.confirm);
			cancelView.setOnClickListener(this);
			confirmView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.confirm) {
				if (confirmListener != null)
					confirmListener.onClicked();
				if(dialog != null && dismissOnConfirm)
					dismiss();
			} else {
				if (cancelListener != null)
					cancelListener.onClicked();
				if(dialog != null)
					dismiss();
			}

		}
	}
}
