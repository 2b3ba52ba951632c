/*
 * Switches a smart socket to the given state on a background thread. It reports success when the
 * device reply parses to status 0, and failure for any other status or an exception.
 */
package com.smart.togic;

import android.content.Context;

import com.smart.interfaces.OnBLSocketStatusListener;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.SP2ControlOperation;

public class SocketControlTask implements Operation {

	Context context;
	String deviceMac;
	/**
	 * Passed unchanged to SP2ControlOperation, which defines its meaning.
	 */
	int state;
	private OnBLSocketStatusListener listener;
	
	public SocketControlTask(Context context, String deviceMac, int state, 
			OnBLSocketStatusListener listener) {
		super();
		this.context = context;
		this.deviceMac = deviceMac;
		this.state = state;
		this.listener = listener;
	}
	
	@Override
	public Object operation() {
		new Thread() {
			@Override
			public void run() {
				try {
					controlSocket();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) listener.controlSocketFailure();
				}
			}
		}.start();
		// Returns null at once; the listener is called on the worker thread.
		return null;
	}
	
	private void controlSocket() {
		SP2ControlOperation operation = new SP2ControlOperation(context, deviceMac, state);
		String result = operation.sendRequest();
		int status = BLResponseParser.parseCode(result);
		if (status == 0) {
			if (listener != null) listener.controlSocketSuccess();
		} else {
			if (listener != null) listener.controlSocketFailure();
		}
	}

}
