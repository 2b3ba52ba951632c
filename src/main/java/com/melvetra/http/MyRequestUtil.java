/*
 * Sends router and cloud commands through MyRequest and turns each JSON reply into exactly one
 * call on a caller-supplied listener. The router command methods start from
 * HttpParams.getJSONObject, add a CmdType, a SequenceId and their fields, then post the body.
 * Their callbacks check the transport code, then the top-level "Result", then Base64-decode
 * "return_Parameter" through Decode64 and check the decoded "Status". The plugin methods send GET
 * parameter maps and read the reply JSON as it comes. The class reads and writes static AppConfig
 * fields, so get_SYSTEM_INFO's choice of branch depends on whether a getVersion reply has already
 * raised platformVersion.
 */
package com.melvetra.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.bean.router.DevTimeDT;
import com.melvetra.bean.router.DevTimeListDT;
import com.melvetra.bean.router.PluginListDT;
import com.melvetra.bean.router.RebootTimeDT;
import com.melvetra.bean.router.SystemInfoDT;
import com.melvetra.bean.router.VersionDT;
import com.melvetra.bean.router.WifiInfoDT;
import com.melvetra.interfac.GetVersionListener;
import com.melvetra.interfac.HttpListener;
import com.melvetra.interfac.PlugAtionListener;
import com.melvetra.interfac.PlugListListener;
import com.melvetra.interfac.SetDevTimeListener;
import com.melvetra.interfac.SetOnlineDevListener;
import com.melvetra.utils.KeepPrefUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestUtil {
    /**
     * Single shared instance, created on the first getIntance call and returned on every later
     * call; the class keeps no other instance state.
     */
    private static MyRequestUtil myRequestUtil;
    public static MyRequestUtil getIntance(){
        if(myRequestUtil==null){
            myRequestUtil = new MyRequestUtil();
        }
        return myRequestUtil;
    }
         
    /**
     * 获取云客户端版本信息
     * @param context
     * @param url
     * @param params
     */
    public void getVersion(final Context context, String url, String params, final GetVersionListener l){
        // The reply arrives later in onJsonReceived, so the listener is always called from the
        // callback, never before this method returns.
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.info("result ---" + jsonResult);
                // Only transport code 100 goes on to parsing; every other code is logged as a
                // timeout event and reported as -1 with no data.
                if(result==100){
                    int ret=-1;
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        // A top-level Result of 0 means the command was accepted and the real
                        // payload sits Base64-encoded in return_Parameter.
                        if(reObject.has("Result")){
                            ret=reObject.getInt("Result");
                            if(ret==0){
                                // If return_Parameter is missing, Decode64 returns an empty string
                                // and Gson returns null for it. Reading Status then lands in the
                                // catch below, which reports -1.
                                String decodedJson = Decode64(jsonResult);
                                VersionDT version = new Gson().fromJson(decodedJson, VersionDT.class);
                                // Status is the second, inner success flag. A non-"0" Status still
                                // hands the parsed object to the listener, with code 1.
                                if(version.Status.equals("0")){
                                    LogUtils.info("version = " + version.APIVersion);
                                    if(!TextUtils.isEmpty(version.APIVersion)){
                                        // The major version is the part before the first dot.
                                        // "1.2" gives 1.0, which sets apiLevel to 3, while "0.9"
                                        // leaves apiLevel unchanged. A version with no dot is
                                        // its major version whole, so "2" gives 2.0.
                                        int index = version.APIVersion.indexOf(".");
                                        double version3 = StringUtils.toDoubleSafe(version.APIVersion.substring(0,index < 0 ? version.APIVersion.length() : index));
                                        LogUtils.info("version3 = "+version3);
                                        if(version3>=1){
                                            AppConfig.platformVersion = 3;
                                        }
                                    }
                                    // The API level is saved per gateway under "APIVer" plus its
                                    // MAC, even when this reply left it unchanged. This needs
                                    // currentGateway to be set before the reply arrives.
                                    KeepPrefUtils.putInt2("APIVer" + AppConfig.currentGateway.getMac(), AppConfig.platformVersion);
                                    LogUtils.info("RouterAppData.isShendu = " + AppConfig.platformVersion);
                                    l.backResult(0, version);
                                }else{
                                    Statistics.onEventWithLabel(context, "getVersion_Request_StateFailed", "获取云客户端版本信息state为1失败");
                                    l.backResult(1, version);
                                }

                            }else{
                                Statistics.onEventWithLabel(context, "getVersion_Request_StateFailed", "获取云客户端版本信息state为1失败");
                                // A non-zero Result is passed through unchanged as the listener's
                                // code, with no data.
                                l.backResult(ret,null);
                            }
                            
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Statistics.onEventWithLabel(context, "getVersion_Request_StateFailed", "获取云客户端版本信息state为1失败");
                        // Covers malformed JSON, a bad Base64 payload and a null Status alike, all
                        // reported as -1.
                        l.backResult(-1,null);
                    }
                    
                }else{
                    Statistics.onEventWithLabel(context, "getVersion_Request_OutTime", "获取云客户端版本信息超时");
                    l.backResult(-1,null);
                }
              
            }
        });
    }
     
    /**
     * 获取路由信息
     * @param context
     * @param url
     * @param params
     */
    public void get_SYSTEM_INFO(final Context context, String url, String params, final GetVersionListener l){
        // Same request path as getVersion, but the reply also sets AppConfig.doubleWifi: 2 for
        // dual band, 1 for single band, -1 when unknown.
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.info("result ---" + jsonResult);
                if(result==100){
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        if(reObject.has("Result")){
                            int ret=reObject.getInt("Result");
                            // checkCode itself reports a non-zero Result to the listener and
                            // returns false. In that case nothing else is called here, and
                            // doubleWifi keeps its earlier value, which is then saved below.
                            if(checkCode(ret, l)){
                                String decodedJson = Decode64(jsonResult);
                                SystemInfoDT routeInfo = new Gson().fromJson(decodedJson, SystemInfoDT.class);
                                if(routeInfo.Status.equals("0")){
                                    //本API版本数字等级
                                    if(AppConfig.platformVersion>1){
                                        // DualBand must be non-null here, and WiFiMode in the
                                        // other branch; a null value ends in the catch, which sets
                                        // -1.
                                        if(routeInfo.DualBand.equals("1")){
                                            AppConfig.doubleWifi = 2;  // 双频路由器
                                        }else{
                                            AppConfig.doubleWifi = 1;  // 单频路由器
                                        }
                                    }else{
                                        if(routeInfo.WiFiMode.contains("ac")){
                                            AppConfig.doubleWifi = 2;
                                        }else{
                                            AppConfig.doubleWifi = 1;
                                        }
                                    }
                                    l.backResult(0,routeInfo);
                                }else{
                                    // A Status other than "0" marks the band as unknown and
                                    // reports -1 with no data.
                                    AppConfig.doubleWifi=-1;
                                    l.backResult(-1,null);
                                }
                            }

                        }else{
                            AppConfig.doubleWifi=-1;
                            l.backResult(-1, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppConfig.doubleWifi=-1;
                        l.backResult(-1,null);
                    }
                }else{
                    AppConfig.doubleWifi=-1;
                    // -99 separates a transport failure from the -1 used for parse and status
                    // failures.
                    l.backResult(-99,null);
                }
                // Runs after every branch, so the "DoubleWiFi" plus MAC preference always holds
                // doubleWifi as it stands at the end of this callback.
                KeepPrefUtils.putInt2("DoubleWiFi" + AppConfig.currentGateway.getMac(), AppConfig.doubleWifi);
                LogUtils.error("--RouterAppData.isDoubleWifi--=  " + AppConfig.doubleWifi);
            }
        });
    }
     
    /**
     * 获取云插件列表
     * @param context
     * @param url
     * @param params
     * @param l
     */
    public void getPluginList(final Context context,String url, Map<String,String> params, boolean tag, final PlugListListener l){
        // Sends a GET with the given parameter map; tag is passed on to MyRequest unchanged.
        MyRequest.getIntance().get(context, url, params, tag, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.info("result ---" + jsonResult);
                if(result==100){
                    try {
                        JSONObject object = new JSONObject(jsonResult);
                        // A reply with a "List" key is the success shape. It is parsed directly,
                        // with no Base64 step, reported as 0, and no further checks run.
                        if(object.has("List")){
                            PluginListDT plugList = new Gson().fromJson(jsonResult, PluginListDT.class);
                            l.backResult(0, plugList);
                            return;
                        }
                        if(object.has("Result")){
                            int ret = object.getInt("Result");
                            LogUtils.info("ret = " + ret);
                            // A non-zero Result without List is reported as an error with that
                            // code and no message.
                            if(ret!=0){
                                l.error(ret,null);
                            }
                        }else{
                            // A reply with neither key is reported as -1 with the raw reply text
                            // as the message.
                            l.error(-1,jsonResult);
                        }
                    } catch (Exception e) {
                        l.error(-1,e.getMessage());
                        e.printStackTrace();
                    }
                }else{
                    l.error(-1,jsonResult);
                }
                
            }
        });
    }
                      
     
    /**
     * 执行插件操作
     * @param context
     * @param action
     * @param pluginName
     * @param tag
     * @param l
     * @return 请求是否已发出
     */
    public boolean pluginAction(final Context context,String action,String pluginName,boolean tag,final PlugAtionListener l){
        // The false return means the listener was already told of the error at once and no request
        // was sent. True means only that the request went out; the outcome arrives later.
        LogUtils.info("tags","pluginAction start");
        if(AppConfig.currentGateway == null){
            LogUtils.error("tags"," pluginAction gatedevice == null");
            l.error(-1,"gatedevice == null");
            return false;
        }
        // "".equals runs first and returns false for null, so a null serverUrl reaches the second
        // test without throwing.
        if("".equals(AppConfig.serverUrl)|| AppConfig.serverUrl == null){
            LogUtils.error("tags","pluginAction serverurl1 = "+ AppConfig.serverUrl);
            l.error(-1,"serverurl1 == null");
            return false;
        }
        // serverUrl holds only the host part; scheme and path are added here.
        String url = "https://" + AppConfig.serverUrl + "/plugin/op";
        LogUtils.info("tags"," pluginAction url = "+url);
        // Starts from HttpParams' base map and adds the gateway MAC, the action, the plugin name
        // and an empty Version.
        HashMap<String, String> params = HttpParams.getMap(context, true);
        params.put("MAC", AppConfig.currentGateway.getMac());
        params.put("action", action);
        params.put("PluginName", pluginName);
        params.put("Version", "");
        MyRequest.getIntance().get(context, url, params, tag, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.info("jsonResult --" + jsonResult);
                if(result==100){
                    try {
                        JSONObject object = new JSONObject(jsonResult);
                        if(object.has("Result")){
                            // Here Result doubles as a progress value. For example, 45 gives
                            // backResult(45), and 0 and 100 also count as progress.
                            int progress = object.getInt("Result");
                            // -2 is reported with no message, while any other value below 0 or
                            // above 100 is reported with the raw reply as the message.
                            if(progress==-2){
                                l.error(progress,null);
                            }else if((progress<0)||(progress>100)){
                                l.error(progress,jsonResult);
                            }else{
                                l.backResult(progress);
                            }
                        }else{
                            l.error(-1, jsonResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        l.error(-1,e.getMessage());
                    }
                }else{
                    l.error(-1, jsonResult);
                }

            }
        });

        return true;
    } 
     
     
     
    /**
     * 获取WIFI信息
     * @param context
     * @param url
     * @param SSIDIndex
     * @param l
     */
    public void getWiFiInfo(final Context context, String url, String SSIDIndex, final HttpListener l){
        // The base object comes from HttpParams. A JSONException while adding fields is only
        // printed, so the body is still posted with whatever fields were added.
        JSONObject jsonObject = HttpParams.getJSONObject(context);
        try {
            jsonObject.put("CmdType","GET_WIFI_INFO");
            // The same SequenceId step appears in every router command here, derived from
            // AppConfig.sequenceId through StringUtils.randomNumber.
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("SSIDIndex", SSIDIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        String params=jsonObject.toString();
        LogUtils.info("params = " + params);
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.info("result ---" + jsonResult);
                if(result==100){
                    int ret=-1;
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        if(reObject.has("Result")){
                            ret=reObject.getInt("Result");
                            if(ret==0){
                                String decodedJson = Decode64(jsonResult);
                                WifiInfoDT wifiInfo = new Gson().fromJson(decodedJson, WifiInfoDT.class);
                                // A non-"0" Status gives -1 with the outer, still-encoded reply as
                                // the message, not the decoded text.
                                if(wifiInfo.Status.equals("0")){
                                    l.backResult(ret,wifiInfo);
                                }else{
                                    l.error(-1, jsonResult);
                                }
                            }else{
                                l.error(ret, jsonResult);
                            }
                        }else{
                            l.error(-1, jsonResult);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        l.error(-1,e.getMessage());
                    }
                    
                }else{
                    // Transport failure uses -99 here, as get_SYSTEM_INFO does, while the device
                    // methods below use -1.
                    l.error(-99, jsonResult);
                }
                

                
            }
        });
    }
     
    
    /**
     * 删除在线设备
     * @param context
     * @param url
     * @param clientDT
     * @param listener
     */
    public void deleteDevice(final Context context, String url, final ClientItemDT clientDT, final SetOnlineDevListener listener){
        // Builds a DELETE_LANHOST command keyed only by the client's MAC.
        JSONObject jsonObject = HttpParams.getJSONObject(context);
        try {
            jsonObject.put("CmdType","DELETE_LANHOST");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("MAC", clientDT.MAC);
        } catch (JSONException e1) {
            e1.printStackTrace();
            listener.error(-1, null);

        }
        String params=jsonObject.toString();
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.error("result ---" + jsonResult);
                if (result == 100) {
                    int ret = -1;
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        if (reObject.has("Result")) {
                            ret = reObject.getInt("Result");
                            if (ret == 0) {
                                String decodedJson = Decode64(jsonResult);
                                // The decoded payload is read as VersionDT only for its Status. On
                                // success the listener gets back the caller's own clientDT, not
                                // data from the reply.
                                VersionDT clientListDT = new Gson().fromJson(decodedJson, VersionDT.class);
                                if (clientListDT.Status.equals("0")) {
                                    listener.backResult(0, clientDT);
                                } else {
                                    // Every failure after a transport success logs the same
                                    // StateFailed event; only a transport failure logs the outTime
                                    // event.
                                    Statistics.onEventWithLabel(context, "oLD_DeleteDevice_StateFailed", "在线设备删除失败State为1");
                                    // A Status failure gives code 1 with the decoded text, which
                                    // differs from the raw reply passed when Result is non-zero.
                                    listener.error(1, decodedJson);
                                }
                            } else {
                                Statistics.onEventWithLabel(context, "oLD_DeleteDevice_StateFailed", "在线设备删除失败State为1");
                                listener.error(ret, jsonResult);
                            }
                        } else {
                            Statistics.onEventWithLabel(context, "oLD_DeleteDevice_StateFailed", "在线设备删除失败State为1");
                            listener.error(-1, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Statistics.onEventWithLabel(context, "oLD_DeleteDevice_StateFailed", "在线设备删除失败State为1");
                        listener.error(-1, null);
                    }

                } else {
                    Statistics.onEventWithLabel(context, "oLD_DeleteDevice_outTime", "在线设备删除超时");
                    listener.error(-1, null);
                }


            }
        });
    }
         
    /**
     * 设置在线设备
     * @param context
     * @param url
     * @param clientDT
     * @param bandwidthLimitEnable
     * @param listener
     */
    public void setOnlineDevice(final Context context, String url, final ClientItemDT clientDT, String bandwidthLimitEnable, final SetOnlineDevListener listener){
        // Sends every editable field of clientDT in one SET_LANHOST_INFO command, so unchanged
        // fields must still hold their current values.
        JSONObject jsonObject = HttpParams.getJSONObject(context);
        try {
            jsonObject.put("CmdType","SET_LANHOST_INFO");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("MAC", clientDT.MAC);
            jsonObject.put("InternetAccess",clientDT.InternetAccess);
            // Appending "" sends StorageAccess and the two bandwidth limits as strings; for
            // example, a MaxUSBandwidth of 512 goes out as "512".
            jsonObject.put("StorageAccess", clientDT.StorageAccess+"");
            jsonObject.put("MaxUSBandwidth", clientDT.MaxUSBandwidth + "");
            jsonObject.put("MaxDSBandwidth", clientDT.MaxDSBandwidth + "");
            jsonObject.put("DeviceOnlineNofication", clientDT.DeviceOnlineNofication);
            // The limit switch comes from the parameter, not from clientDT, so a caller can send
            // limits while keeping them disabled.
            jsonObject.put("BandwidthLimitEnable", bandwidthLimitEnable);
        } catch (JSONException e1) {
            e1.printStackTrace();
            listener.error(-1, null);

        }
        String params=jsonObject.toString();
        LogUtils.info("params = "+params);
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.error("result ---" + jsonResult);
                if (result == 100) {
                    int ret = -1;
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        if (reObject.has("Result")) {
                            ret = reObject.getInt("Result");
                            if (ret == 0) {
                                String decodedJson = Decode64(jsonResult);
                                VersionDT clientListDT = new Gson().fromJson(decodedJson, VersionDT.class);
                                if (clientListDT.Status.equals("0")) {
                                    listener.backResult(0, clientDT);
                                } else {
                                    // A Status failure here is -1 with the decoded text, where
                                    // deleteDevice and forceOfflines use 1.
                                    listener.error(-1, decodedJson);
                                }

                            } else {
                                listener.error(ret, jsonResult);
                            }
                        } else {
                            listener.error(-1, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.error(-1, null);
                    }

                } else {
                    listener.error(-1, null);
                }


            }
        });
    }
    
    
    /**
      *  拉黑设备或撤销拉黑（设置上网和存储访问权限）
      * @param context
      * @param url
      */
    public void forceOfflines(final Context context, String url, final ClientItemDT clientDT, final SetOnlineDevListener listener){
        // Both rights come from clientDT.InternetAccess alone: "2" turns internet and storage
        // access OFF, and any other value, null included, turns both ON.
        JSONObject jsonObject = HttpParams.getJSONObject(context);
        try {
            jsonObject.put("CmdType","SET_ATTACH_DEVICE_RIGHT");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("MAC", clientDT.MAC);
            jsonObject.put("InternetAccessRight","2".equals(clientDT.InternetAccess)?"OFF":"ON");
            jsonObject.put("StorageAccessRight", "2".equals(clientDT.InternetAccess) ? "OFF" : "ON");
        } catch (JSONException e1) {
            listener.error(-1, null);
            e1.printStackTrace();
        }
        String params=jsonObject.toString();
        LogUtils.info("params = "+params);
        // The analytics label is chosen by the same "2" test before the request is posted, so it
        // is logged whether or not the router accepts it.
        if("2".equals(clientDT.InternetAccess)){
            Statistics.onEventWithLabel(context, "zxsb_lhsb", "在线设备拉黑设备");
        }else{
            Statistics.onEventWithLabel(context, "zxsb_cxlh", "在线设备撤销拉黑");
        }
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.error("result ---" + jsonResult);
                if (result == 100) {
                    int ret = -1;
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        if (reObject.has("Result")) {
                            ret = reObject.getInt("Result");
                            if (ret == 0) {
                                String decodedJson = Decode64(jsonResult);
                                VersionDT clientListDT = new Gson().fromJson(decodedJson, VersionDT.class);
                                if (clientListDT.Status.equals("0")) {
                                    // The listener gets the caller's clientDT back, so the
                                    // caller's InternetAccess value is what the screen should now
                                    // show.
                                    listener.backResult(0, clientDT);
                                } else {
                                    listener.error(1, decodedJson);
                                }

                            } else {
                                listener.error(ret, jsonResult);
                            }
                        } else {
                            listener.error(-1, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.error(-1, null);
                    }

                } else {
                    listener.error(-1, null);
                }


            }
        });

    }


    /**
     *  设置设备隔时间断网
     * @param context
     * @param url
     */
    public void setLanHostTime(final Context context, String url, String mac, ArrayList<DevTimeDT> list, final SetDevTimeListener listener){
        // Builds a SET_LANHOST_TIMER body for one device MAC, with its timer rules flattened into
        // TimerList.
        JSONObject jsonObject = HttpParams.getJSONObject(context);
        try {
            jsonObject.put("CmdType","SET_LANHOST_TIMER");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("MAC", mac);
            JSONArray jsonArray = new JSONArray();
            // A null or empty list leaves out TimerList entirely. A non-empty list always replaces
            // it with the full set built below.
            if(list!=null&&list.size()>0){

                // Each rule becomes one entry per mode, repeating its times, Enable, GroupID and
                // ContinueID. For example, rules with three and two modes give five entries.
                for(int i=0;i<list.size();i++){
                    DevTimeDT timeDt = list.get(i);
                    ArrayList<String> modeList = timeDt.modeList;
                    // modeList must be non-null for every rule, or the loop throws outside the
                    // JSONException catch.
                    for(int j=0;j<modeList.size();j++){
                        JSONObject jsonTime=new JSONObject();
                        jsonTime.put("Mode",modeList.get(j));
                        jsonTime.put("StartTime",timeDt.StartTime);
                        jsonTime.put("EndTime",timeDt.EndTime);
                        jsonTime.put("Enable",timeDt.Enable);
                        jsonTime.put("GroupID",timeDt.GroupID);
                        jsonTime.put("ContinueID",timeDt.ContinueID);
                        jsonArray.put(jsonTime);
                    }
                }

                jsonObject.put("TimerList",jsonArray);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String params=jsonObject.toString();
        LogUtils.info("tags","params == "+params);
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.info("result ---" + jsonResult);
                // Dismissed before any branch, so a progress dialog shown by the caller closes on
                // success, failure and timeout alike.
                ProgressDialogUtils.dismiss();
                if (result == 100) {
                    int ret = -1;
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        if (reObject.has("Result")) {
                            ret = reObject.getInt("Result");
                            if (ret == 0) {
                                String decodedJson = Decode64(jsonResult);
                                DevTimeListDT devTimeListDt = new Gson().fromJson(decodedJson, DevTimeListDT.class);
                                // Unlike the earlier methods, a null Status is tested here, so it
                                // gives error 1 instead of reaching the catch.
                                if (devTimeListDt.Status != null && devTimeListDt.Status.equals("0")) {
                                    // SetDevTimeListener carries no data: success is a bare call,
                                    // and failures give 1 for Status, the raw Result, or -1.
                                    listener.backResult();
                                } else {
                                    listener.error(1);
                                }

                            } else {
                                listener.error(ret);
                            }
                        } else {
                            listener.error(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.error(-1);
                    }

                } else {
                    listener.error(-1);
                }


            }
        });
    }
    
    
    /**
     *  设置定时重启
     * @param context
     * @param url
     */
    public void setRebootTime(final Context context, String url, ArrayList<RebootTimeDT> list, final SetDevTimeListener listener){
        // Same reply handling as setLanHostTime, but the command is SET_GATEWAY_AUTO_RESTART and
        // carries no MAC.
        JSONObject jsonObject = HttpParams.getJSONObject(context);
        try {
            jsonObject.put("CmdType","SET_GATEWAY_AUTO_RESTART");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            JSONArray jsonArray = new JSONArray();

            // list must be non-null, as there is no guard here. An empty list still sends an empty
            // TimerList, unlike setLanHostTime.
            for(int i=0;i<list.size();i++){
                RebootTimeDT timeDT = list.get(i);
                ArrayList<String> modeList = timeDT.modeList;
                for(int j=0;j<modeList.size();j++){
                    JSONObject jsonTime=new JSONObject();
                    // Each entry carries Mode, Enable, RestartTime and GroupID; there is no end
                    // time or ContinueID for restarts.
                    jsonTime.put("Mode",modeList.get(j));
                    jsonTime.put("Enable",timeDT.Enable);
                    jsonTime.put("RestartTime",timeDT.RestartTime);
                    jsonTime.put("GroupID",timeDT.GroupID);
                    jsonArray.put(jsonTime);
                }
            }

            jsonObject.put("TimerList",jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String params=jsonObject.toString();
        LogUtils.info("tags","params == "+params);
        MyRequest.getIntance().jsonPost(context, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int result, String jsonResult) {
                LogUtils.info("result ---" + jsonResult);
                // Dismissed first for the same reason as in setLanHostTime.
                ProgressDialogUtils.dismiss();
                if (result == 100) {
                    int ret = -1;
                    try {
                        JSONObject reObject = new JSONObject(jsonResult);
                        if (reObject.has("Result")) {
                            ret = reObject.getInt("Result");
                            if (ret == 0) {
                                String decodedJson = Decode64(jsonResult);
                                DevTimeListDT devTimeListDt = new Gson().fromJson(decodedJson, DevTimeListDT.class);
                                if (devTimeListDt.Status != null && devTimeListDt.Status.equals("0")) {
                                    listener.backResult();
                                } else {
                                    listener.error(1);
                                }

                            } else {
                                listener.error(ret);
                            }
                        } else {
                            listener.error(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.error(-1);
                    }

                } else {
                    listener.error(-1);
                }


            }
        });
    }


    public String GetToken(){
        // Returns the stored access_token, or an empty string when none has been saved.
        return SharePrefUtils.getString("access_token", "");
    }

    /**
     * 检查返回状态码
     * @param returnCode
     * @param listener
     */
    public  boolean checkCode(int returnCode,GetVersionListener listener){
        // Only 0 returns true, and the listener is left alone so the caller can report success
        // itself. Any other code is reported to the listener here with null data.
        if (returnCode == 0) {
            return true;
        }else {
            listener.backResult(returnCode,null);
        }
        return false;
    }


    /**
     * 获取返回字符串中的return_Parameter Base64解码
     * @param jsonResult
     * @return
     */
    public  String Decode64(String jsonResult)throws Exception{
        // return_Parameter is the field every router reply in this class carries its encoded
        // payload in.
        return Decode64 ("return_Parameter",jsonResult);
    }

    /**
     * 对返回字符串中指定字段做Base64解码
     * @param params  要解码的字段名
     * @param jsonResult
     * @return
     * @throws Exception
     */
    public  String Decode64 (String params,String jsonResult)throws Exception{
        // Stays empty when the field is missing, so callers get "" rather than an exception for
        // that case.
        String para="";
        JSONObject jsonObject= new JSONObject(jsonResult);
        if (jsonObject.has(params)){
            String temp=jsonObject.getString(params);
            // Android's Base64.decode throws IllegalArgumentException on bad input, which reaches
            // the caller's catch and becomes -1. The bytes become a String using the platform's
            // default charset.
            String paraTemp=new String(Base64.decode(temp.getBytes(),Base64.DEFAULT));
            // cutTail drops anything after the last closing brace so Gson sees only the JSON
            // object.
            para=cutTail(paraTemp);



        }
        LogUtils.info("tags","para=="+para);
        return para;
    }
    /**
     * 去掉最后一个"}"之后的内容
     * @param text
     * @return
     */
    public String cutTail(String text){
        // For example, text ending in "}xy" is cut just after the brace. Text with no brace at all
        // gives an empty string, because lastIndexOf returns -1 and the cut ends at index 0.
        if (!text.endsWith("}")) {
            text = text.substring(0, text.lastIndexOf("}") + 1);
        }
        return text;
    }




}
