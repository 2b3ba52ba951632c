/*
 * Reports device add, delete and entry events to Statistics and updates the DeviceRecorder. Each
 * call sits in a try/catch that only prints the stack trace, so reporting errors, including a null
 * model, never reach the caller.
 */
package com.smart.togic;

import android.content.Context;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.utils.DeviceRecorder;
import com.melvetra.utils.Statistics;

public class StatisticsHelper {

	public static void reportAddBefore(Context context, int deviceType) {
		try {
			Statistics.onCommandEvent(context, Statistics.Command.add_before, deviceType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void reportAddAfter(Context context, DBLocalEquipModel model) {
		try {
			// The device is recorded before the event is sent, so if recording throws, the
			// add_after event is skipped.
			new DeviceRecorder (context).addDevice(model.device_url_id);
			Statistics.onCommandEvent(context, Statistics.Command.add_after, model.device_type_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void reportDeleteBefore(Context context, int deviceType) {
		try {
			Statistics.onCommandEvent(context, Statistics.Command.delete_before, deviceType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void reportDeleteAfter(Context context, DBLocalEquipModel model) {
		try {
			Statistics.onCommandEvent(context, Statistics.Command.delete_after, model.device_type_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void reportEnterSuccess(Context context) {
		try {
			Statistics.onEvent(context, "znjj_enter_success");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void removeDeviceUrlId(Context context, DBLocalEquipModel model) {
		try {
			// This only marks the device as used in DeviceRecorder; no Statistics event is sent.
			new DeviceRecorder (context).markDeviceUsed(model.device_url_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
