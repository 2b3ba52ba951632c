/*
 * Drives the home device list. Each row shows a device's name and icon, and a remote-control
 * device can expand an inner list of its remotes, built by SmartBLControlListAdapter with an add
 * footer. A tap first goes to checkEquipmentStatus, which remembers the row and device in shared
 * fields and asks for the device's state by broadcast; for C2C cameras it instead looks up camera
 * info on a worker thread. clickEquipmentItem later acts on those remembered fields, so it needs a
 * status check to have run first. Deletes and renames run on worker threads and end with a refresh
 * broadcast, and camera lists passed to addYsDate are kept for matching when a camera is opened.
 */
package com.melvetra.adapter;

import com.melvetra.config.AppConfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartBLEnvironmentActivity;
import com.ctc.itv.melvetra.SmartBLSocketActivity;
import com.ctc.itv.melvetra.SmartLCEquipmentListActivity;
import com.hikvision.YingShiInit;
import com.hikvision.activity.YSMainActivity;
import com.hikvision.bean.YSCameraBean;
import com.melvetra.bean.EntityControl;
import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.ControlAddDialog;
import com.melvetra.dialog.DeviceAddListener;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.SmartGetAndSetDeviceToUrl;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.SmartListViewForScrollView;
import com.norbenex.smart.adapter.CustomAdapter;
import com.norbenex.smart.view.ViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SmartEquipmentListAdapter extends CustomAdapter<EntityDevice> {
	private final String TAG = "SmartEquipmentListAdapter ";
	/**
	 * Database handle shared with controlAdd; refreshControlAdapter reads remotes from it.
	 */
	DeviceDao db;
	/**
	 * One add-remote dialog for the whole adapter, reused by every footer and by getclude and
	 * stopStudyDialog.
	 */
	ControlAddDialog controlAdd;
	/**
	 * Scroll views of bound rows, each added once. EquipmentTouchListener closes the others, and
	 * notifyAllData empties the list.
	 */
	List<View> views = new ArrayList<View>();
	/**
	 * Camera entries from addYsDate, appended on each call and read only by doYSStatus; nothing in
	 * this class removes them.
	 */
	private List<YSCameraBean> ysResult = new ArrayList<YSCameraBean>();
	DeviceAddListener listener;
	/**
	 * The row and device of the last tap, stored by checkEquipmentStatus and read by
	 * clickEquipmentItem.
	 */
	private ViewHolder holder;
	private EntityDevice entityDevice;

	public SmartEquipmentListAdapter(Context context,
			List<EntityDevice> mDatas, int layoutId, DeviceAddListener addListener) {
		super(context, mDatas, layoutId);
		db = DeviceDao.getInstance(context);
		listener = addListener;
		controlAdd = new ControlAddDialog(context, db, addListener);
	}

	@Override
	public void convert(ViewHolder holder, EntityDevice device) {
		try {
			/* set screenwidth */
			holder.setWidth(R.id.line_equipment, AppConfig.screenWidth);
			HorizontalScrollView hsv_equipment = (HorizontalScrollView) holder.getView(R.id.hsv_equipment);
			// contains keeps a row's scroll view from being listed twice when it is bound again.
			if (!views.contains(hsv_equipment)) {
				views.add(hsv_equipment);
			}
			// Row content is AppConfig.screenWidth wide, so delete and rename sit past the edge at
			// scroll 0; a view still scrolled from earlier use is reset.
			if (hsv_equipment.getScrollX() != 0) {
				hsv_equipment.scrollTo(0, 0);
			}

			/* set arrow default img status */
			ImageView iv_arrow = (ImageView) holder.getView(R.id.iv_arrow);
			// The arrow always starts closed at bind time; clickEquipmentItem turns it up when the
			// remote list is shown.
			setArrow(iv_arrow, device.getType(), false);

			/* set name and icon */
			((TextView) holder.getView(R.id.tv_name))
					.setText((device.getDevice_name() == null ? ""
							: device.getDevice_name()));
			setEquipmentImg(holder, device);

			/* click listener */
			holder.getView(R.id.line_equipment).setOnClickListener(
					new EquipmentClickListener(this, device, holder));
			holder.getView(R.id.line_equipment).setOnTouchListener(new EquipmentTouchListener(this));
			holder.getView(R.id.tv_delete).setOnClickListener(
					new DeleteEquipmentListener(this, device));
			holder.getView(R.id.tv_update).setOnClickListener(
					new UpdateEquipmentListener(this, device));

		} catch (Exception e) {
			// A failure while binding is printed, and the row stays as far as it got.
			e.printStackTrace();
		}
	}

	/**
	 * Only fills the shared holder and entityDevice fields and starts a status request. The checks
	 * run in order, so a device_where of "bolian" or "lecheng" wins over the type; for example, a
	 * "lecheng" device of type C2C takes the lecheng path. A device matching none of them gets no
	 * request.
	 */
	final void checkEquipmentStatus(EntityDevice entityDevice, ViewHolder holder) {
		if(entityDevice != null && holder != null){
			this.holder = holder;
			this.entityDevice = entityDevice;
			String where = entityDevice.getDevice_where();
			String type = entityDevice.getType();
			if ("bolian".equals(where)) {
				getBLDeviceStatus(entityDevice.getMac());
			} else if ("lecheng".equals(where)) {
				getLCDeviceStatus(entityDevice);
			} else if ("C2C".equals(type)) {
				clickYingShi(entityDevice.getMac(), entityDevice.getDevice_name());
			} else if ("SX01".equals(type)) {
				getLdDeviceStatus(entityDevice.getMac(), entityDevice.getDevice_name());
			} else if ("TC1".equals(type) || "TP1".equals(type)) {
				getDhDeviceStatus(entityDevice.getMac(), entityDevice.getDevice_name());
			}
		}
	}

	private void clickEnvironment(EntityDevice entityDevice) {
		Intent intent = new Intent();
		intent.setClass(mContext, SmartBLEnvironmentActivity.class);
		intent.putExtra("device_url_id", entityDevice.getDevice_url_id());
		mContext.startActivity(intent);
	}
	
	private void clickLeChengGateway(EntityDevice entityDevice) {
		Log.i("dawn", "SmartEquipmentListAdapter  click le cheng gateway");
		Intent intent = new Intent(mContext, SmartLCEquipmentListActivity.class);
		intent.putExtra("device_url_id", entityDevice.getDevice_url_id());
		intent.putExtra("device_mac", entityDevice.getMac());
		mContext.startActivity(intent);
	}

	private void clickSocket(EntityDevice entityDevice){
		Intent intent = new Intent();
		intent.setClass(mContext, SmartBLSocketActivity.class);
		intent.putExtra("device_url_id", entityDevice.getDevice_url_id());
		mContext.startActivity(intent);
	}

	private void clickYingShi(String deviceSerial, String deviceName){
		Log.i(TAG, "clickYingShi");
		getYScameraInfo(deviceSerial, deviceName);
	}

	public void addYsDate(List<YSCameraBean> result){
		ysResult.addAll(result);
	}

	/**
	 * A null bean or a status other than 1 sends the offline broadcast. With status 1, the first
	 * cached entry whose device id or serial equals the bean's device id is opened in place of the
	 * bean. If none matches, the bean itself goes to the camera screen.
	 */
	final void doYSStatus(YSCameraBean bean){
		if(bean != null){
			if(bean.getStatus() == 1){
				boolean flag = false;
				Intent intent = new Intent(mContext, YSMainActivity.class);
				for(int i = 0; i < ysResult.size(); i++){
					if(ysResult.get(i).getDeviceId().equals(bean.getDeviceId()) || ysResult.get(i).getDeviceSerial().equals(bean.getDeviceId())){
						flag = true;
						intent.putExtra("CameraInfo", ysResult.get(i));
						mContext.startActivity(intent);
						break;
					}
				}
				if(!flag){
					intent.putExtra("CameraInfo", bean);
					mContext.startActivity(intent);
				}
			}else{
				toastOnUi();
			}
		}else{
			toastOnUi();
		}
	}
	
	/**
	 * Asks for the device state by mac through a broadcast; nothing here waits for a reply.
	 */
	private void getBLDeviceStatus(String mac) {
		Intent intent = new Intent();
		intent.setAction("com.BroadLinkService.BroadLinkReceiver");
		intent.putExtra("command", "getDeviceState");
		intent.putExtra("mac", mac);
		mContext.sendBroadcast(intent);
	}

	private void getDhDeviceStatus(String mac, String name) {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "DHCameraState");
		intent.putExtra("mac", mac);
		intent.putExtra("name", name);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * The whole device goes in a Bundle as a Serializable under "device", unlike the other
	 * requests, which send only the mac and name.
	 */
	private void getLCDeviceStatus(EntityDevice intentDevice) {
		if(intentDevice == null){
			Log.e("dawn", "SmartEquipmentListAdapter entity device == null");
		}else{
			Intent intent = new Intent();
			intent.setAction("com.EquipmentListFragment.HomeReceiver");
			intent.putExtra("command", "getLCDeviceStatus");
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", intentDevice);
			intent.putExtra("bundle", bundle);
			mContext.sendBroadcast(intent);
		}
	}

	private void getLdDeviceStatus(String mac, String name) {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "LDCameraState");
		intent.putExtra("mac", mac);
		intent.putExtra("name", name);
		mContext.sendBroadcast(intent);
	}

	/**
	 * The reflective lookup runs on a new thread; YsCameraInfoTask posts the result back to the
	 * main thread.
	 */
	private void getYScameraInfo(String deviceSerial, String deviceName){
		new Thread(new YsCameraInfoTask(this, deviceSerial, deviceName)).start();
	}

	private void refreshControlAdapter(ViewHolder holder, EntityDevice device) {
		if(device != null){
			String mac = device.getMac();
			// Selects remotes of type RM2 on this device's mac, leaving out rows whose
			// control_url_id is "0" or "-1". The query runs on the calling thread.
			List<EntityControl> listControl = db.queryControls(
					"type = ? and device_mac = ? and control_url_id != ? and control_url_id != ? ", new String[]{
						"RM2", mac, "0", "-1"});
			Log.i("dawn", "SmartEquipmentListAdapter  control mac = " + mac + "size = " + listControl.size());
			SmartListViewForScrollView listView = (SmartListViewForScrollView) holder.getView(R.id.listView_control);
			SmartBLControlListAdapter controlAdapter = new SmartBLControlListAdapter(mContext, listControl, R.layout.item_smart_bl_control_select);
			// The footer is added only once per list view. Later calls point it at this device and
			// replace the adapter, and a new child adapter is built on every call.
			if(listView.getFooterViewsCount() < 1){
				View footer = setFooterView(device.getMac(), device.getDevice_url_id());
				listView.setTag(R.id.line_add, footer);
				listView.addFooterView(footer);
			} else if (listView.getTag(R.id.line_add) instanceof View) {
				((View) listView.getTag(R.id.line_add)).findViewById(R.id.line_add).setOnClickListener(
						new AddFooterClickListener(SmartEquipmentListAdapter.this, device.getMac(), device.getDevice_url_id()));
			}
			// Footer handling comes first because ListView on older platform versions accepts
			// footers only before an adapter is set.
			listView.setAdapter(controlAdapter);
		}
	}

	/**
	 * Only RM2 and 10002 devices show the arrow, up when open and right when closed; for any other
	 * type it is hidden and isOpen is ignored.
	 */
	private void setArrow(ImageView iv_arrow, String type, boolean isOpen) {
		if ("RM2".equals(type) || "10002".equals(type)) {
			iv_arrow.setVisibility(View.VISIBLE);
			if(isOpen){
				iv_arrow.setImageResource(R.drawable.img_up_arrow);
			}else{
				iv_arrow.setImageResource(R.drawable.img_right_arrow);
			}
		} else {
			iv_arrow.setVisibility(View.GONE);
		}
	}

	/**
	 * A missing image view or a null device leaves the row as is. Each listed type gets its
	 * drawable, and unlisted types keep the previous image. The remote panel rel_control is hidden
	 * for every type, including RM2 and 10002, whose remote list is still rebuilt here.
	 */
	private void setEquipmentImg(ViewHolder holder, EntityDevice device) {
		ImageView iv_device = (ImageView) holder.getView(R.id.iv_equipment);
		if (iv_device == null || device == null) {
			return;
		}
		String type = device.getType();
		String mac = device.getMac();
		/* the control list is only shown for remote-control devices */
		if (!"RM2".equals(type) && !"10002".equals(type)) {
			holder.getView(R.id.rel_control).setVisibility(View.GONE);
		}

		if ("RM2".equals(type) || "10002".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_bl_control2);
			holder.getView(R.id.rel_control).setVisibility(View.GONE);
			/* refresh control listView when device allowed click itself */
			refreshControlAdapter(holder, device);
			
		} else if ("A1".equals(type) || "10004".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_bl_environtment2);
			
		} else if ("SP2".equals(type) || "10001".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_bl_socket2);
			
		} else if ("SPMini".equals(type) || "10016".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_bl_socket2);
			
		} else if ("GATEWAY".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_lc_gateway2);
			
		} else if ("C2C".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_ys_camera2);
			
		} else if ("SX01".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_ld_camera2);

		} else if ("TC1".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_dh_camera2_tc1);

		} else if ("TP1".equals(type)) {
			iv_device
					.setImageResource(R.drawable.img_smart_dh_camera2_tp1);

		}
	}

	private View setFooterView(String mac, int deviceUrlId) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_smart_footer_add, null);
		((TextView) view.findViewById(R.id.tv_add)).setText("添加遥控器");

		// The cast requires the image's parent in view_smart_footer_add to be a LinearLayout.
		ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_add.getLayoutParams();
		// The left margin is 40 dp, converted to pixels by ScreenUtils.dpToPx.
		layoutParams.setMargins(ScreenUtils.dpToPx(mContext, 40), 0, 0, 0);
		iv_add.setLayoutParams(layoutParams);
		
		view.findViewById(R.id.line_add).setOnClickListener(
				new AddFooterClickListener(SmartEquipmentListAdapter.this, mac, deviceUrlId));
		return view;
	}


	/**
	 * No toast is shown here; it broadcasts "yingshiOffline" to the home receiver.
	 */
	final void toastOnUi(){
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "yingshiOffline");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Forwards to the shared add-remote dialog, and does nothing if it is null.
	 */
	public void getclude(String deviceName, String mac, int deviceUrlId) {
		if (controlAdd != null) {
			controlAdd.addControl(deviceName, mac, deviceUrlId);
		}
	}

	/**
	 * Keeps the caller's list without copying and drops the collected scroll views, which convert
	 * then collects again.
	 */
	public void notifyAllData(List<EntityDevice> datas) {
		mDatas = datas;
		views.clear();
		super.notifyDataSetChanged();

	}

	/**
	 * Stops learning in the shared add-remote dialog, if one exists.
	 */
	public void stopStudyDialog() {
		if (controlAdd != null) {
			controlAdd.stopStudy();
		}
	}

	/**
	 * Acts on the row and device stored by the last checkEquipmentStatus call. For RM2 it toggles
	 * rel_control: hidden becomes visible with an up arrow and a freshly queried remote list, and
	 * visible becomes hidden with a right arrow. SP2 or SPMini opens the socket screen, A1 the
	 * environment screen, GATEWAY the gateway list, and C2C starts a camera lookup; other types do
	 * nothing.
	 */
	public void clickEquipmentItem() {
		if(holder == null && entityDevice == null){
			Log.e("dawn", "SmartEquipmentListAdapter holder = " + holder + " entitydevice = "  + entityDevice);
		}else{
			String type = entityDevice.getType();
			if ("RM2".equals(type)) {
				ImageView iv_arrow = (ImageView) holder.getView(R.id.iv_arrow);
				
				if(View.GONE == holder.getView(R.id.rel_control).getVisibility()){
					setArrow(iv_arrow, type, true);
					holder.getView(R.id.rel_control).setVisibility(View.VISIBLE);
					refreshControlAdapter(holder, entityDevice);
				}else{
					setArrow(iv_arrow, type, false);
					holder.getView(R.id.rel_control).setVisibility(View.GONE);
				}
				
			} else if ("SP2".equals(type) || "SPMini".equals(type)) {
				clickSocket(entityDevice);
				
			} else if ("A1".equals(type)) {
				clickEnvironment(entityDevice);
				
			} else if ("GATEWAY".equals(type)) {
				clickLeChengGateway(entityDevice);
				
			} else if ("C2C".equals(type)) {
				clickYingShi(entityDevice.getMac(), entityDevice.getDevice_name());
				
			}
		}
	}
	
	/**
	 * Calls getCameraInfo(int, String) by reflection on YingShiInit.YingShi_OblatixAPI, passing 1
	 * and the serial. Any failure, including a missing method, is printed and returns null.
	 */
	YSCameraBean ysGetCameraInfo(String deviceSerial){
		YSCameraBean ysCameraBean = null;
		try {
			Class[] param = new Class[2];
			param[0] = int.class;
			param[1] = String.class;

			Method method = YingShiInit.mOblatixAPI.getMethod("getCameraInfo", param);
			Object[] agruments = new Object[2];
			// The first argument is boxed to Integer, which invoke unwraps for the int parameter.
			agruments[0] = 1;
			agruments[1] = deviceSerial;
			Object returnObjc = method.invoke(YingShiInit.YingShi_OblatixAPI, agruments);
			ysCameraBean = YingShiInit.ysGetCameraInfo(returnObjc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ysCameraBean;
	}

	/** Tells the home list to reload from the database (HomeReceiver's "refresh"). */
	final void sendRefresh() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		mContext.sendBroadcast(intent);
	}

	/** A row's tap: the device's state is checked, and an online device is opened. */
	static class EquipmentClickListener implements View.OnClickListener {
		private final SmartEquipmentListAdapter adapter;
		private final EntityDevice device;
		private final ViewHolder holder;

		EquipmentClickListener(SmartEquipmentListAdapter adapter, EntityDevice device, ViewHolder holder) {
			this.adapter = adapter;
			this.device = device;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			adapter.checkEquipmentStatus(device, holder);
		}
	}

	/** Touching a row scrolls every other row back, so one row at a time shows delete and rename. */
	static class EquipmentTouchListener implements View.OnTouchListener {
		private final SmartEquipmentListAdapter adapter;

		EquipmentTouchListener(SmartEquipmentListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the first touch counts. Every collected scroll view that is not this row's
			// parent, and that is scrolled, goes back to 0, and false lets the row scroll and
			// click as usual.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				for (View scrollView : adapter.views) {
					if (scrollView != v.getParent() && scrollView.getScrollX() != 0) {
						scrollView.scrollTo(0, 0);
					}
				}
			}
			return false;
		}
	}

	/** The row's delete button: the device leaves the account, then the list is reloaded. */
	static class DeleteEquipmentListener implements View.OnClickListener {
		private final SmartEquipmentListAdapter adapter;
		private final EntityDevice device;

		DeleteEquipmentListener(SmartEquipmentListAdapter adapter, EntityDevice device) {
			this.adapter = adapter;
			this.device = device;
		}

		@Override
		public void onClick(View v) {
			// Deletion goes to the remote store on a worker thread. The result is only logged, and
			// the refresh is sent whatever it was.
			new Thread() {
				public void run() {
					String result = SmartGetAndSetDeviceToUrl.getIntance(adapter.mContext).delete(device);
					Log.i("dawn", "SmartEquipmentListAdapter delete device result = " + result);
					adapter.sendRefresh();
				}
			}.start();
		}
	}

	/**
	 * The row's rename button: a dialog with the name; a new name is saved on the account, and a
	 * BroadLink device is renamed on the device too.
	 */
	static class UpdateEquipmentListener implements View.OnClickListener {
		private final SmartEquipmentListAdapter adapter;
		private final EntityDevice device;

		UpdateEquipmentListener(SmartEquipmentListAdapter adapter, EntityDevice device) {
			this.adapter = adapter;
			this.device = device;
		}

		@Override
		public void onClick(View v) {
			// A fresh dialog is built per tap; a null name leaves the field empty, otherwise the
			// cursor goes to the end of the name. Both close controls share one listener that
			// saves nothing.
			View view = LayoutInflater.from(adapter.mContext).inflate(R.layout.dialog_smart_equipment_update, null);
			final Dialog dialog = new AlertDialog.Builder(adapter.mContext).setView(view).create();
			final EditText nameEdit = (EditText) view.findViewById(R.id.device_update_name);
			if (device.getDevice_name() != null) {
				nameEdit.setText(device.getDevice_name());
				nameEdit.setSelection(device.getDevice_name().length());
			}
			View.OnClickListener dismiss = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			view.findViewById(R.id.iv_cancel).setOnClickListener(dismiss);
			view.findViewById(R.id.tv_cancel).setOnClickListener(dismiss);
			view.findViewById(R.id.tv_certain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String name = nameEdit.getText().toString().trim();
					// A blank name keeps the dialog open and changes nothing.
					if (StringUtils.isBlank(name)) {
						return;
					}
					dialog.dismiss();
					device.setDevice_name(name);
					// The device-side rename broadcast goes out at once on the main thread, before
					// the account update starts, and carries the device's lock value along with
					// the new name.
					if ("bolian".equals(device.getDevice_where())) {
						Intent intent = new Intent();
						intent.setAction("com.BroadLinkService.BroadLinkReceiver");
						intent.putExtra("command", "updateName");
						intent.putExtra("deviceName", name);
						intent.putExtra("mac", device.getMac());
						intent.putExtra("lock", device.getLock());
						adapter.mContext.sendBroadcast(intent);
					}
					new Thread() {
						public void run() {
							// The account update and refresh run on a worker thread, after the
							// name was already set on the device object.
							SmartGetAndSetDeviceToUrl.getIntance(adapter.mContext).update(device);
							adapter.sendRefresh();
						}
					}.start();
				}
			});
			dialog.show();
		}
	}

	/** Looks the YingShi camera up off the main thread, then opens it (or reports it offline). */
	static class YsCameraInfoTask implements Runnable {
		private final SmartEquipmentListAdapter adapter;
		private final String deviceSerial;
		private final String deviceName;

		YsCameraInfoTask(SmartEquipmentListAdapter adapter, String deviceSerial, String deviceName) {
			this.adapter = adapter;
			this.deviceSerial = deviceSerial;
			this.deviceName = deviceName;
		}

		@Override
		public void run() {
			Log.i("dawn", "SmartEquipmentListAdapter camera info " + deviceName);
			// This is null when the reflective call fails; doYSStatus then reports the camera
			// offline.
			final YSCameraBean bean = adapter.ysGetCameraInfo(deviceSerial);
			// The result goes back through a Handler on the main looper, so doYSStatus starts
			// screens and sends broadcasts from the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					adapter.doYSStatus(bean);
				}
			});
		}
	}

	/** The "add remote" footer under a BroadLink RM: the remote types to add under that device. */
	static class AddFooterClickListener implements View.OnClickListener {
		private final SmartEquipmentListAdapter adapter;
		private final String mac;
		private final int deviceUrlId;

		AddFooterClickListener(SmartEquipmentListAdapter adapter, String mac, int deviceUrlId) {
			this.adapter = adapter;
			this.mac = mac;
			this.deviceUrlId = deviceUrlId;
		}

		@Override
		public void onClick(View v) {
			// All footers share controlAdd; each passes its own device's mac and url id.
			adapter.controlAdd.show(mac, deviceUrlId);
		}
	}
}
