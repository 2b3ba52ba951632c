/*
 * Receives callbacks from the XG push library, and most of them only log or do nothing. When a
 * notification has been displayed, its custom content is decoded to pull out a device MAC. The MAC
 * is stored in AppConfig.newDeviceMAC for other code to read, and a toast announces that a new
 * device joined.
 */
package com.smart.router.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.melvetra.config.AppConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到推送信息后的结果 信息处理 自定义继承XGPushBaseReceiver
 * 可用于文字信息的处理 （造成无窗口显示的通知），通知的处理（通知栏通知）
 */

public class RecvMessage extends XGPushBaseReceiver {

    int maxNum = 40;
    String info = "";

    // 文字推送信息的处理
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        if (context == null || message == null) {
            return;
        }
        String text = "收到消息：" + message.toString();// 获得文字推送信息

        Log.i("msg222--1", "get custom value:" + message.toString());
    }

    // 通知栏消息展示后的处理
    // 通知的内容 ---- 通过自定义信息（key-value）的形式附带到通知上
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }


        Log.i("444", "notifiShowedRlt----" + notifiShowedRlt.toString());
        // Cleared first, so if parsing below fails the field stays empty rather than keeping the
        // previous device's MAC.
        AppConfig.newDeviceMAC="";
        String TT = notifiShowedRlt.getTitle();// 获得标题
        String MSG = notifiShowedRlt.getContent();// 获得内容

        // 获得自定义的key-value
        String customContent = notifiShowedRlt.getCustomContent();
        String result = null;
        try {
            JSONObject m = new JSONObject(customContent);
            result = m.getString("Message");
             // The decoded bytes become text in the platform default charset; invalid Base64
             // raises IllegalArgumentException, which is caught below.
             result = new String(Base64.decode(result, Base64.DEFAULT));
            Log.i("444", "####" + result);
            JSONObject n = new JSONObject(result);
            String info = n.getString("Info").trim();
            // Info lists devices separated by '/', each made of fields separated by ':', and only
            // the first device is read. For example, Info "x:y:z/p:q:r" gives params ["x","y","z"]
            // and stores "z".
            String[] paramArray = info.split("/");
            Log.i("444", "##devs##" + paramArray);
            // 第一个设备信息以":"分隔，第三段为MAC
            String[] params = paramArray[0].trim().split(":");
            AppConfig.newDeviceMAC=params[2];

            Log.i("444", "##params[2]##" + params[2]);
        } catch (JSONException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.e("444", "notif--Json 数据解析异常");
        }
        String Msg = "新设备接入了";
        // Shown whether or not a MAC was parsed.
        Toast.makeText(context, Msg, 2000).show();
    }

    /**
     * 点击通知栏消息后的回调
     */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult oK) {
        Log.i("444", "----" + oK.toString());
    }

    // 反注册事件的结果（解除对该推送的绑定）
    @Override
    public void onUnregisterResult(Context context, int i) {
        Log.i("444", "反注册成功" + i);
    }

    // 设置消息指定标签发送的结果
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    // 删除消息指定标签发送的结果
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 提供的注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
    }
}
