/*
 * Asks LanDingUtil to unbind a camera by the record's MAC. The asynchronous result is relayed to
 * OnDeleteBrandListener through a Handler bound to the Looper of the constructing thread.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.interfaces.OnDeleteBrandListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.melvetra.base.camera.util.LanDingUtil;

public class LanDingDeleteTask implements Operation {
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			// unbind succeeded
			case 400030:
				if (listener != null) {
					listener.afterDeleteBrand("success", equip);
				}
				break;

			default:
				if (listener != null) {
					listener.afterDeleteBrand("failure", equip);
				}
				break;
			}

		}
	};
	Context context;
	DBLocalEquipModel equip;
	OnDeleteBrandListener listener;

	public LanDingDeleteTask(Context context, DBLocalEquipModel equip,
			OnDeleteBrandListener listener) {
		this.context = context;
		this.equip = equip;
		this.listener = listener;
	}

	@Override
	public Object operation() {
		// With a null record nothing is sent and no callback is made. The false return says
		// nothing about the outcome.
		if (equip != null) {
			LanDingUtil.getInstance().unbindCamera(equip.device_mac, handler);
		}
		return false;
	}
}
