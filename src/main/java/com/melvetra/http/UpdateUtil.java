/*
 * Asks the update server whether a newer build of the running app exists and reports it to the
 * caller's Handler. checkUpdate fills the parameter map with the installed versionCode and
 * identifiers, issues a GET through MyRequest to ApiConfig.url, and in the callback parses the
 * JSON as UpdateResDT. Only when the callback result is 100 and the parsed result field is 0 is a
 * HAS_NEW_VERSION message carrying the bean sent; other outcomes send nothing.
 */
package com.melvetra.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melvetra.config.ApiConfig;
import com.melvetra.bean.router.UpdateResDT;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;

import java.util.HashMap;

public class UpdateUtil {

    public static void checkUpdate(final Context context, final Handler hanlder) {
        HashMap<String, String> paramsMap = HttpParams.getMap(context);
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags of 0 request no extra package data; only versionCode is read below.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        paramsMap.put("model", "ctcplugmanager");
        paramsMap.put("client_id", "YOUR_CLIENT_ID");
        // Sent as a decimal string, e.g. versionCode 42 becomes "42".
        paramsMap.put("ver", "" + info.versionCode);
        paramsMap.put("NEWID", DeviceUtils.getTimestampedId(context));

         String request_url = ApiConfig.url;
        MyRequest.getIntance().get(context, request_url, paramsMap, false, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String what, int result, String json) {
                LogUtils.info("jsonResult --" + json);
                // 100 is the normal status described in OnJsonResponse.
                if (result == 100) {
                    try {
                        Gson gson = new Gson();

                        UpdateResDT bean = gson.fromJson(json, UpdateResDT.class);
                        LogUtils.info("----------" + bean.getResult());
                        if (bean.getResult() == 0) {
                            Message msgIsHaveNew = hanlder.obtainMessage();
                            msgIsHaveNew.obj = bean;

                            msgIsHaveNew.what = HAS_NEW_VERSION;

                            // Delivered on the Handler's looper thread with what set to
                            // HAS_NEW_VERSION.
                            hanlder.sendMessage(msgIsHaveNew);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    public static final int HAS_NEW_VERSION = 0x00021;// 发现有新版本
    public static final int REQUEST_VER_ERR = 0x00022;// 检查更新接口请求失败
    public static final int unRegister = 0x00023;

}
