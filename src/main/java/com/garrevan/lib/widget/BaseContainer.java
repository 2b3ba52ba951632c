/*
 * Closes the screen when the bound device is neither online nor LAN-online, or when a message with
 * `what` equal to 1021 arrives.
 */
package com.garrevan.lib.widget;

import android.os.Message;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.view.BaseActivity;

public class BaseContainer extends BaseActivity {
	protected Device device = null;

	protected void offline() {
		if (device == null) {
			return;
		}
		if (!device.isOnline() && !device.isLanOnline()) {
			exit();
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		if (msg.what == 1021) {
			exit();
		}
	}

}
