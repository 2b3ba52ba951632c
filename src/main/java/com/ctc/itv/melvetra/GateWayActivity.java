/*
 * Shows the status of the current home gateway and lets the user toggle its LED and sleep mode,
 * reboot it, rename it or unbind it. When the views are bound, five query commands go out as JSON
 * posts to GetGenelUrl(). Each reply is checked by its Result code through checkCode, then decoded
 * with Decode64 and parsed before the views are updated. Rename, unbind and reboot first open a
 * dialog activity with request code 101, and the chosen result code comes back through
 * onActivityResult. Server outcomes that change shared state (the gateway name, the bind flags,
 * eCloud tokens) are routed as messages through the handler. The state shared between calls lives
 * in AppConfig statics and SharePrefUtils keys.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.CMDGetCpuDT;
import com.melvetra.bean.router.CMDGetDurationDT;
import com.melvetra.bean.router.CMDRebootDT;
import com.melvetra.bean.router.GetServiceResDT;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.dialog.UpdateRouterName;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.comm.RequestEvent;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Every gateway command repeats the same response pipeline: HTTP status 100, a "Result" field
 * accepted by checkCode, the decoded body, and then a "Status" of "0" before anything in the UI or
 * the preferences changes.
 */
public class GateWayActivity extends BaseActivity implements OnClickListener {

    private ImageView indicatorLightSwitch;
    private ImageView dormancySwitch;
    private TextView cpuUseRate;
    private TextView continuousOperation;
    private TextView firmwareName;
    private TextView ssidName;
    private Button restartButton;
    private Button unbindButton;
    private ProgressBar progressBar1, progressBar2, progressBar3, progressBar4;
    private RelativeLayout e8cled, e8csleep;
    private TextView memoryUseRate;
    /**
     * Counts successful query replies posted as message 6; only the fifth one triggers the success
     * statistic.
     */
    private int getgate = 0;
    /**
     * Holds the name chosen in the rename dialog; message 4 applies it, and a failed rename resets
     * it to the displayed name.
     */
    private String newName;
    /**
     * Name read from AppConfig.currentGateway by showCurrentName; it is only used for logging when
     * the name view is tapped.
     */
    private String gatewayName;
    /**
     * Set once a rename has been saved, so finish returns the new name to the caller with result
     * code 1008.
     */
    private boolean isNameChange = false;
    /**
     * Limits TokenError to one call per resume; onResume sets it back to 0.
     */
    private int tokerr = 0;

    /**
     * Created with the default constructor on the activity's thread, so every message, including
     * those posted by ECloudTask and by the response callbacks, runs on that thread and may touch
     * views.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each of the five status queries posts this message once when its reply has
                // Status "0".
                case 6:
                    getgate++;
                    // Uses an exact match rather than >=, so the event fires at most once per
                    // activity instance even if more successes arrive later, because the counter
                    // is never reset.
                    if (getgate == 5) {
                        Statistics.onEvent(GateWayActivity.this, "gateway_success");
                    }

                    break;
                // Rename accepted by the server: the new name is written to the in-memory gateway,
                // persisted through the helper and shown.
                case 4:
                    ProgressDialogUtils.dismiss();
                    if (AppConfig.currentGateway != null) {
                        AppConfig.currentGateway.setName(newName);
                        BaseApplication.getHelper().saveGateway(AppConfig.currentGateway);
                        ssidName.setText(newName);
                        isNameChange = true;
                    } else {
                        try {
                            // With no current gateway in memory, the gateway is looked up by the
                            // MAC stored under "mobile_name"; any failure here, such as no stored
                            // gateway, is caught and the rename is not reflected locally.
                            String MacAddress = SharePrefUtils.getString("mobile_name", "");
                            AppConfig.currentGateway = BaseApplication.getHelper().queryGateway(MacAddress);
                            AppConfig.currentGateway.setName(newName);
                            BaseApplication.getHelper().saveGateway(AppConfig.currentGateway);
                            ssidName.setText(newName);
                            isNameChange = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Unbind accepted: the local bind flag and loid are cleared and the activity
                // closes with result 1004.
                case 153:
                    ProgressDialogUtils.dismiss();
                    toast_short("解绑成功!");
                    SharePrefUtils.putBoolean3("isBind", false);
                    SharePrefUtils.putString3("loid", "");
                    // If a rename succeeded earlier in this screen, the overridden finish replaces
                    // this result with 1008.
                    GateWayActivity.this.setResult(1004);
                    finish();
                    break;
                // Token error: the dialog is closed, and TokenError runs only on the first such
                // message after each onResume, so repeated failing replies do not stack up
                // re-authentication.
                case -2:
                    ProgressDialogUtils.dismiss();
                    if (tokerr < 1) {
                        tokerr++;
                        TokenError();
                    }
                    break;
                // Reply to the eCloud device-list request, sent either from case 23 or straight
                // from onActivityResult when a token is already stored.
                case 22://获取设备列表
                    try {
                        ProgressDialogUtils.dismiss();
                        DeviceList dl = (DeviceList) msg.obj;
                        List<DeviceInfo> deviceList = dl.deviceList;
                        List<String> deviceIdList = new ArrayList<String>();
                        // Every device id is collected regardless of its bind or self flags, so
                        // the cancel-bind request covers the whole list.
                        for (DeviceInfo device : deviceList) {
                            deviceIdList.add(device.deviceId);
                            LogUtils.info("getdeviceId", device.bind + ",self:" + device.self + ",deviceId:" + device.deviceId + ",name:" + device.deviceName);
                            if (device.bind == 1 && device.self == 1) {
                            }
                        }
                        // Hands all collected ids to ECloudTask as a cancel-bind action, with the
                        // reply tagged with what 513.
                        ECloudTask.create(GateWayActivity.this.handler, 513, GateWayActivity.this).execute(new Object[]{ECloudTask.FileActionType.CACNCELBIND, deviceIdList});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Reply to the eCloud token request; the chosen family's access token is stored
                // under "eCloudtoken" before the device list is requested.
                case 23:
                    try {
                        //获取天翼空间的accessToken
                        FamilyList fl = (FamilyList) msg.obj;
                        // With exactly one family, its token is used whatever its role; an empty
                        // list stores nothing and requests nothing.
                        if (fl.familyList.size() == 1) {
                            SharePrefUtils.putString3("eCloudtoken", fl.familyList.get(0).accessToken);
                            //请求天翼空间家里的设备列表
                            ECloudTask.create(GateWayActivity.this.handler, 22, GateWayActivity.this).execute(new Object[]{ECloudTask.FileActionType.GETDEVICELIST});
                        } else if (fl.familyList.size() > 1) {
                            // With several families, each one with userRole 1 stores its token and
                            // starts its own device-list request, so the last matching family's
                            // token is the one left in preferences.
                            for (Family family : fl.familyList) {
                                if (family.userRole == 1) {
                                    SharePrefUtils.putString3("eCloudtoken", family.accessToken);
                                    //请求天翼空间家里的设备列表
                                    ECloudTask.create(GateWayActivity.this.handler, 22, GateWayActivity.this).execute(new Object[]{ECloudTask.FileActionType.GETDEVICELIST});
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Wires click handling for all five controls, plus touch handling for the two switches, which
     * is where the actual toggling happens.
     */
    private void bindListeners() {
        restartButton.setOnClickListener(this);
        indicatorLightSwitch.setOnClickListener(this);
        dormancySwitch.setOnClickListener(this);
        unbindButton.setOnClickListener(this);

        ssidName.setOnClickListener(this);
        // The LED switch acts on touch-down rather than on click; its id has no case in onClick.
        indicatorLightSwitch.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers a command, so one tap sends one request even though
                // move and up events also arrive.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Statistics.onEvent(GateWayActivity.this, "gateway_led");
                    // Without a loid no gateway command can be addressed, so the user sees the
                    // failure message and nothing is sent.
                    if (AppConfig.loid != null && (!AppConfig.loid.equals(""))) {
                        ProgressDialogUtils.show(GateWayActivity.this, "", false);
                        // The LED state stored in preferences decides the direction: a missing or
                        // "OFF" value sends "ON", and any other value sends "OFF".
                        String cled = SharePrefUtils.getString("CURSERVICE_LED_STATUS", "OFF");
                        if (cled.equals("OFF")) {
                            //点击开灯
                            setLedStatus("ON");
                        } else {
                            //点击关灯
                            setLedStatus("OFF");
                        }
                    } else {
                        GateWayActivity.this.toast(GateWayActivity.this.getResources().getString(R.string.get_msg_failure));
                    }

                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs afterwards.
                return false;
            }
        });

        // Same touch-down pattern as the LED switch, for the gateway sleep mode.
        dormancySwitch.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Statistics.onEvent(GateWayActivity.this, "gateway_dormant");
                    if (AppConfig.loid != null && (!AppConfig.loid.equals(""))) {
                        ProgressDialogUtils.show(GateWayActivity.this, "", false);

                        // The stored value is sent unchanged as the Enable flag, and the
                        // preference stores the opposite of Enable, so sending it flips the state.
                        // Stored "1" sends Enable "1", and on success the preference becomes "0".
                        // Stored "0" sends Enable "0", and on success the preference becomes "1".
                        // A missing value counts as "1".
                        String hgwsleep = SharePrefUtils.getString("CURSERVICE_HGWSLEEP", "1");
                        setSleepStatus(hgwsleep);
                    } else {
                        GateWayActivity.this.toast(GateWayActivity.this.getResources().getString(R.string.get_msg_failure));
                    }

                }
                return false;
            }
        });

    }

    /**
     * Handles the back icon placed in the title bar by bindView.
     */
    @Override
    public void leftIconAction(View v) {
        finish();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.net_gateway;
    }

    /**
     * Looks up every view and applies the disabled styling when gateway control is off. It then
     * shows the name, attaches the listeners and, when a loid is known, fires the five status
     * queries.
     */
    @Override
    public void bindView() {

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        progressBar4 = (ProgressBar) findViewById(R.id.progressBar4);

        ssidName = (TextView) findViewById(R.id.net_ssid_name);
        restartButton = (Button) findViewById(R.id.router_restart);
        unbindButton = (Button) findViewById(R.id.net_unbind_icon);
        indicatorLightSwitch = (ImageView) findViewById(R.id.router_indicator_light_switch);
        dormancySwitch = (ImageView) findViewById(R.id.router_dormancy_switch);
        cpuUseRate = (TextView) findViewById(R.id.net_cpu_use_rate);
        memoryUseRate = (TextView) findViewById(R.id.net_memory_use_usage);
        continuousOperation = (TextView) findViewById(R.id.net_continuous_operation);
        firmwareName = (TextView) findViewById(R.id.fw_name);


        e8cled = (RelativeLayout) findViewById(R.id.e8cled);
        e8csleep = (RelativeLayout) findViewById(R.id.e8csleep);


        // When gateway control is disabled, both switch rows are greyed out, forced to show off
        // and disabled, so neither click nor touch listener fires on them.
        if (!AppConfig.gatewayEnabled) {
            TextView tx = (TextView) findViewById(R.id.tx_sleep);
            TextView tx_1 = (TextView) findViewById(R.id.tx_led);
            tx_1.setTextColor(Color.parseColor("#90000000"));
            tx.setTextColor(Color.parseColor("#90000000"));
            e8cled.setBackgroundColor(Color.parseColor("#DEDEDE"));
            e8csleep.setBackgroundColor(Color.parseColor("#DEDEDE"));
            indicatorLightSwitch.setImageResource(R.drawable.ym_any_toggle_off);
            dormancySwitch.setImageResource(R.drawable.ym_any_toggle_off);
            indicatorLightSwitch.setEnabled(false);
            dormancySwitch.setEnabled(false);
        }
        // 标题
        setTitle(R.drawable.ym_any_back, "我的网关", 0);
        showCurrentName();
        bindListeners();
        // These five requests run concurrently and each reports success through message 6; when
        // all five succeed, getgate reaches 5 in case 6.
        if (AppConfig.loid != null && (!AppConfig.loid.equals(""))) {
            loadSystemInfo();
            loadServiceInfo();
            loadCpuInfo();
            loadMemoryInfo();
            loadDuration();
        } else {
            toast(getResources().getString(R.string.get_msg_failure));
        }
    }

    /**
     * Redraws both switches from the values that loadServiceInfo stored in preferences, and leaves
     * them untouched when gateway control is disabled.
     */
    public void refreshSwitchStates() {
        // The defaults match neither "ON" nor "0", so a value that was never stored shows both
        // switches as off.
        String uiled = SharePrefUtils.getString("CURSERVICE_LED_STATUS", "NONE");
        String uisleep = SharePrefUtils.getString("CURSERVICE_HGWSLEEP", "MONE");
        LogUtils.info("777", "LEDstatus:" + uiled);
        LogUtils.info("777", "pilotstatus:" + uisleep);
        if (AppConfig.gatewayEnabled) {
            if (uiled.equals("ON")) {
                indicatorLightSwitch.setImageResource(R.drawable.ym_any_toggle_on);
            } else {
                indicatorLightSwitch.setImageResource(R.drawable.ym_any_toggle_off);
            }

            // A sleep value of "0" shows the sleep switch as on, matching the inverted encoding
            // written by setSleepStatus.
            if (uisleep.equals("0")) {
                dormancySwitch.setImageResource(R.drawable.ym_any_toggle_on);
            } else {
                dormancySwitch.setImageResource(R.drawable.ym_any_toggle_off);
            }
        }
    }

    /**
     * Sends SET_LED_STATUS with the requested "ON" or "OFF" and updates the switch image and the
     * stored LED state only when the gateway confirms it.
     */
    private void setLedStatus(final String ledstatus) {

        // The command JSON is built by string concatenation; ledstatus is only ever "ON" or "OFF"
        // from the touch listener, so it needs no escaping.
        String postJosinType = "{\"CmdType\":\"SET_LED_STATUS\"," +
                "\"SequenceId\":\"" + StringUtils.randomNumber(AppConfig.sequenceId) + "\"," +
                "\"LEDStatus\":\"" + ledstatus + "\"}";


        LogUtils.debug("type = " + postJosinType);
        new MyRequest()
                .jsonPost(this, GetGenelUrl(), postJosinType,
                        new OnJsonResponse() {

                            @Override
                            public void onJsonReceived(String taskId, int status,
                                                       String jsonResult) {
                                // The progress dialog opened by the touch listener is closed on
                                // every reply, whether it succeeded or failed.
                                ProgressDialogUtils.dismiss();
                                LogUtils.debug("result ---" + jsonResult);
                                if (status == 100) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonResult);
                                        if (jsonObject.has("Result")) {
                                            int result = jsonObject.getInt("Result");
                                            // checkCode receives the handler together with the
                                            // Result code; parsing continues only when it returns
                                            // true.
                                            if (checkCode(result, handler)) {
                                                String jsonData64 = jsonResult;
                                                // Decode64 is applied to the full response text, and
                                                // its output is what gets parsed into the command
                                                // bean.
                                                String jsonData = Decode64(jsonData64);
                                                Gson gson = new Gson();
                                                CMDBaseDT cmd = gson.fromJson(jsonData, CMDBaseDT.class);
                                                // On any other Status, or on a parse failure, the
                                                // switch and the preference keep their previous
                                                // state.
                                                if (cmd.Status != null && cmd.Status.equals("0")) {
                                                    if (ledstatus.equals("ON")) {
                                                        indicatorLightSwitch.setImageResource(R.drawable.ym_any_toggle_on);
                                                        SharePrefUtils.putString3("CURSERVICE_LED_STATUS", "ON");
                                                    } else {
                                                        indicatorLightSwitch.setImageResource(R.drawable.ym_any_toggle_off);
                                                        SharePrefUtils.putString3("CURSERVICE_LED_STATUS", "OFF");
                                                    }

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else
                                    toast(getString(R.string.time_out_all));
                            }
                        });
    }

    /**
     * Sends SET_SLEEP_STATUS with a single sleep-timer entry whose Enable field is type. On
     * confirmation it shows the switch as on and stores "0" for type "1", and otherwise shows it
     * as off and stores "1".
     */
    private void setSleepStatus(final String type) {
        // Only the Enable value varies. Action, the weekday, the empty Time and Active are the
        // same in every request.
        String postJsonType = "{\"CmdType\":\"SET_SLEEP_STATUS\"," +
                "\"SequenceId\":\"" + StringUtils.randomNumber(AppConfig.sequenceId) + "\"," +
                "\"Action\":\"0\"," +
                "\"SLEEPTimer\":[{\"Weekday\":[\"0\"],\"Time\":\"\",\"Active\":\"0\",\"Enable\":\"" + type + "\"}]}";

        LogUtils.debug("type = " + postJsonType);
        new MyRequest()
                .jsonPost(this, GetGenelUrl(), postJsonType,
                        new OnJsonResponse() {

                            @Override
                            public void onJsonReceived(String taskId, int status,
                                                       String jsonResult) {
                                ProgressDialogUtils.dismiss();
                                LogUtils.debug("result ---" + jsonResult);
                                if (status == 100) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonResult);

                                        if (jsonObject.has("Result")) {
                                            int result = jsonObject.getInt("Result");
                                            if (checkCode(result, handler)) {
                                                String jsonData64 = jsonResult;
                                                String jsonData = Decode64(jsonData64);
                                                Gson gson = new Gson();
                                                CMDBaseDT cmd = gson.fromJson(jsonData, CMDBaseDT.class);
                                                if (cmd.Status != null && cmd.Status.equals("0")) {
                                                    // Only type "1" counts as entering sleep; any other
                                                    // value is reported as wake-up.
                                                    if (type.equals("1")) {
                                                        GateWayActivity.this.toast_short("设置休眠成功");
                                                        dormancySwitch.setImageResource(R.drawable.ym_any_toggle_on);
                                                        SharePrefUtils.putString3("CURSERVICE_HGWSLEEP", "0");
                                                    } else {
                                                        GateWayActivity.this.toast_short("设置唤醒成功");
                                                        dormancySwitch.setImageResource(R.drawable.ym_any_toggle_off);
                                                        SharePrefUtils.putString3("CURSERVICE_HGWSLEEP", "1");
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else
                                    toast(getString(R.string.time_out_all));
                            }
                        });
    }

    /**
     * Queries GET_SERVICE, stores the reported LED and sleep states in preferences and redraws the
     * switches from them.
     */
    public void loadServiceInfo() {
        String postJsonType = getType("GET_SERVICE");
        new MyRequest()
                .jsonPost(this, GetGenelUrl(), postJsonType,
                        new OnJsonResponse() {

                            @Override
                            public void onJsonReceived(String taskId, int status,
                                                       String jsonResult) {
                                LogUtils.debug("result ---" + jsonResult);
                                try {
                                    if (status == 100) {
                                        JSONObject jsonObject = new JSONObject(jsonResult);
                                        if (jsonObject.has("Result")) {
                                            int result = jsonObject.getInt("Result");
                                            if (checkCode(result, handler)) {
                                                String jsonData64 = jsonResult;
                                                String jsonData = Decode64(jsonData64);
                                                Gson gson = new Gson();
                                                GetServiceResDT getServiceRes = gson.fromJson(jsonData, GetServiceResDT.class);
                                                if (getServiceRes.getStatus() != null && getServiceRes.getStatus().equals("0")) {
                                                    // Posts the success tick before storing values, so
                                                    // it counts even if a later step throws.
                                                    handler.sendEmptyMessage(6);
                                                    LogUtils.info("777", "===HOME==LEDstatus:" + getServiceRes.getLEDStatus());
                                                    // A missing LED status is stored as "OFF", so the
                                                    // touch listener's toggle and refreshSwitchStates
                                                    // see a defined value.
                                                    if (getServiceRes.getLEDStatus() == null) {
                                                        getServiceRes.setLEDStatus("OFF");
                                                    }
                                                    SharePrefUtils.putString3("CURSERVICE_LED_STATUS", getServiceRes.getLEDStatus());
                                                    SharePrefUtils.putString3("CURSERVICE_HGWSLEEP", getServiceRes.getHGWSLEEP());
                                                    refreshSwitchStates();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Queries QUERY_SYSTEM_INFO and shows the firmware version from the SWVersion field.
     */
    public void loadSystemInfo() {
        String postJsonType = getType("QUERY_SYSTEM_INFO");
        new MyRequest()
                .jsonPost(this, GetGenelUrl(), postJsonType,
                        new OnJsonResponse() {

                            @Override
                            public void onJsonReceived(String taskId, int status,
                                                       String jsonResult) {
                                LogUtils.debug("result ---" + jsonResult);
                                // The spinner is hidden on every reply, so a failed query leaves
                                // the field empty rather than loading forever.
                                progressBar4.setVisibility(View.GONE);
                                if (status == 100) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonResult);
                                        if (jsonObject.has("Result")) {
                                            int result = jsonObject.getInt("Result");
                                            if (checkCode(result, handler)) {
                                                String jsonData64 = jsonResult;
                                                String jsonData = Decode64(jsonData64);

                                                // Parsed with JSONObject instead of a bean; a
                                                // missing SWVersion throws, is caught, and leaves
                                                // the firmware text unset after the success tick was
                                                // already posted.
                                                JSONObject jsonObject1 = new JSONObject(jsonData);
                                                if (jsonObject1.has("Status") && jsonObject1.getString("Status").equals("0")) {
                                                    handler.sendEmptyMessage(6);
                                                    String sv = jsonObject1.getString("SWVersion");
                                                    firmwareName.setText(sv);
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

    /**
     * Queries QUERY_MEM_INFO and shows the usage as a whole-number percentage; the reply is read
     * into the same bean type as the CPU query.
     */
    public void loadMemoryInfo() {
        String postJsonType = getType("QUERY_MEM_INFO");
        new MyRequest()
                .jsonPost(this, GetGenelUrl(), postJsonType,
                        new OnJsonResponse() {

                            @Override
                            public void onJsonReceived(String taskId, int status,
                                                       String jsonResult) {
                                LogUtils.debug("result ---" + jsonResult);
                                progressBar3.setVisibility(View.GONE);
                                try {
                                    if (status == 100) {
                                        JSONObject jsonObject = new JSONObject(jsonResult);
                                        if (jsonObject.has("Result")) {
                                            int result = jsonObject.getInt("Result");
                                            if (checkCode(result, handler)) {
                                                String jsonData64 = jsonResult;
                                                String jsonData = Decode64(jsonData64);
                                                Gson gson = new Gson();
                                                CMDGetCpuDT cmd = gson.fromJson(jsonData, CMDGetCpuDT.class);
                                                if (cmd.Status != null && cmd.Status.equals("0")) {
                                                    handler.sendEmptyMessage(6);

                                                    // Cuts the decimal part, or else any trailing
                                                    // percent sign, before appending "%". "37.8%" shows
                                                    // as "37%", "37%" as "37%" and "37" as "37%". A null
                                                    // Percent throws and is caught, so the text stays
                                                    // unset.
                                                    int index = (cmd.Percent).indexOf(".");
                                                    String percents;
                                                    if (index != -1) {
                                                        percents = (cmd.Percent).substring(0, index);
                                                    } else {
                                                        int index2 = (cmd.Percent).indexOf("%");
                                                        if (index2 == -1) percents = "" + cmd.Percent;
                                                        else percents = (cmd.Percent).substring(0, index2);
                                                    }
                                                    memoryUseRate.setText(percents + "%");
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }


    /**
     * Queries GET_TIME_DURATION and shows the uptime formatted by formatDuration.
     */
    public void loadDuration() {
        String postJsonType = getType("GET_TIME_DURATION");
        new MyRequest()
                .jsonPost(this, GetGenelUrl(), postJsonType,
                        new OnJsonResponse() {

                            @Override
                            public void onJsonReceived(String taskId, int status,
                                                       String jsonResult) {
                                LogUtils.debug("result ---" + jsonResult);
                                progressBar1.setVisibility(View.GONE);
                                try {
                                    if (status == 100) {
                                        JSONObject jsonObject = new JSONObject(jsonResult);
                                        if (jsonObject.has("Result")) {
                                            int result = jsonObject.getInt("Result");
                                            if (checkCode(result, handler)) {
                                                String jsonData64 = jsonResult;
                                                String jsonData = Decode64(jsonData64);
                                                Gson gson = new Gson();
                                                CMDGetDurationDT cmd = gson.fromJson(jsonData, CMDGetDurationDT.class);
                                                if (cmd.Status != null && cmd.Status.equals("0")) {
                                                    handler.sendEmptyMessage(6);
                                                    // A non-numeric SYSDuration makes Long.parseLong
                                                    // throw; the enclosing catch leaves the uptime text
                                                    // unset.
                                                    String duration = formatDuration(cmd.SYSDuration);
                                                    continuousOperation.setText(duration);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Queries QUERY_CPU_INFO and shows the CPU usage with the same percentage trimming as
     * loadMemoryInfo.
     */
    public void loadCpuInfo() {
        String postJsonType = getType("QUERY_CPU_INFO");
        new MyRequest()
                .jsonPost(this, GetGenelUrl(), postJsonType,
                        new OnJsonResponse() {

                            @Override
                            public void onJsonReceived(String taskId, int status,
                                                       String jsonResult) {
                                LogUtils.debug("result ---" + jsonResult);
                                progressBar2.setVisibility(View.GONE);
                                try {
                                    if (status == 100) {
                                        JSONObject jsonObject = new JSONObject(jsonResult);
                                        if (jsonObject.has("Result")) {
                                            int result = jsonObject.getInt("Result");
                                            if (checkCode(result, handler)) {
                                                String jsonData64 = jsonResult;
                                                String jsonData = Decode64(jsonData64);
                                                Gson gson = new Gson();
                                                CMDGetCpuDT cmd = gson.fromJson(jsonData, CMDGetCpuDT.class);
                                                if (cmd.Status != null && cmd.Status.equals("0")) {
                                                    handler.sendEmptyMessage(6);
                                                    // "12.50" becomes "12", then "12%" is shown.
                                                    int index = (cmd.Percent).indexOf(".");
                                                    String percents;
                                                    if (index != -1) {
                                                        percents = (cmd.Percent).substring(0, index);
                                                    } else {
                                                        int index2 = (cmd.Percent).indexOf("%");
                                                        if (index2 == -1) percents = "" + cmd.Percent;
                                                        else percents = (cmd.Percent).substring(0, index2);
                                                    }
                                                    cpuUseRate.setText(percents + "%");
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Sends the reboot command after the user confirms in the dialog (result 1003); it needs a
     * loid and only shows a toast when the gateway confirms.
     */
    public void reboot() {
        Statistics.onEvent(this, "gateway_restart");
        if (AppConfig.loid != null && (!AppConfig.loid.equals(""))) {
            ProgressDialogUtils.show(GateWayActivity.this, "", false);
            String postJsonType = getType("HG_COMMAND_REBOOT");
            new MyRequest()
                    .jsonPost(this, GetGenelUrl(), postJsonType,
                            new OnJsonResponse() {

                                @Override
                                public void onJsonReceived(String taskId, int status,
                                                           String jsonResult) {
                                    LogUtils.debug("result ---" + jsonResult);
                                    ProgressDialogUtils.dismiss();
                                    if (status == 100) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonResult);
                                            if (jsonObject.has("Result")) {
                                                int result = jsonObject.getInt("Result");
                                                if (checkCode(result, handler)) {
                                                    String jsonData64 = jsonResult;
                                                    String jsonData = Decode64(jsonData64);
                                                    Gson gson = new Gson();
                                                    CMDRebootDT cmd = gson.fromJson(jsonData, CMDRebootDT.class);
                                                    if (cmd.Status != null && cmd.Status.equals("0")) {
                                                        GateWayActivity.this.toast("网关重启");
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else
                                        toast(getString(R.string.time_out_all));
                                }
                            });
        } else {
            toast(getResources().getString(R.string.get_msg_failure));
        }
    }


    /**
     * Requests unbinding of the current gateway by MAC and LOID over a GET to RequestEvent.url4; a
     * success is finished in handler case 153.
     */
    public void unbind() {
        Statistics.onEvent(this, "gateway_unbind");
        // Dismisses first because onActivityResult has already shown a progress dialog before
        // calling this method.
        if (AppConfig.currentGateway == null) {
            ProgressDialogUtils.dismiss();
            toast("网关不在线或未连接");
            return;
        }
        ProgressDialogUtils.show(this, "", true);
        HashMap<String, String> params = new HashMap<String, String>();
        // GetToken supplies the session token; the server identifies the gateway by its MAC and
        // LOID.
        params.put("token", GetToken());
        params.put("MAC", AppConfig.currentGateway.getMac());
        params.put("LOID", AppConfig.currentGateway.getLOID());
        new MyRequest().get(this, RequestEvent.url4, params, true,
                new OnJsonResponse() {

                    @Override
                    public void onJsonReceived(String taskId, int status,
                                               String jsonResult) {
                        LogUtils.debug("jsonResult --" + jsonResult);
                        ProgressDialogUtils.dismiss();
                        if (status == 100) {

                            try {
                                JSONObject jSONObject = new JSONObject(jsonResult);
                                if (jSONObject.has("Result")) {
                                    int result = jSONObject.getInt("Result");
                                    // Only an accepted Result goes on to case 153; a rejected one
                                    // leaves the bind flags untouched.
                                    if (checkCode(result, handler)) {
                                        handler.sendEmptyMessage(153);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            toast(getString(R.string.time_out_all));
                    }
                });
    }

    /**
     * Sends the new name over a GET to RequestEvent.url3; on success message 4 applies newName
     * locally, and on failure newName is reset.
     */
    public void changeName(String name) {
        try {
            Statistics.onEvent(this, "gateway_changeName");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", GetToken());
            // With no current gateway this throws before any request is made, and the outer catch
            // swallows it, so the user gets no message.
            params.put("mac", AppConfig.currentGateway.getMac());
            params.put("name", name);
            new MyRequest().get(GateWayActivity.this, RequestEvent.url3,
                    params, true, new OnJsonResponse() {
                        @Override
                        public void onJsonReceived(String taskId, int status,
                                                   String jsonResult) {
                            LogUtils.debug("jsonResult --" + jsonResult);

                            if (status == 100) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    if (jsonObject.has("Result")) {
                                        int result = jsonObject.getInt("Result");
                                        if (checkCode(result, handler)) {
                                            // Case 4 reads newName, which onActivityResult set
                                            // before calling this method.
                                            handler.sendEmptyMessage(4);
                                        } else {
                                            // Resets newName to the name still on screen so a
                                            // later save or finish does not carry the rejected
                                            // name.
                                            newName = ssidName.getText().toString()
                                                    .trim();
                                            toast("改名失败");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    newName = ssidName.getText().toString().trim();
                                    toast("改名失败");
                                }
                            } else
                                toast(getString(R.string.time_out_all));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored gateway name; when there is no current gateway, the exception is caught and
     * the view keeps its layout text.
     */
    public void showCurrentName() {
        try {
            gatewayName = AppConfig.currentGateway.getName();
            ssidName.setText(gatewayName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three dialogs are opened with request code 101, and the result code selects the action:
     * 5001 renames, 1002 unbinds and 1003 reboots.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The rename dialog returns the entered name under "UPDATENAME"; it is stored untrimmed in
        // newName and sent trimmed.
        if (requestCode == 101 && resultCode == 5001) {
            newName = data.getStringExtra("UPDATENAME");
            changeName(newName.trim());
        } else if (requestCode == 101 && resultCode == 1002) {
            // Unbinding also cancels the eCloud device bindings, starting with a token fetch when
            // none is stored and otherwise with the device list directly.
            ProgressDialogUtils.show(this, "", true);
            // An empty stored token means the token must be fetched first; case 23 then stores it
            // and requests the device list.
            if ("".equals(SharePrefUtils.getString("eCloudtoken", ""))) {
                //获取天翼空间的accessToken
                ECloudTask.create(GateWayActivity.this.handler, 23, GateWayActivity.this)
                        .execute(new Object[]{ECloudTask.FileActionType.GETECLOUDTOKEN});
            } else {
                //请求天翼空间家里的设备列表
                ECloudTask.create(GateWayActivity.this.handler, 22, GateWayActivity.this).execute(new Object[]{ECloudTask.FileActionType.GETDEVICELIST});
            }
            // The gateway unbind is sent at once, in parallel with the eCloud chain, without
            // waiting for it to finish.
            unbind();
        } else if (requestCode == 101 && resultCode == 1003) {
            // Reboot is only sent after the confirmation dialog returns 1003.
            reboot();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The unbind and reboot buttons open the shared confirmation dialog, each with its own type
     * extra, and tapping the name opens the rename dialog. The switches reach here too, but they
     * fall to the default case.
     */
    @Override
    public void onClick(View v) {
        // Every path through this method has to pair this trace call with onClickEventExit,
        // including early returns.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.net_unbind_icon:
                intent.setClass(this, DialogTwo.class);
                intent.putExtra("type", "CFZ_UNBINDER");
                startActivityForResult(intent, 101);
                break;

            case R.id.router_restart:
                intent.setClass(this, DialogTwo.class);
                intent.putExtra("type", "CF_REBOOT");
                startActivityForResult(intent, 101);

                break;

            case R.id.net_ssid_name:
                if (AppConfig.currentGateway == null) {
                    toast("网关不在线或未连接");
                    // Exits the trace before the early return so enter and exit stay balanced.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                try {
                    LogUtils.error("777", "" + gatewayName);
                    // Replaces the plain intent with the one from getIntentIntance; if anything in
                    // this block throws, the user sees a name-fetch failure toast instead.
                    intent = getIntentIntance();
                    intent.setClass(this, UpdateRouterName.class);
                    intent.putExtra("type", "changeName");
                    intent.putExtra("GATEWAY_NAME", AppConfig.currentGateway.getName());
                    startActivityForResult(intent, 101);
                } catch (Exception e) {
                    toast_short("网关名称获取失败！");
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Turns a count of seconds into days, hours and minutes, leaving out zero parts and dropping
     * any leftover seconds. For 90061, day = 1, 3661 seconds are left so hour = 1, and 61 are left
     * so min = 1, giving "1天1小时1分钟". Any value under 60 gives an empty string.
     */
    private String formatDuration(String duration) {
        long durationint = Long.parseLong(duration);
        long day = durationint / 60 / 60 / 24;
        long hour = (durationint - day * 60 * 60 * 24) / 60 / 60;
        long min = (durationint - day * 60 * 60 * 24 - hour * 60 * 60) / 60;
        StringBuilder sb = new StringBuilder();
        if (day != 0) sb.append(day + "天");
        if (hour != 0) sb.append(hour + "小时");
        if (min != 0) sb.append(min + "分钟");
        return sb.toString();
    }

    /**
     * Routes the back key through the overridden finish so a pending rename result is set before
     * the activity closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When a rename was saved, returns it to the caller under "updategatename" with result code
     * 1008, replacing any result set earlier.
     */
    @Override
    public void finish() {
        if (isNameChange) {
            Intent intent = new Intent();
            intent.putExtra("updategatename", newName);
            GateWayActivity.this.setResult(1008, intent);
        }


        super.finish();
    }

    /**
     * Resets the token-error counter so a token failure after returning to the screen can trigger
     * TokenError again.
     */
    @Override
    protected void onResume() {
        LogUtils.info("----onResume");
        tokerr = 0;
        super.onResume();
    }
}
