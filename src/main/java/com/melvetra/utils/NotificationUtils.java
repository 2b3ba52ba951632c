/*
 * Cancels the untagged notification whose id is the message time narrowed to int, that is, the low
 * 32 bits of the long.
 */
package com.melvetra.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.root.BaseApplication;

public class NotificationUtils {
	private static NotificationManager notificationManager;

	public static void cancelNotification(PushMsgBean msg) {
		notificationManager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(null, (int) msg.getTime());
		}
	}
}
