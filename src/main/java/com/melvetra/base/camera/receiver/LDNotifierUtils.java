/*
 * Turns an alarm message, a JSON array of key/value entries, into a single ongoing status-bar
 * notification that opens SmartLdMessageActivity for the device named by its dev_id entry. A
 * static counter of received alarms feeds the notification text and getNum, and
 * clearAllNotification cancels the notifications and sets the counter back to zero.
 * showNotification parses the message on a new thread. It then increments the counter and posts
 * while holding the class lock, which is the same lock the static synchronized
 * clearAllNotification takes, so a clear cannot fall between the increment and the post.
 */
package com.melvetra.base.camera.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdMessageActivity;
import com.google.gson.Gson;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.melvetra.base.camera.bean.LDMsgBean;

public class LDNotifierUtils {

    /**
     * Assigned on each post and null until the first one, so a clear before any post only resets
     * the count.
     */
    private static NotificationManager notificationManager;// 全局变量manager

    private static int size;// 收到的报警消息条数

    public static void showNotification(final Context context, final String info) {

        new Thread() {
            public void run() {
                // A message without a dev_id entry yields null here and is dropped without
                // touching the count.
                DeviceInfo deviceInfo = getDeviceInfo(info);
                if (deviceInfo != null) {
                    synchronized (LDNotifierUtils.class) {
                    // Incremented before notifyNotification, which reads the count to choose its
                    // text.
                    size = size + 1;
                    // 转向ld
                    Intent ldIntent = new Intent(context, SmartLdMessageActivity.class);
                    ldIntent.putExtra("CameraBean", deviceInfo);
                    ldIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ldIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    ldIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    ldIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ldIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    notifyNotification(context, null, ldIntent);
                    }
                }
            }

        }.start();
    }

    private static DeviceInfo getDeviceInfo(String info) {
        DeviceInfo deviceInfo = new DeviceInfo();
        boolean boldev_id = false;
        // The first entry whose key is dev_id supplies the device id and ends the scan, and any
        // later dev_id entries are ignored.
        LDMsgBean[] msgs = new Gson().fromJson(info, LDMsgBean[].class);
        for (LDMsgBean msg : msgs) {
            if ("dev_id".equals(msg.getMsgKey())) {
                boldev_id = true;
                deviceInfo.setDeviceId(msg.getMsgValue());
                break;
            }
        }
        if (boldev_id) {
            return deviceInfo;
        }
        return null;
    }

    private static void notifyNotification(Context context, Class clazz, Intent intent) {
        if (intent == null)
            return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setSmallIcon(R.drawable.push_small);
        builder.setColor(ContextCompat.getColor(context, R.color.color_push));// 小图标（背景颜色）
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setOngoing(true);// 点击后不会消失
        builder.setAutoCancel(false);// 从通知面板把它删除的时候,不该删除的不会删除
        builder.setDefaults(android.app.Notification.DEFAULT_ALL);// 默认所有

        long uptimeMillis = SystemClock.uptimeMillis();// 开机到现在总共的毫秒
        // The uptime, narrowed to int, becomes the request code, so posts made in different
        // milliseconds get separate PendingIntents instead of overwriting one another's extras
        // under FLAG_UPDATE_CURRENT.
        int requestCode = (int) uptimeMillis;

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With a count of 3 the text states 3 alarms, and a count of 1 uses the text without a
        // number.
        if (size > 1) {
            builder.setContentText("收到 " + size + " 条兰丁摄像头报警消息。");
        } else {
            builder.setContentText("收到兰丁摄像头报警消息。");
        }
        builder.setContentIntent(pendingIntent);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each post replace the previous notification instead of adding
        // another one.
        notificationManager.notify(0, builder.build());
    }

    public static synchronized void clearAllNotification() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        size = 0;
    }

    public static int getNum() {
        return size;
    }

}
