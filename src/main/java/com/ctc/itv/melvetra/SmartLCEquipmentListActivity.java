/*
 * Lists the lamps stored under one device id taken from the intent, keeps an online or offline
 * state per lamp mac, and lets the user add a lamp by scanning, rename it, delete it or open its
 * control screen. bindView calls loadData, initViews and bindListeners in that order: the adapter
 * has to exist before initViews attaches it, and the views have to exist before listeners are set.
 * Status is read on worker threads by calling a "getStatusSyn" method through reflection on a
 * per-mac object from SmartLCCommand, and the result goes into the synchronized statusMap that the
 * adapter reads. Add, rename and delete go to urlFetcher on worker threads. The status threads and
 * the after-change callbacks post codes to EquipmentListHandler, which reloads the lamps from
 * ControlLoader and redraws the list. A lamp opens only when its status is "online".
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.adapter.ControlItemListener;
import com.melvetra.adapter.SmartLeChengDeviceAdapter;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.ControlLoader;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.ControlOperationListener;
import com.melvetra.dialog.SelectControlDialog;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.SmartGetAndSetControlToUrl;
import com.melvetra.utils.SmartGetAndSetControlToUrl.ControlUrlListener;
import com.melvetra.utils.SmartLCCommand;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 智能乐橙设备列表页
 */
public class SmartLCEquipmentListActivity extends BaseActivity implements ControlItemListener, ControlOperationListener, ControlUrlListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_lc_equipment;
	}

	/** 设备id */
	int deviceUrlId = -1;
	/** 设备mac */
	private String deviceMac;
	/**
	 * Visible whether or not the list is empty, so a lamp can always be added.
	 */
	private Button addButton;
	/**
	 * Shown in place of the list only when there are no lamps.
	 */
	private ImageView emptyIcon, rightIcon;
	/** 设备列表listview */
	private ListView listView;
	/** 设备列表适配器 */
	SmartLeChengDeviceAdapter adapter;
	/** 选择类型对话框 */
	SelectControlDialog dialog;

	DeviceDao controlDb;
	/**
	 * Never null after loadData, because a null from ControlLoader is replaced by an empty list.
	 * The 65539 message replaces the whole list with a fresh load rather than editing it in place.
	 */
	List<EntityControl> controls;
	/**
	 * Filled by loadControlClasses from command.getmClass() right after each add call; the fetch
	 * methods look up getStatusSyn on this class.
	 */
	private Map<String, Class<?>> classMap; // mac，class类型
	/**
	 * The instance that getStatusSyn is invoked on, under the same mac key as classMap.
	 */
	private Map<String, Object> objMap;
	/** 灯组/灯泡控制类 */
	private SmartLCCommand command;
	/** 灯组/灯泡控制url */
	SmartGetAndSetControlToUrl urlFetcher;
	/** mac，onLine/offLine状态 */
	Map<String, String> statusMap;

	/** 从二维码扫描中获取到设备类型 */
	String pendingType;

	/**
	 * Prefixed to every message that logInfo and logError write under the "dawn" tag.
	 */
	private static String LOG_TAG = "SmartLeChengDeviceListActivity ";

	@SuppressLint("HandlerLeak")
	Handler handler = new EquipmentListHandler(this);

	private void loadData() {
		// Missing extras give -1 and null. Both are copied onto every scanned lamp in
		// onActivityResult.
		deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
		deviceMac = getIntent().getStringExtra("device_mac");
		controlDb = DeviceDao.getInstance(this);
		classMap = new HashMap<String, Class<?>>();
		objMap = new HashMap<String, Object>();
		command = new SmartLCCommand(this);
		// Only the lamps stored under deviceUrlId are loaded; the 65539 reload uses the same id.
		controls = ControlLoader.loadControls(this, deviceUrlId);
		if (controls == null) {
			controls = new ArrayList<EntityControl>();
		}
		// Synchronized because the status threads write it while the adapter reads it.
		statusMap = Collections.synchronizedMap(new HashMap<String, String>());
		// statusMap and command must already exist here, because loadControlClasses writes default
		// statuses and registers each lamp with command.
		loadControlClasses();
		// The first status round starts as soon as classMap and objMap are filled, with no tap
		// needed.
		new StatusLoadThread(this).start();
		adapter = new SmartLeChengDeviceAdapter(this, controls, R.layout.item_smart_lc_equipment, statusMap);
		adapter.setListener(this);
		dialog = new SelectControlDialog(this);
		dialog.setListener(this);
		urlFetcher = SmartGetAndSetControlToUrl.getIntance(this);
		urlFetcher.setListener(this);
	}

	private void bindListeners() {
		addButton.setOnClickListener(new AddButtonClickListener(this));
	}

	/**
	 * 更改设备状态
	 * 
	 * @param mac
	 * @param resultJson
	 */
	private void updateOnlineStatus(String mac, String resultJson) {
		// An empty mac or reply, or no map yet, leaves the status unchanged.
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(resultJson) || statusMap == null) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(resultJson);
			// getBoolean throws when "result" is missing or not a boolean, and the catch leaves
			// the status unchanged. For example, {"result":true} gives "online", {"result":false}
			// gives "offline", and {} changes nothing.
			boolean result = jsonObj.getBoolean("result");
			if (result) {
				statusMap.put(mac, "online");
			} else {
				statusMap.put(mac, "offline");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		rightIcon.setImageResource(R.drawable.refresh);
		((TextView) findViewById(R.id.right_word)).setText("刷新");
		rightIcon.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		emptyIcon = (ImageView) findViewById(R.id.iv_none);
		addButton = (Button) findViewById(R.id.btn_add);
		// Runs last, because it needs listView, emptyIcon and addButton, which are all found
		// above.
		updateEmptyView();
	}

	/**
	 * 更新空页面view
	 */
	final void updateEmptyView() {
		if (controls == null || controls.size() <= 0) {
			// 显示空页面
			listView.setVisibility(View.GONE);
			emptyIcon.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyIcon.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取乐橙灯控制类class
	 */
	final void loadControlClasses() {
		// With no lamps, nothing is registered, so the fetch methods find empty maps.
		if (controls == null || controls.size() == 0) {
			return;
		}
		for (int i = 0; i < controls.size(); i++) {
			EntityControl control = controls.get(i);
			// 默认是离线
			if (!statusMap.containsKey(control.getMac())) {
				statusMap.put(control.getMac(), "offline");
			}
			// Only these two types are registered with command. The class and object read just
			// below are whatever command holds after that call, and they are stored under the
			// lamp's mac.
			if ("RGBLIGHT".equals(control.getType())) {
				command.addLampToGateway(control);
			} else if ("LAMPHOLDER".equals(control.getType())) {
				command.addLampHolderToGateway(control);
			}
			classMap.put(control.getMac(), command.getmClass());
			objMap.put(control.getMac(), command.getmObj());
		}
	}

	/**
	 * 通过反射获取指定的rgb灯组状态
	 * 
	 * @param mac
	 */
	private void fetchRgbLampStatus(String mac) {
		// With nothing registered, 65590 is posted, which shows the offline toast.
		if (classMap == null || classMap.size() == 0 || objMap == null || objMap.size() == 0) {
			handler.sendEmptyMessage(65590);
			return;
		}
		try {
			Class clazz = classMap.get(mac);
			if (clazz == null) {
				return;
			}
			// getMethod needs a public method named getStatusSyn that takes no arguments. If it is
			// missing, the exception is caught and the status stays as it was.
			Method getStatus = clazz.getMethod("getStatusSyn");
			Object object = objMap.get(mac);
			if (object == null) {
				return;
			}
			// The call runs on the caller's thread, which is why refreshAllStatus is only started
			// from worker threads. A reply that is not a String throws ClassCastException, which
			// is caught.
			String result = (String) getStatus.invoke(object);
			logInfo("get status result = " + result);
			updateOnlineStatus(mac, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射获取指定灯泡状态
	 * 
	 * @param mac
	 */
	private void fetchLampHolderStatus(String mac) {
		// Same path as fetchRgbLampStatus: post 65590 when nothing is registered, otherwise invoke
		// getStatusSyn and store the parsed result.
		if (classMap == null || classMap.size() == 0 || objMap == null || objMap.size() == 0) {
			handler.sendEmptyMessage(65590);
			return;
		}
		try {
			Class clazz = classMap.get(mac);
			if (clazz == null) {
				return;
			}
			Method getStatus = clazz.getMethod("getStatusSyn");
			Object object = objMap.get(mac);
			if (object == null) {
				return;
			}
			String result = (String) getStatus.invoke(object);
			logInfo("get status result = " + result);
			updateOnlineStatus(mac, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void logInfo(String message) {
		Log.i("dawn", LOG_TAG + message);
	}

	private void logError(String message) {
		Log.e("dawn", LOG_TAG + message);
	}

	/**
	 * 刷新列表中所有灯组状态
	 */
	final void refreshAllStatus() {
		// With no lamps, nothing is posted, so the list is not redrawn.
		if (controls == null || controls.size() == 0) {
			return;
		}
		// Lamps are asked one after another. The list redraws only after every lamp has answered
		// or failed.
		for (EntityControl controlEntity : controls) {
			if ("RGBLIGHT".equals(controlEntity.getType())) {
				fetchRgbLampStatus(controlEntity.getMac());
			} else if ("LAMPHOLDER".equals(controlEntity.getType())) {
				fetchLampHolderStatus(controlEntity.getMac());
			}
		}
		// Posted once per round, even when no status changed. The handler then reloads the lamps
		// and pushes statusMap to the adapter.
		handler.sendEmptyMessage(65539);
	}

	/**
	 * 删除灯组
	 * 
	 * @param control
	 */
	@Override
	public void onDeleteRequested(EntityControl control) {
		logInfo("delete lamp control_url_id = " + control.getControl_url_id());
		// No progress dialog is shown for a delete. A failure that does not return "success" shows
		// the fail toast through 65635.
		new ControlDeleteThread(this, control).start();
	}

	/**
	 * 选择设备类型后打开扫码页面
	 */
	@Override
	public void onTypeSelected(String type) {
		// Kept until the scan returns, where the scanned lamp's type must equal it exactly.
		// Request code 257 ties that result back to onActivityResult.
		pendingType = type;
		Intent intent = new Intent(this, SmartScanCaptureActivity.class);
		startActivityForResult(intent, 257);
	}

	@Override
	public void selectControlAfter() {
	}

	/**
	 * 在删除设备列表中的任意一项之后调用
	 */
	@Override
	public void deleteControlAfter() {
		// May be called off the main thread, so it posts 65539 instead of touching the list
		// directly.
		handler.sendEmptyMessage(65539);
	}

	/**
	 * 在更新了设备列表中的任意一项之后调用
	 */
	@Override
	public void updateControlAfter() {
		handler.sendEmptyMessage(65539);
	}

	/**
	 * 添加设备之后调用
	 */
	@Override
	public void addControlAfter(int controlUrlId) {
		// Reloads everything from storage; the id passed in is not needed for that.
		handler.sendEmptyMessage(65539);
	}

	/**
	 * 编辑设备
	 * 
	 * @param control
	 */
	@Override
	public void onControlEditRequested(EntityControl control) {
		logInfo(" update lamp control_url_id = " + control.getControl_url_id());
		showUpdateDialog(control);
	}

	/**
	 * 点击设备页面item
	 */
	@Override
	public void onControlClicked(EntityControl control) {
		if (control != null) {
			// A missing status (null) counts as not online, just like "offline".
			String onlineStatus = statusMap.get(control.getMac());
			if (!"online".equals(onlineStatus)) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.smart_toast_offline), Toast.LENGTH_SHORT).show();
				return;
			}
			if ("RGBLIGHT".equals(control.getType())) {
				logInfo("click lamp");
				Intent intent = new Intent(this, SmartLCLampActivity.class);
				// The lamp screens look the lamp up in DeviceDao by this control_url_id.
				intent.putExtra("control_url_id", control.getControl_url_id());
				startActivity(intent);
			} else if ("LAMPHOLDER".equals(control.getType())) {
				logInfo("click lamp holder");
				Intent holderAc = new Intent(this, SmartLCLampHolderActivity.class);
				holderAc.putExtra("control_url_id", control.getControl_url_id());
				startActivity(holderAc);
			}
		}
	}

	@Override
	public void bindView() {
		// setContentView comes before loadData and initViews, because initViews finds its views in
		// this layout.
		super.bindView();
		setContentView(R.layout.activity_smart_lc_equipment);
		setTitle(R.drawable.ym_any_back, "智能照明套件", 0);
		loadData();
		initViews();
		bindListeners();
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 257:
			// Only a result code of 65584 that carries data is handled; any other result is
			// ignored.
			if (resultCode == 65584) {
				if (data != null) {
					String mac = data.getStringExtra("result");
					// The scanned text under "result" is turned into a lamp; a null means it is
					// not a usable lamp code.
					EntityControl control = EntityControl.leChengLampToDevice(mac);
					if (control == null) {
						Toast.makeText(this, getResources().getString(R.string.smart_toast_lc_device), Toast.LENGTH_SHORT).show();
						break;
					}
					// The new lamp is tied to this list's device id and mac before it is saved.
					control.setDevice_url_id(deviceUrlId);
					control.setDevice_mac(deviceMac);

					logInfo("current type = " + pendingType + " control type = " + control.getType());
					// A missing pendingType also counts as a mismatch. For example, choosing
					// "LAMPHOLDER" and then scanning an "RGBLIGHT" code posts 65586.
					if (pendingType == null || !pendingType.equals(control.getType())) {
						logError(" type different");
						handler.sendEmptyMessage(65586);
						break;
					}
					// The dialog is dismissed when the handler next gets 65539 or 65635.
					ProcessUtil.showProgressDialog(this, "", false);
					new ControlUpdateThread(this, control).start();
				}
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void rightIconAction(View view) {
		super.rightIconAction(view);
		// Runs the same status round as the first load, on a new worker thread.
		new EquipmentRefreshThread(this).start();
	}

	/**
	 * 展示更新设备信息对话框
	 * 
	 * @param control
	 */
	private void showUpdateDialog(EntityControl control) {
		if (control == null) {
			return;
		}
		// The dialog is shown before its views are wired; the name field starts with the lamp's
		// current name.
		View view = View.inflate(this, R.layout.dialog_smart_lc_equipment_update, null);
		AlertDialog dlg = new AlertDialog.Builder(this).setView(view).create();
		dlg.show();
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(new UpdateCancelClickListener(this, dlg));
		EditText nameEditText = (EditText) view.findViewById(R.id.et_update_name);
		nameEditText.setText(control.getControl_name());
		TextView confirm = (TextView) view.findViewById(R.id.tv_certain);
		confirm.setOnClickListener(new UpdateConfirmClickListener(this, nameEditText, control, dlg));
	}

	/**
	 * 65539: the lamps were saved, deleted, renamed or their status read: the list is reloaded
	 * with each lamp's status; 65586: the scanned lamp is not of the kind picked; 65590: no lamp
	 * could be asked for its status.
	 */
	static class EquipmentListHandler extends Handler {
		private final SmartLCEquipmentListActivity activity;

		EquipmentListHandler(SmartLCEquipmentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Handled on the handler's thread. It reloads the stored lamps and registers them
			// again, so the list matches storage after any add, rename or delete.
			case 65539:
				ProcessUtil.dismissProgressdialog();
				List<EntityControl> stored = ControlLoader.loadControls(activity, activity.deviceUrlId);
				activity.controls = stored != null ? stored : new ArrayList<EntityControl>();
				activity.loadControlClasses();
				activity.adapter.notifyDatas(activity.controls, activity.statusMap);
				activity.updateEmptyView();
				break;
			case 65586:
				ProcessUtil.dismissProgressdialog();
				Toast.makeText(activity, activity.getString(R.string.smart_toast_lc_device), Toast.LENGTH_SHORT).show();
				break;
			case 65590:
				ProcessUtil.dismissProgressdialog();
				Toast.makeText(activity, activity.getString(R.string.smart_toast_offline), Toast.LENGTH_SHORT).show();
				break;
			// Posted by the add, delete and rename threads when urlFetcher returns anything other
			// than "success".
			case 65635:
				ProcessUtil.dismissProgressdialog();
				Toast.makeText(activity, activity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/** Asks every lamp for its status off the main thread; the list is then redrawn. */
	static class StatusLoadThread extends Thread {
		private final SmartLCEquipmentListActivity activity;

		StatusLoadThread(SmartLCEquipmentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on this thread because every getStatusSyn call blocks its caller until it
			// returns.
			activity.refreshAllStatus();
		}
	}

	/** The title's refresh: the lamps are asked for their status again. */
	static class EquipmentRefreshThread extends StatusLoadThread {
		EquipmentRefreshThread(SmartLCEquipmentListActivity activity) {
			super(activity);
		}
	}

	/** The add button: the kind of lamp to add, then its code is scanned. */
	static class AddButtonClickListener implements View.OnClickListener {
		private final SmartLCEquipmentListActivity activity;

		AddButtonClickListener(SmartLCEquipmentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The dialog was given this activity as its listener in loadData.
			activity.dialog.show();
		}
	}

	/** Saves the scanned lamp under this kit on the account; addControlAfter reloads the list. */
	static class ControlUpdateThread extends Thread {
		private final SmartLCEquipmentListActivity activity;
		private final EntityControl control;

		ControlUpdateThread(SmartLCEquipmentListActivity activity, EntityControl control) {
			this.activity = activity;
			this.control = control;
		}

		@Override
		public void run() {
			// Any result other than exactly "success", including null, posts 65635. That message
			// dismisses the progress dialog shown in onActivityResult and shows the fail toast.
			if (!"success".equals(activity.urlFetcher.add(control))) {
				activity.handler.sendEmptyMessage(65635);
			}
		}
	}

	/** Takes the lamp off the account; deleteControlAfter reloads the list. */
	static class ControlDeleteThread extends Thread {
		private final SmartLCEquipmentListActivity activity;
		private final EntityControl control;

		ControlDeleteThread(SmartLCEquipmentListActivity activity, EntityControl control) {
			this.activity = activity;
			this.control = control;
		}

		@Override
		public void run() {
			// Anything other than "success", including null, shows the fail toast.
			if (!"success".equals(activity.urlFetcher.delete(control))) {
				activity.handler.sendEmptyMessage(65635);
			}
		}
	}

	/**
	 * Closes the rename dialog without changing the lamp.
	 */
	static class UpdateCancelClickListener implements View.OnClickListener {
		private final SmartLCEquipmentListActivity activity;
		private final AlertDialog dialog;

		UpdateCancelClickListener(SmartLCEquipmentListActivity activity, AlertDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** The rename dialog's confirm: the lamp's new name is saved on the account. */
	static class UpdateConfirmClickListener implements View.OnClickListener {
		private final SmartLCEquipmentListActivity activity;
		private final EditText nameEdit;
		private final EntityControl control;
		private final AlertDialog dialog;

		UpdateConfirmClickListener(SmartLCEquipmentListActivity activity, EditText nameEdit, EntityControl control,
				AlertDialog dialog) {
			this.activity = activity;
			this.nameEdit = nameEdit;
			this.control = control;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The name is trimmed first. A blank name returns here and leaves the dialog open.
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				return;
			}
			dialog.dismiss();
			// The new name is set on the lamp object that update receives, before the request runs
			// on its own thread.
			control.setControl_name(name);
			new Thread() {
				public void run() {
					if (!"success".equals(activity.urlFetcher.update(control))) {
						activity.handler.sendEmptyMessage(65635);
					}
				}
			}.start();
		}
	}
}
