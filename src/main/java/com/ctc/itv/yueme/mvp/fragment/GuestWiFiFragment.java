/*
 * Shows and edits a router's guest WiFi settings. On view creation it asks the presenter to load
 * the state, and results come back through the GuestWiFiView callbacks implemented here. User taps
 * on the switches, the name and password dialogs and the open-time picker call presenter methods.
 * Each result callback hides the loading indicator and updates both the cached NewGuestWiFiDT and
 * the views. The flags wifiEnabled and pswEnabled are flipped before a request and restored on
 * failure. ssidObjectPath holds the gateway node path of the guest SSID, and
 * AppConfig.gatewayVersion decides which requests are sent.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.http.HttpUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.dialog.GuestWifiOpenTimeDialog;
import com.ctc.itv.yueme.mvp.dialog.PWDDialog;
import com.ctc.itv.yueme.mvp.dialog.SSIDDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;
import com.ctc.itv.yueme.mvp.fragment.presenter.GuestWiFiPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.GuestWiFiView;
import com.ctc.itv.yueme.mvp.model.jsondata.Base3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.NewGuestWiFiDT;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;

public class GuestWiFiFragment extends WrappedFragment implements DialogCallback, GuestWiFiView {
    @BindView(R.id.iv_enable_guest_wifi) ImageView mIvEnableWifiBtn;
    @BindView(R.id.tv_wifi_name_value) TextView mTvWiFiName;
    @BindView(R.id.tv_wifi_psw_setting_value) TextView mTvWiFiPsw;
    @BindView(R.id.iv_wifi_psw_enable) ImageView mIvPswEnable;
    @BindView(R.id.tv_wifi_open_time_value) TextView mTvOpenTimeValue;
    @BindView(R.id.rl_guest_wifi_enable) RelativeLayout mRlGuestWfFiEnable;
    @BindView(R.id.iv_wifi_psw) ImageView mIvWifiPsw;
    @BindView(R.id.rl_guest_wifi_main) RelativeLayout mRlMainLayout;
    @BindView(R.id.rl_wifi_psw_setting) RelativeLayout mRlPswSetting;
    @BindView(R.id.rl_no_data) RelativeLayout mRlNoData;
    @BindView(R.id.tv_no_data_des) TextView mTvNodataDes;
    @BindView(R.id.tv_no_data_btn) TextView mTvNodataBtn;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_text) TextView mTitleName;

    /**
     * Starts as an empty object so that onSsidPath can set the path and index before any load has
     * finished; onGuestWifiLoaded replaces it with the loaded object.
     */
    private NewGuestWiFiDT guestWifi = new NewGuestWiFiDT();
    /**
     * nameReset is set after a successful onWifiInfoSet. The next successful load that reports
     * SSIDEnable "1" then shows the derived guest name instead of the stored guest SSID, and
     * clears the flag.
     */
    private boolean wifiEnabled, pswEnabled, nameReset;
    /**
     * ssidObjectPath is null while no guest instance is known and is cleared again when WiFi is
     * set to "0"; ownSsid is the main network name used to build the guest name.
     */
    private String newSsid, guestPwd, newPwd, openTime, ssidObjectPath, ownSsid;

    /**
     * data is cast to String, so any dialog routed here must pass a String or null; anything else
     * throws ClassCastException.
     */
    @Override public void onDialogResult(long requestCode, boolean isPositiveResult, Object data) {
        handleDialogResult(requestCode, isPositiveResult, (String) data);
    }

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected GuestWiFiPresenter newPresenter() {
        return new GuestWiFiPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleName.setText(getString(R.string.guest_wifi_setting));
        // Formats get_data_fail with the page title, giving the no-data panel its default text;
        // onRequestError later overwrites it.
        String des = String.format(getResources().getString(R.string.get_data_fail), getString(R.string.guest_wifi_setting));
        mTvNodataDes.setText(des);
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                callback.goBack();
            }
        });
        // Loading starts at once; the outcome arrives asynchronously through the callbacks below.
        loadData();
    }

    private void loadData() {
        // The cast depends on createPresenter returning newPresenter's GuestWiFiPresenter; an
        // overriding newPresenter must still return that type.
        showLoading();
        ((GuestWiFiPresenter) presenter).loadGuestWifi();
    }

    @Override
    protected String getPageName() {
        return "GuestWiFiFragment";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_guest_wifi_layout;
    }

    @OnClick(R.id.tv_no_data_btn) public void onBtnNodataClick() {
        loadData();
    }

    @OnClick(R.id.iv_enable_guest_wifi) public void onIvEnableGuestWifiClick() {
        // The flag flips before the request. The failure paths in onNewInstanceCreated and
        // onWifiInfoSet restore it as !"1".equals(open): a failed switch-on sends "1", so the flag
        // returns to false.
        wifiEnabled = !wifiEnabled;
        toggleWifi(wifiEnabled);
    }

    @OnClick(R.id.iv_wifi_psw_enable) public void onIvEnableWifiPswClick() {
        // Sends the current guest SSID and guestPwd with the new flag. On failure onGuestInfoSet
        // recomputes the flag from the panel's visibility, which still shows the old state.
        pswEnabled = !pswEnabled;
        showLoading();
        if (pswEnabled) {
            Analytics.onEvent(getContext(), "LB_GuestWiFi_SetNeedPWD", "访客WiFi设置需要密码");
        }
        ((GuestWiFiPresenter) presenter).updateGuestWifi(guestWifi, guestWifi.getGuestSSID(), guestPwd, pswEnabled, ssidObjectPath);
    }

    @OnClick(R.id.tv_wifi_name_value) public void onTvWifiNameClick() {
        String title = getString(R.string.guest_wifi_change_name);
        // Request codes 3001 and 3002 are the values handleDialogResult branches on; both dialogs
        // are prefilled with the text currently shown.
        long dialogType = 3001L;
        SSIDDialog.show(dialogType, title, mTvWiFiName.getText().toString(), getChildFragmentManager());
    }

    @OnClick(R.id.tv_wifi_psw_setting_value) public void onTvWifiPswSettingClick() {
        String title = getString(R.string.guest_wifi_change_psw);
        long dialogType = 3002L;
        PWDDialog.newInstance(dialogType, title, mTvWiFiPsw.getText().toString(), getChildFragmentManager());
    }

    @OnClick(R.id.rl_wifi_open_time) public void onRlWifiOpenTimeClick() {
        GuestWifiOpenTimeDialog.newInstance(getChildFragmentManager()).setListener(new GuestWifiOpenTimeDialog.OptionListener() {
            @Override public void onOptionClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_no_limit:
                        // "-1111" stands for no time limit
                        openTime = "-1111";
                        // The no-limit option is sent only when the label does not already show
                        // no_set_up. The timed options below are sent every time.
                        if (!getString(R.string.no_set_up).equals(mTvOpenTimeValue.getText().toString())) {
                            requestOpenTime(openTime);
                        }
                        break;
                    case R.id.btn_1:
                        // Each timed option passes its string as is to setOpenTime, with enable
                        // "1" and the current instance path.
                        openTime = "60";
                        requestOpenTime(openTime);
                        break;
                    case R.id.btn_2:
                        openTime = "120";
                        requestOpenTime(openTime);
                        break;
                    case R.id.btn_3:
                        openTime = "180";
                        requestOpenTime(openTime);
                        break;
                }
            }
        }).show();
    }

    /**
     * Hides the settings and the retry button and shows the message StringUtil maps from the code,
     * so after this the page offers no retry.
     */
    @Override public void onRequestError(int code) {
        mRlGuestWfFiEnable.setVisibility(View.GONE);
        mRlNoData.setVisibility(View.VISIBLE);
        mTvNodataBtn.setVisibility(View.GONE);
        String msg = StringUtil.getErrorMessage(getContext(), code);
        mTvNodataDes.setText(msg);
    }

    private void requestOpenTime(String time) {
        showLoading();
        // Gateways above version 3 need the instance path for a timer, so the request is dropped
        // without it. Lower versions go ahead with a null path.
        if (AppConfig.gatewayVersion > 3 && ssidObjectPath == null) {
            hideLoading();
            return;
        }
        ((GuestWiFiPresenter) presenter).setOpenTime(time, "1", ssidObjectPath);
    }

    private void toggleWifi(boolean enable) {
        showLoading();
        // Version 2 sets enable directly with an empty path. Versions above 3 split into the open
        // and close paths. Only these versions send a request here.
        if (AppConfig.gatewayVersion == 2) {
            ((GuestWiFiPresenter) presenter).setWifiEnable(guestWifi, enable ? "1" : "0", getGuestSsid(guestWifi), "");
        } else if (AppConfig.gatewayVersion > 3) {
            if (enable) {
                Analytics.onEvent(getContext(), "LB_GuestWiFi_Open", "访客WiFi开启");
                openGuestWifi("1");
            } else {
                Analytics.onEvent(getContext(), "LB_GuestWiFi_Close", "访客WiFi关闭");
                closeGuestWifi("0");
            }
        }
    }

    private void closeGuestWifi(String open) {
        // Closing is sent as a close-timer request on the instance path; with no known path
        // nothing is sent.
        if (ssidObjectPath == null) {
            hideLoading();
            return;
        }
        ((GuestWiFiPresenter) presenter).setCloseTimer(open, ssidObjectPath);
    }

    private void openGuestWifi(String open) {
        // With a known path, the SSID is written on that instance. Otherwise enableGuestWifi is
        // called, and onNewInstanceCreated continues through updateSsid once it receives a new
        // node path.
        if (ssidObjectPath != null) {
            updateSsid(open, ssidObjectPath);
        } else {
            ((GuestWiFiPresenter) presenter).enableGuestWifi(open);
        }
    }

    private void updateSsid(String open, String path) {
        if (path == null) {
            hideLoading();
            return;
        }
        ((GuestWiFiPresenter) presenter).setWifiEnable(guestWifi, open, getGuestSsid(guestWifi), path);
    }

    @Override public void onGuestWifiLoaded(boolean success, NewGuestWiFiDT dt, String reason) {
        hideLoading();
        // The no-data and settings panels are shown exclusively of each other, depending on
        // success.
        mRlNoData.setVisibility(success ? View.GONE : View.VISIBLE);
        mRlGuestWfFiEnable.setVisibility(success ? View.VISIBLE : View.GONE);
        if (success) {
            // refreshView sets the name first; the branch below overrides it when the guest SSID
            // is enabled.
            refreshView(dt);
            if ("1".equals(dt.getSSIDEnable())) {
                if (nameReset) {
                    // After a reset, the name comes from SSID1 with the guest suffix, or the
                    // literal default when SSID1 is null.
                    mTvWiFiName.setText(dt.getSSID1() != null ? getGuestSsid(dt) : "ChinaNet-guest");
                } else {
                    mTvWiFiName.setText(dt.getGuestSSID() != null ? dt.getGuestSSID() : getGuestSsid(dt));
                }
                nameReset = false;
            }
            guestWifi = dt;
            // Copies the current path onto the new object, so the path from onSsidPath survives
            // replacing the cached one.
            guestWifi.setSSIDObjectPath(ssidObjectPath);
        }
    }

    @Override public void onSsidLoaded(String ssid) {
        // Null or empty names are ignored, and the previous ownSsid is kept.
        if (!StringUtil.isEmpty(ssid)) {
            ownSsid = ssid;
        }
    }

    @Override public void onSsidPath(boolean success, String path, String reason) {
        // The path is stored even when success is false. Its last character becomes the SSID
        // index: a path ending in "5" gives "5", and one ending in "12" gives only "2".
        if (!StringUtil.isEmpty(path)) {
            ssidObjectPath = path;
            guestWifi.setSSIDObjectPath(path);
            guestWifi.setSSIDIndex(path.substring(path.length() - 1));
        }
        // Only a successful call with a path goes on to fetch SSID info, and loading stays visible
        // until that result. Otherwise loading is hidden and the reason is logged.
        if (success && !StringUtil.isEmpty(path)) {
            ((GuestWiFiPresenter) presenter).getSsidInfo(path);
        } else {
            hideLoading();
            LogUtil.error(reason);
        }
    }

    @Override public void onNewInstanceCreated(boolean success, String open, Base3DT dt, String msg) {
        // On failure a toast is shown and the switch flag is restored. On success with a node
        // path, the path is stored and the flow continues into updateSsid with loading still
        // shown.
        if (!success) {
            ToastUtil.show(getActivity(), "请求超时，请稍后重试");
            Analytics.onEvent(getContext(), "LB_GuestWiFi_AddInst_Failed", "访客WiFi开启新建实例失败");
            wifiEnabled = !"1".equals(open);
            hideLoading();
        } else if (dt != null && dt.getNewNodePath() != null) {
            ssidObjectPath = dt.getNewNodePath();
            guestWifi.setSSIDObjectPath(ssidObjectPath);
            updateSsid(open, ssidObjectPath);
        } else {
            wifiEnabled = !"1".equals(open);
            hideLoading();
        }
    }

    @Override public void onWifiInfoSet(boolean success, String open, String ssid, String msg) {
        if (success) {
            // Clearing the path on a successful close means the next switch-on creates a new
            // instance through enableGuestWifi.
            if ("0".equals(open)) {
                ssidObjectPath = null;
            }
            // Resets the cached object to defaults: no-limit time, a derived guest name, ownSsid
            // as SSID1, Encrypt "5" and the default password. Since "5" is not "1", refreshView
            // then treats the password as not enabled.
            if (!TextUtils.isEmpty(open) && guestWifi != null) {
                guestWifi.setSSIDEnable(open);
                guestWifi.setLastTime("-1111");
                guestWifi.setGuestSSID(getGuestSsid(guestWifi));
                guestWifi.setSSID1(ownSsid);
                guestWifi.setEncrypt("5");
                guestWifi.setPWD(AppConfig.defaultPwd);
                refreshView(guestWifi);
                hideLoading();
                nameReset = true;
            }
        } else {
            LogUtil.error("setWifiInfo failed:reason--" + msg);
            ToastUtil.show(getActivity(), "设置失败");
            Analytics.onEvent(getContext(), "LB_GuestWiFi_SetValue_Failed", "访客WiFi开启赋值失败");
            wifiEnabled = !"1".equals(open);
            hideLoading();
        }
    }

    @Override public void onGuestInfoSet(boolean success, String gssid, String pwd, String reason) {
        hideLoading();
        if (success) {
            // Uses the same pswEnabled-to-view mapping as refreshView. On failure the flag is
            // restored from the view.
            mRlPswSetting.setVisibility(pswEnabled ? View.GONE : View.VISIBLE);
            mIvPswEnable
                .setImageDrawable(pswEnabled ? getResources().getDrawable(R.drawable.button_off) : getResources().getDrawable(R.drawable.button_on));
            // The name and password are updated only when the request returned a non-empty value
            // for them. A rename passes an empty password and a password change passes an empty
            // name.
            if (!TextUtils.isEmpty(gssid)) {
                mTvWiFiName.setText(gssid);
                guestWifi.setGuestSSID(gssid);
                guestWifi.setSSID(gssid);
            }
            if (!TextUtils.isEmpty(pwd)) {
                mTvWiFiPsw.setText(pwd);
                guestWifi.setPWD(pwd);
            }
        } else {
            LogUtil.error("set guest info failed:reason--" + reason);
            pswEnabled = mRlPswSetting.getVisibility() == View.GONE;
            ToastUtil.show(getActivity(), "设置失败");
        }
    }

    @Override public void onTimerSet(boolean success, String time, String enable, String reason) {
        hideLoading();
        // The timer result also sets SSIDEnable to the same value. The label changes only when
        // enable is "1", and any other value leaves the previous text.
        if (success) {
            Analytics.onEvent(getContext(), "LB_GuestWiFi_SetCloseTime", "访客WiFi时间设置");
            guestWifi.setLastTime(time);
            guestWifi.setTimerEnable(enable);
            guestWifi.setSSIDEnable(enable);
            if ("1".equals(enable)) {
                // "-1111" is shown as no_set_up. Any other time is parsed and formatted by
                // StringUtil.
                if ("-1111".equals(time)) {
                    mTvOpenTimeValue.setText(getString(R.string.no_set_up));
                } else {
                    long relative = StringUtil.parseTime(time);
                    String formatTime = StringUtil.formatTime(relative);
                    mTvOpenTimeValue.setText(formatTime);
                }
            }
        } else {
            LogUtil.error("SET_guest_timer_failed:code---" + reason);
            ToastUtil.show(getActivity(), "设置失败");
        }
    }

    /**
     * Shows the given guest WiFi state, or the switched-off state when it is null.
     */
    private void refreshView(NewGuestWiFiDT dt) {
        if (dt != null) {
            // Enabled shows the stored guest SSID. Disabled shows the name derived from SSID1 or
            // ownSsid.
            wifiEnabled = "1".equals(dt.getSSIDEnable());
            mTvWiFiName.setText(wifiEnabled ? dt.getGuestSSID() : getGuestSsid(dt));
            mRlMainLayout.setVisibility(wifiEnabled ? View.VISIBLE : View.GONE);
            mIvEnableWifiBtn.setImageDrawable(wifiEnabled ? getResources().getDrawable(R.drawable.button_on)
                : getResources().getDrawable(R.drawable.button_off));
            String loid = dt.getLOID();
            guestPwd = dt.getPWD();
            // The password is transformed with the LOID when one is present; otherwise the raw PWD
            // is kept.
            if (loid != null) {
                guestPwd = HttpUtil.transformPassword(guestPwd, loid);
                LogUtil.debug("访客wifi密码------");
            }
            // Encrypt "1" sets pswEnabled, which hides the password row, shows the
            // default_password text and draws the switch as off.
            pswEnabled = "1".equals(dt.getEncrypt());
            mRlPswSetting.setVisibility(!pswEnabled ? View.VISIBLE : View.GONE);
            mTvWiFiPsw.setText(pswEnabled ? getString(R.string.default_password) : guestPwd);
            mIvPswEnable.setImageDrawable(!pswEnabled ? getResources().getDrawable(R.drawable.button_on) : getResources().getDrawable(R.drawable.button_off));
            String relative = dt.getLastTime();
            if (relative != null) {
                // The values "-1111", "0", "NULL", "null" and "" all display no_set_up. A null
                // LastTime leaves the label as it was.
                if (!relative.equals("-1111") && !"0".equals(relative) && !"NULL".equals(relative) && !"null".equals(relative) && !"".equals(relative)) {
                    mTvOpenTimeValue.setText(StringUtil.formatTime(StringUtil.parseTime(relative)));
                } else {
                    mTvOpenTimeValue.setText(getString(R.string.no_set_up));
                }
            }
        } else {
            // With no data, the settings section is hidden and the main switch is drawn off.
            mRlMainLayout.setVisibility(View.GONE);
            mIvEnableWifiBtn.setImageDrawable(getResources().getDrawable(R.drawable.button_off));
        }
    }

    private String getGuestSsid(NewGuestWiFiDT dt) {
        // The base name comes first from dt's SSID1, then from ownSsid, then from the literal
        // default, and the suffix is appended to it.
        return dt != null && dt.getSSID1() != null ? appendGuestSuffix(dt.getSSID1()) : appendGuestSuffix(ownSsid != null ? ownSsid : "ChinaNet-guest");
    }

    private String appendGuestSuffix(String s) {
        // The check is case-sensitive: "Home" becomes "Home-guest", "MyGuestNet" becomes
        // "MyGuestNet-guest", and "my-guest" stays unchanged.
        return !s.contains("guest") ? s + "-guest" : s;
    }

    public void handleDialogResult(long dialogType, boolean isPositiveResult, String data) {
        if (!isPositiveResult) {
            return;
        }
        // Both branches send the path held on the cached object, not the ssidObjectPath field.
        String path = guestWifi.getSSIDObjectPath();
        if (dialogType == 3001L) {
            newSsid = data;
            // A name equal to either main SSID is rejected with a toast before the empty check. An
            // empty name then falls back to the current guest SSID.
            if (newSsid.equals(guestWifi.getSSID1()) || newSsid.equals(guestWifi.getSSID5())) {
                ToastUtil.show(getActivity(), "访客WiFi名称不能与我的WiFi名称相同！");
                return;
            }
            if (StringUtil.isEmpty(newSsid)) {
                newSsid = guestWifi.getGuestSSID();
            }
            showLoading();
            Analytics.onEvent(getContext(), "LB_GuestWiFi_SetName", "访客WiFi改名");
            ((GuestWiFiPresenter) presenter).updateGuestWifi(guestWifi, newSsid, "", pswEnabled, path);
        } else if (dialogType == 3002L) {
            newPwd = data;
            showLoading();
            Analytics.onEvent(getContext(), "LB_GuestWiFi_SetPWD", "访客WiFi修改密码");
            ((GuestWiFiPresenter) presenter).updateGuestWifi(guestWifi, "", newPwd, pswEnabled, path);
        }
    }
}
