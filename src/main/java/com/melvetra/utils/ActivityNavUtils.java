/*
 * Closes the add-list screen held in SmartEquipAddListActivity.currentActivity, if one is set, and
 * broadcasts a "refresh" command under action "receiver_home" for the home receiver.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.Intent;

import com.smart.ui.activity.SmartEquipAddListActivity;

public class ActivityNavUtils {
	public static void finishEquipAddList() {
		if (SmartEquipAddListActivity.currentActivity != null) {
			SmartEquipAddListActivity.currentActivity.finish();
		}
	}

	public static void refreshHome(Context context) {
		Intent intent = new Intent();
		intent.setAction("receiver_home");
		intent.putExtra("command", "refresh");
		context.sendBroadcast(intent);
		LogUtils.error("dawn","refreshHome");
	}
}
