/*
 * Turns camera push broadcasts into a single status-bar notification that counts alarm messages.
 * showNotification parses the intent's message on a new thread. For an alarm-type message it
 * increments the shared static counter and builds an intent for SmartYSMessageActivity that
 * carries the device serial. notifyNotification then posts notification id 0, whose text depends
 * on that counter. clearAllNotification cancels through the remembered manager and resets the
 * counter, and getNum reads the counter.
 */
package com.melvetra.base.camera.yingshi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartYSMessageActivity;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZPushAlarmMessage;
import com.videogo.openapi.bean.EZPushBaseMessage;

public class NotifierUtils {

	private static final String TAG = "YINGSHI";
	/**
	 * Number of alarm messages since the last clearAllNotification. It is changed only while the
	 * NotifierUtils.class monitor is held: in the synchronized block of showNotification and in
	 * the synchronized static methods.
	 */
	static int size = 0;

	/**
	 * 萤石推送的回调
	 * @param context
	 * @param intent
	 */
	@SuppressWarnings("static-access")
	public static void showNotification(final Context context, final Intent intent) {

		// Parsing and posting run off the caller's thread, so the receiver's onReceive returns at
		// once.
		new Thread() {
			@Override
			public void run() {

				String message = intent.getStringExtra("message_extra");
				EZOpenSDK openSDK = EZOpenSDK.getInstance();

				EZPushBaseMessage baseMessage = openSDK.parsePushMessage(message);

				// A null parse result ends the thread without logging anything.
				if (baseMessage != null) {
					// 1: 报警消息
					if (baseMessage.getMessageType() == 1) {
						// The class lock makes the increment and the notification built from the
						// new count one step. Two alarms arriving together therefore produce texts
						// for counts 1 and then 2, and never the same count twice.
						synchronized (NotifierUtils.class) {
						size++;
						EZPushAlarmMessage alarmMessage = (EZPushAlarmMessage) baseMessage;
						Log.i(TAG, "onReceive: Push get alarm message:"
								+ alarmMessage);

						new Intent(context,SmartYSMessageActivity.class);
						Intent realIntent = new Intent(context,SmartYSMessageActivity.class);
						realIntent.putExtra("CameraInfo", alarmMessage.getDeviceSerial());
						realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						realIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						realIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						realIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						realIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						notifyNotification(context, null,realIntent);
						}
					} else {
						Log.i(TAG, "onReceive: Push get other message:");
					}
				}
			}
		}.start();
	}

	/**
	 * Remembered from the most recent post so that clearAllNotification can cancel it. It stays
	 * null until something is posted, and until then clearing only resets the count.
	 */
	static NotificationManager  notificationManager;
	@SuppressWarnings("static-access")
	public static void notifyNotification(Context context, Class<?> cls,Intent realIntent) {

		
		if (realIntent == null)
			return;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.push_small);
		builder.setColor(ContextCompat.getColor(context, R.color.color_push));
		builder.setContentTitle(context.getString(R.string.app_name));
		// Ongoing and not auto-cancelled, so neither a swipe nor a tap removes the notification;
		// cancelAll in clearAllNotification does.
		builder.setOngoing(true);
		builder.setAutoCancel(false);
		builder.setDefaults(Notification.DEFAULT_ALL);

		// The uptime in milliseconds, cast to int, is used as the request code, so posts at
		// different moments get different PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras
		// if a PendingIntent matches.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				(int) SystemClock.uptimeMillis(), realIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// With size 3 the text includes the number 3. At 1, or at 0 when this method is called
		// directly, a fixed text without a count is used.
		if(size>1)
		builder.setContentText("收到 "+size+" 条萤石摄像头报警消息。");
		else
		builder.setContentText("收到萤石摄像头报警消息。");
		builder.setContentIntent(pendingIntent);

		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each alarm replace the previous notification instead of adding
		// another one.
		notificationManager.notify(0, builder.build());

	}
	

	public static synchronized void clearAllNotification(){
		if (notificationManager != null){
			notificationManager.cancelAll();
		}
		size = 0;
	}
	
	public static synchronized int getNum(){
		return size;
	}
}
