package com.ctc.itv.melvetra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.melvetra.bean.EntityControl;
import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartGetAndSetControlToUrl;
import com.melvetra.utils.SmartGetAndSetDeviceToUrl;
import com.norbenex.smart.entity.DeviceEntity;

/**
 * The delete dialog of the router line's device list: deletes the device, or the remote when one
 * is given, on the server (SmartService then drops it from the local table) and refreshes the list.
 */
public class ControlDialogHelper {
	private final Context context;

	public ControlDialogHelper(Context context, DeviceDao database) {
		this.context = context;
	}

	public void showDialog(final EntityDevice device, final DeviceEntity control) {
		final Dialog dialog = new Dialog(context, R.style.DialogSmart);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_smart_equipment_delete, null));
		dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.device_delete_certain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new Thread() {
					public void run() {
						delete(device, control);
					}
				}.start();
			}
		});
		dialog.show();
	}

	final void delete(EntityDevice device, DeviceEntity control) {
		String result;
		if (control != null) {
			EntityControl entityControl = new EntityControl();
			entityControl.setControl_url_id(control.getControlUrlId());
			entityControl.setDevice_url_id(control.getDeviceUrlId());
			result = SmartGetAndSetControlToUrl.getIntance(context).delete(entityControl);
		} else {
			result = SmartGetAndSetDeviceToUrl.getIntance(context).delete(device);
		}
		if ("success".equals(result)) {
			Intent intent = new Intent();
			intent.setAction("com.EquipmentListFragment.HomeReceiver");
			intent.putExtra("command", "refresh");
			context.sendBroadcast(intent);
		}
	}
}
