/*
 * A list row for one camera device. The constructor builds the snapshot path, gets the device and
 * bind facades, registers the view with its notifier and inflates the layout. Inflation triggers
 * onViewChanged, which finds the child views, wires the clicks and fills in the name, thumbnail
 * and online badge. Clicks open a rename or delete dialog, or start SmartLdMainActivity with the
 * device as an extra. The dialog listeners call the platform facades, and a successful callback
 * posts UPDATE or DELECT to the handler, which renames the row or hides it.
 */
package com.melvetra.view.adapter;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdMainActivity;
import com.hikvision.dialog.DelectDialog;
import com.hikvision.dialog.RenameDialog;
import com.hikvision.util.androidannotations.HasViews;
import com.hikvision.util.androidannotations.OnViewChangedListener;
import com.hikvision.util.androidannotations.OnViewChangedNotifier;
import com.meldelin.ipcplatform.facade.TWBindFacade;
import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.meldelin.ipcplatform.facade.entity.bind.UnBindDeviceResult;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.device.UpdateDeviceNameResult;
import com.melvetra.utils.ImageLoaderUtils;

import java.io.File;

public class LdMainItemView extends LinearLayout implements View.OnClickListener, HasViews,OnViewChangedListener {

	RelativeLayout line_equipment;
	ImageView iv_equipment;

	TextView tv_name;
	TextView tv_online;
	TextView tv_update;
	TextView tv_delete;

	RenameDialog reNameDialog;
	DelectDialog delectDialog;

	/**
	 * Message codes the facade callbacks send; LdMainItemHandler.handleMessage switches on them.
	 */
	private final static int DELECT = 10001;
	private final static int UPDATE = 10002;
	
	DeviceInfo deviceInfo;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the view, and callback results are applied to the views there.
	 */
	Handler handler = new LdMainItemHandler(this);
	String capture;

	TWDeviceFacade mFacade;
	TWBindFacade mBindFacade;
	
	public LdMainItemView(Context context, DeviceInfo deviceInfo) {
		super(context);
		this.deviceInfo = deviceInfo;
		// For a device id "ABCD1234" this gives <external storage>/LDCapture/ABCD1234.jpg, which
		// onViewChanged passes to ImageLoaderUtils with ld_camera_fm.
		capture = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "LDCapture" 
				+ File.separator + deviceInfo.getDeviceId()
				+  ".jpg";
		mFacade = TWFacadeFactory.createDeviceFacade();
		mBindFacade = TWFacadeFactory.createBindFacade();
		// init_ must come before onFinishInflate, because inflation notifies
		// onViewChangedNotifier_, which only holds this view as a listener after init_. deviceInfo
		// and capture must already be set, because onViewChanged reads them.
		init_();
		onFinishInflate();
	}

	private void setOnline(boolean b) {
		if (b) {
			Log.e("TAG", "setOnline:" + b);
			tv_online.setText("在线");
			tv_online
					.setBackgroundResource(R.drawable.ld_main_online);
		} else {
			Log.e("TAG", "setOnline:" + b);
			tv_online.setText("离线");
			tv_online
					.setBackgroundResource(R.drawable.ld_main_offline);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update:
			reNameDialog = new RenameDialog(getContext());
			reNameDialog.showName(deviceInfo.getName());
			reNameDialog
					.setOnDialogClickListener(new RenameDialogListener(this));
			reNameDialog.show();
			break;
		case R.id.tv_delete:
			delectDialog = new DelectDialog(getContext());
			delectDialog
					.setOnDialogClickListener(new DeleteDialogListener(this));
			delectDialog.show();
			break;
		case R.id.line_equipment:
			Intent it = new Intent();
			it.setClass(getContext(), SmartLdMainActivity.class);
			it.putExtra("CameraBean", deviceInfo);
			getContext().startActivity(it);
			break;
		default:
			break;
		}
	}


	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Swaps the static current notifier for this view's own, so registerOnViewChangedListener
	 * attaches this view to onViewChangedNotifier_. It then restores the previous notifier so that
	 * other views keep theirs.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		// The flag makes the layout inflate only once, even if onFinishInflate runs again; a
		// second pass would add a duplicate child tree.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.ld_main_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		line_equipment = (RelativeLayout) hasViews
				.findViewById(R.id.line_equipment);
		iv_equipment = (ImageView) hasViews.findViewById(R.id.iv_equipment);
		iv_equipment.setScaleType(ImageView.ScaleType.CENTER_CROP);
		tv_name = (TextView) hasViews.findViewById(R.id.tv_name);
		tv_online = (TextView) hasViews.findViewById(R.id.tv_online);
		tv_update = (TextView) hasViews.findViewById(R.id.tv_update);
		tv_delete = (TextView) hasViews.findViewById(R.id.tv_delete);

		// 设置屏幕的宽度
		setViewWidth(line_equipment, AppConfig.screenWidth);
		// 设置点击事件
		line_equipment.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

		// 设置显示的数据
		if (deviceInfo.getName() != null) {
			tv_name.setText(deviceInfo.getName());
		} else {
			// The fallback uses the first four characters of the id, so "ABCD1234" shows
			// 摄像头(ABCD). An id shorter than four characters makes substring throw.
			tv_name.setText("摄像头(" + deviceInfo.getDeviceId().substring(0, 4) + ")");
		}
		ImageLoaderUtils.loadImage(getContext(), capture, iv_equipment,
				R.drawable.ld_camera_fm);
		setOnline(deviceInfo.isOnline());
	}
	
	public void setViewWidth(View view,int width){
		// Needs layout params already present, as they are after inflation. The params are changed
		// and set back so the view is laid out again.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}

	/**
	 * 改名成功后显示新名字，删除成功后从列表中隐去
	 */
	static class LdMainItemHandler extends Handler {
		private final LdMainItemView view;

		LdMainItemHandler(LdMainItemView view) {
			this.view = view;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				// The stored name is updated as well as the label, so the next rename dialog and
				// the activity intent see the new name.
				view.deviceInfo.setName((String) msg.obj);
				view.tv_name.setText((String) msg.obj);
				break;
			case DELECT:
				// GONE also frees the row's space; the view stays in its parent and deviceInfo is
				// not changed.
				view.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 改名对话框：确定时把新名字交给平台
	 */
	static class RenameDialogListener implements RenameDialog.OnRenameClickListener {
		private final LdMainItemView view;

		RenameDialogListener(LdMainItemView view) {
			this.view = view;
		}

		@Override
		public void onXClick(View v) {
			view.reNameDialog.dismiss();
		}

		@Override
		public void onCencelClick(View v) {
			view.reNameDialog.dismiss();
		}

		@Override
		public void onUpdateClick(View v) {
			final String name = view.reNameDialog.getName();
			// An empty name keeps the dialog open and sends nothing; a name of only spaces still
			// passes.
			if (name.length() == 0) {
				return;
			}
			view.reNameDialog.dismiss();
			view.mFacade.updateDeviceName(view.deviceInfo.getDeviceId(), name,
					new ICallbackListener<UpdateDeviceNameResult>() {
						@Override
						public void onListenerResult(UpdateDeviceNameResult result) {
							// On failure nothing is shown, and because the dialog was already
							// dismissed, the old name simply stays.
							if (result.isOK()) {
								// The final name captured here travels as msg.obj to the handler's
								// UPDATE case.
								view.handler.obtainMessage(UPDATE, name).sendToTarget();
							}
						}
					});
		}
	}

	/**
	 * 删除对话框：确定时在平台上解绑
	 */
	static class DeleteDialogListener implements DelectDialog.OnDelectClickListener {
		private final LdMainItemView view;

		DeleteDialogListener(LdMainItemView view) {
			this.view = view;
		}

		@Override
		public void onCencelClick(View v) {
			view.delectDialog.dismiss();
		}

		@Override
		public void onDelectClick(View v) {
			view.delectDialog.dismiss();
			// The dialog closes before the result arrives; the row is hidden only when
			// result.isOK().
			view.mBindFacade.unBindDevice(view.deviceInfo.getDeviceId(),
					new ICallbackListener<UnBindDeviceResult>() {
						@Override
						public void onListenerResult(UnBindDeviceResult result) {
							if (result.isOK()) {
								view.handler.sendEmptyMessage(DELECT);
							}
						}
					});
		}
	}
}
