/*
 * Posts an auto-cancelling notification whose tap starts the supplied activity intent. send copies
 * the model into the intent as a serializable "model" extra and sets the launch flags. It then
 * hands off to showNotification, which builds the notification and posts it under the given id.
 * The static counter and the cached NotificationManager are shared by every call.
 */
package com.smart.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ctc.itv.melvetra.R;
import com.smart.model.BaseNotificationModel;
import com.melvetra.utils.StringUtils;

public class NotificationHelper {

    private static final String logTag = "a";

    /**
     * Incremented once per send call that gets a non-null model.
     */
    static int count = 0;

    static NotificationManager notificationManager;

    /**
     * The caller's intent is changed in place, and a null model returns before any change.
     */
    public static void send(Context context, Intent intent, BaseNotificationModel model, int nid, int requestCode) {

        if (model == null) {
            return;
        }
        count++;
        final Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // setFlags replaces any flags already on the intent; the following flags are OR-ed onto
        // NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showNotification(context, intent, model, nid, requestCode);
    }

    private static void showNotification(Context context, Intent intent, BaseNotificationModel model, int nid,
            int requestCode) {
        if (intent == null || model == null) {
            return;
        }
        Log.i("dawn", logTag + "notifyNotification " + "model title = " + model.title + " content = " + model.content
                + " num " + nid);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setSmallIcon(R.drawable.ic_launcher);
        notification.setContentTitle(StringUtils.emptyIfBlank(model.title));
        notification.setContentText(StringUtils.emptyIfBlank(model.content));
        notification.setOngoing(false);
        notification.setAutoCancel(true);
        // -1 sets every bit, turning on all default sound, vibration and light behaviour.
        notification.setDefaults(-1);
        // a request code of 0 is replaced by the current uptime so each pending intent stays distinct
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode == 0 ? (int) SystemClock
                .uptimeMillis() : requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With FLAG_UPDATE_CURRENT, reusing a request code rewrites the extras of the existing
        // pending intent; the receiver passes the message id as both nid and request code, so each
        // message keeps its own.
        notification.setContentIntent(pendingIntent);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same nid replaces the earlier notification rather than adding
        // another.
        notificationManager.notify(nid, notification.build());

    }

}
