/*
 * Shows and edits a router's guest Wi‑Fi settings: the name, the password, the on/off switch and
 * the auto-close timer. On create, requestWifiInfo fetches the current settings, caches them in
 * guestWifiInfo and fills the views through updateView. Taps either open an edit dialog, whose
 * result comes back in onActivityResult, or send a close-timer command directly. Both setWifiInfo
 * and setCloseTimer post a JSON command and, on success, update guestWifiInfo and the views in
 * place without fetching the settings again. Error result codes are sent to the shared handler.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.GuestWiFiDT;
import com.melvetra.dialog.DlgChangeWiFiPwdActivity;
import com.melvetra.dialog.DlgUpdateRouterNameActivity;
import com.melvetra.dialog.GuestWiFiTimeDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.request.AESCoder;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DateUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestWiFiActivity extends BaseActivity {

    private TextView ssidView, passwdView;
    private ImageView switchIcon, passwdIcon;
    private TextView closeTimeView;
    private RelativeLayout closeTimeLayout;

    /**
     * Cached settings from the last successful fetch; stays null until then, so every edit action
     * returns early while it is null.
     */
    private GuestWiFiDT guestWifiInfo;

    /**
     * Tracks whether the password is shown in plain text; it starts false, so the password starts
     * masked.
     */
    private boolean passwdVisible = false;

    private int opType;//操作类型 1---开关   2---控制时间

    /**
     * Passed to checkCode with every response; -1000 and -2 go to the two token-error handlers,
     * and any other code is shown through errorCode.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
                default:
                    errorCode(GuestWiFiActivity.this, msg.what);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guest_wifi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before the fetch starts, because the response callback writes
        // straight into them.
        initViews();
        initData6();
    }

    private void initViews() {
        setCommonToolbar("访客WiFi");

        ssidView = (TextView) findViewById(R.id.wifi_ssid);
        passwdView = (TextView) findViewById(R.id.wifi_passwd);
        switchIcon = (ImageView) findViewById(R.id.img_wifi_switch);
        passwdIcon = (ImageView) findViewById(R.id.wifi_passwd_icon);
        closeTimeView = (TextView) findViewById(R.id.close_time);
        closeTimeLayout = (RelativeLayout) findViewById(R.id.rl_close_time);

        // All five views share this activity's onClick, which dispatches on the view id.
        ssidView.setOnClickListener(this);
        passwdView.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        passwdIcon.setOnClickListener(this);
        closeTimeView.setOnClickListener(this);
    }

    private void initData6() {
        requestWifiInfo();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.wifi_ssid://显示名称
                if (guestWifiInfo == null) {
                    return;
                }
                intent.setClass(this, DlgUpdateRouterNameActivity.class);
                // The "type" extra tells the shared rename dialog which field it is editing; SSID
                // is preferred as the old name and GuestSSID is used only when SSID is empty.
                intent.putExtra("type", "WIFI_NAME3");
                if (!TextUtils.isEmpty(guestWifiInfo.SSID)) {
                    intent.putExtra("OLDNAME", guestWifiInfo.SSID);
                } else {
                    intent.putExtra("OLDNAME", guestWifiInfo.GuestSSID);
                }

                // Both edit dialogs use request code 100; onActivityResult tells them apart by
                // result code.
                startActivityForResult(intent, 100);
                break;

            case R.id.wifi_passwd://密码
                if (guestWifiInfo == null) {
                    return;
                }
                intent.setClass(this, DlgChangeWiFiPwdActivity.class);
                intent.putExtra("type", "WIFI_PWD3");
                // Passes the password text currently shown, which is the decrypted value set by
                // requestWifiInfo or the last value saved by setWifiInfo.
                intent.putExtra("OLDPWD", passwdView.getText().toString().trim());
                startActivityForResult(intent, 100);
                break;

            case R.id.wifi_passwd_icon://密码显示开关
                // Swaps the icon and input type together so the icon always matches whether the
                // password is masked.
                if (passwdVisible) {
                    passwdIcon.setImageResource(R.drawable.ym_mywifi_pass_invisible);
                    passwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwdVisible = false;
                } else {
                    passwdIcon.setImageResource(R.drawable.ym_mywifi_pass_visible);
                    passwdView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwdVisible = true;
                }
                break;

            case R.id.img_wifi_switch://访客WIFI开关
                if (guestWifiInfo == null) {
                    return;
                }
                opType = 1;
                String enable;
                // Requests the opposite of the cached state: "0" (off) becomes "1", and anything
                // else becomes "0".
                if (guestWifiInfo.SSIDEnable.equals("0")) {
                    enable = "1";
                } else {
                    enable = "0";
                }
                // An unset timer is replaced with 60 minutes before it is sent, so switching on
                // without a saved duration closes the network after one hour.
                if (TextUtils.isEmpty(guestWifiInfo.LastTime) || "0".equals(guestWifiInfo.LastTime)
                        || "NULL".equals(guestWifiInfo.LastTime) || "null".equals(guestWifiInfo.LastTime)) {
                    guestWifiInfo.LastTime = "60";
                }
                // Turning the network on or off goes through the close-timer command, which
                // carries both the duration and the enable flag.
                setCloseTimer(guestWifiInfo.LastTime, enable);//调用设置访客WIFI关闭时间

                break;

            case R.id.close_time://设置关闭时间
                if (guestWifiInfo == null) {
                    return;
                }
                showTimeDialog();
                break;
        }

    }

    private void showTimeDialog() {
        GuestWiFiTimeDialog.newInstance(getSupportFragmentManager())
                .setOnTimeSelectedListener(timeSelectListener).show();
    }

    /**
     * Each option turns the network on with a duration in minutes: 60 is 1 hour, 180 is 3 hours,
     * 300 is 5 hours, 1440 is one day and 43200 is 30 days.
     */
    private GuestWiFiTimeDialog.OnTimeSelectedListener timeSelectListener = new GuestWiFiTimeDialog.OnTimeSelectedListener() {
        @Override
        public void onSelected(View view) {
            opType = 2;
            switch (view.getId()) {
                case R.id.time_one:
                    setCloseTimer("60", "1");
                    break;

                case R.id.time_three:
                    setCloseTimer("180", "1");
                    break;

                case R.id.time_five:
                    setCloseTimer("300", "1");
                    break;

                case R.id.time_day:
                    setCloseTimer("1440", "1");
                    break;

                case R.id.time_month:
                    setCloseTimer("43200", "1");
                    break;

            }
        }
    };

    /**
     * 获取访客WIFI信息
     */
    private void requestWifiInfo() {
        // The fetch is a fixed GET_GUEST_WIFI_INFO command built by getType, and the progress
        // dialog can be cancelled.
        ProgressDialogUtils.show(this, "", true);
        String str = getType("GET_GUEST_WIFI_INFO");
        LogUtils.info("tags", "params == " + str);
        String url = GetGenelUrl();

        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, url, str, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String data, int status, String description) {
                LogUtils.info("result ---" + description);
                ProgressDialogUtils.dismiss();
                // Success needs every step to pass: HTTP-level status 100, a "Result" field,
                // checkCode accepting it, and a decoded body whose Status is "0". Any earlier miss
                // or exception falls through to the failure toast below.
                if (status == 100) {
                    try {
                        JSONObject jsb = new JSONObject(description);
                        if (jsb.has("Result")) {
                            int result = jsb.getInt("Result");
                            if (checkCode(result, handler)) {
                                String resultStr = Decode64(description); //返回64位result转字符串
                                GuestWiFiDT dt = new Gson().fromJson(resultStr, GuestWiFiDT.class);

                                // The cache is only replaced on a good response, so a failed
                                // refresh leaves earlier data untouched.
                                if (dt.Status != null && dt.Status.equals("0")) {
                                    guestWifiInfo = dt;//赋值

                                    if (!TextUtils.isEmpty(dt.SSID)) {
                                        ssidView.setText(dt.SSID);
                                    } else {
                                        ssidView.setText(dt.GuestSSID);
                                    }
                                    updateView(dt);
                                    /**
                                     * 解密操作
                                     */
                                    String p = dt.PWD;
                                    String loid = dt.LOID;
                                    if (loid != null) {
                                        // The stored password is encrypted with the LOID as key;
                                        // without a LOID the raw value is shown, and a null
                                        // decrypt result leaves the field unchanged.
                                        p = AESCoder.decrypt(p, loid);
                                    }
                                    if (p != null) {
                                        passwdView.setText(p);
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The failure toast is skipped when the activity is already closing.
                if (!isFinishing()) {
                    toast("获取失败");
                }

            }
        });
    }

    /**
     * 刷新布局
     */
    private void updateView(GuestWiFiDT dt) {
        // When the network is off, the close-time row is hidden; otherwise it shows either
        // unlimited ("-1111") or the minutes remaining.
        if (dt.SSIDEnable.equals("0")) {
            switchIcon.setImageResource(R.drawable.ym_any_toggle_off);
            closeTimeLayout.setVisibility(View.GONE);
        } else {
            switchIcon.setImageResource(R.drawable.ym_any_toggle_on);
            if ("-1111".equals(dt.LastTime)) {
                closeTimeView.setText("无限制");
            } else {
                // Remaining minutes are LastTime minus the minutes elapsed since
                // GuestWifiStartTime. For example, LastTime "180" with a start 50 minutes ago
                // gives 180 - 50 = 130 remaining.
                long curTime = System.currentTimeMillis();
                long startTime = DateUtils.parseTime(dt.GuestWifiStartTime, "yyyy-MM-dd HH:mm");
                long bettwen = (curTime - startTime) / 1000 / 60;//分钟的差值
                LogUtils.info("curTime -- " + curTime + " startTime --" + startTime + " --差--" + bettwen);
                long lastTimeMinutes = StringUtils.toLongSafe(dt.LastTime);
                long longFromStr = lastTimeMinutes - bettwen;//剩余时间
                LogUtils.info("lastTime -- " + lastTimeMinutes + " --差-=" + longFromStr);
                //翻译时间
                if (longFromStr >= 0) {
                    String str = StringUtils.formatMinutes(longFromStr) + "后关闭";
                    closeTimeView.setText(str);
                }

            }
            closeTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置访客WIFI登陆配置
     */
    private void setWifiInfo(final String ssid, final String pwd, final String enable) {
        // This progress dialog cannot be cancelled, unlike the one shown during the initial fetch.
        ProgressDialogUtils.show(this, "", false);
        JSONObject json = HttpParams.getJSONObject(this);
        try {
            json.put("CmdType", "SET_WIFI_INFO");
            // The command targets the guest network through the SSIDIndex from the cache, so
            // guestWifiInfo must already be loaded; the click handlers ensure this.
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            json.put("SSIDIndex", guestWifiInfo.SSIDIndex);
            json.put("SSID", ssid);
            json.put("PWD", pwd);
            // Fields that are not being changed go out as empty strings; the success branch below
            // likewise applies only the non-empty arguments.
            json.put("ENCRYPT", "");
            json.put("Channel", "");
            json.put("Enable", enable);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String str = json.toString();

        String url = GetGenelUrl();
        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, url, str, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String data, int status, String description) {
                LogUtils.info("result ---" + description);
                ProgressDialogUtils.dismiss();
                if (status == 100) {
                    try {
                        JSONObject jsb = new JSONObject(description);
                        if (jsb.has("Result")) {
                            int result = jsb.getInt("Result");
                            if (checkCode(result, handler)) {
                                String resultStr = Decode64(description); //返回64位result转字符串
                                CMDBaseDT dt = new Gson().fromJson(resultStr, CMDBaseDT.class);

                                if (dt.Status.equals("0")) {
                                    if (!TextUtils.isEmpty(ssid)) {
                                        ssidView.setText(ssid);
                                        // Both SSID and GuestSSID are updated so that the
                                        // name-display fallback in onClick and requestWifiInfo
                                        // shows the new name.
                                        guestWifiInfo.GuestSSID = ssid;
                                        guestWifiInfo.SSID = ssid;
                                    }
                                    if (!TextUtils.isEmpty(pwd)) {
                                        passwdView.setText(pwd);
                                        // The cache now holds the plain-text password, while a
                                        // fresh fetch would return the encrypted form.
                                        guestWifiInfo.PWD = pwd;
                                    }
                                    if (!TextUtils.isEmpty(enable)) {      //访客wifi 0---1  1---0   SSIDEnable
                                        // Flips the cached state rather than storing enable, then
                                        // redraws the switch and timer row through updateView.
                                        guestWifiInfo.SSIDEnable = guestWifiInfo.SSIDEnable.equals("0") ? "1" : "0";//交换开关状态
                                        updateView(guestWifiInfo);
                                    }
                                    return;

                                } else {
                                    toast("设置失败");
                                }
                            } else {
                                toast("设置失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("设置失败");
                    }
                } else {
                    toast("设置失败");
                }
            }
        });
    }

    /**
     * 设置关闭时间及控制开关
     */
    private void setCloseTimer(final String lastTime, final String enable) {
        // A single command sets both the auto-close duration in minutes and the enable flag; both
        // the switch toggle and the duration picker use it.
        ProgressDialogUtils.show(this, "", false);
        JSONObject json = HttpParams.getJSONObject(this);
        try {
            json.put("CmdType", "SET_GUEST_WIFI_CLOSE_TIMER");
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            json.put("LastTime", lastTime);//分钟
            json.put("Enable", enable);//开关

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String str = json.toString();
        LogUtils.info(str);

        String url = GetGenelUrl();
        MyRequest myRequest = new MyRequest();
        myRequest.jsonPost(this, url, str, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String data, int status, String description) {
                LogUtils.info("result ---" + description);
                ProgressDialogUtils.dismiss();
                if (status == 100) {
                    try {
                        JSONObject jsb = new JSONObject(description);
                        if (jsb.has("Result")) {
                            int result = jsb.getInt("Result");
                            if (checkCode(result, handler)) {
                                String resultStr = Decode64(description); //返回64位result转字符串
                                CMDBaseDT dt = new Gson().fromJson(resultStr, CMDBaseDT.class);

                                // On success the cache takes the sent values, and TimerEnable
                                // follows SSIDEnable, so later toggles start from the new state.
                                if (dt.Status.equals("0")) {
                                    guestWifiInfo.TimerEnable = enable;
                                    guestWifiInfo.SSIDEnable = enable;
                                    guestWifiInfo.LastTime = lastTime;
                                    //翻译时间
                                    if ("1".equals(enable)) {
                                        if ("-1111".equals(lastTime)) {
                                            closeTimeView.setText("无限制");
                                        } else {
                                            // This shows the full duration that was just set, not
                                            // a countdown; updateView works out the remaining time
                                            // only after a fresh fetch.
                                            long lt = StringUtils.toLongSafe(lastTime);
                                            closeTimeView.setText(StringUtils.formatMinutes(lt) + "后关闭");
                                        }

                                        //刷新布局
                                        switchIcon.setImageResource(R.drawable.ym_any_toggle_on);
                                        closeTimeLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        closeTimeLayout.setVisibility(View.GONE);
                                        switchIcon.setImageResource(R.drawable.ym_any_toggle_off);
                                    }
                                    return;

                                } else {
                                    toast("设置失败");
                                }
                            } else {
                                toast("设置失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("设置失败");
                    }
                } else {
                    toast("设置失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info("tags", "==========resultCode==" + resultCode);
        if (requestCode == 100) {
            // Each result code from the dialogs carries its new value in the "data" extra,
            // defaulting to an empty string: 70 is a new name, 71 is a new password, and 72 is a
            // new close time, which also switches the network on.
            if (resultCode == 70) {//更改名称
                Bundle bd = data.getExtras();
                String newName = bd.getString("data", "");
                setWifiInfo(newName, "", "");
            } else if (resultCode == 71) {//更改密码
                Bundle bd = data.getExtras();
                String newPwd = bd.getString("data", "");
                setWifiInfo("", newPwd, "");
            } else if (resultCode == 72) {//设置关闭时间
                Bundle bd = data.getExtras();
                String lastTime = bd.getString("data", "");
                opType = 2;
                setCloseTimer(lastTime, "1");
            } else if (resultCode == 110) {//返回
                finish();
            }

        }
        // The base class still receives every result after the codes above have been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
