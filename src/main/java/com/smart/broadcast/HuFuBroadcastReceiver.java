/*
 * Turns an alarm broadcast into a stored device message and, optionally, a notification.
 * handleMessage reads the JSON payload and user id from the intent, checks the payload's shape and
 * looks up the sending device, dropping the broadcast with a log line if any check fails. It then
 * builds and saves a Msg, and the id returned by the save becomes the message title. That title is
 * later parsed back as the notification id and request code. After saving, it posts the id as an
 * event and refreshes the device view.
 */
package com.smart.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.smart.model.HuFuNotificationModel;
import com.smart.notification.NotificationHelper;
import com.garrevan.lib.service.CloudPrefs;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.sdk.MsgDetailActivity;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.BaseDevice;
import com.garrevan.tools.domain.Msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuFuBroadcastReceiver extends BroadcastReceiver {

    private final String tag = HuFuBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        handleMessage(context, intent);
    }

    /**
     * Input errors end in a logged early return, and JSON errors (including a non-numeric third
     * "aid" entry) are caught below, so nothing propagates to onReceive.
     */
    private void handleMessage(Context context, Intent intent) {
        try {

            String msgDetailInfo = intent.getStringExtra("msgDetailInfo");
            Log.i("dawn", tag + " hufu receiver json str = " + msgDetailInfo);
            final String userId = intent.getStringExtra("userId");
            final boolean isOfflineMsg = intent.getBooleanExtra("isOfflineMsg", false);
            // Both extras are required; a missing payload or user id drops the broadcast before
            // any parsing.
            if ((null == msgDetailInfo) || (null == userId)) {
                Log.e("dawn", tag + "dealAlarmMsg 数据错误.");
                return;
            }
            JSONObject json = new JSONObject(msgDetailInfo);
            if (!json.has("aid") || !json.has("msg")) {
                Log.e("dawn", tag + "Alarm消息格式不正确.");
                return;
            }
            JSONArray js = json.optJSONArray("aid");
            // "aid" must be an array of exactly three entries, because only the third is read
            // below.
            if (js == null || js.length() != 3) {
                Log.e("dawn", tag + "Alarm消息格式不正确.");
                return;
            }

            String devType = json.optString("from");
            BaseDevice device = MessageStore.findDetail(devType, userId);
            if (device == null) {
                Log.e("dawn", tag + "没有找到设备.");
                return;
            }

            Msg msg = new Msg();
            msg.setType(devType);
            msg.setReceiveTime(json.optString("msg"));
            // Example: "aid" [1, 2, 6] gives official id "6"; [1, 2, 3] or any other third value
            // gives "5".
            final String s = String.valueOf(js.getInt(2));
            if ("6".equals(s)) {
                msg.setOfficialId("6");
            } else {
                msg.setOfficialId("5");

            }
            msg.setRead(true);
            // A present, non-empty "ts" is used; otherwise the current epoch milliseconds fill
            // that slot.
            final String ts = json.optString("ts");
            if (!TextUtils.isEmpty(ts)) {
                msg.setDevice(ts);
            } else {
                msg.setDevice(String.valueOf(System.currentTimeMillis()));
            }
            msg.setDescription(device.getName());
            msg.setExtra1("0");
            msg.setLevel("typeDevice");
            msg.setExtra2(userId);
            // The title is set only after saving so that it can carry the id that save returns.
            final long id = MessageStore.save(msg);
            msg.setTitle(String.valueOf(id));
            // The per-type setting defaults to true when unset, and offline messages never notify;
            // the event and view refresh below run in both cases.
            boolean isNForceNoti = CloudPrefs.getBoolean(devType, true);
            if(isNForceNoti && !isOfflineMsg ){
                showNotification(context, msg);
            }
            MessageHub.sendMessage(9029, String.valueOf(id));
            DeviceViewUpdater.updateDeviceType(device.getId());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("dawn", tag + e.getMessage());
        }
    }

    /**
     * Title and content come from the device name and the "msg" text; the whole Msg travels as a
     * serializable extra for the detail screen.
     */
    private void showNotification(Context context, Msg msg) {
        final HuFuNotificationModel model = new HuFuNotificationModel();
        model.title = msg.getDescription();
        model.content = msg.getReceiveTime();
        Intent intent = new Intent(context, MsgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgInfo", msg);
        intent.putExtras(bundle);
        // Both the notification id and request code are parsed from the title, so a saved id
        // outside int range would throw NumberFormatException here, which the JSON catch does not
        // handle.
        NotificationHelper.send(context, intent, model, Integer.parseInt(msg.getTitle()), Integer.parseInt(msg.getTitle()));
    }

}
