package com.ctc.itv.yueme.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.DevOnlineDT;

/** Tells the user that a followed device came online or went offline. */
public class DeviceOnlineHelper {
    private static final String CHANNEL = "device_online";

    public static void report(Context context, int id, DevOnlineDT dt) {
        if (dt == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "设备上下线", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.router_icon)
                .setContentTitle(StringUtil.isEmpty(dt.name) ? dt.mac : dt.name)
                .setContentText(dt.message)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
