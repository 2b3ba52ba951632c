/*
 * Runs a chain of handler messages driven by network callbacks: onCreate fetches the cloud plugin
 * list (answered as message 19 or 20) and resolves the gateway SSID, then ConnectivityReceiver
 * re-runs the SSID check on each connectivity change (message 1) and starts a device search on the
 * search_device broadcast (message 4). A search result comes back through the CallBack methods to
 * handleDeviceInfo, which queues message 2 to bind an unbound device. State is shared through
 * SharePrefUtils keys such as IS_SAME_WIFI, udpPath and bind_id, and through the static
 * AppConfig.wifiSsid cache.
 */
package com.calvanix.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.CMDAppItem;
import com.melvetra.bean.GetWifiInfoRes;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.request.RequestUtils;
import com.melvetra.utils.WifiHelper;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service that reads the gateway Wi-Fi SSID, records in SharePrefUtils whether the phone is on
 * the same network, searches for and binds the gateway device, and checks the cloud plugin list.
 * Each step runs as a message on the handler below.
 */
@SuppressLint("HandlerLeak")
public class GetWifiInfoService extends Service implements CallBack {
    private final String tag = getClass().getName();
    /**
     * Created afresh by each searchDevices call.
     */
    private GatewayService gatewayService;
    private ConnectivityReceiver receiver;
    /**
     * Last non-null search result; message 2 reads it to decide whether to bind.
     */
    private DeviceInfo deviceInfo;
    private ECloudTask ecloudTask;

    @Override
    public void onPreExecute() {

    }

    /**
     * Called by the gateway SDK with the result of searchDevice, because this service is passed to
     * it as the CallBack.
     */
    @Override
    public void onPostExecute(Object result) {
        // 接收搜索结果
        handleDeviceInfo((DeviceInfo) result);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("--------GetWifiInfoService--------onCreate-----");

        // 获取云端插件列表
        fetchPluginList();

        // The receiver is registered after the first SSID request, so the first check comes from
        // onCreate and later ones from connectivity broadcasts.
        requestWifiInfo();
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("search_device");
        // From API 33 a receiver registered at runtime must state its export mode; a not-exported
        // receiver still gets system broadcasts such as the connectivity change.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获取插件列表
     */
    private void fetchPluginList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharePrefUtils.getString("access_token", ""));
        // The token defaults to an empty string, and the MAC parameter is added only once a
        // current gateway is known.
        if (AppConfig.currentGateway != null) {
            params.put("MAC", AppConfig.currentGateway.getMac());
        }
        new MyRequest().get(this, "https://" + AppConfig.serverUrl + "/device/listplugin", params, false, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String keyCode, int responseCode, String jsonResult) {
                LogUtils.debug("jsonResult --" + jsonResult);
                // Code 100 counts as success: a List field goes to message 19, otherwise the
                // Result string goes to message 20. Any other code sends 20 with 1002, and a
                // JSONException, such as a reply with neither field, sends nothing.
                if (responseCode == 100) {
                    try {
                        JSONObject ret = new JSONObject(jsonResult);
                        if (ret.has("List")) {
                            Message msg = Message.obtain();
                            msg.obj = ret.get("List");
                            msg.what = 19;
                            handler.sendMessage(msg);
                        } else {
                            String result = ret.getString("Result");
                            Message msg = Message.obtain();
                            msg.obj = result;
                            msg.what = 20;
                            handler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.obj = 1002;
                    msg.what = 20;
                    handler.sendMessage(msg);

                }
            }
        });
    }


    /**
     * 获取网关wifi信息，已缓存时直接比较
     */
    private void requestWifiInfo() {
        Log.e(tag, "getWiFiInfo==>go");
        // An empty cached SSID triggers a gateway query that reports to this handler; message 8
        // later caches the reply's SSID and runs the comparison.
        if (TextUtils.isEmpty(AppConfig.wifiSsid)) {
            RequestUtils.getInfoToTWO("GET_WIFI_INFO", getApplicationContext(), handler);
        } else {
            checkSameWifi(AppConfig.wifiSsid);
        }
    }

    /**
     * 比较当前wifi与被绑定主机wifi地址是否一致
     *
     * @param oldssid
     */
    private void checkSameWifi(String oldssid) {
        String newPath = new WifiHelper(this).getConnectedSsid();
        Log.v(tag, "newPath" + newPath + "," + "oldssid" + oldssid);
        // For example, cached "HomeNet" and connected "HomeNet" record true; a null or empty SSID
        // on either side counts as a different network.
        if (!TextUtils.isEmpty(oldssid) && !TextUtils.isEmpty(newPath) && newPath.equals(oldssid)) {
            // 同一网络
            SharePrefUtils.putBoolean3("IS_SAME_WIFI", true);

        } else {
            // On a different network the stored gateway address and bind id are cleared as well.
            SharePrefUtils.putBoolean3("IS_SAME_WIFI", false);
            SharePrefUtils.putString3("udpPath", "");
            SharePrefUtils.putString3("bind_id", "");
        }
    }

    private Handler handler = new Handler() {
        // Intent last used by message 19 to start CalvaNixDownLoadService.
        private Intent serviceIntent;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the receiver on each connectivity change, so the same-network flag is
                // evaluated again.
                case 1:
                    requestWifiInfo();
                    break;
                case 2:// 开始绑定设备
                    // bind == 0 marks a device that is not yet bound; bind_id is stored before the
                    // bind task runs, and case 3 logs that stored value.
                    if (deviceInfo != null && deviceInfo.bind == 0) {

                        SharePrefUtils.putBoolean3("isEcoud_showPro", false);

                        ecloudTask = ECloudTask.create(handler, 3, getApplicationContext());
                        Log.e("TGA", "bindDEviceId:" + deviceInfo.deviceId);
                        SharePrefUtils.putString3("bind_id", deviceInfo.deviceId);
                        ecloudTask.execute(ECloudTask.FileActionType.BINDDEVICE, deviceInfo.deviceId, deviceInfo.deviceBindCode, deviceInfo.deviceName);
                        Log.e(tag, "deviceId==========" + deviceInfo.deviceId);

                    } else {
                        Log.d(tag, "已绑定");
                    }
                    break;
                case 3:
                    Log.e("TGA", "绑定成功！" + SharePrefUtils.getString("bind_id", "无"));
                    break;

                case 4:
                    // 搜索网关设备
                    String token = SharePrefUtils.getString("eCloudtoken", "");
                    // The stored cloud token becomes part of the device name searched for.
                    searchDevices(token);
                    break;

                case 8:
                    // 获取到网关wifi信息
                    GetWifiInfoRes wifiInfo = (GetWifiInfoRes) msg.obj;
                    // Caching the SSID in AppConfig lets later requestWifiInfo calls compare
                    // locally instead of querying the gateway again.
                    AppConfig.wifiSsid = wifiInfo.getSSID();
                    checkSameWifi(wifiInfo.getSSID());
                    break;

                case 19:
                    // msg.obj is the List value from fetchPluginList; its string form is parsed
                    // again as a JSON array, and a value that is not an array throws into the
                    // catch below.
                    String language = msg.obj.toString();
                    try {
                        JSONArray json = new JSONArray(language);
                        Gson gson = new GsonBuilder().create();
                        List<CMDAppItem> appitems = new ArrayList<CMDAppItem>();
                        appitems.clear();
                        boolean calvaNixShow = false;
                        for (int i = 0; i < json.length(); i++) {
                            // 返回json结果
                            String data = json.get(i).toString();
                            CMDAppItem item;
                            try {
                                item = gson.fromJson(data, CMDAppItem.class);
                            } catch (JsonParseException e) {
                                // A malformed entry is skipped; the other entries still count.
                                Log.e(tag, "plugin entry skipped: " + data, e);
                                continue;
                            }
                            // apk名字; an entry without one is not the plugin looked for.
                            String name = item == null ? null : item.getPlugin_Name();
                            // Names are trimmed first, so a name with surrounding spaces still
                            // matches the fixed plugin package.
                            if (name != null && "com.chinatelecom.all.smartgateway.calvanix".equals(name.trim())) {
                                calvaNixShow = true;
                            }
                        }

                        // If the plugin is missing, false is recorded and CalvaNixDownLoadService
                        // is started. Only a list that is not a JSON array skips both, leaving
                        // home_cloud_plugin as it was.
                        if (calvaNixShow) {
                            SharePrefUtils.putBoolean3("home_cloud_plugin", true);
                        } else {
                            SharePrefUtils.putBoolean3("home_cloud_plugin", false);
                            serviceIntent = new Intent(GetWifiInfoService.this, CalvaNixDownLoadService.class);
                            startService(serviceIntent);
                        }
                    } catch (Exception e) {
                        Log.e(tag, "plugin list parse failed", e);
                    }
                    break;
                case 20:
                    String result = msg.obj.toString();
                    break;
            }
        }
    };

    /**
     * Handles the two actions registered in onCreate; a search is triggered only on the same
     * network and with a non-empty stored token.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(tag, "onReceive==>go");

            if (intent.getAction().equals("search_device")) {

                String token = SharePrefUtils.getString("eCloudtoken", "");

                if (SharePrefUtils.getBoolean("IS_SAME_WIFI", false)) {
                    if (!"".equals(token)) {
                        // 搜索网关设备
                        handler.sendEmptyMessage(4);
                    }
                }

            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // Dropping a still-queued message 1 before sending a new one keeps a burst of
                // connectivity changes from queueing several SSID checks.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 利用SDK搜索网关设备信息
     *
     * @param eid
     */
    private void searchDevices(String eid) {
        // Found devices arrive through onPostExecute; socket or I/O failures are only printed, so
        // no message follows them.
        gatewayService = GatewayServiceFactory.get().createGatewayService(null);
        try {
            // 搜索自己的设备

            gatewayService.searchDevice(this, "21cn-" + eid, this);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e) {
    }

    public void handleDeviceInfo(DeviceInfo info) {
        // Null results are ignored, so an earlier deviceInfo and its stored values stay in place.
        if (info == null) {
            return;
        }
        deviceInfo = new DeviceInfo();
        deviceInfo = info;

        // The device's server host and id are saved before message 2 decides on binding.
        SharePrefUtils.putString3("udpPath", deviceInfo.serverHost);
        SharePrefUtils.putString3("bind_id", deviceInfo.deviceId);
        Log.e("getdeviceID", "21cn:" + info.httpPort + "," + "是否绑定：" + info.bind + "," + "deviceId:" + info.deviceId
                + "," + "deviceName:" + info.deviceName + "," + "self:" + info.self);
        handler.sendEmptyMessage(2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate and drops pending connectivity checks;
        // other queued messages may still run.
        unregisterReceiver(receiver);
        handler.removeMessages(1);
    }
}
