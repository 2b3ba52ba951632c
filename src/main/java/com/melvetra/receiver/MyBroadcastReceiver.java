/*
 * Answers plugin broadcasts whose "GET" extra names a request. Replies go out as a broadcast on
 * ACTION_PLUGIN that echoes GET (plus ACT and MSK, except for getRemove) and carries a JSON string
 * in "RE". Install state comes from the cached AppConfig.pluginInfo, or from an asynchronous
 * server query that refills that cache. Plugin actions go through MyRequestUtil and answer from
 * its callbacks. The context saved in onReceive and the resultJson field are shared with those
 * later callbacks, so onReceive must run before any other method.
 */
package com.melvetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ctc.itv.melvetra.ContentActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.PluginListDT;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.interfac.PlugAtionListener;
import com.melvetra.interfac.PlugListListener;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.HashMap;

/**
 * 函数功能：接收插件数据广播
 */

public class MyBroadcastReceiver extends BroadcastReceiver {

    /**
     * Action used on every reply broadcast.
     */
    public static String ACTION_PLUGIN = "com.ctc.itv.melvetra.xunleiJAR";
    /**
     * Saved on each onReceive; the reply and UI methods and the asynchronous callbacks use it
     * after onReceive has returned.
     */
    Context context;
    /**
     * Fallback reply JSON; queryPluginList resets it, and the request callbacks overwrite it
     * before sending.
     */
    private String resultJson = "";
    private int counter = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        LogUtils.info("tags", "已接收");
        // dispatchCommand reads getExtras() without a null check, so intents without extras stop
        // here.
        if(intent.getExtras() == null){
            return;
        }
        dispatchCommand(intent);


    }

    private void dispatchCommand(Intent intent) {
        // Missing keys default to "", so the equals checks below cannot hit null.
        String get = intent.getExtras().getString("GET", "");
        String act = intent.getExtras().getString("ACT", "");
        String msk = intent.getExtras().getString("MSK", "");

        LogUtils.error("tags", get + " " + act + " " + msk);

        // These are separate if blocks, not else-if, but each compares against a different value,
        // so at most one of them runs.
        if (get.equals("getInstallState")) {

            sendInstallState(get, act, msk);

        }

        if (get.equals("getUserTokenMac")) {//token mac

            sendUserTokenMac(get, act, msk);

        }

        if (get.equals("getPluginCommand")) {//插件控制

            sendPluginCommand(get, act, msk);

        }

        if (get.equals("getRemove")) {

            sendRemoveResult(get, act, msk);
        }

        // Runs for every GET value; only List_Manager and NameChanged have any effect.
        handleUiCommand(get, intent);
    }

    /**
     * 函数功能：处理需要界面相应操作的逻辑
     *
     * @param get
     * @param intent
     */
    public void handleUiCommand(String get, Intent intent) {
        // Requires the receiving context to be a ContentActivity; any other context makes the cast
        // throw ClassCastException.
        if (get.equals("List_Manager")) {
            ((ContentActivity) context).reloadAppList();
        } else if (get.equals("NameChanged")) {
            String name = intent.getExtras().getString("updategatename", "");
            ((ContentActivity) context).updateGatewayName(name);
        }
    }

    /**
     * 函数功能：返回插件安装状态
     *
     * @param get
     * @param act
     * @param msk
     */
    public void sendInstallState(String get, String act, String msk) {
        Intent intent1 = new Intent();
        intent1.setAction(ACTION_PLUGIN);
        intent1.putExtra("GET", get);
        intent1.putExtra("ACT", act);
        intent1.putExtra("MSK", msk);

        // A cached plugin is answered at once; without one, the reply is sent later from the
        // server query.
        if (AppConfig.pluginInfo != null) {

            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(AppConfig.pluginInfo);
            LogUtils.error("-----plugin--msg---" + json);
            intent1.putExtra("RE", json);
            context.sendBroadcast(intent1);
        } else {
            queryPluginList(intent1);
        }
    }

    /**
     * 函数功能：token和mac
     *
     * @param get
     * @param act
     * @param msk
     */
    public void sendUserTokenMac(String get, String act, String msk) {
        Intent intent1 = new Intent();
        intent1.setAction(ACTION_PLUGIN);
        intent1.putExtra("GET", get);
        intent1.putExtra("ACT", act);
        intent1.putExtra("MSK", msk);
        // Without a current gateway, "mac" is sent as an empty string.
        String mac = AppConfig.currentGateway == null ? "" : AppConfig.currentGateway.getMac();
        // Result is always 0; the token comes from shared preferences and is "" if none is stored.
        String msg = "{\"Result\":0, \"token\":\"" + getAccessToken() +
                "\",\"username\":\"" + AppConfig.mobileName + "\",\"mac\":\"" + mac + "\"}";
        intent1.putExtra("RE", msg);
        context.sendBroadcast(intent1);
    }

    /**
     * 函数功能：安装、卸载、更新插件操作
     *
     * @param get
     * @param act
     * @param msk
     */
    public void sendPluginCommand(String get, String act, String msk) {
        Intent intent1 = new Intent();
        intent1.setAction(ACTION_PLUGIN);
        intent1.putExtra("GET", get);
        intent1.putExtra("ACT", act);
        intent1.putExtra("MSK", msk);

        // ACT is passed through as the action code; the target package name is fixed.
        performPluginAction(intent1, act, "com.chinatelecom.tianyi.smartgateway.thunder");
    }

    /**
     * 函数功能：卸载插件
     *
     * @param get
     * @param act
     * @param msk
     */
    public void sendRemoveResult(String get, String act, String msk) {
        // Unlike the other replies, this one carries only GET, and its RE payload is the same as
        // sendUserTokenMac.
        Intent intent1 = new Intent();
        intent1.setAction(ACTION_PLUGIN);
        intent1.putExtra("GET", get);
        String mac = AppConfig.currentGateway == null ? "" : AppConfig.currentGateway.getMac();
        String msg = "{\"Result\":0, \"token\":\"" + getAccessToken() +
                "\",\"username\":\"" + AppConfig.mobileName + "\",\"mac\":\"" + mac + "\"}";
        intent1.putExtra("RE", msg);
        context.sendBroadcast(intent1);
    }


    /**
     * 函数功能：查询插件状态
     *
     * @param intent1 intent
     */
    private void queryPluginList(final Intent intent1) {

        // Default failure reply, used when there is no gateway, no server URL, or a request error
        // other than -2.
        resultJson = "{\"Result\":-1}";

        if (AppConfig.currentGateway == null) {
            sendResult(intent1, resultJson);
            return;
        }

        // "".equals(null) is false, so a null serverUrl is still caught by the second test.
        if ("".equals(AppConfig.serverUrl) || AppConfig.serverUrl == null) {
            sendResult(intent1, resultJson);
            return;
        }

        String url = "https://" + AppConfig.serverUrl + "/device/listplugin";
        LogUtils.info("tags", "url-->" + url);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getAccessToken());//token
        map.put("MAC", AppConfig.currentGateway.getMac());//mac地址
        MyRequestUtil request_url = new MyRequestUtil();
        request_url.getPluginList(context, url, map, false, new PlugListListener() {

            @Override
            public void backResult(int funKey, PluginListDT result) {
                // The cache is cleared first, so it ends up set only if this response lists the
                // matching package.
                AppConfig.pluginInfo = null;
                // If the list is [other, match], the match's JSON is sent; if it is [other],
                // {"Result":0,"pluginState":1} is sent; if it is empty or null, {"Result":-1} is
                // sent.
                if (result.List != null && result.List.size() > 0) {
                    for (int i = 0; i < result.List.size(); i++) {
                        PluginListDT.PluginDT p = result.List.get(i);
                        LogUtils.info("log", p.toString());
                        if (p.package_name.equals("com.xunlei.tvassistantforyueme")) {
                            LogUtils.info("tags", "有插件");
                            AppConfig.pluginInfo = p;
                        } else {
                            resultJson = "{\"Result\":0,\"pluginState\":1}";
                        }
                    }
                }

                // A matching plugin takes priority over whatever resultJson holds.
                if (AppConfig.pluginInfo != null) {
                    Gson gson = new GsonBuilder().create();
                    String json = gson.toJson(AppConfig.pluginInfo);
                    LogUtils.error("-----plugin--msg---" + json);
                    sendResult(intent1, json);
                } else {
                    sendResult(intent1, resultJson);
                }

            }

            @Override
            public void error(int funKey, String errMsg) {
                // -2: token expired
                if (funKey == -2) {
                    // Any other error key leaves the {"Result":-1} set at the start of
                    // queryPluginList.
                    resultJson = "{\"Result\":-2}";
                }
                AppConfig.pluginInfo = null;
                sendResult(intent1, resultJson);
            }
        });

    }

    /**
     * 函数功能：插件安装、卸载、更新
     */
    public void performPluginAction(final Intent intent1, final String action, String packageName) {

        MyRequestUtil request_url = new MyRequestUtil();
        request_url.pluginAction(this.context, action, packageName, false, new PlugAtionListener() {
            @Override
            public void backResult(int value) {
                // Default success reply for every action code except "5".
                resultJson = "{\"Result\":0}";
                if (TextUtils.equals(action, "5")) {//安装
                    if (value == 0) {//安装成功时回传0 不显示进度
                        // Example: value 40 gives {"Result":0, "Progress":40}, and value 0 gives
                        // Progress 100.
                        value = 100;
                    }
                    resultJson = "{\"Result\":0, \"Progress\":" + value + "}";

                } else if (TextUtils.equals(action, "1")) {//删除
                    // Clearing the cache makes the next getInstallState query the server again.
                    AppConfig.pluginInfo = null;
                }
                sendResult(intent1, resultJson);
            }

            @Override
            public void error(int funKey, String errMsg) {
                // Error replies use -1, or -2 when the error key is -2.
                resultJson = "{\"Result\":-1}";
                // -2: token expired
                if (funKey == -2) {
                    resultJson = "{\"Result\":-2}";
                }
                sendResult(intent1, resultJson);
            }

        });


    }

    /**
     * Overwrites RE on the prepared intent, which still holds the echoed GET/ACT/MSK, then
     * broadcasts it.
     */
    private void sendResult(Intent intent1, String resultJson) {
        String msg = resultJson;
        intent1.putExtra("RE", msg);
        context.sendBroadcast(intent1);
    }

    public String getAccessToken() {
        // Missing token yields "".
        return SharePrefUtils.getString("access_token", "");
    }

}
