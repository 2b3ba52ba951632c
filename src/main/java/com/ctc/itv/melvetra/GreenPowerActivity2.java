/*
 * Reads the gateway's Wi-Fi settings with JSON POST commands and lets the user change the daily
 * Wi-Fi timer and each band's transmit power. loadData sends GET_WIFI_INFO for SSID index 1 and,
 * on dual-band gateways, for index 5. The replies fill wifiInfo2 and wifiInfo5, which every later
 * action reads, so clicks are ignored until the matching reply has arrived. Timer edits run from
 * onClick through the time picker and submitTimeChange into setTimerEnabled, with editTarget and
 * pendingTime carrying the edited field across the dialog. Power edits run from the level dialog
 * through setPowerLevel or the level_cq branch into setWifiInfo, sharing ssidIndex, is5g and
 * pendingWanInfo in the same way.
 */
package com.ctc.itv.melvetra;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.smart.ui.dialog.CancellableTimePickerDialog;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.CMDWanInfoDT;
import com.melvetra.bean.router.WifiInfoDT;
import com.melvetra.dialog.PowerLevelDialog;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.request.AESCoder;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the gateway's daily Wi-Fi timer and the per-band transmit power. The 2.4G band is
 * cached in wifiInfo2 and the 5G band in wifiInfo5, which is loaded only when AppConfig.doubleWifi
 * is 2. The timer view and its start and end times always come from wifiInfo2, but the timer
 * request covers both bands when 5G is loaded.
 */
public class GreenPowerActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the timer's on or off state; updateWifiView sets its image from the cached Active
     * value.
     */
    private ImageView		toggleButton;
    /**
     * Which timer field the pending request changes: 1 for the on/off toggle, 2 for the start
     * time, 3 for the end time. onClick sets it before any network call, and it is read again when
     * the reply arrives. It therefore decides both the request body and which cached field is
     * updated afterwards.
     */
    private int				editTarget;
    private TextView		startTimeView;
    private TextView		endTimeView;
    private TextView		wifi2PowerText;
    private TextView		wifi5PowerText;
    private RelativeLayout	wifi2PowerLayout;
    private RelativeLayout	wifi5PowerLayout;
    private LinearLayout	wifi2Layout;
    private LinearLayout	wifi5Layout;
    /**
     * Label chosen in the level dialog before the request goes out; showPowerLevel writes it to
     * the band's text only after SET_WIFI_INFO reports Status "0".
     */
    private String powerLevelLabel;

    /**
     * Last decoded GET_WIFI_INFO reply for SSID index 1. It is null until that reply arrives, and
     * the click handlers return early while it is null.
     */
    private WifiInfoDT wifiInfo2;
    /**
     * Decoded reply for SSID index 5. It stays null on single-band gateways, which also keeps
     * index 5 out of the timer request's SSIDIndexInfo list.
     */
    private WifiInfoDT wifiInfo5;

    /**
     * Band targeted by the next power change, 1 or 5. It is set when a power row is clicked and
     * sent as SSIDIndex.
     */
    private int	  ssidIndex   = 1;
    private String settingType = "";
    /**
     * Chooses which cache is merged into after a successful SET_WIFI_INFO; onClick sets it
     * together with ssidIndex.
     */
    private boolean is5g;
    /**
     * New time as zero-padded HH:mm built by submitTimeChange, or empty for a toggle. It reaches
     * wifiInfo2 only after the gateway accepts it.
     */
    private String  pendingTime;
    /**
     * Copy of one band's settings carrying the new PowerLevel. Because it is a separate object, a
     * failed request leaves the cache unchanged.
     */
    private CMDWanInfoDT pendingWanInfo;
    /**
     * Hour and minute from the last picker callback, combined by submitTimeChange.
     */
    private int pickedHour;
    private int pickedMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.drawable.ym_any_back, "绿色节能", 0);

        // Views are bound before loadData because the replies write straight into them.
        initViews();
        loadData();

    }

    /**
     * Binds the two power rows, the timer toggle and both time labels to this activity's onClick.
     */
    private void initViews() {
        wifi2PowerLayout = (RelativeLayout) findViewById(R.id.rl_chuanqiang_2);
        wifi5PowerLayout = (RelativeLayout) findViewById(R.id.rl_chuanqiang_5);
        wifi2PowerText = (TextView) findViewById(R.id.chuanqiang_2);
        wifi5PowerText = (TextView) findViewById(R.id.chuanqiang_5);
        wifi2PowerLayout.setOnClickListener(this);
        wifi5PowerLayout.setOnClickListener(this);

        wifi2Layout = (LinearLayout) findViewById(R.id.ll_wifi_2);
        wifi5Layout = (LinearLayout) findViewById(R.id.ll_wifi_5);

        toggleButton = (ImageView) findViewById(R.id.open_or_closeId);
        startTimeView = (TextView) findViewById(R.id.intervalId);
        endTimeView = (TextView) findViewById(R.id.intervalId2);
        toggleButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        // Only dual-band gateways show the 5G section
        if (AppConfig.doubleWifi != 2) {
            wifi5Layout.setVisibility(View.GONE);
        }

    }

    /**
     * A true noData extra skips both requests, so the caches stay null and every click handler
     * returns early. Only the 2.4G request shows the progress dialog, and each reply dismisses it.
     */
    private void loadData() {
        if (getIntent().getBooleanExtra("noData", false)) {
            if (!isFinishing()) {
                toast("获取失败");
            }
            return;
        }
        requestWifiInfo("1", true);
        if (AppConfig.doubleWifi == 2) {
            requestWifiInfo("5", false);
        }
    }

    /**
     * Sends GET_WIFI_INFO for one SSID index and routes the decoded reply by freq. "1" redraws the
     * timer and the 2.4G power label and refreshes the global SSID and password. Any other value
     * fills wifiInfo5 and the 5G label.
     */
    private void requestWifiInfo(final String freq, boolean loadingProgress) {
        if (loadingProgress) {
            ProgressDialogUtils.show(this, "", false);
        }
        // HttpParams supplies the base request object, and the command fields below are added to
        // it.
        final JSONObject obj = HttpParams.getJSONObject(GreenPowerActivity2.this);
        try {
            obj.put("CmdType", "GET_WIFI_INFO");
            obj.put("SequenceId",
                    StringUtils.randomNumber(AppConfig.sequenceId));

            obj.put("SSIDIndex", freq);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = obj.toString();

        LogUtils.info("params = " + params);

        MyRequest.getIntance().jsonPost(GreenPowerActivity2.this, GetGenelUrl(),
                params,

                new OnJsonResponse() {

                    @Override
                    public void onJsonReceived(String url, int status, String result) {
                        LogUtils.info("result ---" + result);
                        // Dismissed for every status, including failures, so the dialog never
                        // outlives the reply.
                        ProgressDialogUtils.dismiss();

                        // Status 100 is the only value treated as a delivered response; every
                        // other value takes the failure branch below.
                        if (status == 100) {

                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.has("Result")) {
                                    int code = json.getInt("Result");
                                    // checkCode decides from Result whether to continue and passes
                                    // errorHandler for the error codes handled at the end of this
                                    // class.
                                    if (checkCode(code, errorHandler)) {

                                        // The fields are read from Decode64(result), not from the
                                        // raw reply text.
                                        String decode = Decode64(result);

                                        Gson gson = new Gson();
                                        WifiInfoDT get =
                                                gson.fromJson(decode, WifiInfoDT.class);

                                        // Only Status "0" updates anything; any other status is
                                        // dropped without a message.
                                        if (get.Status.equals("0")) {

                                            // Missing or malformed times are replaced by defaults
                                            // before caching, so later code can split them on ':'.
                                            // For example, a reply with wifiStartTime "25:00"
                                            // fails isValidTime and becomes "6:00", which
                                            // formatStartTime then shows as "06:00".
                                            if (StringUtils.isBlank(get.wifiStartTime) || !isValidTime(get.wifiStartTime)) {
                                                get.wifiStartTime = "6:00";
                                            }

                                            if (StringUtils.isBlank(get.wifiEndTime) || !isValidTime(get.wifiEndTime)) {
                                                get.wifiEndTime = "23:00";
                                            }

                                            // Only the 2.4G reply drives the timer view, because
                                            // the timer fields are always read from wifiInfo2.
                                            if (freq.equals("1")) {
                                                updateWifiView(get.Active, get.wifiStartTime,
                                                        get.wifiEndTime);

                                                updatePowerLevelText(1, get.PowerLevel);
                                                wifiInfo2 = get;

                                                AppConfig.wifiSsid = get.SSID;
                                                String passWord = get.PWD;
                                                String loid = get.LOID;
                                                // When LOID is present, PWD is decrypted with it
                                                // through AESCoder; otherwise PWD is stored as
                                                // received. A null result leaves the previous global
                                                // password in place.
                                                if (loid != null) {
                                                    passWord = AESCoder.decrypt(passWord, loid);
                                                }
                                                if (passWord != null) {


                                                    AppConfig.wifiPassword = passWord;

                                                }

                                            } else {

                                                wifiInfo5 = get;
                                                updatePowerLevelText(5, get.PowerLevel);

                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse failure, including a reply with no Status, is logged
                                // and dropped, and the previous caches stay as they were.
                                e.printStackTrace();
                            }
                        } else {

                            if (!isFinishing()) {
                                // errorRetryCount limits this toast to one per resume, and
                                // onResume resets it. Both band requests share the counter, so a
                                // double failure shows one toast.
                                if (errorRetryCount < 1) {
                                    errorRetryCount += 1;
                                    toast("获取失败");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends SET_HG_WIFI_TIMER with Enable "1" or "0" and a DAY cycle. editTarget picks whether
     * pendingTime replaces the start or the end time. The other time, or both times for a toggle,
     * comes from wifiInfo2. The toggle passes the inverse of Active, and submitTimeChange passes
     * true.
     */
    private void setTimerEnabled(final boolean on) {

        try {
            ProgressDialogUtils.show(this, "", false);
            final JSONObject obj = HttpParams.getJSONObject(this);
            obj.put("CmdType", "SET_HG_WIFI_TIMER");

            // For example, with cached times 6:00 to 23:00, editTarget 3 and a picked time of
            // 22:30, the body carries StartTime "6:00" and EndTime "22:30".
            if (editTarget == 2) {
                obj.put("StartTime", pendingTime);
                obj.put("EndTime", wifiInfo2.wifiEndTime);
            } else if (editTarget == 3) {
                obj.put("StartTime", wifiInfo2.wifiStartTime);
                obj.put("EndTime", pendingTime);
            } else {
                obj.put("StartTime", wifiInfo2.wifiStartTime);
                obj.put("EndTime", wifiInfo2.wifiEndTime);
            }

            obj.put("Enable", on ? "1" : "0");
            obj.put("ControlCycle", "DAY");
            obj.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            // SSIDIndexInfo always lists index 1 and lists index 5 only when wifiInfo5 has loaded,
            // so one request sets the timer for both bands.
            JSONArray jsonArray = new JSONArray();
            JSONObject obj1 = new JSONObject();

            obj1.put("SSIDIndex", "1");
            jsonArray.put(obj1);
            if (wifiInfo5 != null) {
                JSONObject obj2 = new JSONObject();

                obj2.put("SSIDIndex", "5");
                jsonArray.put(obj2);
            }

            obj.put("SSIDIndexInfo", jsonArray);

            final String params = obj.toString();

            LogUtils.info("SET_HG_WIFI_TIMER---"+params);

            MyRequest.getIntance().jsonPost(this, GetGenelUrl(), params,

                    new OnJsonResponse() {
                        @Override
                        public void onJsonReceived(String url, int status, String result) {

                            ProgressDialogUtils.dismiss();

                            LogUtils.info("result ---" + result);

                            if (status == 100) {

                                try {
                                    JSONObject json = new JSONObject(result);
                                    if (json.has("Result")) {
                                        int code = json.getInt("Result");
                                        if (checkCode(code, errorHandler)) {

                                            String decode = Decode64(result);
                                            Gson gson = new Gson();
                                            CMDBaseDT curt =
                                                    gson.fromJson(decode, CMDBaseDT.class);
                                            if (curt.Status != null) {
                                                if (curt.Status.equals("0")) {
                                                    toast_short("设置成功");

                                                    // On success only the edited field is written back:
                                                    // the toggle flips Active between "0" and "1", and a
                                                    // time edit stores pendingTime.
                                                    if (editTarget == 1) {
                                                        wifiInfo2.Active =
                                                                wifiInfo2.Active.equals("0") ? "1"
                                                                        : "0";
                                                    } else if (editTarget == 2) {

                                                        wifiInfo2.wifiStartTime = pendingTime;

                                                    } else if (editTarget == 3) {

                                                        wifiInfo2.wifiEndTime = pendingTime;
                                                    }

                                                    // Redrawn from the cache, so the view shows only
                                                    // values the gateway has accepted.
                                                    updateWifiView(wifiInfo2.Active,
                                                            wifiInfo2.wifiStartTime,
                                                            wifiInfo2.wifiEndTime);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 超时
                                toast(getString(R.string.time_out_all));
                            }
                        }
                    });
        } catch (Exception e) {
            // Dismissed here as well because no callback runs when building or sending the request
            // throws.
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Sends SET_WIFI_INFO for one slot. A non-empty tag at position 0, 1, 3, 4 or 5 copies SSID,
     * PWD, PowerLevel, Channel or Enable from info, and every other case sends an empty string.
     * The callers in this class fill only position 3, so PowerLevel is the only field with a
     * value.
     */
    private void setWifiInfo(final int slot, final CMDWanInfoDT info, final String[] tag,
                             final String settingType0) {
        try {

            ProgressDialogUtils.show(this, "", false);

            final JSONObject obj = HttpParams.getJSONObject(this);

            obj.put("CmdType", "SET_WIFI_INFO");
            obj.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            // slot is sent as text, "1" or "5".
            obj.put("SSIDIndex", slot + "");

            if (!tag[0].equals("")) {
                obj.put("SSID", info.SSID);
            } else {
                obj.put("SSID", "");
            }

            if (!tag[1].equals("")) {
                obj.put("PWD", info.PWD);
            } else {
                obj.put("PWD", "");
            }
            if (!tag[2].equals("")) {
                obj.put("ENCRYPT", "");
            } else {
                obj.put("ENCRYPT", "");
            }
            if (!tag[3].equals("")) {
                obj.put("PowerLevel", info.PowerLevel);
            } else {
                obj.put("PowerLevel", "");
            }
            if (!tag[4].equals("")) {
                obj.put("Channel", info.Channel);
            } else {
                obj.put("Channel", "");
            }

            if (!tag[5].equals("")) {
                obj.put("Enable", info.Enable);
            } else {
                obj.put("Enable", "");
            }

            final String cmd = obj.toString();

            LogUtils.debug("tags", "cmd1=" + cmd);

            MyRequest.getIntance().jsonPost(this, GetGenelUrl(), cmd,

                    new OnJsonResponse() {

                        @Override
                        public void onJsonReceived(String url, int status, String result) {

                            ProgressDialogUtils.dismiss();

                            LogUtils.info("result ---" + result);

                            if (status == 100) {

                                try {
                                    JSONObject json = new JSONObject(result);
                                    if (json.has("Result")) {
                                        int code = json.getInt("Result");
                                        if (checkCode(code, errorHandler)) {

                                            String decode = Decode64(result);

                                            Gson gson = new Gson();
                                            CMDBaseDT curt =
                                                    gson.fromJson(decode, CMDBaseDT.class);
                                            if (curt.Status != null) {
                                                if (curt.Status.equals("0")) {
                                                    LogUtils.debug("tags", "SET_WIFI_INFO--");

                                                    // is5g, not slot, chooses the cache to merge into.
                                                    // mergeWifiInfo copies only non-empty fields of
                                                    // pendingWanInfo, so the new PowerLevel lands in
                                                    // that band's cache.
                                                    if (is5g) {

                                                        mergeWifiInfo(pendingWanInfo, wifiInfo5);
                                                    } else {

                                                        mergeWifiInfo(pendingWanInfo, wifiInfo2);
                                                    }

                                                    // For a power change, the band's label is set from
                                                    // powerLevelLabel and MelveTraDialog is opened with
                                                    // type PowerLevel.
                                                    if (settingType0.equals("PowerLevel")) {

                                                        showPowerLevel(slot);
                                                        Intent i = new Intent(
                                                                GreenPowerActivity2.this, MelveTraDialog.class);
                                                        i.putExtra("type", "PowerLevel");
                                                        startActivity(i);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The failure message depends on settingType0: power changes get
                                // their own toast, and other changes get the shared time-out
                                // string.
                                if (settingType0.equals("PowerLevel")) {
                                    toast("调节失败，请稍后再试");
                                } else {
                                    toast(getString(R.string.time_out_all));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // No callback runs when building the request throws, so the progress dialog is closed
            // here.
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Shared by the GET_WIFI_INFO failure toast and errorHandler. Each of them acts only while the
     * count is below 1 and then increments it.
     */
    int errorRetryCount = 0;
    @Override
    protected void onResume() {
        // Resetting on each resume allows one error message or token action again after the screen
        // returns.
        errorRetryCount = 0;
        super.onResume();
    }
    @Override
    public void leftIconAction(View v) {
        super.leftIconAction(v);
        // The title bar's left icon behaves like the back key.
        onBackPressed();
    }

    /**
     * Active "1" shows the on image and enables both time labels in the highlight colour. Any
     * other value shows the off image and greys and disables them, so the time pickers open only
     * while the timer is on. Times are shown zero-padded, for example "6:5" as "06:05".
     */
    public void updateWifiView(String active, String startTime, String endTime) {
        if (active.equals("1")) {
            toggleButton.setImageResource(R.drawable.ym_any_toggle_on);
            startTimeView.setTextColor(getResources().getColor(R.color.yellow2));
            endTimeView.setTextColor(getResources().getColor(R.color.yellow2));
            startTimeView.setEnabled(true);
            endTimeView.setEnabled(true);
        } else {
            toggleButton.setImageResource(R.drawable.ym_any_toggle_off);
            startTimeView.setTextColor(Color.parseColor("#BABABA"));
            endTimeView.setTextColor(Color.parseColor("#BABABA"));
            startTimeView.setEnabled(false);
            endTimeView.setEnabled(false);
        }

        startTimeView.setText(formatStartTime(startTime));
        endTimeView.setText(formatEndTime(endTime));
    }

    /**
     * Maps a numeric level to a label: up to 60, above 60 up to 80, above 80 up to 100, and above
     * 100 the same label that level_cq uses. For example, "80" gets the middle label and "120" the
     * fourth. A value that does not parse keeps the first label.
     */
    private void updatePowerLevelText(int slot, String levelValue) {
        String ceng = "弱";
        try {
            int level = Integer.parseInt(levelValue);

            if (level <= 60) {
                ceng = "弱";
            } else if (level > 60 && level <= 80) {
                ceng = "中";
            } else if (level > 80 && level <= 100) {
                ceng = "强";
            } else {
                ceng = "穿墙模式";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slot 1 writes the 2.4G text, and any other slot writes the 5G text.
        if (slot == 1) {
            wifi2PowerText.setText(ceng);

        } else {

            wifi5PowerText.setText(ceng);

        }
    }

    /**
     * Shows the label chosen in the dialog, not one recomputed from the level value.
     */
    private void showPowerLevel(int slot) {
        if (slot == 1) {
            wifi2PowerText.setText(powerLevelLabel);

        } else {

            wifi5PowerText.setText(powerLevelLabel);

        }
    }

    /**
     * Builds pendingWanInfo from the cache for ssidIndex. It returns without a request when the
     * level is unchanged, for example choosing "80" while PowerLevel is already "80". Otherwise
     * only the PowerLevel tag is set.
     */
    private void setPowerLevel(String powerLevel) {
        if (ssidIndex == 1) {
            pendingWanInfo = toWanInfo(wifiInfo2);

        } else {
            pendingWanInfo = toWanInfo(wifiInfo5);

        }

        if (powerLevel.equals(pendingWanInfo.PowerLevel)) {
            return;
        }
        pendingWanInfo.PowerLevel = powerLevel;
        Statistics.onEvent(this, "wifi_powerLevel");
        settingType = "PowerLevel";
        String[] tag = new String[] {
                "", "", "", "PowerLevel", "", ""
        };

        setWifiInfo(ssidIndex, pendingWanInfo, tag, settingType);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_chuanqiang_2:
                if (wifiInfo2 == null) {
                    return;
                }
                // The dialog flag is true only when MaxPowerValue parses to 100 or less; a value
                // that does not parse leaves it false.
                boolean show = false;
                // is5g and ssidIndex are set together here and read again when the SET_WIFI_INFO
                // reply arrives.
                is5g = false;

                ssidIndex = 1;
                try {
                    if (Integer.parseInt(wifiInfo2.MaxPowerValue) <= 100) {
                        show = true;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                showPowerDialog(show);
                break;

            case R.id.rl_chuanqiang_5:
                if (wifiInfo5 == null) {
                    return;
                }
                // Reuses the show variable declared in the previous case; the same parse rule
                // applies to the 5G maximum.
                show = false;
                is5g = true;

                ssidIndex = 5;

                try {
                    if (Integer.parseInt(wifiInfo5.MaxPowerValue) <= 100) {
                        show = true;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                showPowerDialog(show);
                break;

            case R.id.open_or_closeId: {
                // A toggle clears pendingTime, so setTimerEnabled sends both cached times
                // unchanged.
                editTarget = 1;

                pendingTime = "";
                if (wifiInfo2 == null || wifiInfo2.Active == null) {
                    return;
                }
                if (hasNetWork()) {
                    Statistics.onEvent(this, "wifi_greentime");
                    // Active "0" sends Enable "1", and any other value sends "0"; the new state is
                    // cached only after success.
                    setTimerEnabled(wifiInfo2.Active.equals("0"));
                } else {
                    toast("请检查网络连接");
                }
                break;
            }

            case R.id.intervalId: {

                LogUtils.info("tags", "==========start=====");
                // editTarget is set before the null check. The picker opens at the cached start
                // time, split into hour and minute, and reports through timeSetListener.
                editTarget = 2;
                if (wifiInfo2 == null) {
                    return;
                }

                Statistics.onEvent(GreenPowerActivity2.this, "wifi_greentime");
                CancellableTimePickerDialog dialog = new CancellableTimePickerDialog(
                        this, timeSetListener,
                        StringUtils.getSplitInt(wifiInfo2.wifiStartTime,

                                0),
                        StringUtils.getSplitInt(wifiInfo2.wifiStartTime,

                                1)
                        );

                dialog.show();

                break;
            }
            case R.id.intervalId2: {
                // Same flow as the start picker, but it opens at the cached end time, and
                // editTarget 3 routes the result to EndTime.
                editTarget = 3;
                LogUtils.info("tags", "==========end=====");
                if (wifiInfo2 == null) {
                    return;
                }

                Statistics.onEvent(GreenPowerActivity2.this, "wifi_greentime");
                CancellableTimePickerDialog dialog = new CancellableTimePickerDialog(
                        this, timeSetListener,
                        StringUtils.getSplitInt(wifiInfo2.wifiEndTime,

                                0),
                        StringUtils.getSplitInt(wifiInfo2.wifiEndTime,

                                1)
                        );

                dialog.show();


                break;
            }

        }

    }

    private void showPowerDialog(Boolean show) {
        // The show flag comes from the MaxPowerValue check in onClick, and the selection returns
        // through powerLevelListener.
        PowerLevelDialog dialog = PowerLevelDialog.newInstance(
                getSupportFragmentManager(), show);
        dialog.setLevelSelectListener(powerLevelListener).show9();
    }

    /**
     * The three fixed levels send 100, 80 and 60, which are the upper bounds used by
     * updatePowerLevelText. The label shown after success therefore matches the one a later reload
     * computes.
     */
    private PowerLevelDialog.OnLevelSelectListener powerLevelListener
            = new PowerLevelDialog.OnLevelSelectListener() {
        @Override public void onLevelSelect(View v) {
            switch (v.getId()) {
                case R.id.level_high: {

                    powerLevelLabel = "强";
                    setPowerLevel("100");
                    break;
                }
                case R.id.level_mid: {

                    powerLevelLabel = "中";
                    setPowerLevel("80");
                    break;
                }
                case R.id.level_low: {

                    powerLevelLabel = "弱";
                    setPowerLevel("60");
                    break;
                }
                // Sends the band's MaxPowerValue as the new level and returns early when
                // PowerLevel already equals it. The comparison runs inside the try, and an
                // exception there is logged.
                case R.id.level_cq:
                    LogUtils.info("tags", "=======穿墙模式  点击====");
                    try {
                        if (ssidIndex == 1) {
                            if (wifiInfo2.PowerLevel
                                    .equals(wifiInfo2.MaxPowerValue)) {
                                return;

                            } else {
                                pendingWanInfo = toWanInfo(wifiInfo2);
                                pendingWanInfo.PowerLevel = wifiInfo2.MaxPowerValue;
                            }
                        } else {
                            if (wifiInfo5.PowerLevel
                                    .equals(wifiInfo5.MaxPowerValue)) {
                                return;

                            } else {
                                pendingWanInfo = toWanInfo(wifiInfo5);
                                pendingWanInfo.PowerLevel = wifiInfo5.MaxPowerValue;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.debug("info.PowerLevel == " + pendingWanInfo.PowerLevel);
                    Statistics.onEvent(GreenPowerActivity2.this, "wifi_chuanqiang");
                    settingType = "PowerLevel";
                    // Set before the request so that showPowerLevel writes this label when the
                    // change succeeds.
                    powerLevelLabel = "穿墙模式";
                    String[] tag = new String[] {
                            "", "", "", "PowerLevel", "", ""
                    };

                    setWifiInfo(ssidIndex, pendingWanInfo, tag, settingType);
                    break;
            }
        }
    };

    /**
     * Copies seven fields, including CmdType, into a new request object, so edits to it leave the
     * cache unchanged until mergeWifiInfo runs.
     */
    public CMDWanInfoDT toWanInfo(final WifiInfoDT wifiinfo) {
        CMDWanInfoDT info = new CMDWanInfoDT();

        info.Channel = wifiinfo.Channel;
        info.CmdType = wifiinfo.CmdType;
        info.Enable = wifiinfo.Enable;
        info.ENCRYPT = wifiinfo.ENCRYPT;
        info.PowerLevel = wifiinfo.PowerLevel;
        info.PWD = wifiinfo.PWD;
        info.SSID = wifiinfo.SSID;

        return info;
    }

    /**
     * Copies each non-empty field of wifiinfo into info and returns the same info object, which is
     * changed in place. Null or empty fields keep the cached value, and CmdType is not merged.
     */
    public WifiInfoDT mergeWifiInfo(final CMDWanInfoDT wifiinfo, WifiInfoDT info) {

        if (!TextUtils.isEmpty(wifiinfo.Channel)) {
            info.Channel = wifiinfo.Channel;
        }

        if (!TextUtils.isEmpty(wifiinfo.Enable)) {
            info.Enable = wifiinfo.Enable;

        }
        if (!TextUtils.isEmpty(wifiinfo.ENCRYPT)) {
            info.ENCRYPT = wifiinfo.ENCRYPT;
        }
        if (!TextUtils.isEmpty(wifiinfo.PowerLevel)) {
            info.PowerLevel = wifiinfo.PowerLevel;
        }
        if (!TextUtils.isEmpty(wifiinfo.PWD)) {
            info.PWD = wifiinfo.PWD;
        }
        if (!TextUtils.isEmpty(wifiinfo.SSID)) {
            info.SSID  = wifiinfo.SSID;
        }

        return info;

    }

    /**
     * Accepts exactly two ':'-separated integers, with the hour in 0 to 24 and the minute in 0 to
     * 60. For example, "7:30" passes, "7:30:00" fails on the part count and "ab:10" fails on
     * parsing.
     */
    private boolean isValidTime(String time) {

        if (time == null || time.equals("")) {
            return false;
        }

        String[] sp = time.split(":");
        if (sp.length != 2) {
            return false;
        } else {

            int extract1 = 0;
            int extract2 = 0;
            try {
                extract1 = Integer.parseInt(sp[0]);
                extract2 = Integer.parseInt(sp[1]);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (extract1 < 0 || extract1 > 24) {

                return false;
            }

            if (extract2 < 0 || extract2 > 60) {

                return false;
            }
        }

        return true;
    }

    /**
     * Left-pads a one-character hour or minute with 0, so "6:0" becomes "06:00". A null value, or
     * one without ':', returns "06:00". Parts after the second are ignored, so "6:0:9" also yields
     * "06:00".
     */
    public String	  formatStartTime(String startTime) {
        if (startTime == null)
            return "06:00";

        String[] sp = startTime.split(":");

        if (sp.length >= 2) {
            if (sp[0].length() <= 1) {
                sp[0] = "0" + sp[0];

            }

            if (sp[1].length() <= 1) {
                sp[1] = "0" + sp[1];
            }

            return sp[0] + ":" + sp[1];
        }

        return "06:00";
    }

    /**
     * Same padding as formatStartTime, with "23:00" as the fallback; the parameter holds the end
     * time despite its name.
     */
    public String	  formatEndTime(String startTime) {

        if (startTime == null)
            return "23:00";

        String[] sp = startTime.split(":");

        if (sp.length >= 2) {
            if (sp[0].length() <= 1) {
                sp[0] = "0" + sp[0];
            }

            if (sp[1].length() <= 1) {
                sp[1] = "0" + sp[1];
            }

            return sp[0] + ":" + sp[1];
        }

        return "23:00";
    }

    /**
     * Shared by both pickers; editTarget, set when the picker opened, tells submitTimeChange which
     * field the time belongs to.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener
            = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            pickedHour = hourOfDay;
            pickedMinute = minute;
            submitTimeChange();
        }
    };

    /**
     * Rejects a time equal to the other end of the range, comparing the padded forms. Picking
     * 23:00 as the start while the cached end is "23:00" shows a toast and sends nothing.
     */
    private void submitTimeChange() {
        // Hour 7 and minute 5 give "07:05", the same form formatStartTime and formatEndTime
        // produce.
        pendingTime = padTime(pickedHour) + ":" + padTime(pickedMinute);

        LogUtils.verbose("tag11", pendingTime + "---" + 1);

        if (wifiInfo2 == null) {
            return;
        }

        if (editTarget == 2) {
            if (pendingTime.equals(formatEndTime(wifiInfo2.wifiEndTime))) {
                toast("开启和关闭时间不能相同");
                return;
            }
        } else if (editTarget == 3) {
            if (pendingTime.equals(formatStartTime(wifiInfo2.wifiStartTime))) {

                toast("开启和关闭时间不能相同");
                return;
            }
        }

        // Sends Enable "1". The start and end labels are clickable only while the timer is on, so
        // this keeps it on.
        setTimerEnabled(true);
    }

    /**
     * Pads values below 10 with one leading zero, for example 5 to "05"; values of 10 or more are
     * returned unchanged.
     */
    private String padTime(int time) {
        return (time >= 10) ? String.valueOf(time)
                : ("0" + String.valueOf(time));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 110 for request code 100 also closes this screen.
        if (requestCode == 100 && resultCode == 110) {
            finish();
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.wifi_green_power2;
    }
    /**
     * Receives error codes from checkCode: -1002 calls errorCode, -2 calls TokenError and -1000
     * calls TokenError2. Each runs only while errorRetryCount is below 1 and then increments it,
     * so together with the failure toast at most one runs per resume. -1002 is also skipped while
     * the activity is finishing.
     */
    public Handler	   errorHandler      = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1002: {

                    if (!isFinishing() && errorRetryCount < 1) {
                        errorRetryCount += 1;
                        errorCode(GreenPowerActivity2.this, -1002);
                    }
                    break;
                }
                case -2: {

                    if (errorRetryCount < 1) {
                        errorRetryCount += 1;
                        TokenError();
                    }
                    break;
                }
                case -1000: {

                    if (errorRetryCount < 1) {
                        errorRetryCount += 1;
                        TokenError2();
                    }
                    break;
                }

            }
        }
    };
}
