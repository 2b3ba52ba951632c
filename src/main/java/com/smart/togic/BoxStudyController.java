/*
 * Runs infrared code learning for a device in the background. operation() starts a worker thread
 * that sends a study command chosen by deviceType, then polls the device once a second for the
 * learned code until it arrives, the retries run out or cancel() is called. The cancelled flag is
 * shared between the caller and the worker thread, so it is volatile. The listener hears success
 * with the model given to the constructor and the learned code data, or failure.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.interfaces.IBLBoxStudy;
import com.smart.interfaces.OnBLBoxStudyListener;
import com.smart.model.BaseModel;
import com.smart.model.ResSDKBLRM2CodeModel;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.CancelStudyOperation;
import com.smart.operation.device.RM2CodeOperation;
import com.smart.operation.device.RM2StudyOperation;
import com.smart.operation.device.RMProScanStudyOperation;
import com.melvetra.utils.StringUtils;

public class BoxStudyController implements IBLBoxStudy, Operation {
	
	private final String logTag = BoxStudyController.class.getSimpleName();
	
	Context context;
	String deviceId;
	String deviceType;
	BaseModel model;
	OnBLBoxStudyListener listener;
	
	public BoxStudyController(Context context, 
			BaseModel model, String deviceType, String deviceId, OnBLBoxStudyListener listener) {
		super();
		this.context = context;
		this.model = model;
		this.deviceType = deviceType;
		this.listener = listener;
		this.deviceId = deviceId;
	}
	
	/**
	 * Only sets the flag. The worker checks it between polls, so a request or a one-second sleep
	 * already in progress finishes first.
	 */
	public void cancel() {
		cancelled = true;
	}
	
	volatile boolean cancelled = false;
	
	@Override
	public Object operation() {
		// Clearing the flag here lets the same instance run again after an earlier cancel.
		cancelled = false;
		new Thread() {
			@Override
			public void run() {
				try {
					runStudy();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) listener.studyCodeFailure();
				}
			}
		}.start();
		// Returns at once; the outcome arrives only through the listener, called on the worker
		// thread.
		return null;
	}
	
	private void runStudy() {
		// 发送学习命令
		boolean res = studyCode();
		if (res) {
			// Each run gets a fresh retry budget.
			retryCount = 0;
			// 开始循环轮询查询红外码
			pollCode();
		} else {
			if (listener != null) listener.studyCodeFailure();
		}
	}
	
	/**
	 * Counts the retries used in this run. The "<= 10" test allows 11 retries, so a run makes at
	 * most 12 getCode calls and about 11 seconds of sleeps.
	 */
	int retryCount = 0;
	private void pollCode() {
		// A cancel seen here reports failure without sending the device a cancel request.
		if (cancelled) {
			if (listener != null) listener.studyCodeFailure();
			return;
		}
		boolean res = getCode();
		if (!res) {
			// Example: a failure with retryCount at 10 raises the count to 11 and polls once more.
			// The next failure takes the else branch.
			if (retryCount <= 10 && !cancelled) {
				retryCount++;
				// Later polls wait one second and then run on the worker thread.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				pollCode();
			} else {
				// A cancel request is sent only when the last poll failed after cancel() was
				// called.
				if (cancelled) cancelStudy();
				if (listener != null) listener.studyCodeFailure();
			}
		} else {
			// getCode can return true even when Gson produced no model, so a null model still
			// counts as failure.
			if (codeModel == null) {
				if (listener != null) listener.studyCodeFailure();
				return;
			}
			if (listener != null) listener.studyCodeSuccess(model, codeModel.data);
		}
	}
	
	@Override
	public boolean studyCode() {
		if (StringUtils.isBlank(deviceId)) return false;
		String result = null;
		if ("BL_RM".equals(deviceType)) {
			RM2StudyOperation operation = new RM2StudyOperation(context, deviceId);
			result = operation.sendRequest();
		} else if ("BL_RM_PRO".equals(deviceType)) {
			RMProScanStudyOperation operation = new RMProScanStudyOperation(context, deviceId);
			result = operation.sendRequest();
		} else {
			// Unknown device types return false here; the caller reports the failure.
			return false;
		}
		Log.i("dawn", logTag + " box study code deviceType = " + deviceType + " result = " + result);
		// A parsed status of 0 is the only value treated as success.
		int status = BLResponseParser.parseCode(result);
		return status == 0;
	}

	/**
	 * Built on first use and reused for every later poll of this instance.
	 */
	RM2CodeOperation codeRequest;
	/**
	 * The last parsed code reply, which pollCode reads after getCode returns true.
	 */
	ResSDKBLRM2CodeModel codeModel;
	@Override
	public boolean getCode() {
		if (StringUtils.isBlank(deviceId)) return false;
		if (codeRequest == null) codeRequest = new RM2CodeOperation(context, deviceId);
		String result = codeRequest.sendRequest();
		Log.i("dawn", logTag + " box get code result = " + result);
		int status = BLResponseParser.parseCode(result);
		if (status == 0) {
			Gson gson = new GsonBuilder().create();
			codeModel = gson.fromJson(result, ResSDKBLRM2CodeModel.class);
			return true;
		}
		return false;
	}

	@Override
	public void cancelStudy() {
		// BL_RM and any unlisted type send nothing.
		if ("BL_RM".equals(deviceType)) {
		} else if ("BL_RM_PRO".equals(deviceType)) {
			CancelStudyOperation operation = new CancelStudyOperation(context, deviceId);
			operation.sendRequest();
		}
	}
	
	/**
	 * A message with what == 1 runs pollCode on the thread whose Looper the Handler was built on,
	 * not on the worker thread. Other message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				pollCode();
			}
		};
	};

}
