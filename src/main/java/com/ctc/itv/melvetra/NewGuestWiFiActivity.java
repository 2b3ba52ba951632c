/*
 * Shows the router's guest WiFi state, lets the user switch it on or off, and opens its settings
 * screen. On start it posts a GET_GUEST_WIFI_INFO command. If the reply's Result code passes, the
 * body is decoded and stored as guestWifiInfo, which then drives the SSID label, the toggle icon
 * and the settings row. Tapping the toggle posts SET_WIFI_INFO built from that cached info and, on
 * success, updates the cache and the view locally without reloading. Results from the settings
 * screen either patch the label or reload from the router, and ssidChanged carries a successful
 * toggle into the next reload.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.NewGuestWiFiDT;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.GsonHolder;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGuestWiFiActivity extends BaseActivity {

    @BindView(R.id.img_wifi_switch)
    ImageView mImgWifiSwitchBtn;
    @BindView(R.id.rl_setting)
    RelativeLayout mRlSettingLayout;
    @BindView(R.id.wifi_ssid)
    TextView mTvWifiSSid;

    /**
     * Last state read from the router, null until the first successful load. The toggle and the
     * settings row do nothing while it is null, and successful toggles and names returned from the
     * settings screen edit it in place.
     */
    private NewGuestWiFiDT guestWifiInfo;
    /**
     * Set after a successful toggle so the next reload labels an enabled network with the name
     * built from SSID1 instead of the stored guest name. Each reload that finds the network
     * enabled clears it, and so does any settings result that carries data.
     */
    private boolean ssidChanged = false;
    public static boolean isForeground;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_guest_wifi;
    }

    @Override
    public void bindView() {
        super.bindView();
        setCommonToolbar("访客WiFi");
    }

    @Override
    public void initData() {
        super.initData();
        loadGuestWifi();
    }

    @OnClick(R.id.img_wifi_switch)
    public void onImgWifiSwitchBtnClick() {
        if (guestWifiInfo == null) {
            return;
        }
        String enableFlag = "1";
        if (guestWifiInfo.getSSIDEnable().equals("0")) {
            enableFlag = "1";
        } else {
            enableFlag = "0";
        }
        setWifiEnable(enableFlag);
    }

    private void setWifiEnable(final String enableFlag) {
        ProgressDialogUtils.show(this, "", false);
        if (enableFlag.equals("1")) {
            Statistics.onEventWithLabel(this, "visitorWifi_Start", "访客WiFi开启");
        }
        // Builds the command on top of the base parameters from HttpParams. A failing put is only
        // printed, so the request still goes out with whatever fields were already added.
        JSONObject params = HttpParams.getJSONObject(this);
        try {
            params.put("CmdType", "SET_WIFI_INFO");
            params.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            params.put("SSIDIndex", guestWifiInfo.getSSIDIndex());
            params.put("SSID", guestWifiInfo.getGuestSSID());
            params.put("PWD", "");
            params.put("ENCRYPT", "1");
            params.put("Channel", "");
            params.put("Enable", enableFlag.equals("1") ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String p = params.toString();
        LogUtils.info("NewGuestWiFiActivity", "set_wifi_info:" + p);

        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), p, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String requestUrl, int result, String content) {
                LogUtils.info("NewGuestWiFiActivity", "setWifiInfo result ---" + content);
                ProgressDialogUtils.dismiss();
                // A transport result other than 100, a failing Result code or an exception each
                // show a failure toast and log a failure event. A reply with no Result field, or
                // one that maps to null, does nothing.
                if (result == 100) {
                    try {
                        JSONObject jo = new JSONObject(content);
                        if (jo.has("Result")) {
                            int mResult = jo.getInt("Result");
                            if (checkCode(mResult, errorHandler)) {
                                // The Result code is read from the raw JSON first; only after it
                                // passes is the body decoded with Decode64 and mapped onto
                                // CMDBaseDT.
                                content = Decode64(content);
                                CMDBaseDT cmdBaseDT = GsonHolder.getGson().fromJson(content, CMDBaseDT.class);
                                if (cmdBaseDT != null) {
                                    if (cmdBaseDT.Status.equals("0")) {
                                        if (!TextUtils.isEmpty(enableFlag)) {
                                            // Updates the cache locally instead of reloading: it
                                            // stores the new enable state and marks encryption
                                            // "1". It also rebuilds the name from SSID1, so
                                            // "HomeNet" becomes "HomeNet-guest". Setting
                                            // ssidChanged tells the next reload to keep this built
                                            // name.
                                            guestWifiInfo.setSSIDEnable(enableFlag);
                                            guestWifiInfo.setLastTime("-1111");
                                            guestWifiInfo.setGuestSSID(buildGuestSsid(guestWifiInfo));
                                            guestWifiInfo.setEncrypt("1");
                                            showWifiInfo(guestWifiInfo);
                                            ssidChanged = true;
                                        }
                                    } else {
                                        LogUtils.error("NewGuestWiFiActivity", "setWifiInfo failed:reason--" + cmdBaseDT.FailReason);
                                        Statistics.onEventWithLabel(NewGuestWiFiActivity.this, "visitorWifi_Start_failed", "访客WiFi开启失败");
                                        toast("设置失败");
                                    }
                                }
                            } else {
                                Statistics.onEventWithLabel(NewGuestWiFiActivity.this, "visitorWifi_Start_failed", "访客WiFi开启失败");
                                toast("设置失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Statistics.onEventWithLabel(NewGuestWiFiActivity.this, "visitorWifi_Start_failed", "访客WiFi开启失败");
                        toast("设置失败");
                    }
                } else {
                    Statistics.onEventWithLabel(NewGuestWiFiActivity.this, "visitorWifi_Start_failed", "访客WiFi开启失败");
                    toast("设置失败");
                }
            }
        });
    }

    @OnClick(R.id.rl_setting)
    public void onRlSettingClick() {
        // Opens the settings screen with the cached info under request code 100, which
        // onActivityResult matches.
        if (guestWifiInfo != null) {
            onForwardActivityForResult(GuestWiFiSettingActivity.class, guestWifiInfo, 100);
        }
    }

    private void loadGuestWifi() {
        ProgressDialogUtils.show(this, "", true);
        String params = getType("GET_GUEST_WIFI_INFO");
        LogUtils.info("tags", "params == " + params);
        String url = GetGenelUrl();
        Statistics.onEventWithLabel(this, "visitorWifi_Enable_Request", "获取访客WiFi信息接口");
        MyRequest.getIntance().jsonPost(this, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String requestUrl, int result, String content) {
                LogUtils.info("NewGuestWiFiActivity", "result ---" + content);
                ProgressDialogUtils.dismiss();
                if (result == 100) {
                    try {
                        JSONObject jo = new JSONObject(content);
                        if (jo.has("Result")) {
                            int mResult = jo.getInt("Result");
                            // Failing codes are handed to errorHandler through checkCode. A
                            // failing code or a missing Result field ends the handling here with
                            // no toast.
                            if (checkCode(mResult, errorHandler)) {
                                content = Decode64(content);
                                // As in the toggle reply, the body is decoded only after the
                                // Result check. A Status other than "0", or a null Status, logs a
                                // failure event and keeps the old cache.
                                NewGuestWiFiDT newGuestWiFiDT = GsonHolder.getGson().fromJson(content, NewGuestWiFiDT.class);
                                if (newGuestWiFiDT.getStatus() != null && newGuestWiFiDT.getStatus().equals("0")) {
                                    showWifiInfo(newGuestWiFiDT);
                                    // For an enabled network the label just set by showWifiInfo is
                                    // replaced. After a toggle it uses the name built from SSID1,
                                    // or the fixed default when SSID1 is null. Otherwise the
                                    // router's GuestSSID wins and the built name is only the
                                    // fallback.
                                    if ("1".equals(newGuestWiFiDT.getSSIDEnable())) {
                                        if (ssidChanged) {
                                            mTvWifiSSid.setText(newGuestWiFiDT.getSSID1() != null ? buildGuestSsid(newGuestWiFiDT) : "ChinaNet-guest");
                                        } else {
                                            mTvWifiSSid.setText(newGuestWiFiDT.getGuestSSID() != null ? newGuestWiFiDT.getGuestSSID() : buildGuestSsid(newGuestWiFiDT));
                                        }
                                        ssidChanged = false;
                                    }
                                    // Assigned only after a Status "0" reply, so a failed reload
                                    // leaves the previous state in place.
                                    guestWifiInfo = newGuestWiFiDT;
                                } else {
                                    Statistics.onEventWithLabel(NewGuestWiFiActivity.this, "visitorWifi_EnableFailed", "访客WiFi接口请求失败");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Statistics.onEventWithLabel(NewGuestWiFiActivity.this, "visitorWifi_EnableFailed", "访客WiFi接口请求失败");
                    }
                } else {
                    LogUtils.error("NewGuestWiFiActivity", "failed result---" + result);
                    Statistics.onEventWithLabel(NewGuestWiFiActivity.this, "visitorWifi_EnableFailed", "访客WiFi接口请求失败");
                    // Skips the failure notice when the screen is already closing.
                    if (!isFinishing()) {
                        toast("获取失败");
                    }
                }
            }
        });

    }

    /**
     * Enabled means SSIDEnable is exactly "1". Then the label shows the built guest name and the
     * settings row appears; otherwise the label shows SSID1 and the row is hidden. A null bean
     * changes nothing.
     */
    private void showWifiInfo(NewGuestWiFiDT bean) {
        if (bean != null) {
            boolean flag = "1".equals(bean.getSSIDEnable());
            mTvWifiSSid.setText(flag ? buildGuestSsid(bean) : bean.getSSID1());
            mRlSettingLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
            mImgWifiSwitchBtn.setImageDrawable(!flag ? getResources().getDrawable(R.drawable.ym_any_toggle_off) : getResources().getDrawable(R.drawable.ym_any_toggle_on));
        }
    }


    /**
     * Derives a guest name from SSID1. "HomeNet" gives "HomeNet-guest", while "HomeNet-guest" is
     * kept as is because it already contains "guest". A null bean or null SSID1 gives the fixed
     * default name. The match is case-sensitive, so "HomeNet-Guest" becomes "HomeNet-Guest-guest".
     */
    private String buildGuestSsid(NewGuestWiFiDT res) {
        if (res != null && res.getSSID1() != null) {
            if (res.getSSID1().contains("guest")) {
                return res.getSSID1();
            } else {
                return res.getSSID1() + "-guest";
            }
        } else {
            return "ChinaNet-guest";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to request code 100 are handled. With data, code 69 carries a new name
        // under "wifiName" that is shown and cached without a reload, 68 reloads only when
        // "ifWifiPswChanged" is true, and 67 always reloads. Without data, code 110 closes this
        // screen.
        if (requestCode == 100) {
            if (data != null) {
                // Any result with data clears ssidChanged, so a later reload shows the router's
                // own guest name.
                ssidChanged = false;
                Bundle extras = data.getExtras();
                if (extras != null) {
                    if (resultCode == 69) {
                        String str = extras.getString("wifiName", "");
                        guestWifiInfo.setGuestSSID(str);
                        mTvWifiSSid.setText(str);
                    } else if (resultCode == 68) {
                        boolean ifPswChange = extras.getBoolean("ifWifiPswChanged");
                        if (ifPswChange) {
                            loadGuestWifi();
                        }
                    } else if (resultCode == 67) {
                        String ifTimeChanged = extras.getString("ifWifiTimeChanged");
                        loadGuestWifi();
                    }
                }
            } else {
                if (resultCode == 110) {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives failing Result codes passed in through checkCode: -2 and -1000 go to the two token
     * handlers, and every other code goes to errorCode with this activity.
     */
    @SuppressLint("HandlerLeak")
    public Handler errorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -2:
                    TokenError();
                    break;
                case -1000:
                    TokenError2();
                    break;
                default:
                    errorCode(NewGuestWiFiActivity.this, msg.what);
                    break;
            }
        }
    };
}
