/*
 * Asks the QingGuo camera utility for a camera's state and turns the message it posts to handler
 * into an online, offline or failure callback. operation() returns null at once, and the result
 * arrives later on the handler's thread. An exception from the conversion or the request is caught
 * and reported as failure right away.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.interfaces.OnEquipStatusListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ModelChange;
import com.smart.operation.Operation;
import com.melvetra.base.camera.util.QingGuoUtil;

public class QingGuoEquipStatusTask implements Operation{

	Context context;
	DBLocalEquipModel equipModel;
	OnEquipStatusListener listener;

	public QingGuoEquipStatusTask(Context context,DBLocalEquipModel equipModel,OnEquipStatusListener listener) {
		this.context = context;
		this.equipModel = equipModel;
		this.listener = listener;
	}
	
	@Override
	public Object operation() {
		try {
			QingGuoUtil.getInstance().getCameraState(ModelChange.ModelToEntity(equipModel), handler);
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.getEquipStatusFailure(equipModel);
			}
		}
		return null;
	}
	
	/**
	 * The handler is created when the task is built, so it is bound to the Looper of the
	 * constructing thread, which must have one.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// camera online
			case 400020:
				if (listener != null) {
					listener.equipStatusOnline(equipModel,msg.obj);
				}
				break;
			// camera offline
			case 400021:
				if (listener != null) {
					listener.equipStatusOffline(equipModel);
				}
				break;
			default:
				if (listener != null) {
					listener.getEquipStatusFailure(equipModel);
				}
			}
		};
	};
}
