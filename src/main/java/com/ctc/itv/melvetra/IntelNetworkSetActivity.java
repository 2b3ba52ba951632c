/*
 * Shows and edits one mesh device passed in through the "DeviceDT" intent extra: its display name,
 * its 2.4G and 5G SSIDs and passwords, and its WiFi on/off switch. On open, loadData fills the
 * fixed fields and then queryWifi posts a GetWifi command. The reply fills device.WifiInfo2,
 * device.WifiInfo5 and device.wifiSwitch, which showWifiInfo then renders. Edits run through
 * dialog activities started with request code 100, and onActivityResult turns their result codes
 * into SetWifiConfig posts or local name saves through DbQuery. The device object is the shared
 * state: replies update it, and onBackPressed hands it back as result 101.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.smart.db.DbQuery;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.IntelDeviceDT;
import com.melvetra.bean.router.IntelNewNameDT;
import com.melvetra.bean.router.IntelWifiInfoDT;
import com.melvetra.bean.router.WifiInfo;
import com.melvetra.dialog.DlgChangeWiFiPwdActivity;
import com.melvetra.dialog.DlgUpdateRouterNameActivity;
import com.melvetra.dialog.NameEdit;
import com.melvetra.dialog.NoDataDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.pop.AbstractSpinerAdapter;
import com.melvetra.view.pop.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelNetworkSetActivity extends BaseActivity {
    private ImageView onOffView;
    private ImageView pwd2ToggleView;
    private ImageView pwd5ToggleView;
    private TextView ssid2View;
    private TextView pwd2View;
    private TextView ssid5View;
    private TextView pwd5View;
    private TextView vendorView;
    private TextView macView;
    private TextView nameSpinnerView;
    private ImageView arrowView;
    /**
     * Drop-down that lists nameOptions; its selection and dismiss listeners are attached in
     * setListener.
     */
    public SpinerPopWindow spinnerPopup;
    /**
     * Spinner positions index straight into this list; entry 0 opens the NameEdit screen, and any
     * other entry is stored as the name as it stands.
     */
    private List<String> nameOptions;

    private RelativeLayout switchLayout;
    private RelativeLayout wifi5SwitchLayout;
    private LinearLayout wifi5Container;

    /**
     * Null when the intent has no "DeviceDT" extra; loadData then skips filling and querying, and
     * the name and switch clicks return early.
     */
    private IntelDeviceDT device;
    private IntelWifiInfoDT wifiInfo;

    /**
     * When 1, the on/off toggle is disabled and an "on" state is drawn with the gray icon.
     */
    private int sameStatusSwitch = 0;
    /**
     * When 1, all four SSID and password views are disabled.
     */
    private int sameWifiSwitch = 0;

    private boolean pwd2Visible = false;
    private boolean pwd5Visible = false;
    /**
     * Records which band's row opened the last edit dialog, so onActivityResult knows which band
     * to send; each row sets it before starting its dialog.
     */
    private boolean is5gSelected = false;

    @Override
    public void bindView() {
        // initViews must run first, because loadData writes into the views it looks up and into
        // spinnerPopup.
        initViews();
        loadData();
    }

    private void initViews() {
        setTitle(R.drawable.ym_any_back, "", 0);

        onOffView = (ImageView) findViewById(R.id.intel_onoff);
        pwd2ToggleView = (ImageView) findViewById(R.id.pwd_icon2);
        pwd5ToggleView = (ImageView) findViewById(R.id.pwd_icon5);

        ssid2View = (TextView) findViewById(R.id.et_ssid2);
        pwd2View = (TextView) findViewById(R.id.et_pwd2);
        ssid5View = (TextView) findViewById(R.id.et_ssid5);
        pwd5View = (TextView) findViewById(R.id.et_pwd5);
        nameSpinnerView = (TextView) findViewById(R.id.name_spinner);
        arrowView = (ImageView) findViewById(R.id.arrow);
        vendorView = (TextView) findViewById(R.id.tv_changjia);
        macView = (TextView) findViewById(R.id.tv_mac);

        switchLayout = (RelativeLayout) findViewById(R.id.intel_kaiguan);
        wifi5SwitchLayout = (RelativeLayout) findViewById(R.id.rl_switch2);
        wifi5Container = (LinearLayout) findViewById(R.id.ll_wifi5);

        spinnerPopup = new SpinerPopWindow(this);
    }

    private void loadData() {
        // The list is filled before spinnerPopup.setData receives it further down.
        nameOptions = new ArrayList<>();
        initNameOptions();

        device = (IntelDeviceDT) getIntent().getSerializableExtra("DeviceDT");
        // A missing extra defaults to 0, which leaves every control enabled.
        sameStatusSwitch = getIntent().getIntExtra("SameStatusSwitch", 0);
        sameWifiSwitch = getIntent().getIntExtra("SameWiFiSwitch", 0);

        LogUtils.error("MAC ----------" + (device != null ? device.MAC : null));
        LogUtils.error("SameStatusSwitch = " + sameStatusSwitch + " SameWiFiSwitch = " + sameWifiSwitch);

        if (sameStatusSwitch == 1) {
            // A disabled view does not deliver clicks, so onClick never sees the toggle in this
            // state.
            onOffView.setEnabled(false);
        }
        if (sameWifiSwitch == 1) {
            ssid2View.setEnabled(false);
            pwd2View.setEnabled(false);
            ssid5View.setEnabled(false);
            pwd5View.setEnabled(false);
        }

        if (device != null) {
            vendorView.setText(device.Vendor);
            macView.setText(device.MAC);

            String displayName;
            // A saved custom name wins; otherwise vendor and model are joined with a space, so
            // Vendor "A" and Model "B" show as "A B".
            if (!TextUtils.isEmpty(device.newName)) {
                displayName = device.newName;
            } else {
                displayName = device.Vendor + " " + device.Model;
            }

            nameSpinnerView.setText(displayName);
            // The same name is also shown as the screen title.
            titleText.setText(displayName);
            spinnerPopup.setData(nameOptions, 0);

            Statistics.onEventWithLabel(this, "zw_EnterDevice", "组网设备详情页面");
            // The query runs only with a device, because it needs the MAC and writes its results
            // into device.
            queryWifi(device.MAC);
        }
    }

    private void initNameOptions() {
        nameOptions.add("自定义");
        nameOptions.add("主卧的WiFi");
        nameOptions.add("次卧的WiFi");
        nameOptions.add("客厅的WiFi");
        nameOptions.add("书房的WiFi");
    }

    /**
     * The 5G rows keep their layout visibility unless the device has a 5G AP. The 2.4G rows are
     * filled only when WifiInfo2 is set.
     */
    private void showWifiInfo(IntelDeviceDT deviceDT) {
        // Without a 5G AP, the 5G rows keep whatever visibility the layout gives them and their
        // text stays unset.
        if (deviceDT.WifiInfo5 != null) {
            wifi5SwitchLayout.setVisibility(View.VISIBLE);
            wifi5Container.setVisibility(View.VISIBLE);
            ssid5View.setText(deviceDT.WifiInfo5.ssid);
            pwd5View.setText(deviceDT.WifiInfo5.pwd);
        }

        // Uses device.wifiSwitch, which queryWifi has just set from the reply.
        updateSwitchIcon(deviceDT.wifiSwitch);
        if (deviceDT.WifiInfo2 != null) {
            ssid2View.setText(deviceDT.WifiInfo2.ssid);
            pwd2View.setText(deviceDT.WifiInfo2.pwd);
        }
    }

    /**
     * A value of 1 means on; any other value draws the off icon.
     */
    private void updateSwitchIcon(int switchState) {
        if (switchState == 1) {
            if (sameStatusSwitch == 1) {
                onOffView.setImageResource(R.drawable.ym_any_toggle_gray);
            } else {
                onOffView.setImageResource(R.drawable.ym_any_toggle_on);
            }
        } else {
            onOffView.setImageResource(R.drawable.ym_any_toggle_off);
        }
    }

    @Override
    public void leftIconAction(View view) {
        onBackPressed();
        super.leftIconAction(view);
    }

    @Override
    public void onBackPressed() {
        LogUtils.error("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        Intent intent = new Intent();
        // The caller gets the device back with any name, SSID, password or switch changes made
        // here; setResult must come before finish for the result to be delivered.
        intent.putExtra("deviceDT", device);
        setResult(101, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void setListener() {
        onOffView.setOnClickListener(this);
        ssid2View.setOnClickListener(this);
        pwd2View.setOnClickListener(this);
        ssid5View.setOnClickListener(this);
        pwd5View.setOnClickListener(this);
        pwd2ToggleView.setOnClickListener(this);
        pwd5ToggleView.setOnClickListener(this);
        nameSpinnerView.setOnClickListener(this);

        spinnerPopup.setItemListener(new AbstractSpinerAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Position indexes nameOptions, the same list given to spinnerPopup.setData.
                String selectedName = nameOptions.get(position);
                LogUtils.info("name---Selected--" + selectedName + " position = " + position);

                // The first option opens NameEdit with request code 100, and the typed name comes
                // back as result 72 in onActivityResult.
                if (selectedName.equals("自定义")) {
                    Intent intent = new Intent(IntelNetworkSetActivity.this, NameEdit.class);
                    intent.putExtra("type", "spinner");
                    startActivityForResult(intent, 100);
                } else {
                    // Any preset name is applied at once to the device, the label and the local
                    // store, keyed by MAC, with no network call.
                    device.newName = selectedName;
                    nameSpinnerView.setText(selectedName);
                    IntelNewNameDT newName = new IntelNewNameDT(device.MAC, selectedName);
                    DbQuery.saveName(newName);
                }
                // Dismissing fires the dismiss listener below, which restores the arrow and the
                // window brightness.
                spinnerPopup.dismiss();
            }
        });

        // The arrow and brightness are reset here, so they come back however the popup closes.
        spinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageResource(R.drawable.net_arrow_down);
                dimBackground(false);
            }
        });
        super.setListener();
    }

    /**
     * Adjust background brightness when popup opens/closes
     */
    private void dimBackground(boolean dim) {
        // The window alpha is 0.7 while the popup is open and 1.0 once it closes; FLAG_DIM_BEHIND
        // is added in both cases.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (dim) {
            params.alpha = 0.7f;
        } else {
            params.alpha = 1.0f;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // One intent is shared by the dialog cases, which each set its target class and extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.name_spinner:
                if (device == null) {
                    return;
                }
                spinnerPopup.showAsDropDown(nameSpinnerView);
                arrowView.setImageResource(R.drawable.net_arrow_up);
                dimBackground(true);
                break;

            case R.id.intel_onoff:
                if (device == null) {
                    return;
                }
                // The state flips: 0 becomes 1, and any other value becomes 0; the command is sent
                // for mode "both".
                int newStatus = (device.wifiSwitch == 0) ? 1 : 0;
                // The icon and device.wifiSwitch change only after the device confirms, inside
                // setWifiSwitch.
                setWifiSwitch(device.MAC, "both", newStatus);
                break;

            case R.id.et_ssid2:
                // Returns while the 2.4G AP is unknown, for example before queryWifi has filled
                // it.
                if (device.WifiInfo2 == null) {
                    return;
                }
                // false marks the 2.4G band for the SetWifiConfig call made in onActivityResult.
                is5gSelected = false;
                intent.setClass(this, DlgUpdateRouterNameActivity.class);
                intent.putExtra("type", "WIFI_NAME2");
                intent.putExtra("OLDNAME", ssid2View.getText().toString());
                startActivityForResult(intent, 100);
                break;

            case R.id.et_pwd2:
                if (device.WifiInfo2 == null) {
                    return;
                }
                is5gSelected = false;
                intent.setClass(this, DlgChangeWiFiPwdActivity.class);
                intent.putExtra("type", "WIFI_PWD2");
                intent.putExtra("OLDPWD", pwd2View.getText().toString());
                startActivityForResult(intent, 100);
                break;

            case R.id.et_ssid5:
                if (device.WifiInfo5 == null) {
                    return;
                }
                // The 5G rows open the same dialog type as the 2.4G rows; only this flag tells the
                // bands apart when the result comes back.
                is5gSelected = true;
                intent.setClass(this, DlgUpdateRouterNameActivity.class);
                intent.putExtra("type", "WIFI_NAME2");
                intent.putExtra("OLDNAME", ssid5View.getText().toString());
                startActivityForResult(intent, 100);
                break;

            case R.id.et_pwd5:
                if (device.WifiInfo5 == null) {
                    return;
                }
                is5gSelected = true;
                intent.setClass(this, DlgChangeWiFiPwdActivity.class);
                intent.putExtra("type", "WIFI_PWD2");
                intent.putExtra("OLDPWD", pwd5View.getText().toString());
                startActivityForResult(intent, 100);
                break;

            case R.id.pwd_icon2:
                // Switches between a masked text input type and the visible-password type; the
                // flag tracks the current state so the icon and the next click match.
                if (pwd2Visible) {
                    pwd2ToggleView.setImageResource(R.drawable.ym_mywifi_pass_invisible);
                    pwd2View.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwd2Visible = false;
                } else {
                    pwd2ToggleView.setImageResource(R.drawable.ym_mywifi_pass_visible);
                    pwd2View.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwd2Visible = true;
                }
                break;

            case R.id.pwd_icon5:
                if (pwd5Visible) {
                    pwd5ToggleView.setImageResource(R.drawable.ym_mywifi_pass_invisible);
                    pwd5View.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwd5Visible = false;
                } else {
                    pwd5ToggleView.setImageResource(R.drawable.ym_mywifi_pass_visible);
                    pwd5View.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwd5Visible = true;
                }
                break;
        }
    }

    /**
     * Query WiFi info of the device with the given MAC
     */
    public void queryWifi(String mac) {
        // A blocking progress dialog stays up until the reply callback dismisses it.
        ProgressDialogUtils.show(this, "", false);
        JSONObject json = HttpParams.getJSONObject(this);

        try {
            json.put("CmdType", "GetWifi");
            // Every command carries a random SequenceId of AppConfig.sequenceId digits.
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            json.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        LogUtils.info("params--" + jsonString);
        // Returns an empty string when no gateway is selected.
        String requestUrl = getRequestUrl();

        MyRequest.getIntance().jsonPost(this, requestUrl, jsonString, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String tag, int status, String response) {
                ProgressDialogUtils.dismiss();
                LogUtils.info("result ---" + response);

                // Only status 100 goes on to parsing; any other status shows the no-data dialog.
                if (status == 100) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // A body without "Result" only dismisses the progress dialog; nothing else
                        // is shown.
                        if (result.has("Result")) {
                            int resultCode = result.getInt("Result");
                            // checkCode gets tokenHandler, which receives error codes as messages;
                            // when it returns false, nothing more is done here.
                            boolean success = checkCode(resultCode, tokenHandler);

                            if (success) {
                                // The whole response passes through Decode64 before Gson maps it
                                // onto IntelWifiInfoDT.
                                String decrypted = Decode64(response);
                                Gson gson = new Gson();
                                IntelWifiInfoDT wifiData = gson.fromJson(decrypted, IntelWifiInfoDT.class);

                                // Only Status "0" is accepted; a null result or any other status
                                // shows the no-data dialog.
                                if (wifiData != null && wifiData.Status.equals("0")) {
                                    wifiInfo = wifiData;
                                    device.wifiSwitch = wifiData.wifiSwitch;

                                    // Each band entry uses only its first AP, and a later entry
                                    // for the same band overwrites an earlier one; modes match in
                                    // either letter case.
                                    for (int i = 0; i < wifiData.infos.size(); i++) {
                                        String mode = wifiData.infos.get(i).mode;

                                        if (mode.equals("2.4g") || mode.equals("2.4G")) {
                                            WifiInfo info = wifiData.infos.get(i).ap.get(0);
                                            device.WifiInfo2 = info;
                                        }
                                        if (mode.equals("5g") || mode.equals("5G")) {
                                            WifiInfo info = wifiData.infos.get(i).ap.get(0);
                                            device.WifiInfo5 = info;
                                        }
                                    }
                                    showWifiInfo(device);
                                } else {
                                    showNoData();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNoData();
                    }
                } else {
                    showNoData();
                }
            }
        });
    }

    private void showNoData() {
        // Skipped while the screen is finishing, so no dialog is launched from a closing activity.
        if (!isFinishing()) {
            Intent intent = new Intent(this, NoDataDialog.class);
            intent.putExtra("type", "GetWifiFail");
            // The dialog's result comes back with request code 100, where result 110 finishes this
            // screen.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Set WiFi configuration (SSID and password)
     */
    private void setWifiConfig(String mac, String mode, int apIndex, String ssid, String password, boolean enable) {
        // Sends one band's SSID and password as a nested "infos" object; apIndex is the AP slot,
        // and every caller here passes 0.
        JSONObject json = HttpParams.getJSONObject(this);
        try {
            json.put("CmdType", "SetWifiConfig");
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));

            JSONObject infoObj = new JSONObject();
            infoObj.put("mac", mac);
            infoObj.put("mode", mode);
            infoObj.put("apidx", apIndex);
            infoObj.put("ssid", ssid);
            infoObj.put("pwd", password);

            // The "enable" key is sent only when enable is true; every call in this class passes
            // false, so the key is left out.
            if (enable) {
                infoObj.put("enable", "1");
            }

            json.put("infos", infoObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProgressDialogUtils.show(this, "", false);
        String jsonString = json.toString();
        LogUtils.info(jsonString);

        MyRequest.getIntance().jsonPost(this, getRequestUrl(), jsonString, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String tag, int status, String response) {
                LogUtils.info("result ---" + response);
                ProgressDialogUtils.dismiss();

                if (status == 100) {
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("Result")) {
                            int resultCode = result.getInt("Result");
                            boolean success = checkCode(resultCode, tokenHandler);

                            if (success) {
                                String decrypted = Decode64(response);
                                Gson gson = new Gson();
                                CMDBaseDT cmdResult = gson.fromJson(decrypted, CMDBaseDT.class);

                                // Local state changes only when the device reports Status "0";
                                // every other path only shows the failure toast.
                                if (cmdResult.Status.equals("0")) {
                                    toast("配置成功");
                                    Statistics.onEventWithLabel(IntelNetworkSetActivity.this, "zw_SetSSIDPWD", "设置组网SSIDPWD成功");

                                    // Only the exact mode "2.4g" updates the 2.4G views and
                                    // device.WifiInfo2; any other mode writes the 5G fields.
                                    if (mode.equals("2.4g")) {
                                        ssid2View.setText(ssid);
                                        pwd2View.setText(password);
                                        device.WifiInfo2.ssid = ssid;
                                        device.WifiInfo2.pwd = password;
                                    } else {
                                        ssid5View.setText(ssid);
                                        pwd5View.setText(password);
                                        device.WifiInfo5.ssid = ssid;
                                        device.WifiInfo5.pwd = password;
                                    }
                                } else {
                                    toast("配置失败");
                                }
                            } else {
                                toast("配置失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("配置失败");
                    }
                } else {
                    toast("配置失败");
                }
            }
        });
    }

    /**
     * Set WiFi switch status
     */
    private void setWifiSwitch(String mac, String mode, final int newSwitchState) {
        // Sends the new switch state, 0 or 1, for the given MAC and mode, and updates local state
        // only once the device confirms.
        JSONObject json = HttpParams.getJSONObject(this);

        try {
            json.put("CmdType", "SetWifiStatus");
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            json.put("mac", mac);
            json.put("mode", mode);
            json.put("wifiSwitch", newSwitchState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProgressDialogUtils.show(this, "", false);
        String jsonString = json.toString();
        LogUtils.info(jsonString);

        MyRequest.getIntance().jsonPost(this, getRequestUrl(), jsonString, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String tag, int status, String response) {
                LogUtils.info("result ---" + response);
                ProgressDialogUtils.dismiss();

                if (status == 100) {
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("Result")) {
                            int resultCode = result.getInt("Result");
                            boolean success = checkCode(resultCode, tokenHandler);

                            if (success) {
                                String decrypted = Decode64(response);
                                Gson gson = new Gson();
                                CMDBaseDT cmdResult = gson.fromJson(decrypted, CMDBaseDT.class);

                                if (cmdResult.Status.equals("0")) {
                                    toast("配置成功");
                                    // device.wifiSwitch and the icon follow the confirmed state;
                                    // each failure path shows the toast and logs the failure
                                    // event.
                                    device.wifiSwitch = newSwitchState;
                                    updateSwitchIcon(newSwitchState);
                                    Statistics.onEventWithLabel(IntelNetworkSetActivity.this, "zw_SetDSSuccess", "组网设备开关成功");
                                } else {
                                    toast("配置失败");
                                    Statistics.onEventWithLabel(IntelNetworkSetActivity.this, "zw_SetDSFail", "组网设备开关失败");
                                }
                            } else {
                                toast("配置失败");
                                Statistics.onEventWithLabel(IntelNetworkSetActivity.this, "zw_SetDSFail", "组网设备开关失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("配置失败");
                        Statistics.onEventWithLabel(IntelNetworkSetActivity.this, "zw_SetDSFail", "组网设备开关失败");
                    }
                } else {
                    toast("配置失败");
                    Statistics.onEventWithLabel(IntelNetworkSetActivity.this, "zw_SetDSFail", "组网设备开关失败");
                }
            }
        });
    }

    private String getRequestUrl() {
        // With no gateway selected, the URL is empty and the post is made with it as it stands.
        if (AppConfig.currentGateway == null) {
            return "";
        }
        String accessToken = SharePrefUtils.getString("access_token", "");
        // The URL is built from the server host, the stored access token, the gateway MAC, the
        // plugin package and version held by IntelNetworkActivity, and an id from DeviceUtils.
        return StringUtils.buildUrl("https://" + AppConfig.serverUrl + "/plugin/post", accessToken,
                AppConfig.currentGateway.getMac(), IntelNetworkActivity.pluginPackage, IntelNetworkActivity.pluginVersion, DeviceUtils.getTimestampedId(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every dialog on this screen uses request code 100, so the result code alone picks the
        // action.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.error("--requestCode == " + requestCode + "--resultCode == " + resultCode);

        if (requestCode == 100) {
            String newValue;
            // 70 carries a new SSID and is sent with the selected band's current password; 71
            // carries a new password and is sent with that band's current SSID; both values read
            // from the views are trimmed.
            if (resultCode == 70) {
                // WiFi name changed
                newValue = data.getExtras().getString("data", "");
                if (is5gSelected) {
                    setWifiConfig(device.MAC, "5g", 0, newValue, pwd5View.getText().toString().trim(), false);
                } else {
                    setWifiConfig(device.MAC, "2.4g", 0, newValue, pwd2View.getText().toString().trim(), false);
                }
            } else if (resultCode == 71) {
                // WiFi password changed
                newValue = data.getExtras().getString("data", "");
                if (is5gSelected) {
                    setWifiConfig(device.MAC, "5g", 0, ssid5View.getText().toString().trim(), newValue, false);
                } else {
                    setWifiConfig(device.MAC, "2.4g", 0, ssid2View.getText().toString().trim(), newValue, false);
                }
            } else if (resultCode == 72) {
                // Custom device name entered
                newValue = data.getExtras().getString("data", "");
                // A custom name from NameEdit is stored locally by MAC and sent nowhere.
                nameSpinnerView.setText(newValue);
                device.newName = newValue;
                IntelNewNameDT newName = new IntelNewNameDT(device.MAC, newValue);
                DbQuery.saveName(newName);
            } else if (resultCode == 110) {
                // Result 110 closes this screen as well.
                finish();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler tokenHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    TokenError();
                    break;
                case -1000:
                    TokenError2();
                    break;
                default:
                    errorCode(IntelNetworkSetActivity.this, msg.what);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.intel_network_set;
    }
}
