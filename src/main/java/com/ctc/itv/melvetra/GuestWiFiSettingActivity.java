/*
 * Shows and edits a guest Wi-Fi network's name, password, password toggle and auto-close time,
 * starting from a NewGuestWiFiDT read from the launching intent. bindView renders that object,
 * first decrypting the password with the LOID as key when a LOID is present. Edits come from two
 * places: direct clicks (the toggle and the duration dialog) and the dialog activities started
 * with request code 100, whose replies onActivityResult routes into setWifiInfo or setGuestTimer.
 * Both methods post a JSON command through MyRequest. Only a reply whose Status is "0" updates the
 * views, the in-memory object and the activity result through setResultData, while other failures
 * show a toast.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.NewGuestWiFiDT;
import com.melvetra.dialog.DlgChangeWiFiPwdActivity;
import com.melvetra.dialog.DlgUpdateRouterNameActivity;
import com.melvetra.dialog.NewGuestWiFiTimeDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.request.AESCoder;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.GsonHolder;
import com.melvetra.utils.KeepPrefUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestWiFiSettingActivity extends BaseActivity {

    /**
     * Router state for this screen. Each click handler returns early while it is null, and
     * successful commands write the new name, password or timer back into it so setResultData can
     * report them.
     */
    private NewGuestWiFiDT guestWifiDt;
    private boolean ifShowPassWord;//标识密码是否可见
    private boolean isOpenWifiPSW;//标识加密是否已开启
    /**
     * Last toggle state the router accepted. Each setWifiInfo reply resets isOpenWifiPSW to this
     * value first, so a rejected or failed request leaves the toggle unchanged.
     */
    private boolean confirmedOpenWifiPSW;
    private String password; //接口返回的密码
    /**
     * Sent whenever the toggle flips, and substituted by setWifiInfo when the password it is given
     * is blank.
     */
    private String defaultPassword = "12345678"; //默认密码
    /**
     * One intent reused to launch both edit dialogs and to return results through setResult.
     * Extras accumulate on it, so keys set by earlier changes stay present after later ones are
     * added.
     */
    private Intent resultIntent;

    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.tv_wifi_passwd)
    TextView mTvWifiPasswd;
    @BindView(R.id.iv_wifi_passwd_icon)
    ImageView mIvWifiPasswdIcon;
    @BindView(R.id.img_wifi_switch)
    ImageView mImgWifiSwitch;
    @BindView(R.id.rl_wifi_password)
    RelativeLayout mRlWifiPassword;
    @BindView(R.id.tv_open_duration_value)
    TextView mTvOpenDuration;
    @BindView(R.id.tv_guest_wifi_describe)
    TextView mTvGuestWifiDes;

    @Override
    public void bindView() {
        super.bindView();
        // If the extra is missing, nothing is rendered and every edit handler later returns
        // without acting.
        guestWifiDt = (NewGuestWiFiDT) getSerializableParams(getIntent());
        setCommonToolbar(R.string.setting);
        if (guestWifiDt != null) {
            if (guestWifiDt.getSSID1() != null) {
                // An SSID1 containing "-guest", such as "home-guest", is shown as is; otherwise
                // GuestSSID is shown, or "" when it is null. With no SSID1 the SSID field is used,
                // falling back to "guest".
                if (guestWifiDt.getSSID1().contains("-guest")) {
                    mTvWifiName.setText(guestWifiDt.getSSID1());
                } else {
                    mTvWifiName.setText(guestWifiDt.getGuestSSID() != null ? guestWifiDt.getGuestSSID() : "");
                }

            } else {
                mTvWifiName.setText(guestWifiDt.getSSID() != null ? guestWifiDt.getSSID() : "guest");
            }
            String loid = guestWifiDt.getLOID();
            password = guestWifiDt.getPWD();
            if (loid != null) {
                // Without a LOID the raw PWD value is kept. The log line prints only "empty" or a
                // mask, never the password itself.
                password = AESCoder.decrypt(password, loid);
                LogUtils.info("GuestWiFiSettingActivity", "pwd---" + (TextUtils.isEmpty(password) ? "empty" : "******"));
            }
            // The saved toggle state is overridden by the router's reply: encryption "1" forces it
            // off and any other value on, whatever was stored.
            isOpenWifiPSW = KeepPrefUtils.getBoolean("guest_wifi_password_key", false);
            // 加密方式为"1"时表示未开启密码
            boolean noEncrypt = "1".equals(guestWifiDt.getEncrypt());
            if (noEncrypt) {
                isOpenWifiPSW = false;
            } else {
                isOpenWifiPSW = true;
            }
            // Baseline that setWifiInfo rolls back to when a request is not accepted.
            confirmedOpenWifiPSW = isOpenWifiPSW;
            // Wi-Fi密码显示与隐藏
            mRlWifiPassword.setVisibility(!noEncrypt ? View.VISIBLE : View.GONE);
            // With no encryption the password row is hidden and holds the default_password string
            // rather than the router's value.
            mTvWifiPasswd.setText(noEncrypt ? getString(R.string.default_password) : password);
            mImgWifiSwitch.setImageDrawable(!noEncrypt ? getResources().getDrawable(R.drawable.ym_any_toggle_on) : getResources().getDrawable(R.drawable.ym_any_toggle_off));
            String lastTime = guestWifiDt.getLastTime();

            if (lastTime == null) {

            } else if (lastTime.equals("-1111") || "0".equals(lastTime) || "NULL".equals(lastTime) || "null".equals(lastTime)) {
                mTvOpenDuration.setText(getString(R.string.no_set_up));
                mTvGuestWifiDes.setVisibility(View.GONE);
            } else {
                // Any other value is read as minutes, e.g. "60" is formatted by formatMinutes, and
                // the closing note combines the guest Wi-Fi start time with that offset.
                mTvOpenDuration.setText(StringUtils.formatMinutes(StringUtils.toLongSafe(lastTime)));
                mTvGuestWifiDes.setVisibility(View.VISIBLE);
                String varyTime = StringUtils.formatTimeOffset(guestWifiDt.getGuestWifiStartTime(), StringUtils.toLongSafe(lastTime));
                mTvGuestWifiDes.setText(String.format(getString(R.string.guest_wifi_will_close), varyTime));
            }

        }
    }

    @Override
    public void initData() {
        super.initData();
        resultIntent = getIntentIntance();
    }

    /**
     * Toggling resets the password to defaultPassword in both directions. The preference is
     * written only when the router accepts the change.
     */
    @OnClick(R.id.img_wifi_switch)
    public void onImgWifiSwitchBtnClick() {
        if (guestWifiDt == null) return;
        // The flag is flipped before sending so that setWifiInfo puts the new ENCRYPT value in the
        // request. The reply callback restores it from confirmedOpenWifiPSW unless the router
        // accepts.
        isOpenWifiPSW = !isOpenWifiPSW;
        password = defaultPassword;
        if (isOpenWifiPSW) {
            Statistics.onEventWithLabel(this, "visitorWifi_SettingNeedPW", "访客WiFi需要密码");
        }
        // The guest SSID is sent unchanged, together with the reset password.
        setWifiInfo(guestWifiDt.getGuestSSID(), password);
    }


    @OnClick(R.id.tv_open_duration_value)
    public void onTvOpenDuratonClick() {
        if (guestWifiDt == null) return;
        // The chosen duration comes back through timeListener, which calls setGuestTimer.
        showTimeDialog();
    }

    @OnClick(R.id.tv_wifi_name)
    public void onTvWifiNameClick() {
        if (guestWifiDt == null || resultIntent== null) return;
        resultIntent.setClass(GuestWiFiSettingActivity.this, DlgUpdateRouterNameActivity.class);
        resultIntent.putExtra("type", "WIFI_NAME3");
        if (!TextUtils.isEmpty(guestWifiDt.getSSID()))
            this.intent.putExtra("OLDNAME", guestWifiDt.getSSID());
        else this.intent.putExtra("OLDNAME", guestWifiDt.getGuestSSID());
        // The dialog receives the displayed name as OLDNAME. A reply with result code 70 brings
        // the new name back to onActivityResult.
        resultIntent.putExtra("OLDNAME", mTvWifiName.getText().toString());
        startActivityForResult(resultIntent, 100);
    }

    @OnClick(R.id.tv_wifi_passwd)
    public void onTvWifiPasswdClick() {
        if (guestWifiDt == null || resultIntent == null) return;
        resultIntent.setClass(GuestWiFiSettingActivity.this, DlgChangeWiFiPwdActivity.class);
        resultIntent.putExtra("type", "WIFI_PWD3");
        // A reply with result code 71 returns the new password.
        resultIntent.putExtra("OLDPWD", mTvWifiPasswd.getText().toString().trim());
        startActivityForResult(resultIntent, 100);
    }

    @OnClick(R.id.iv_wifi_passwd_icon)
    public void onIvWifiPswIconClick() {
        // ifShowPassWord is the state before this click: when it is true the text is masked again
        // and the icon changed, and the flag is flipped afterwards.
        mIvWifiPasswdIcon.setImageResource(ifShowPassWord ? R.drawable.ym_mywifi_pass_invisible : R.drawable.ym_mywifi_pass_visible);
        mTvWifiPasswd.setInputType(ifShowPassWord ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        ifShowPassWord = !ifShowPassWord;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    TokenError();
                    break;
                case -1000:
                    TokenError2();
                    break;
                default:
                    errorCode(GuestWiFiSettingActivity.this, msg.what);
            }
        }
    };

    private NewGuestWiFiTimeDialog.OnTimeSelectListener timeListener = new NewGuestWiFiTimeDialog.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(View view) {
            // Each option sends a duration in minutes with Enable "1": 300 for five hours, 1440
            // for one day, 60 for one hour, and -1111 for no limit.
            switch (view.getId()) {
                case R.id.tv_time_five_hour:
                    setGuestTimer("300", "1");
                    break;
                case R.id.tv_time_one_day:
                    setGuestTimer("1440", "1");
                    break;
                case R.id.tv_time_one_hour:
                    setGuestTimer("60", "1");
                    break;
                case R.id.tv_time_no_limit:
                    setGuestTimer("-1111", "1");
                    break;
            }
        }
    };

    private void showTimeDialog() {
        NewGuestWiFiTimeDialog.newInstance(getSupportFragmentManager())
                .setTimeSelectListener(timeListener)
                .show8();
    }

    /**
     * 设置wifi信息
     */
    private void setWifiInfo(final String wifiName, final String wifiPassword) {
        // The modal progress dialog stays up until the reply callback dismisses it, on every
        // outcome.
        ProgressDialogUtils.show(this, "", false);
        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {
            jsonObject.put("CmdType", "SET_WIFI_INFO");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("SSIDIndex", guestWifiDt.getSSIDIndex());
            jsonObject.put("SSID", wifiName);
            // A null or blank password falls back to defaultPassword, so the command always
            // carries a value.
            jsonObject.put("PWD", StringUtils.isBlank(wifiPassword) ? defaultPassword : wifiPassword);
            // "1" is the same no-password value bindView checks, and "5" is sent when the toggle
            // is on.
            jsonObject.put("ENCRYPT", isOpenWifiPSW ? "5" : "1");
            jsonObject.put("Channel", "");
            jsonObject.put("Enable", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        LogUtils.info("GuestWiFiSettingActivity", "PARAMS---" + jsonObject.optString("CmdType"));
        // The requested state is captured before the asynchronous post, because the callback
        // resets isOpenWifiPSW before it checks the reply.
        final boolean requestedOpenWifiPSW = isOpenWifiPSW;
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int errorId, String reason) {
                LogUtils.info("GuestWiFiSettingActivity", "result ---" + reason);
                ProgressDialogUtils.dismiss();
                // Roll back first. Only a reply with Status "0" moves both flags to the requested
                // state and saves it to preferences.
                isOpenWifiPSW = confirmedOpenWifiPSW;
                if (errorId == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(reason);
                        if (jsonObject.has("Result")) {
                            int rt = jsonObject.getInt("Result");
                            // Once checkCode passes, the decoded payload is parsed into CMDBaseDT,
                            // and a Status of "0" means the router applied the settings.
                            if (checkCode(rt, handler)) {
                                String para = Decode64(reason);
                                LogUtils.info("GuestWiFiSettingActivity", "para---" + para);
                                CMDBaseDT baseDt = GsonHolder.getGson().fromJson(para, CMDBaseDT.class);
                                if (baseDt.Status.equals("0")) {
                                    isOpenWifiPSW = confirmedOpenWifiPSW = requestedOpenWifiPSW;
                                    KeepPrefUtils.putBoolean2("guest_wifi_password_key", isOpenWifiPSW);
                                    mRlWifiPassword.setVisibility(isOpenWifiPSW ? View.VISIBLE : View.GONE);
                                    mImgWifiSwitch.setImageDrawable(!isOpenWifiPSW ? getResources().getDrawable(R.drawable.ym_any_toggle_off) : getResources().getDrawable(R.drawable.ym_any_toggle_on));
                                    // Only non-empty arguments update the views and the result. A
                                    // password change passes "" as the name, so the name is
                                    // untouched, and each update sets its own result code.
                                    if (!TextUtils.isEmpty(wifiName)) {
                                        mTvWifiName.setText(wifiName);
                                        guestWifiDt.setGuestSSID(wifiName);
                                        guestWifiDt.setSSID(wifiName);
                                        setResultData("wifiName", guestWifiDt);
                                    }
                                    if (!TextUtils.isEmpty(wifiPassword)) {
                                        mTvWifiPasswd.setText(wifiPassword);
                                        guestWifiDt.setPWD(wifiPassword);
                                        setResultData("ifWifiPswChanged", guestWifiDt);
                                    }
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
     * para is a duration in minutes or "-1111", and every caller in this class passes enable as
     * "1".
     */
    private void setGuestTimer(final String para, final String enable) {
        ProgressDialogUtils.show(this, "", false);
        Statistics.onEventWithLabel(GuestWiFiSettingActivity.this, "visitorWifi_EffectiveTime", "访客WiFi修改WiFi有效时长");
        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {
            jsonObject.put("CmdType", "SET_GUEST_WIFI_CLOSE_TIMER");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("LastTime", para);
            jsonObject.put("Enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        LogUtils.info(params);
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int errorId, String reason) {
                LogUtils.info("result ---" + reason);
                ProgressDialogUtils.dismiss();
                if (errorId == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(reason);
                        if (jsonObject.has("Result")) {
                            int rt = jsonObject.getInt("Result");
                            if (checkCode(rt, handler)) {
                                String para1 = Decode64(reason);
                                CMDBaseDT baseDt = GsonHolder.getGson().fromJson(para1, CMDBaseDT.class);
                                if (baseDt.Status.equals("0")) {
                                    // On success the object records the new time and sets both
                                    // enable flags from enable.
                                    guestWifiDt.setLastTime(para);
                                    guestWifiDt.setTimerEnable(enable);
                                    guestWifiDt.setSSIDEnable(enable);
                                    // "-1111" shows "not set up" and hides the note. Any other
                                    // value, e.g. "300", becomes 300 minutes, formatted as in
                                    // bindView but with an empty start time passed to
                                    // formatTimeOffset.
                                    if ("1".equals(enable)) {
                                        if (para.equals("-1111")) {
                                            mTvGuestWifiDes.setVisibility(View.GONE);
                                            mTvOpenDuration.setText(getString(R.string.no_set_up));
                                        } else {
                                            long delta = StringUtils.toLongSafe(para);
                                            mTvOpenDuration.setText(StringUtils.formatMinutes(delta));
                                            mTvGuestWifiDes.setVisibility(View.VISIBLE);
                                            String varyTime = StringUtils.formatTimeOffset("", delta);
                                            mTvGuestWifiDes.setText(String.format(getString(R.string.guest_wifi_will_close), varyTime));
                                        }
                                        setResultData("ifWifiTimeChanged", guestWifiDt);
                                    }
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
     * Result codes are 69 for a name change, 68 for a password change and 67 for a timer change.
     * setResult keeps only the latest code, but the shared intent keeps every key, so the caller
     * sees the last change's code with all earlier extras still attached.
     */
    private void setResultData(String key,NewGuestWiFiDT mGuestWifiDt) {
        if (mGuestWifiDt == null||resultIntent==null) return;
        switch (key) {
            case "wifiName":
                resultIntent.putExtra(key,mGuestWifiDt.getGuestSSID());
                setResult(69, resultIntent);
                break;
            case "ifWifiPswChanged":
                // Reports only whether a password is stored, not its value.
                resultIntent.putExtra(key,mGuestWifiDt.getPWD()!=null);
                setResult(68, resultIntent);
                break;
            case "ifWifiTimeChanged":
                resultIntent.putExtra(key,mGuestWifiDt.getLastTime());
                setResult(67, resultIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        LogUtils.info("GuestWiFiSettingActivity", "==========resultCode==" + resultCode);
        if (requestCode == 100 && resultIntent != null) {
            Bundle bundle = resultIntent.getExtras();
            if (bundle != null) {
                if (resultCode == 70) {
                    //修改信号名称
                    setWifiInfo(bundle.getString("data", ""), password);
                } else if (resultCode == 71) {
                    //修改密码
                    String pwd = bundle.getString("data", "");
                    // Stored before sending, so a later name change reuses this password even if
                    // this request fails.
                    password = pwd;
                    Statistics.onEventWithLabel(GuestWiFiSettingActivity.this, "visitorWifi_SettingPW", "访客WiFi修改密码");
                    setWifiInfo("", pwd);
                } else if (resultCode == 72) {
                    //修改开启时长
                    String time = bundle.getString("data", "");
                    setGuestTimer(time, "1");
                } else if (resultCode == 110) {
                    //关闭当前页面
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guest_wifi_setting;
    }
}
