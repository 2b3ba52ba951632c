/*
 * Pushes an edited remote control record to the server and, once the server accepts it, writes the
 * same record to the local database, on a background thread. updateControlUrl sets tokenExpired,
 * and handleUpdateResult checks that flag before the success flag, so a token error ends the run
 * before the local update. setListener swaps the listener; the worker reads the field at the
 * moment it reports.
 */
package com.smart.togic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.ICUControlUpdate;
import com.smart.interfaces.OnControlUpdateListener;
import com.smart.model.BaseResUrlModel;
import com.smart.model.DBLocalControlModel;
import com.smart.operation.Operation;
import com.smart.operation.request.ControlRuleRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

public class ControlUpdateTask implements ICUControlUpdate, Operation {

	private final String logTag = ControlUpdateTask.class.getSimpleName();
	
	private DBLocalControlModel control;
	OnControlUpdateListener listener;
	
	public ControlUpdateTask(DBLocalControlModel control, OnControlUpdateListener listener) {
		super();
		this.control = control;
		this.listener = listener;
	}

	boolean tokenExpired = false;
	private String requestId;
	public void setListener(OnControlUpdateListener listener) {
		this.listener = listener;
	}
	@Override
	public boolean updateControlUrl() {
		// A null control fails here, and handleUpdateResult then reports failure.
		if (control == null) return false;
		// The request id is the current time in milliseconds.
		requestId = System.currentTimeMillis() + "";
		String result = new ControlRuleRequest(control, requestId).operation();
		if (StringUtils.isBlank(result)) return false;
		Log.i("dawn", logTag + " control update url result = " + result);
		Gson gson = new GsonBuilder().create();
		BaseResUrlModel baseModel = gson.fromJson(result, BaseResUrlModel.class);
		tokenExpired = ResUrlResultCheck.isTokenError(baseModel);
		return ResUrlResultCheck.isSuccess(baseModel);
	}
	@Override
	public boolean updateControlLocal() {
		if (control == null) return false;
		// Writes the whole record back. The method returns true whenever control is set.
		DbQuery.update(control);
		return true;
	}
	@Override
	public Object operation() {
		new Thread() {
			@Override
			public void run() {
				try {
					updateControl();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) listener.updateControlFailure();
				}
			}
		}.start();
		return null;
	}
	
	private void updateControl() {
		boolean res1 = updateControlUrl();
		boolean isTokenError = handleUpdateResult(res1);
		if (isTokenError) return;
		boolean res2 = updateControlLocal();
		if (res2) {
			if (listener != null) listener.updateControlSuccess();
		} else {
			if (listener != null) listener.updateControlFailure();
		}
	}
	/**
	 * Returns true when a token-error or failure callback has already been sent and the run must
	 * end.
	 */
	public boolean handleUpdateResult(boolean res) {
		if (tokenExpired) {
			if (listener != null) listener.tokenError();
			return true;
		}
		if (!res) {
			if (listener != null) listener.updateControlFailure();
			return true;
		}
		return false;
	}
	
}
