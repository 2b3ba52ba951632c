/*
 * Lists device factories and their types from the cloud in an expandable list. A child tap looks
 * up that type's device and SDK files on a background thread. If the type has SDK files and the
 * first is missing or empty on the phone, a dialog offers to download them; otherwise, or after
 * the download, the add screen opens with factory, type and device id. Worker threads and the
 * downloader report only through the handler, which updates views and state on the main thread.
 * clickBusy blocks further taps until the add screen opens, a load fails or the dialog is
 * cancelled.
 */
package com.ctc.itv.melvetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.adapter.DeviceExpandableAdapter;
import com.melvetra.bean.DeviceFactory;
import com.melvetra.bean.DeviceMessage;
import com.melvetra.bean.DeviceSDK;
import com.melvetra.bean.DeviceType;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.SmartGetBeanFromUrl;
import com.melvetra.utils.SmartRequestToResult;
import com.norbenex.smart.core.NorbeNexConfig;
import com.smart.operation.download.DownloadInfo;
import com.smart.operation.download.MultiThreadDownloader;
import com.smart.router.utils.ProcessUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartChoiceEquipmentActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
	private ExpandableListView equipmentList;
	/**
	 * Kept aligned by index: childItems.get(i) holds the types of groups.get(i), and deviceList
	 * holds all types in one flat list.
	 */
	List<DeviceFactory> groups;
	List<DeviceType> deviceList;
	private DeviceExpandableAdapter adapter;
	/**
	 * SDK files of the last tapped type, written by DeviceSelectThread before it posts
	 * DEVICE_LOADED and read on the main thread.
	 */
	List<DeviceSDK> typeList;
	/**
	 * The current download. onDestroy marks it cancelled, so a late 272 no longer starts the add
	 * screen.
	 */
	SdkDownloadTask sdkTask;
	boolean clickBusy;
	/**
	 * Lets the add screen close this picker after a device is added. onDestroy clears it only if
	 * it still points to this instance.
	 */
	public static Activity activeInstance;
	List<List<DeviceType>> childItems = new ArrayList<List<DeviceType>>();
	Handler handler = new ChoiceEquipmentHandler(this);

	final void notifyHomeRefresh() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	private void loadEquipmentList(final int factoryId, final int typeId) {
		new DeviceSelectThread(this, typeId, factoryId).start();
	}

	/**
	 * Only the first listed file is checked: a type whose first file exists skips the dialog and
	 * goes straight on. With an empty typeList this does nothing, but the handler only calls it
	 * for a non-empty list.
	 */
	final void checkSdkAndProceed(final int factoryId, final int typeId, final int messageId) {
		if (this.typeList != null && this.typeList.size() > 0) {
			DeviceSDK sdk = this.typeList.get(0);
			File sdkFile = new File(getFilesDir().getAbsolutePath() + NorbeNexConfig.SDK_DIR, sdk.getFileName());
			// SDK 文件不存在或为空时先询问是否下载
			if ((!sdkFile.exists()) || (sdkFile.length() == 0L)) {
				View dialogView = LinearLayout.inflate(this, R.layout.dialog_select, null);
				Dialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
				Button confirmButton = (Button) dialogView.findViewById(R.id.btn_certain);
				Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
				ImageView closeButton = (ImageView) dialogView.findViewById(R.id.iv_cancel);
				// Other factories keep the dialog layout's own title text.
				if (1 == factoryId)
					titleText.setText("请确认是否\t\n下载博联设备的SDK文件？");
				else if (3 == factoryId)
					titleText.setText("请确认是否\t\n下载乐橙设备的SDK文件？");
				closeButton.setOnClickListener(new SdkDialogCloseClickListener(this, dialog));
				cancelButton.setOnClickListener(new SdkDialogCancelClickListener(this, dialog));
				confirmButton.setOnClickListener(new SdkDialogConfirmClickListener(this, dialog, factoryId, typeId, messageId));
			} else {
				new SdkLoadThread(this, factoryId, typeId, messageId).start();
			}
		}
	}

	private void sendMessageToHandler(int factoryId, String pid) {
		Message message = new Message();
		message.what = factoryId;
		message.obj = pid;
		handler.sendMessage(message);
	}

	private void initList() {
		setTitle("选择设备", R.drawable.ym_any_back, 0);
		back_layout.setOnClickListener(new ChoiceEquipmentBackClickListener(this));
		equipmentList = ((ExpandableListView) findViewById(R.id.EquipmentElv));
	}

	/**
	 * clickBusy and the progress dialog are cleared before the add screen opens, so coming back
	 * allows another tap.
	 */
	final void openAddEquipment(final int factoryId, final int typeId, final int messageId) {
		clickBusy = false;
		ProcessUtil.dismissProgressdialog();
		Intent intent = new Intent(SmartChoiceEquipmentActivity.this, SmartAddEquipmentActivity.class);
		intent.putExtra("factoryId", factoryId);
		intent.putExtra("typeId", typeId);
		intent.putExtra("messageId", messageId);
		startActivity(intent);
	}

	/**
	 * Runs on TYPES_LOADED, after the load thread has filled groups and childItems; every group
	 * starts expanded.
	 */
	final void bindAdapter() {
		adapter = new DeviceExpandableAdapter(this, groups, childItems);
		equipmentList.setAdapter(adapter);
		equipmentList.setOnChildClickListener(this);
		for (int i = 0; i < adapter.getGroupCount(); i++)
			equipmentList.expandGroup(i);
	}

	/**
	 * The three lists are emptied or created before the thread appends to them, so a reload does
	 * not duplicate entries.
	 */
	private void loadData() {
		if (groups != null)
			groups.clear();
		else
			groups = new ArrayList<DeviceFactory>();
		if (childItems != null)
			childItems.clear();
		else
			childItems = new ArrayList<List<DeviceType>>();
		if (deviceList != null)
			deviceList.clear();
		else
			deviceList = new ArrayList<DeviceType>();
		new EquipmentLoadThread(this).start();
	}

	/**
	 * The refresh broadcast tells the equipment list to reload after this picker closes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		notifyHomeRefresh();
		finish();
	}

	/**
	 * A tap while a lookup is running is ignored but still consumed by returning true.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (!this.clickBusy) {
			this.clickBusy = true;
			ProcessUtil.showProgressDialog(SmartChoiceEquipmentActivity.this, "", false);
			DeviceType type = this.adapter.getDeviceType(groupPosition, childPosition);
			// The factory's code value becomes the factoryId used by the lookup, the SDK dialog
			// and the add screen.
			int factoryId = this.adapter.getFactory(groupPosition).getCodeValue();
			loadEquipmentList(factoryId, type.getDeviceTypeId());
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choiceequipmen);
		initList();
		ProcessUtil.showProgressDialog(SmartChoiceEquipmentActivity.this, "", false);
		loadData();
		// Set last, after the load thread has started.
		activeInstance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProcessUtil.dismissProgressdialog();
		// Marks the download cancelled so its completion does not open the add screen on a
		// destroyed picker.
		if (this.sdkTask != null)
			this.sdkTask.cancel();
		if (activeInstance == this)
			activeInstance = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen re-enables taps.
		this.clickBusy = false;
	}

	/**
	 * The list loaded (TYPES_LOADED) or not (LOAD_FAILED); a type's device and SDK files found
	 * (DEVICE_LOADED: arg1 the factory, arg2 the type, obj the device id); its SDK on this phone
	 * (SDK_READY); the SDK download done (272) or failed (273).
	 */
	static class ChoiceEquipmentHandler extends Handler {
		static final int TYPES_LOADED = 65537;
		static final int DEVICE_LOADED = 65540;
		static final int SDK_READY = 65541;
		static final int LOAD_FAILED = 65593;
		private final SmartChoiceEquipmentActivity activity;

		ChoiceEquipmentHandler(SmartChoiceEquipmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPES_LOADED:
				ProcessUtil.dismissProgressdialog();
				activity.bindAdapter();
				break;
			case DEVICE_LOADED:
				// A type with no SDK files opens the add screen directly; otherwise the SDK check
				// decides.
				if (activity.typeList.isEmpty()) {
					activity.openAddEquipment(msg.arg1, msg.arg2, (Integer) msg.obj);
				} else {
					activity.checkSdkAndProceed(msg.arg1, msg.arg2, (Integer) msg.obj);
				}
				break;
			case SDK_READY:
				activity.openAddEquipment(msg.arg1, msg.arg2, (Integer) msg.obj);
				break;
			case 272:
				// 272 moves on only while the task exists and onDestroy has not cancelled it.
				if (activity.sdkTask != null && !activity.sdkTask.cancelled) {
					activity.sdkTask.proceed();
				}
				break;
			case LOAD_FAILED:
			// A failed list or device load and a failed download share this path: taps re-enabled,
			// dialog closed, a toast shown.
			case 273:
				activity.clickBusy = false;
				ProcessUtil.dismissProgressdialog();
				activity.toast("请求失败");
				break;
			default:
				break;
			}
		}
	}

	/** The factories (brands) and each one's device types, from the smart-home cloud. */
	static class EquipmentLoadThread extends Thread {
		private final SmartChoiceEquipmentActivity activity;

		EquipmentLoadThread(SmartChoiceEquipmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The lists are filled off the main thread and bound to the adapter only after
			// TYPES_LOADED.
			activity.handler.sendEmptyMessage(load(activity.groups, activity.childItems, activity.deviceList)
					? ChoiceEquipmentHandler.TYPES_LOADED : ChoiceEquipmentHandler.LOAD_FAILED);
		}

		/**
		 * Adds each factory, its group of types and all the types to the three lists; false when
		 * the factories could not be fetched. The factory picker loads its lists here too.
		 */
		static boolean load(List<DeviceFactory> factories, List<List<DeviceType>> typeGroups, List<DeviceType> types) {
			String token = SharePrefUtils.getString("access_token", "");
			// A null reply returns false and leaves all three lists untouched.
			String json = SmartRequestToResult.getDeviceFactory(token, AppConfig.mobileName);
			if (json == null) {
				return false;
			}
			for (DeviceFactory factory : SmartGetBeanFromUrl.getDeviceFactoryFromJson(json)) {
				String typesJson = SmartRequestToResult.getDeviceType(token, AppConfig.mobileName,
						String.valueOf(factory.getCodeValue()));
				// A factory whose type request fails still gets an empty group, which keeps groups
				// and childItems aligned by index.
				List<DeviceType> group = typesJson == null ? new ArrayList<DeviceType>()
						: SmartGetBeanFromUrl.getDeviceTypeFromJson(typesJson);
				factories.add(factory);
				typeGroups.add(group);
				types.addAll(group);
			}
			return true;
		}
	}

	/** The chosen type's device (its id is the messageId the add screen sends) and its SDK files. */
	static class DeviceSelectThread extends Thread {
		private final SmartChoiceEquipmentActivity activity;
		private final int typeId;
		private final int factoryId;

		DeviceSelectThread(SmartChoiceEquipmentActivity activity, int typeId, int factoryId) {
			this.activity = activity;
			this.typeId = typeId;
			this.factoryId = factoryId;
		}

		@Override
		public void run() {
			// No device for the type fails the tap, and so does a JSON error in the SDK reply.
			DeviceMessage device = findDevice(typeId, factoryId);
			if (device == null) {
				activity.handler.sendEmptyMessage(ChoiceEquipmentHandler.LOAD_FAILED);
				return;
			}
			int messageId = device.getDeviceId();
			try {
				activity.typeList = loadSdk(messageId, "sdk");
				// Factory goes in arg1, type in arg2 and the boxed device id in obj, which the
				// handler unboxes.
				activity.handler.obtainMessage(ChoiceEquipmentHandler.DEVICE_LOADED, factoryId, typeId, messageId)
						.sendToTarget();
			} catch (JSONException e) {
				activity.handler.sendEmptyMessage(ChoiceEquipmentHandler.LOAD_FAILED);
			}
		}

		/** The cloud's first device of this type and factory, or null when it has none. */
		static DeviceMessage findDevice(int typeId, int factoryId) {
			String devices = SmartRequestToResult.getDeviceMessage(SharePrefUtils.getString("access_token", ""),
					AppConfig.mobileName, String.valueOf(typeId), String.valueOf(factoryId));
			List<DeviceMessage> found = devices == null ? new ArrayList<DeviceMessage>()
					: SmartGetBeanFromUrl.getDeviceMessageFromJson(devices);
			// Only the first device of the list is used; an empty or null reply gives null.
			return found.isEmpty() ? null : found.get(0);
		}

		/** The device's SDK files, to be kept under the folder where. */
		static List<DeviceSDK> loadSdk(int messageId, String where) throws JSONException {
			String sdk = SmartRequestToResult.getDeviceSDK(SharePrefUtils.getString("access_token", ""),
					AppConfig.mobileName, String.valueOf(messageId));
			// A null reply, or one without a sdkDownload array, gives an empty list, which the
			// handler reads as no SDK needed.
			JSONArray files = sdk == null ? null : new JSONObject(sdk).optJSONArray("sdkDownload");
			return files == null ? new ArrayList<DeviceSDK>()
					: SmartGetBeanFromUrl.getDeviceSDKFromJson(files.toString(), where);
		}
	}

	/** The SDK files are on this phone: the add screen opens. */
	static class SdkLoadThread extends Thread {
		private final SmartChoiceEquipmentActivity activity;
		private final int factoryId;
		private final int typeId;
		private final int messageId;

		SdkLoadThread(SmartChoiceEquipmentActivity activity, int factoryId, int typeId, int messageId) {
			this.activity = activity;
			this.factoryId = factoryId;
			this.typeId = typeId;
			this.messageId = messageId;
		}

		@Override
		public void run() {
			// Posts SDK_READY with the same three values, so the add screen opens on the main
			// thread.
			activity.handler.obtainMessage(ChoiceEquipmentHandler.SDK_READY, factoryId, typeId, messageId)
					.sendToTarget();
		}
	}

	/** Downloads the type's SDK files into the SDK folder; once done the SDK is loaded. */
	static class SdkDownloadTask {
		private final SmartChoiceEquipmentActivity activity;
		private final int factoryId;
		private final int typeId;
		private final int messageId;
		boolean cancelled;

		SdkDownloadTask(SmartChoiceEquipmentActivity activity, int factoryId, int typeId, int messageId) {
			this.activity = activity;
			this.factoryId = factoryId;
			this.typeId = typeId;
			this.messageId = messageId;
		}

		/**
		 * Queues every file in typeList, not only the first one checked, into the SDK folder. The
		 * downloader gets the activity's handler, where 272 goes on and 273 fails.
		 */
		void start() {
			List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
			for (DeviceSDK sdk : activity.typeList) {
				DownloadInfo info = new DownloadInfo();
				info.setUrl(sdk.getFileUrl());
				info.setFileName(sdk.getFileName());
				info.setPath(activity.getFilesDir().getAbsolutePath() + NorbeNexConfig.SDK_DIR);
				info.setFileLength(sdk.getFileSize());
				info.setKey(sdk.getDeviceWhere());
				info.setSdkVersion(sdk.getVersionNbr());
				downloads.add(info);
			}
			new MultiThreadDownloader(activity, 3, downloads, activity.handler).startIdleThreads();
		}

		void proceed() {
			new SdkLoadThread(activity, factoryId, typeId, messageId).start();
		}

		/**
		 * Only sets the flag; downloads already running are not stopped here.
		 */
		void cancel() {
			cancelled = true;
		}
	}

	static class ChoiceEquipmentBackClickListener implements View.OnClickListener {
		final SmartChoiceEquipmentActivity activity;

		ChoiceEquipmentBackClickListener(SmartChoiceEquipmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Goes through onBackPressed, so the refresh broadcast is sent.
			activity.onBackPressed();
		}
	}

	/** The SDK question's close and cancel: nothing is downloaded, the list answers again. */
	static class SdkDialogCancelClickListener extends ChoiceEquipmentBackClickListener {
		final Dialog dialog;

		SdkDialogCancelClickListener(SmartChoiceEquipmentActivity activity, Dialog dialog) {
			super(activity);
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Re-enables taps and closes the progress dialog the tap opened.
			dialog.dismiss();
			activity.clickBusy = false;
			ProcessUtil.dismissProgressdialog();
		}
	}

	/**
	 * Closing the dialog with its close icon acts the same as cancel.
	 */
	static class SdkDialogCloseClickListener extends SdkDialogCancelClickListener {
		SdkDialogCloseClickListener(SmartChoiceEquipmentActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	/** The SDK question's confirm: the SDK files are downloaded. */
	static class SdkDialogConfirmClickListener extends SdkDialogCancelClickListener {
		private final int factoryId;
		private final int typeId;
		private final int messageId;

		SdkDialogConfirmClickListener(SmartChoiceEquipmentActivity activity, Dialog dialog, int factoryId,
				int typeId, int messageId) {
			super(activity, dialog);
			this.factoryId = factoryId;
			this.typeId = typeId;
			this.messageId = messageId;
		}

		@Override
		public void onClick(View v) {
			// clickBusy and the progress dialog stay in place until the downloader's reply.
			dialog.dismiss();
			// Replaces any earlier task; only the newest one is checked on 272 and cancelled by
			// onDestroy.
			activity.sdkTask = new SdkDownloadTask(activity, factoryId, typeId, messageId);
			activity.sdkTask.start();
		}
	}
}
