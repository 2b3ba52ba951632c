/*
 * Shows the gateway's Wi‑Fi name, password and on/off state and lets the user change them, and can
 * also list devices reported by a networking plugin. On start it registers a local receiver, asks
 * for the WLAN interface info and, after getting the LOID if none is cached, the Wi‑Fi info, whose
 * password is AES‑decrypted with the LOID as key. If a stored "hasZuWang" flag is set, it fetches
 * the plugin list, and a matching plugin triggers the device‑list query through the handler. Name
 * and password edits arrive as broadcasts on wifiActionName, while the switch icon goes through
 * onClick, an optional confirmation dialog and toggleWifi. Every change is built on pendingInfo, a
 * copy of wifiInfo, and is copied back into wifiInfo only when the router answers Status "0".
 * Request error codes are sent to the handler, which allows one recovery attempt per onResume.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.SessionManager;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.BaseDT;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.CMDLanDT;
import com.melvetra.bean.router.CMDWanInfoDT;
import com.melvetra.bean.router.IntelDeviceDT;
import com.melvetra.bean.router.LoidDT;
import com.melvetra.bean.router.PluginListDT;
import com.melvetra.bean.router.WifiInfoDT;
import com.melvetra.dialog.DlgChangeWiFiPwdActivity;
import com.melvetra.dialog.DlgUpdateRouterNameActivity;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.ReturnHandlerData;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.request.AESCoder;
import com.melvetra.interfac.HttpListener;
import com.melvetra.interfac.PlugListListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WifiInfoSetup extends BaseActivity implements View.OnClickListener {
    /**
     * Intent action the WiFiReceiver is registered for; a broadcast with this action and a
     * "command" extra of "wifiname" or "wifipwd" starts a SET_WIFI_INFO request.
     */
    public static String wifiActionName = "com.ctc.itv.melvetra.WifiInfoSetup";

    private WiFiReceiver wifiReceiver;
    private TextView routerNameView;// 路由器名称
    private ImageView routerNameShowIcon; // WiFi开关
    private ImageView passwordSwitchIcon;// 密码显示隐藏
    private TextView wifiPasswordView;// 密码
    private RelativeLayout wifiCoverLayout, loadingLayout;

    /**
     * Starts true; the password icon flips it together with the input type of wifiPasswordView.
     */
    private boolean passwordHidden = true;// 密码是否隐藏
    /**
     * Set only when the user is asked to confirm switching off the Wi‑Fi the phone is joined to; a
     * non‑100 response to the "WiFiOnOff" request then clears it and shows no timeout toast.
     */
    private boolean closeWifiPending = false; // 是否正在关闭WiFi
    /**
     * wifiInfo is written by queryWlanInterface, queryWifiInfo and each successful setWifiInfo, so
     * it holds whichever of these answered last; pendingInfo is a copy carrying the requested
     * change.
     */
    private CMDWanInfoDT wifiInfo, pendingInfo;// 当前数据与需要变更的数据
    /**
     * operation holds one of "SSID", "PWD", "WiFiOnOff" or "WiFiOnOff2" for the latest SET
     * request; setWifiInfo gets its own copy through its operationType parameter.
     */
    private String loid, operation = "";


    /**
     * wlanEnabled comes from the GET_WLAN_INTF_INFO answer and wlan2Enabled from the Wi‑Fi info
     * answer; toggleWifi uses both to pick which SSID index or indexes to write.
     */
    private boolean wlanEnabled, wlan2Enabled ;  //Enable为"0"时置为true

    /**
     * Set by the Plugin_List branch of the handler when any plugin name contains "zuwangx".
     */
    private boolean hasZuWangPlugin;

    /**
     * Caps the handler's token and error recovery at one attempt; onResume sets it back to 0.
     */
    private int retryCount = 0;

    /**
     * HTML text rendered with Html.fromHtml by showDeviceLoadFailed, so the font tag colours the
     * word that points at the refresh button.
     */
    public static String noDeviceHint = "未搜索到智能组网设备，请检查设备是否连接后<font color=\"#EB8A00\">刷新</font>重试";

    private Button refreshButton, switchButton;
    private TextView loadingText;

    /**
     * Filled by queryDeviceList and handed as an extra to IntelNetworkActivity when the cover
     * layout is tapped.
     */
    private ArrayList<IntelDeviceDT> deviceList = new ArrayList<IntelDeviceDT>();

    /**
     * Runs on the thread that created the activity, so callbacks post here before touching views;
     * it handles the plugin list and the error codes -2, -1000 and -1002 passed on by error
     * callbacks and checkCode.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ReturnHandlerData.Plugin_List:
                    PluginListDT pluginList = (PluginListDT) msg.obj;
                    hasZuWangPlugin = false;
                    // A null or empty list leaves hasZuWangPlugin false, so the loading area and
                    // switch button stay in their initial state and no device query is made.
                    if (pluginList.List != null && pluginList.List.size() > 0) {
                        try {
                            for (int i = 0; i < pluginList.List.size(); i++) {
                                PluginListDT.PluginDT plugin = pluginList.List.get(i);
                                LogUtils.info("log", plugin.toString());
                                // The loop does not stop at the first match, so if several names
                                // contain "zuwangx", the last one's package and version end up in
                                // the static fields read by buildPluginUrl.
                                if (plugin.Plugin_Name.contains("zuwangx")) {
                                    hasZuWangPlugin = true;
                                    IntelNetworkActivity.pluginPackage = plugin.Plugin_Name;
                                    IntelNetworkActivity.pluginVersion = plugin.Version;
                                }
                            }

                            if (hasZuWangPlugin) {
                                Statistics.onEventWithLabel(WifiInfoSetup.this, "zw_PluginHas", "有组网插件");
                                loadingLayout.setVisibility(View.VISIBLE);
                                switchButton.setVisibility(View.VISIBLE);
                                //去获取组网设备列表
                                queryDeviceList(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case -2:
                    // After one attempt, further -2 messages are ignored until onResume resets
                    // retryCount.
                    if (retryCount < 1) {
                        retryCount++;
                        TokenError();
                    }
                    break;
                case -1000:
                    if (retryCount < 1) {
                        retryCount++;
                        TokenError2();
                    }
                    break;
                case -1002:
                    // Skips error handling while the activity is closing.
                    if (!isFinishing()) {
                        if (retryCount < 1) {
                            retryCount++;
                            errorCode(WifiInfoSetup.this, -1002);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public void bindView() {
        // Title with a back icon on the left; leftIconAction handles taps on it.
        setTitle(R.drawable.ym_any_back, "我的WiFi", 0);
        this.initViews();
    }

    // 初始化组件
    public void initViews() {
        // Name and password views are also click targets that open the edit dialogs.
        routerNameView = (TextView) this.findViewById(R.id.router_name);//路由器名称
        routerNameShowIcon = (ImageView) this.findViewById(R.id.net_router_name_isshow_icon);
        routerNameShowIcon.setOnClickListener(this);
        wifiPasswordView = (TextView) this.findViewById(R.id.net_wifi_passwd);//密码

        wifiCoverLayout = (RelativeLayout) this.findViewById(R.id.rl_wificover);
        // This layout is made visible only after queryDeviceList has parsed at least one device;
        // tapping it opens the device screen.
        wifiCoverLayout.setOnClickListener(this);

        // 查询设备
        loadingText = (TextView) this.findViewById(R.id.text_loading);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.rl_text_loading);

        // The refresh button becomes visible only through showDeviceLoadFailed.
        refreshButton = (Button) this.findViewById(R.id.refresh_device);
        refreshButton.setOnClickListener(this);
        switchButton = (Button) this.findViewById(R.id.btn_switch);
        switchButton.setOnClickListener(this);


        passwordSwitchIcon = (ImageView) this
                .findViewById(R.id.net_passwd_switch_icon); //显隐密码
        passwordSwitchIcon.setOnClickListener(this);
        routerNameView.setOnClickListener(this);
        wifiPasswordView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 广播注册
        this.registerWifiReceiver();

        // The WLAN interface query and loadWifiInfo run side by side; both call updateSwitchIcon,
        // and the icon result depends on which answer comes first, because the Wi‑Fi info branch
        // reads wlanEnabled.
        queryWlanInterface();

        this.loadWifiInfo(true);

        // The plugin list, and through it the device list, is queried only when the stored
        // "hasZuWang" flag is true.
        boolean hasZuWang = SharePrefUtils.getBoolean("hasZuWang", false);
        if (hasZuWang) {
            queryPluginList();
        }


    }

    public void loadWifiInfo(boolean isProgress) {
        // A non‑blank cached AppConfig.loid skips the LOID request; otherwise queryLoid runs first
        // and always continues with queryWifiInfo.
        if (!StringUtils.isNullOrBlankText(AppConfig.loid)) {
            loid = AppConfig.loid;
            this.queryWifiInfo(isProgress);
        } else {
            this.queryLoid(isProgress);
        }
    }

    /**
     * 注册Wifi广播
     */
    private void registerWifiReceiver() {
        wifiReceiver = new WiFiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(wifiActionName);
        // From TIRAMISU on, the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(wifiReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(wifiReceiver, intentFilter);
        }
    }

    // 查询LOID
    private void queryLoid(final boolean isProgress) {
        if (isProgress) {
            ProgressDialogUtils.show(this, "", false);
        }

        String cmdCode = getType("GET_HG_LOID");
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), cmdCode,
                new OnJsonResponse() {

                    @Override
                    public void onJsonReceived(String url, int id, String result) {
                        LogUtils.info("result ---" + result);
                        // Only id 100 is parsed; another id, a nonzero Result, a Status other than
                        // "0" or a parse error all still reach queryWifiInfo below, and loid then
                        // stays as it was.
                        if (id == 100) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("Result")) {
                                    int Result = jsonObject.getInt("Result");
                                    if (Result == 0) {
                                        String decode64 = Decode64(result);
                                        LoidDT dt = new Gson().fromJson(
                                                decode64, LoidDT.class);
                                        if (dt.Status != null
                                                && dt.Status.equals("0")) {
                                            loid = dt.LOID;
                                            AppConfig.loid = loid;

                                            // Stores the LOID in preferences as well as in the
                                            // static AppConfig field.
                                            SharePrefUtils.putString3("loid", AppConfig.loid);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Passes false because the dialog opened by queryLoid is still up, and
                        // queryWifiInfo's callback dismisses it.
                        queryWifiInfo(false);
                    }
                });
    }

    private void queryWifiInfo(final boolean isProgress) {
        if (isProgress) {
            ProgressDialogUtils.show(this, "", false);
        }
        MyRequestUtil.getIntance().getWiFiInfo(this, GetGenelUrl(), "1", new HttpListener() {
            @Override
            public void backResult(int cmdType, BaseDT baseDT) {
                // The dialog is dismissed before any check, so every return path below leaves it
                // closed.
                ProgressDialogUtils.dismiss();
                if (baseDT instanceof WifiInfoDT) {

                    try {
                        WifiInfoDT wifiInfo = (WifiInfoDT) baseDT;
                        // A missing or non‑"0" Status returns and leaves the displayed values and
                        // wifiInfo unchanged.
                        if (wifiInfo.Status == null || !wifiInfo.Status.equals("0")) {
                            return;
                        }

                        // Stored as a CMDWanInfoDT so it has the same type that setWifiInfo and
                        // the copy helpers work with.
                        WifiInfoSetup.this.wifiInfo = copyWifiInfo(wifiInfo);
                        //显示SSID
                        routerNameView.setText(wifiInfo.SSID);
                        AppConfig.ssid = wifiInfo.SSID;
                        // false marks the value as coming from the Wi‑Fi info; that branch shows
                        // the switch as on only if wlanEnabled is false.
                        updateSwitchIcon(false, wifiInfo.Enable);

                        //显示PWD
                        String pwd = wifiInfo.PWD;
                        LogUtils.info("tags", "=======密码密文是====" + pwd);

                        // When showPassword is off, the view is left untouched and the cached
                        // password is cleared.
                        if (AppConfig.showPassword) {
                            if (loid != null) {
                                // 以LOID为密钥解密密码
                                pwd = AESCoder.decrypt(pwd, loid);
                            }
                            if (pwd != null) {
                                wifiPasswordView.setText(pwd);
                                AppConfig.wifiPassword = pwd;
                            }
                        } else {
                            AppConfig.wifiPassword = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ProgressDialogUtils.dismiss();
                // Every error code goes to the handler; -99 also ends the session through
                // SessionManager unless the activity is already finishing.
                WifiInfoSetup.this.handler.sendEmptyMessage(code);
                if (code == -99 && !isFinishing()) {
                    SessionManager.getInstance().kickOut(WifiInfoSetup.this);
                }
            }

        });
    }

    // 查询WLAN_INTF_INFO，用来获取WLAN_ENABLE
    private void queryWlanInterface() {
        String cmdCode = getType("GET_WLAN_INTF_INFO");

        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), cmdCode,
                new OnJsonResponse() {

                    @Override
                    public void onJsonReceived(String url, int id, String result) {
                        LogUtils.info("result ---" + result);
                        if (id == 100) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("Result")) {
                                    int Result = jsonObject.getInt("Result");
                                    // checkCode gets the handler along with Result and decides
                                    // whether the body is decoded; when it returns false, nothing
                                    // is updated here.
                                    boolean checkCode = WifiInfoSetup.this.checkCode(Result, WifiInfoSetup.this.handler);
                                    if (checkCode) {
                                        String decode64 = WifiInfoSetup.this.Decode64(result);

                                        CMDWanInfoDT dt = new Gson().fromJson(decode64,
                                                CMDWanInfoDT.class);

                                        if (dt.Status != null
                                                && dt.Status.equals("0")) {
                                            LogUtils.error("777", "WLAN_ENABLE-" + dt.Enable);
                                            // Replaces wifiInfo, so a later edit may start from
                                            // this interface answer or from the Wi‑Fi info,
                                            // whichever arrived last.
                                            wifiInfo = dt;
                                            // true routes the value to the branch that sets
                                            // wlanEnabled; there, Enable "0" shows the off icon
                                            // and any other value changes no icon.
                                            WifiInfoSetup.this.updateSwitchIcon(true, dt.Enable);//更新开关状态
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    private void queryPluginList() {
        String url = "https://" + AppConfig.serverUrl + "/device/listplugin";
        HashMap<String, String> params = HttpParams.getMap(this, true);
        // If reading the gateway MAC throws, the exception is printed and the request is still
        // sent, without the fields that were not added yet.
        try {
            params.put("MAC", AppConfig.currentGateway.getMac());
            params.put("NEWID", DeviceUtils.getTimestampedId(WifiInfoSetup.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyRequestUtil.getIntance().getPluginList(this, url, params, false, new PlugListListener() {
            @Override
            public void backResult(int cmdType, PluginListDT pluginListDT) {
                // Hands the result to the handler so the plugin scan and view changes run on the
                // handler's thread.
                Message message = handler.obtainMessage();
                message.obj = pluginListDT;
                message.what = ReturnHandlerData.Plugin_List;
                WifiInfoSetup.this.handler.sendMessage(message);
            }

            @Override
            public void error(int code, String msg) {
                // -2 and -1000 go to the handler for one recovery attempt; any other code is only
                // counted as a failed plugin fetch.
                if (code == -2) {
                    WifiInfoSetup.this.handler.sendEmptyMessage(-2);
                } else if (code == -1000) {
                    WifiInfoSetup.this.handler.sendEmptyMessage(-1000);
                } else {
                    Statistics.onEventWithLabel(WifiInfoSetup.this, "zw_PluginFail", "组网插件获取失败");
                }
            }
        });
    }

    /**
     * The result is reported on screen: success shows the cover layout, and every failure path
     * shows the refresh hint.
     */
    public void queryDeviceList(final boolean showProgress) {
        if (showProgress) {
            ProgressDialogUtils.show(this, "", false);
        }


        String cmdCode = getType("GetDeviceList");
        // Unlike the other queries, this one posts to the plugin endpoint built from the token,
        // the gateway MAC and the plugin package and version found by the Plugin_List branch.
        String url = buildPluginUrl();


        MyRequest.getIntance().jsonPost(this, url, cmdCode,
                new OnJsonResponse() {

                    @Override
                    public void onJsonReceived(String url, int id, String result) {
                        LogUtils.info("result ---" + result);
                        if (showProgress) {
                            ProgressDialogUtils.dismiss();
                        }

                        if (id == 100) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // No has("Result") check here: a missing key throws, and the outer
                                // catch treats that as a failed load.
                                int Result = jsonObject.getInt("Result");
                                boolean checkCode = checkCode(Result, WifiInfoSetup.this.handler);
                                if (checkCode) {
                                    String decode64 = Decode64(result);
                                    CMDLanDT dt = new Gson().fromJson(decode64,
                                            CMDLanDT.class);
                                    if (dt != null && dt.Status != null
                                            && dt.Status.equals("0")) { //成功
                                        String info = dt.Info;
                                        // An empty or null Info means no devices; the hint with
                                        // the refresh button is shown.
                                        if (TextUtils.isEmpty(info)) { //无智能组网设备
                                            showDeviceLoadFailed();
                                            Statistics.onEventWithLabel(WifiInfoSetup.this, "zw_DeviceNo", "无组网设备");
                                        } else {
                                            try {
                                                // Info holds devices separated by "/" and seven
                                                // fields per device separated by "|"; for example,
                                                // "a|b|c|d|e|f|g/h|i|j|k|l|m|n" gives two devices,
                                                // and with limit -1, "a|b|c|d|e|f|" still yields
                                                // seven fields, the last one empty.
                                                String[] devs = info.trim().split("/", -1);
                                                LogUtils.info("devs.length = " + devs.length);
                                                // Cleared before parsing so a refresh replaces old
                                                // entries; a device with fewer than seven fields
                                                // throws here, leaving the devices parsed so far in
                                                // the list while the failure hint is shown.
                                                deviceList.clear();
                                                for (int i = 0; i < devs.length; i++) {
                                                    String[] params = devs[i].trim().split("\\|", -1);
                                                    LogUtils.info("params.length = " + params.length);
                                                    LogUtils.info("params[0] = " + params[0] + "  params[1] = " + params[1] + "  params[2] = " + params[2]);
                                                    IntelDeviceDT deviceDT = new IntelDeviceDT(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
                                                    deviceList.add(deviceDT);
                                                }
                                                // Hides the loading area and makes the device entry
                                                // tappable only after every device parsed.
                                                loadingLayout.setVisibility(View.GONE);
                                                wifiCoverLayout.setVisibility(View.VISIBLE);
                                                Statistics.onEventWithLabel(WifiInfoSetup.this,"zw_DeviceHas", "有组网设备");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                //解析失败
                                                showDeviceLoadFailed();
                                            }
                                        }
                                    } else {
                                        showDeviceLoadFailed();
                                        Statistics.onEventWithLabel(WifiInfoSetup.this, "zw_DeviceFail", "获取组网设备失败");
                                    }
                                } else {
                                    showDeviceLoadFailed();
                                    Statistics.onEventWithLabel(WifiInfoSetup.this, "zw_DeviceFail", "获取组网设备失败");
                                }


                            } catch (Exception e) {
                                showDeviceLoadFailed();
                                Statistics.onEventWithLabel(WifiInfoSetup.this, "zw_DeviceFail", "获取组网设备失败");
                                e.printStackTrace();
                            }

                        } else {
                            // Any id other than 100 is counted as a timeout.
                            showDeviceLoadFailed();
                            Statistics.onEventWithLabel(WifiInfoSetup.this, "zw_DeviceTimeOut", "获取组网设备超时");
                        }
                    }
                });
    }

    /**
     * Leaves loadingLayout visible and only swaps its text and shows the refresh button;
     * refreshing restores the loading text and queries again.
     */
    private void showDeviceLoadFailed() {
        loadingText.setText(Html.fromHtml(noDeviceHint));
        refreshButton.setVisibility(View.VISIBLE);
    }


    private String buildPluginUrl() {
        //拼接url
        String token = SharePrefUtils.getString("access_token", "");
        String rawUrl = "https://" + AppConfig.serverUrl + "/plugin/post";
        // Reads the static plugin package and version, so it gives a usable URL only after the
        // Plugin_List branch has set them, which is the only place queryDeviceList is first called
        // from.
        return StringUtils.buildUrl(rawUrl, token, AppConfig.currentGateway.getMac(), IntelNetworkActivity.pluginPackage, IntelNetworkActivity.pluginVersion, DeviceUtils.getTimestampedId(WifiInfoSetup.this));
    }


    /**
     * 更新开关图标
     *
     * @param fromWanInfo 是否来自GET_WLAN_INTF_INFO返回的CMDWanInfoDT
     */
    public void updateSwitchIcon(Boolean fromWanInfo, String enable) {
        // The icon shows off if either source reports "0", and shows on only when the Wi‑Fi info
        // reports a non‑"0" value while wlanEnabled is false; for example, interface "0" then
        // Wi‑Fi "1" leaves it off with "WLAN_ENABLE" stored as "0".
        if (fromWanInfo) {
            if (enable.equals("0")) { //关闭状态
                routerNameShowIcon.setImageResource(R.drawable.ym_any_toggle_off);
                wlanEnabled = true;
                SharePrefUtils.putString3("WLAN_ENABLE", enable);
            } else {
                // A non‑"0" interface value clears the flag but changes neither the icon nor the
                // stored "WLAN_ENABLE".
                wlanEnabled = false;

            }

        } else {
            if (enable.equals("0")) { //关闭状态
                routerNameShowIcon.setImageResource(R.drawable.ym_any_toggle_off);
                SharePrefUtils.putString3("WLAN_ENABLE", enable);//路由器的wifi开关状态
                wlan2Enabled = true;

            } else {
                wlan2Enabled = false;
                //另一路不是关闭状态时，才显示为打开
                if (!wlanEnabled) {
                    routerNameShowIcon.setImageResource(R.drawable.ym_any_toggle_on);
                    SharePrefUtils.putString3("WLAN_ENABLE", enable);//路由器的wifi开关状态。
                }
            }

        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // One Intent is reused for whichever screen the clicked view opens.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_switch:
                intent.setClass(WifiInfoSetup.this, SmartNetIntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.net_passwd_switch_icon:  //密码显/隐藏
                Statistics.onEvent(this, "wifi_seepwd");
                if (passwordHidden) {
                    passwordSwitchIcon.setImageResource(R.drawable.ym_mywifi_pass_visible);
                    // The visible‑password variation shows the text; the class‑text‑plus‑password
                    // combination masks it again.
                    wifiPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordHidden = false;
                } else {
                    passwordSwitchIcon.setImageResource(R.drawable.ym_mywifi_pass_invisible);
                    wifiPasswordView.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordHidden = true;
                }
                break;
            case R.id.net_router_name_isshow_icon: //WiFi开关
                try {
                    if (hasNetWork()) {
                        // Does nothing until one of the queries has filled wifiInfo.
                        if (wifiInfo == null) {
                            return;
                        }

                        pendingInfo = this.copyWanInfo(wifiInfo);

                        //如果是当前的WIFI，且要关闭
                        WifiHelper wifiHelper = new WifiHelper(this);
                        LogUtils.info("tags", "infoSSID-" + pendingInfo.SSID + "-adminSSID-" + wifiHelper.getConnectedSsid());

                        // The stored "WLAN_ENABLE" value, "1" or "0", is used as the switch's
                        // current state; an empty string means none was stored.
                        String on_off = SharePrefUtils.getString("WLAN_ENABLE", "");
                        // Only switching off the network the phone is currently joined to goes
                        // through the confirmation dialog with request code 100; onActivityResult
                        // then continues the toggle.
                        if (pendingInfo.SSID.equals(wifiHelper.getConnectedSsid()) && on_off.equals("1")) {
                            intent.setClass(this, MelveTraDialog.class);
                            intent.putExtra("type", "closeWiFi");
                            this.closeWifiPending = true;
                            this.startActivityForResult(intent, 100);
                        } else {
                            this.closeWifiPending = false;
                            // Passes the stored state on; toggleWifi writes it into
                            // pendingInfo.Enable and chooses the SSID index from it.
                            toggleWifi(on_off);
                        }
                    } else {
                        toast("请检查网络连接");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.net_wifi_passwd:// 密码
                if (wifiInfo == null) {
                    return;
                }
                intent.setClass(this, DlgChangeWiFiPwdActivity.class);
                intent.putExtra("type", "WIFI_PWD");
                // The text currently shown, trimmed, is passed as the old password.
                intent.putExtra("OLDPWD", wifiPasswordView.getText().toString()
                        .trim());
                startActivity(intent);
                break;
            case R.id.router_name://名字
                if (wifiInfo == null) {
                    return;
                }
                try {
                    intent.setClass(this, DlgUpdateRouterNameActivity.class);
                    intent.putExtra("type", "WIFI_NAME");
                    // The SSID comes from wifiInfo, the last confirmed value, not from the label.
                    intent.putExtra("OLDNAME", wifiInfo.SSID);

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.refresh_device:
                // Puts the loading text back before querying again; a new failure swaps the hint
                // in once more.
                loadingText.setText(R.string.text_loading);
                queryDeviceList(false);
                break;
            case R.id.rl_wificover:
                intent.setClass(WifiInfoSetup.this, IntelNetworkActivity.class);
                // Passes the list parsed by the latest successful queryDeviceList.
                intent.putExtra("deviceList", deviceList);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void toggleWifi(String on_off) {
        Statistics.onEvent(this, "wifi_onoff");
        // The flag array sends only PowerLevel and Enable.
        pendingInfo.Enable = on_off;
        this.operation = "WiFiOnOff";
        String[] flag = new String[]{"", "", "", "PowerLevel", "", "Enable"};

        // If the interface reported off, index 0 is written, and index 1 too when the Wi‑Fi info
        // also reported off; otherwise a stored "1" writes index 0 and anything else writes index
        // 1, so wlanEnabled false with on_off "0" sends one request for index 1.
        if (wlanEnabled) {
            setWifiInfo(0, pendingInfo, flag, operation);
            if (wlan2Enabled){
                // The second request is tagged "WiFiOnOff2", so its success updates wifiInfo but
                // not the icon or the stored state; each call opens a progress dialog, and the
                // first response dismisses it.
                operation = "WiFiOnOff2";
                setWifiInfo(1, pendingInfo, flag, operation);
            }
        }else {
            if (on_off.equals("1")){
                setWifiInfo(0, pendingInfo, flag, operation);
            }else {
                setWifiInfo(1, pendingInfo, flag, operation);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.error("resultCode = " + resultCode);
        if (requestCode == 100) {
            // 1010 continues the toggle with the stored state and sets the off icon at once,
            // before the response arrives; 110 closes this screen.
            if (resultCode == 1010) {
                if (hasNetWork()) {
                    toggleWifi(SharePrefUtils.getString("WLAN_ENABLE", ""));
                    //立马更新图标
                    routerNameShowIcon.setImageResource(R.drawable.ym_any_toggle_off);

                } else {
                    toast("请检查网络连接");
                }

            } else if (resultCode == 110) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Each command copies wifiInfo into pendingInfo, changes one field and writes SSID index 1;
     * without a network it only shows a toast.
     */
    public class WiFiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String command = intent.getStringExtra("command");
            LogUtils.info("xi", " command = " + command);
            if (hasNetWork()) {
                //名字
                if ("wifiname".equals(command)) {
                    operation = "SSID";
                    pendingInfo = copyWanInfo(wifiInfo);
                    pendingInfo.SSID = intent.getStringExtra("data");
                    Statistics.onEvent(WifiInfoSetup.this, "wifi_changeSSid");
                    // Only SSID and PowerLevel are sent with their values; the other fields go out
                    // as empty strings.
                    String[] flag = new String[]{"SSID", "", "", "PowerLevel", "", ""};
                    setWifiInfo(1, pendingInfo, flag, operation);
                    // 密码
                } else if ("wifipwd".equals(command)) {
                    pendingInfo = copyWanInfo(wifiInfo);
                    operation = "PWD";
                    pendingInfo.PWD = intent.getStringExtra("data");
                    // A null or empty new password leaves the PWD slot empty, so PWD is sent as
                    // "".
                    String[] flag = new String[]{"", (pendingInfo.PWD == null || pendingInfo.PWD.equals("") ? "" : "PWD"), "", "PowerLevel", "", ""}; //密码为空的时候，不set
                    setWifiInfo(1, pendingInfo, flag, operation);
                }
            } else {
                toast("请检查网络连接");
            }

        }
    }

    @Override
    public void leftIconAction(View v) {
        this.finish();
        // System.gc only asks the VM for a collection after the activity has been told to finish.
        System.gc();
    }

    // flag中非空的项才提交对应字段的值
    private void setWifiInfo(int sSIDIndex, CMDWanInfoDT wanInfo, final String[] flag, final String operationType) {
        // The six flag slots map in order to SSID, PWD, ENCRYPT, PowerLevel, Channel and Enable;
        // for an empty slot the empty flag string itself is sent, and ENCRYPT is "" in both
        // branches.
        try {
            ProgressDialogUtils.show(this, "", false);
            JSONObject jsonObject = HttpParams.getJSONObject(WifiInfoSetup.this);

            jsonObject.put("CmdType", "SET_WIFI_INFO");
            // Each SET request gets a new random SequenceId built from AppConfig.sequenceId.
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));

            // The index is sent as a string, "0" or "1".
            jsonObject.put("SSIDIndex", sSIDIndex + "");
            if (!flag[0].equals("")) {
                jsonObject.put("SSID", wanInfo.SSID);
            } else {
                jsonObject.put("SSID", flag[0]);
            }
            if (!flag[1].equals("")) {
                jsonObject.put("PWD", wanInfo.PWD);
            } else {
                jsonObject.put("PWD", flag[1]);
            }
            if (!flag[2].equals("")) {
                jsonObject.put("ENCRYPT", "");
            } else {
                jsonObject.put("ENCRYPT", "");
            }

            if (!flag[3].equals("")) {
                jsonObject.put("PowerLevel", wanInfo.PowerLevel);
            } else {
                jsonObject.put("PowerLevel", flag[3]);
            }

            if (!flag[4].equals("")) {
                jsonObject.put("Channel", wanInfo.Channel);
            } else {
                jsonObject.put("Channel", flag[4]);
            }

            if (!flag[5].equals("")) {
                jsonObject.put("Enable", wanInfo.Enable);
            } else {
                jsonObject.put("Enable", flag[5]);
            }

            String cmd = jsonObject.toString();
            MyRequest.getIntance().jsonPost(this, GetGenelUrl(), cmd,
                    new OnJsonResponse() {
                        @Override
                        public void onJsonReceived(String url, int id, String result) {
                            // Dismissed on any response, so when toggleWifi sends two requests,
                            // the first answer closes the shared dialog.
                            ProgressDialogUtils.dismiss();
                            LogUtils.info("result ---" + result);
                            if (id == 100) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.has("Result")) {
                                        int Result = jsonObject.getInt("Result");
                                        boolean checkCode = WifiInfoSetup.this
                                                .checkCode(Result, handler);
                                        if (checkCode) {
                                            String decode64 = WifiInfoSetup.this
                                                    .Decode64(result);

                                            CMDBaseDT dt = new Gson().fromJson(
                                                    decode64,
                                                    CMDBaseDT.class);

                                            if (dt.Status != null
                                                    && dt.Status.equals("0")) {
                                                LogUtils.error("tags",
                                                        "SET_WIFI_INFO--");
                                                // wifiInfo takes the requested values only after
                                                // Status "0"; on any failure it keeps the last
                                                // confirmed values, so the next edit starts from
                                                // them.
                                                wifiInfo = WifiInfoSetup.this
                                                        .copyWanInfo(pendingInfo);

                                                if (operationType.equals("WiFiOnOff")) {
                                                    // The icon and stored state are flipped from the
                                                    // previously stored "WLAN_ENABLE", not from the
                                                    // Enable value that was sent.
                                                    if (SharePrefUtils.getString("WLAN_ENABLE", "").equals("1")){ //当前开关是打开状态
                                                        routerNameShowIcon.setImageResource(R.drawable.ym_any_toggle_off);
                                                        SharePrefUtils.putString3("WLAN_ENABLE", "0");
                                                    }else{
                                                        routerNameShowIcon.setImageResource(R.drawable.ym_any_toggle_on);
                                                        SharePrefUtils.putString3("WLAN_ENABLE", "1");
                                                    }
                                                    Statistics.onEvent(WifiInfoSetup.this, "wifi_onoff_successs");
                                                }
                                                if (operationType.equals("SSID")) { //更新UI
                                                    routerNameView.setText(wifiInfo.SSID);
                                                    AppConfig.ssid = wifiInfo.SSID;
                                                }
                                                if (operationType.equals("PWD")) { //更新UI
                                                    wifiPasswordView.setText(wifiInfo.PWD);
                                                    AppConfig.wifiPassword = wifiInfo.PWD;
                                                }

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else { //超时
                                // After a confirmed switch‑off of the joined network, a non‑100
                                // response is absorbed without a toast and both markers are
                                // cleared; any other failed request shows the timeout message.
                                if (closeWifiPending && operationType.equals("WiFiOnOff")) {
                                    closeWifiPending = false;//清空标记
                                    operation = "";//清空标记
                                    LogUtils.info("tags", "1000-true");
                                } else {
                                    toast(WifiInfoSetup.this.getString(R.string.time_out_all));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Closes the dialog opened above if building or sending the request throws, since no
            // response callback will dismiss it.
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Copies the seven settings fields one by one, so edits to pendingInfo leave wifiInfo
     * untouched until the router confirms; Status is not among the copied fields.
     */
    public CMDWanInfoDT copyWanInfo(CMDWanInfoDT b) {
        CMDWanInfoDT tmp = new CMDWanInfoDT();
        tmp.Channel = b.Channel;
        tmp.CmdType = b.CmdType;
        tmp.Enable = b.Enable;
        tmp.ENCRYPT = b.ENCRYPT;
        tmp.PowerLevel = b.PowerLevel;
        tmp.PWD = b.PWD;
        tmp.SSID = b.SSID;
        return tmp;
    }

    /**
     * Converts the Wi‑Fi info result into the CMDWanInfoDT type used for edits, copying the same
     * seven fields.
     */
    public CMDWanInfoDT copyWifiInfo(WifiInfoDT b) {
        CMDWanInfoDT tmp = new CMDWanInfoDT();
        tmp.Channel = b.Channel;
        tmp.CmdType = b.CmdType;
        tmp.Enable = b.Enable;
        tmp.ENCRYPT = b.ENCRYPT;
        tmp.PowerLevel = b.PowerLevel;
        tmp.PWD = b.PWD;
        tmp.SSID = b.SSID;
        return tmp;
    }

    @Override
    protected void onResume() {
        LogUtils.error("----onResume");
        // Each return to the foreground allows one new token or error recovery attempt in the
        // handler.
        retryCount = 0;
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initData; the null check covers the case where it
        // was never created.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id looked up in initViews.
        return R.layout.net_wifi_myself;
    }
}
