/*
 * Deletes a remote control on the server and then from the local database, on a background thread.
 * deleteControl passes the record's server id to controlDeleteUrl. handleDeleteResult turns an
 * expired token or a server failure into a callback and stops the run; otherwise
 * controlDeleteLocal removes the local rows with that id. A control_url_id of -1 fails at once,
 * with no request.
 */
package com.smart.togic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.ICDControlDelete;
import com.smart.interfaces.OnControlDeleteListener;
import com.smart.model.BaseResUrlModel;
import com.smart.model.DBLocalControlModel;
import com.smart.operation.Operation;
import com.smart.operation.request.DeviceRuleIdRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

public class ControlDeleteTask implements ICDControlDelete, Operation {

	private final String logTag = ControlDeleteTask.class.getSimpleName();
	
	DBLocalControlModel control;
	OnControlDeleteListener listener;
	
	public ControlDeleteTask(DBLocalControlModel control, OnControlDeleteListener listener) {
		super();
		this.control = control;
		this.listener = listener;
	}

	boolean tokenExpired = false;
	String requestId;
	@Override
	public boolean controlDeleteUrl(int control_url_id) {
		if (control_url_id == -1) return false;
		// The request id is the current time in milliseconds.
		requestId = System.currentTimeMillis() + "";
		String result = new DeviceRuleIdRequest(control_url_id, requestId).operation();
		if (StringUtils.isBlank(result)) return false;
		Log.i("dawn", logTag + " control delete url result = " + result);
		Gson gson = new GsonBuilder().create();
		BaseResUrlModel delRes = gson.fromJson(result, BaseResUrlModel.class);
		// Recorded before the success check so handleDeleteResult can report a token error first.
		tokenExpired = ResUrlResultCheck.isTokenError(delRes);
		return ResUrlResultCheck.isSuccess(delRes);
	}
	@Override
	public boolean controlDeleteLocal(int control_url_id) {
		if (control_url_id == -1) return false;
		// Removes every local row whose control_url_id matches, with the id passed as a string. It
		// returns true without checking how many rows were removed.
		DbQuery.deleteByField(DBLocalControlModel.class, "control_url_id", control_url_id + "");
		return true;
	}
	@Override
	public Object operation() {
		new Thread() {
			@Override
			public void run() {
				try {
					deleteControl();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) listener.controlDeleteFailure();
				}
			}
		}.start();
		return null;
	}
	
	private void deleteControl() {
		if (control == null || control.control_url_id == -1) {
			if (listener != null) listener.controlDeleteFailure();
			return;
		}
		int control_url_id = control.control_url_id;
		boolean res1 = controlDeleteUrl(control_url_id);
		boolean isTokenError = handleDeleteResult(res1);
		if (isTokenError) return;
		boolean res2 = controlDeleteLocal(control_url_id);
		if (res2) {
			if (listener != null) listener.controlDeleteSuccess();
		} else {
			if (listener != null) listener.controlDeleteFailure();
		}
	}
	
	/**
	 * Returns true once a token-error or failure callback has been sent, which makes deleteControl
	 * stop before it touches local data.
	 */
	public boolean handleDeleteResult(boolean res) {
		if (tokenExpired) {
			if (listener != null) listener.tokenError();
			return true;
		}
		if (!res) {
			if (listener != null) listener.controlDeleteFailure();
			return true;
		}
		return false;
	}
	
}
