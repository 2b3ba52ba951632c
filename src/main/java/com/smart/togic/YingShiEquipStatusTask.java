/*
 * Asks the YingShi camera utility for a camera's state and maps the message it posts to handler
 * onto an online, offline or failure callback. operation() returns null at once. With no try/catch
 * there, exceptions from the conversion or the request propagate to its caller.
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
import com.melvetra.base.camera.util.YingShiUtil;

public class YingShiEquipStatusTask implements Operation{

	Context context;
	DBLocalEquipModel equipModel;
	OnEquipStatusListener listener;

	public YingShiEquipStatusTask(Context context,DBLocalEquipModel equipModel,OnEquipStatusListener listener) {
		this.context = context;
		this.equipModel = equipModel;
		this.listener = listener;
	}
	
	@Override
	public Object operation() {
		YingShiUtil.getInstance().getCameraState(ModelChange.ModelToEntity(equipModel), handler);
		return null;
	}
	
	/**
	 * The handler is bound at construction to the constructing thread's Looper, so callbacks run
	 * on that thread. An online message passes msg.obj through.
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
			// Any other what code is reported as failure.
			default:
				if (listener != null) {
					listener.getEquipStatusFailure(equipModel);
				}
			}
		};
	};
}
