/*
 * Registers a remote control for a device on a background thread. It builds the control record,
 * sends it to the server and, once the server accepts it, stores it locally with the id the server
 * assigned. The steps pass state through fields: setControlData fills control, controlAddUrl
 * stores the parsed reply and the token flag, and controlAddLocal reads the id from that reply, so
 * they must run in this order. Each run reports a token error, a failure, or success with the new
 * id.
 */
package com.smart.togic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.ICAControlAdd;
import com.smart.interfaces.OnControlAddListener;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResCAControlAddModel;
import com.smart.operation.Operation;
import com.smart.operation.request.ControlInstRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

public class ControlAddTask implements ICAControlAdd, Operation {

	private final String logTag = ControlAddTask.class.getSimpleName();
	
	DBLocalEquipModel equip;//从依赖的设备
	DBLocalControlModel control;//遥控数据，如果线上获取的数据使用
	String controlType;//控制数据类型，如果手动填充数据时使用
	OnControlAddListener listener;
	
	public ControlAddTask(DBLocalEquipModel equip, String controlType, 
			DBLocalControlModel control, OnControlAddListener listener) {
		super();
		this.equip = equip;
		this.control = control;
		this.controlType = controlType;
		this.listener = listener;
	}
	
	@Override
	public void setControlData() {
		// Without an equipment record nothing is filled in. If control was also null,
		// controlAddUrl returns false and the run reports failure.
		if (equip == null) return;
		if (control == null) {
			// A new record gets placeholder values: an empty control_mac and version -1.
			control = new DBLocalControlModel();
			control.control_mac = "";
			control.control_version = -1;
			control.control_type = controlType;
		}
		control.device_mac = equip.device_mac;
		// The user name comes from the shared preferences key "user_acct" and is empty when that
		// key is unset.
		control.username = SharePrefUtils.getString("user_acct", "");
		control.device_url_id = equip.device_url_id;
		Log.i("dawn", logTag + " device url id = " + control.device_url_id);
		// Alias and name follow controlType even when a control was passed in. An unlisted type
		// keeps whatever alias and name the record already has.
		if ("BL_TV".equals(controlType)) {
			control.control_alias = "bl_control_tv";
			control.control_name = "智能电视";
		} else if ("BL_Cloud_Air".equals(controlType)) {
			control.control_alias = "bl_control_air_cloud";
			// Cloud air keeps a name already on the record and sets a default only when the name
			// is blank.
			if (StringUtils.isBlank(control.control_name)) control.control_name = "云空调";
		} else if ("BL_Custom_Air".equals(controlType)) {
			control.control_alias = "bl_control_air_custom";
			control.control_name = "其他空调";
		} else if ("BL_Custom_Box".equals(controlType)) {
			control.control_alias = "bl_control_box_other";
			control.control_name = "其他机顶盒";
		} else if ("BL_GQ_Box".equals(controlType)) {
			control.control_alias = "bl_control_box_gaoqing";
			control.control_name = "高清机顶盒";
		} else if ("BL_HW_Box".equals(controlType)) {
			control.control_alias = "bl_control_box_huawei";
			control.control_name = "华为机顶盒";
		} else if ("BL_ZX_Box".equals(controlType)) {
			control.control_alias = "bl_control_box_zhongxing";
			control.control_name = "中兴机顶盒";
		} else if ("LC_Light".equals(controlType)) {
			control.control_alias = "lc_light";
			control.control_name = "智能灯泡";
		} else if ("LC_LampHolder".equals(controlType)) {
			control.control_alias = "lc_lampholder";
			control.control_name = "智能灯座";
		}
		Log.i("dawn", logTag + " control add dbLocalControlModel toString = " + control.toString());
	}

	ResCAControlAddModel addResult;
	boolean tokenExpired = false;
	String requestId;
	@Override
	public boolean controlAddUrl() {
		if (control == null) return false;
		// The request id is the current time in milliseconds, as a decimal string.
		requestId = System.currentTimeMillis() + "";
		String result = new ControlInstRequest(control, requestId).operation();
		// A blank reply returns false here and leaves tokenExpired and addResult as they were.
		if (StringUtils.isBlank(result)) return false;
		Log.i("dawn", logTag + " control add url result = " + result);
		Gson gson = new GsonBuilder().create();
		addResult = gson.fromJson(result, ResCAControlAddModel.class);
		// Token expiry is recorded separately so handleAddResult can report it ahead of a plain
		// failure.
		tokenExpired = ResUrlResultCheck.isTokenError(addResult);
		return ResUrlResultCheck.isSuccess(addResult);
	}
	@Override
	public boolean controlAddLocal() {
		if (addResult == null) return false;
		try {
			// A missing or non-numeric deviceInstId throws and is caught below, so the record is
			// not saved.
			control.control_url_id = Integer.parseInt(addResult.deviceInstId);
			DbQuery.save(control);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public Object operation() {
		// Returns null at once; results arrive only through listener calls made on the worker
		// thread.
		new Thread() {
			@Override
			public void run() {
				try {
					addControl();
				} catch (Exception e) {
					// An exception here is reported to the listener as a failure.
					e.printStackTrace();
					if (listener != null) listener.controlAddFailure();
				}
			}
		}.start();
		return null;
	}
	
	private void addControl() {
		// Each step reads fields that the step before it set.
		setControlData();
		boolean res1 = controlAddUrl();
		boolean isTokenError = handleAddResult(res1);
		if (isTokenError) return;
		boolean res2 = controlAddLocal();
		if (res2) {
			if (listener != null) listener.controlAddSuccess(control.control_url_id);
		} else {
			if (listener != null) listener.controlAddFailure();
		}
	}
	
	/**
	 * Returns true when a callback has already been sent and the run must stop. The token check
	 * comes first, so an expired token is reported as a token error and not also as a failure.
	 */
	public boolean handleAddResult(boolean res) {
		if (tokenExpired) {
			if (listener != null) listener.tokenError();
			return true;
		}
		if (!res) {
			if (listener != null) listener.controlAddFailure();
			return true;
		}
		return false;
	}
	
}
