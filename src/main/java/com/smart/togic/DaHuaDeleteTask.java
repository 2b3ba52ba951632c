/*
 * Unbinds a camera through DaHuaUtil, using the MAC of the entity converted from the stored
 * equipment record, and reports the result to the listener. The call runs synchronously on the
 * caller's thread. When a listener is set, it makes exactly one afterDeleteBrand call, with
 * "success" or "failure".
 */
package com.smart.togic;

import android.content.Context;

import com.smart.interfaces.OnDeleteBrandListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ModelChange;
import com.smart.operation.Operation;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.bean.EntityDevice;

public class DaHuaDeleteTask implements Operation {
	Context context;
	DBLocalEquipModel equip;
	OnDeleteBrandListener listener;

	public DaHuaDeleteTask(Context context, DBLocalEquipModel equip,
			OnDeleteBrandListener listener) {
		this.equip = equip;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public Object operation() {
		boolean result = false;

		if (equip != null) {
			try {
				EntityDevice device = ModelChange.ModelToEntity(equip);
				result = DaHuaUtil.getInstance().unbindCamera(device.getMac());
				if (result) {
					if (listener != null) {
						listener.afterDeleteBrand("success", equip);
					}
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A null record, a false unbind result and any exception all reach this point, so each
		// failure path ends in this single callback.
		if (listener != null) {
			listener.afterDeleteBrand("failure", equip);
		}
		return result;
	}
}
