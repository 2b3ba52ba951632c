/*
 * Shows and changes a router's Wi-Fi on/off schedule and transmit power level, talking to it
 * through JSON posts to the URL from GetGenelUrl. On start it fetches the service record (schedule
 * enable flag, start and end times) and the WLAN interface record (power level) at the same time,
 * behind one progress dialog. Each reply is checked for a Result code, base64-decoded, parsed with
 * Gson and cached in CurService or wlanInfo. The toggle and the two time labels send a timer
 * command, and the seek bar sends a power command. The fields select, startTime, progress and
 * oldProgress carry the user's pending change into the response callbacks, which commit it to the
 * cached records or roll the power display back.
 */
package com.ctc.itv.melvetra;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.smart.ui.dialog.CancellableTimePickerDialog;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.CMDWanInfoDT;
import com.melvetra.bean.router.GetServiceResDT;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import org.json.JSONObject;

public class GreenPowerActivity extends BaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Shows only three snapped positions, 0, 50 and 100, which stand for power levels -1, 0 and 1.
     */
    private SeekBar seekBar;// 进度条
    /**
     * Labels under the seek bar for the low, middle and high power levels; updateLevelColors
     * highlights the one matching progress.
     */
    private TextView midText1;
    private TextView midText2;
    private TextView midText3;
    /**
     * Start-time and end-time labels; they are clickable only while the schedule is enabled, as
     * set in updateTimerUi.
     */
    private TextView timeTiwn1;
    private TextView timeTiwn2;
    private ImageView openCloImage;
    private ImageView seekBgImage;
    /**
     * Shared by both loaders and messageHandler, so only the first failure of any kind raises a
     * toast or error dialog; onResume sets it back to zero.
     */
    private int errorNumber = 0;// 只触发一次错误提示
    /**
     * Last service record confirmed by the router; timer requests read the unchanged start or end
     * time from it and are ignored until it is loaded.
     */
    private GetServiceResDT CurService;
    /**
     * Set in onClick before a request is built, and read again in the timer response callback to
     * decide which cached field to commit.
     */
    private int select;// 1开关 2开始时间 3结束时间
    /**
     * Holds the time picked in the dialog as "HH:mm" for select 2 or 3, and is cleared to "" when
     * the toggle is used.
     */
    private String startTime;
    /**
     * Raw values from the time picker, turned into startTime by onTimeSelected.
     */
    private int startHour;
    private int startMinute;

    /**
     * wlanInfo is the last power record confirmed by the router; setWlanInfo is the copy edited by
     * a drag and committed into wlanInfo only when the router accepts it.
     */
    private CMDWanInfoDT wlanInfo;
    private CMDWanInfoDT setWlanInfo;
    /**
     * Current power level shown on screen (-1, 0 or 1); oldProgress is the last level the router
     * confirmed, restored when a power change fails.
     */
    private int progress;
    private int oldProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before inintData starts requests, because the callbacks write to the
        // views through updateTimerUi and showPowerLevel.
        super.onCreate(savedInstanceState);
        setTitle(R.drawable.ym_any_back, "绿色节能", 0);
        findViewById();

        inintData();
    }

    /**
     * Both requests run at the same time; only the loadWlanInfo callback dismisses the progress
     * dialog, on success or failure.
     */
    private void inintData() {
        ProgressDialogUtils.show(this, "", false);
        loadServiceInfo();
        loadWlanInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_green_power;
    }

    private void findViewById() {
        midText1 = (TextView) findViewById(R.id.progress_text1);
        midText2 = (TextView) findViewById(R.id.progress_text2);
        midText3 = (TextView) findViewById(R.id.progress_text3);
        openCloImage = (ImageView) findViewById(R.id.open_or_closeId);
        seekBgImage = (ImageView) findViewById(R.id.seebar_bg);
        timeTiwn1 = (TextView) findViewById(R.id.intervalId);
        timeTiwn2 = (TextView) findViewById(R.id.intervalId2);
        seekBar = (SeekBar) findViewById(android.R.id.progress);
        seekBar.setOnSeekBarChangeListener(this);
        openCloImage.setOnClickListener(this);
        timeTiwn1.setOnClickListener(this);
        timeTiwn2.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Lets each return to the screen report one new failure.
        errorNumber = 0;
        super.onResume();
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        // The title bar's left icon acts as the back button.
        onBackPressed();
    }

    /*************************************************************************************************************************
     * ########################################################################################################################################
     * ######################################################################################################################################## 网络请求
     * ########################################################################################################################################
     * ########################################################################################################################################
     *************************************************************************************************************************/
    /** 获取业务信息 **/
    public void loadServiceInfo() {
        // getType builds the request body for the GET_SERVICE command; the reply is handled
        // asynchronously in the callback below.
        String urlStr = getType("GET_SERVICE");
        MyRequest.getIntance().jsonPost(GreenPowerActivity.this,
                GetGenelUrl(), urlStr, new OnJsonResponse() {
                    @Override
                    public void onJsonReceived(String tag, int result,
                                               String responseStr) {
                        LogUtils.info("result ---" + responseStr);
                        // Result 100 is the only value treated as a received reply; any other
                        // value goes to the single failure toast.
                        if (result == 100) {
                            try {
                                JSONObject json = new JSONObject(responseStr);
                                if (json.has("Result")) {
                                    int code = json.getInt("Result");
                                    // checkCode gets messageHandler, so non-success Result codes
                                    // can be routed to the error handling in handleMessage.
                                    boolean resultCode = checkCode(code,
                                            messageHandler);
                                    if (resultCode) {
                                        // The whole response is decoded before Gson maps it, and
                                        // only Status "0" is taken as a usable record.
                                        String endStr = Decode64(responseStr);
                                        GetServiceResDT dt = new Gson()
                                                .fromJson(endStr,
                                                        GetServiceResDT.class);
                                        if (dt.getStatus() != null
                                                && dt.getStatus().equals("0")) {
                                            LogUtils.error("777", "===HOME=="
                                                    + "LEDstatus:"
                                                    + dt.getLEDStatus());
                                            // Missing or unusable fields get defaults: LED "OFF",
                                            // start "6:00", end "23:00". Any start or end failing
                                            // isValidTime, such as "6:00:00", is also replaced.
                                            if (dt.getLEDStatus() == null) {
                                                dt.setLEDStatus("OFF");
                                            }
                                            if (dt.getWifiStartTime() == null
                                                    || dt.getWifiStartTime().equals("")) {
                                                dt.setWifiStartTime("6:00");
                                            } else if (!isValidTime(dt
                                                    .getWifiStartTime())) {
                                                dt.setWifiStartTime("6:00");
                                            }
                                            if (dt.getWifiEndTime() == null
                                                    || dt.getWifiEndTime()
                                                    .equals("")) {
                                                dt.setWifiEndTime("23:00");
                                            } else if (!isValidTime(dt
                                                    .getWifiEndTime())) {
                                                dt.setWifiEndTime("23:00");
                                            }
                                            // Copies the record into shared preferences under
                                            // fixed keys; the enable, start and end keys are
                                            // rewritten by setWifiTimer after each successful
                                            // change.
                                            SharePrefUtils
                                                    .putString3(
                                                            "CURSERVICE_WIFI_ENABLE",
                                                            dt.getWifiEnable()); ////wifi启用状态
                                            SharePrefUtils
                                                    .putString3(
                                                            "CURSERVICE_WIFI_STARTTIME",
                                                            dt.getWifiStartTime()); ////wifi启用开始时间
                                            SharePrefUtils
                                                    .putString3(
                                                            "CURSERVICE_WIFI_ENDTIME",
                                                            dt.getWifiEndTime()); //// wifi启用结束时间
                                            SharePrefUtils
                                                    .putString3(
                                                            "CURSERVICE_LED_STATUS",
                                                            dt.getLEDStatus()); //// led状态
                                            SharePrefUtils
                                                    .putString3(
                                                            "CURSERVICE_HGWSLEEP",
                                                            dt.getHGWSLEEP()); // 休眠状态
                                            LogUtils.info("tags", "=========11=============="
                                                    + SharePrefUtils
                                                    .getString(
                                                            "CURSERVICE_WIFI_ENABLE",
                                                            "0"));
                                            // CurService is set only after the defaults are
                                            // applied, so the timer code can rely on non-null
                                            // start and end times.
                                            CurService = dt;
                                            updateTimerUi(dt.getWifiEnable(),
                                                    dt.getWifiStartTime(),
                                                    dt.getWifiEndTime());

                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // No toast once the activity is finishing.
                            if (isFinishing()) {
                                return;
                            }
                            if (errorNumber < 1) {
                                errorNumber++;
                                toast("获取失败");
                            }
                        }
                    }

                });

    }

    private void loadWlanInfo() {
        String urlStr = getType("GET_WLAN_INTF_INFO");
        MyRequest.getIntance().jsonPost(GreenPowerActivity.this,
                GetGenelUrl(), urlStr, new OnJsonResponse() {
                    @Override
                    public void onJsonReceived(String tag, int result,
                                               String responseStr) {
                        LogUtils.info("result ---" + responseStr);
                        // Dismissed before the result is checked, so the dialog opened in
                        // inintData closes on every reply from this request.
                        ProgressDialogUtils.dismiss();
                        if (result == 100) {
                            try {
                                JSONObject json = new JSONObject(responseStr);
                                if (json.has("Result")) {
                                    int code = json.getInt("Result");
                                    boolean resultCode = checkCode(code,
                                            messageHandler);
                                    if (resultCode) {
                                        String endStr = Decode64(responseStr);
                                        CMDWanInfoDT dt = new Gson()
                                                .fromJson(endStr,
                                                        CMDWanInfoDT.class);
                                        if (dt.Status != null
                                                && dt.Status.equals("0")) {
                                            LogUtils.error("777",
                                                    "WLAN_ENABLE-"
                                                            + dt.Enable);
                                            // Caching wlanInfo enables dragging the seek bar;
                                            // before this, onStopTrackingTouch returns without
                                            // sending anything.
                                            wlanInfo = dt;
                                            // Maps the numeric power level onto the three seek bar
                                            // positions and sets both progress and oldProgress.
                                            showPowerLevel(dt.PowerLevel); // 功率大小
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            if (errorNumber < 1) {
                                errorNumber++;
                                toast("获取失败");
                            }
                        }
                    }

                });

    }

    /**
     * 设置wifi开启关闭
     */
    private void setWifiTimer(final boolean flag) {
        // The outer try covers building the request; if that throws, for example when CurService
        // is null, the dialog shown here is dismissed in the catch.
        try {
            ProgressDialogUtils.show(this, "", false);
            JSONObject json = HttpParams.getJSONObject(this);
            json.put("CmdType", "SET_HG_WIFI_TIMER");
            // For select 2 the picked time replaces the start and the stored end is kept; for
            // select 3 it is the other way round; for the toggle both stored times are sent
            // unchanged.
            if (select == 2) {
                json.put("StartTime",
                        startTime);
                json.put("EndTime",
                        CurService.getWifiEndTime());
            } else if (select == 3) {
                json.put("StartTime",
                        CurService.getWifiStartTime());
                json.put("EndTime",
                        startTime);
            } else {
                json.put("StartTime",
                        CurService.getWifiStartTime());
                json.put("EndTime",
                        CurService.getWifiEndTime());
            }
            // For the toggle, flag is the opposite of the cached enable state; the time pickers
            // always pass true.
            json.put("Enable", flag ? "1" : "0");
            json.put("ControlCycle", "DAY");
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            String str = json.toString();
            LogUtils.info(str);
            MyRequest.getIntance().jsonPost(this, GetGenelUrl(), str,
                    new OnJsonResponse() {
                        @Override
                        public void onJsonReceived(String tag, int result,
                                                   String responseStr) {
                            ProgressDialogUtils.dismiss();
                            LogUtils.info("result ---" + responseStr);
                            if (result == 100) { // 成功
                                try {
                                    JSONObject json = new JSONObject(
                                            responseStr);
                                    if (json.has("Result")) {
                                        int code = json.getInt("Result");
                                        boolean resultCode = checkCode(code,
                                                messageHandler);
                                        if (resultCode) {
                                            String endStr = Decode64(responseStr);
                                            // Only a Status of "0" commits the change; other
                                            // outcomes leave CurService and preferences as they
                                            // were.
                                            CMDBaseDT dt = new Gson()
                                                    .fromJson(endStr, CMDBaseDT.class);
                                            if (dt.Status != null
                                                    && dt.Status.equals("0")) {
                                                toast_short("设置成功");
                                                // For the toggle the cached enable value is flipped,
                                                // not set from flag: "0" becomes "1", any other
                                                // value becomes "0". This matches what was sent,
                                                // because flag was derived from the same cached
                                                // value.
                                                if (select == 1) {
                                                    SharePrefUtils
                                                            .putString3(
                                                                    "CURSERVICE_WIFI_ENABLE",
                                                                    CurService
                                                                            .getWifiEnable()
                                                                            .equals("0") ? "1"
                                                                            : "0");
                                                    CurService
                                                            .setWifiEnable(CurService
                                                                    .getWifiEnable()
                                                                    .equals("0") ? "1"
                                                                    : "0");
                                                } else if (select == 2) {
                                                    SharePrefUtils
                                                            .putString3(
                                                                    "CURSERVICE_WIFI_STARTTIME",
                                                                    startTime);
                                                    CurService
                                                            .setWifiStartTime(startTime);
                                                } else if (select == 3) {
                                                    SharePrefUtils
                                                            .putString3(
                                                                    "CURSERVICE_WIFI_ENDTIME",
                                                                    startTime);
                                                    CurService
                                                            .setWifiEndTime(startTime);
                                                }
                                                // Refreshes the toggle image, label colors and
                                                // enabled state, and the two times from the
                                                // now-updated CurService.
                                                updateTimerUi(
                                                        CurService
                                                                .getWifiEnable(),
                                                        CurService
                                                                .getWifiStartTime(),
                                                        CurService
                                                                .getWifiEndTime());
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any non-100 result shows a timeout message; the cached state is
                                // left untouched.
                                toast(getString(R.string.time_out_all));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
        }

    }

    // 设置功率
    private void setWifiInfo(int type, CMDWanInfoDT wlan,
                             String[] getWlanInfoString) {
        // Each of the six slots in getWlanInfoString decides one field, in the order SSID, PWD,
        // ENCRYPT, PowerLevel, Channel, Enable. A non-empty slot sends the value from wlan; an
        // empty slot sends "".
        try {
            ProgressDialogUtils.show(this, "", false);
            JSONObject json = HttpParams.getJSONObject(this);
            json.put("CmdType", "SET_WIFI_INFO");
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            // The type argument becomes the SSIDIndex string; onStopTrackingTouch passes 1.
            json.put("SSIDIndex", type + "");
            if (!getWlanInfoString[0].equals("")) {
                json.put("SSID", wlan.SSID);
            } else {
                json.put("SSID", "");
            }
            if (!getWlanInfoString[1].equals("")) {
                json.put("PWD", wlan.PWD);
            } else {
                json.put("PWD", "");
            }
            if (!getWlanInfoString[2].equals("")) {
                // ENCRYPT is sent as an empty string in both branches.
                json.put("ENCRYPT", "");
            } else {
                json.put("ENCRYPT", "");
            }
            if (!getWlanInfoString[3].equals("")) {
                // onStopTrackingTouch fills only slot 3, so a power change sends just PowerLevel,
                // for example "80", with the other fields blank.
                json.put("PowerLevel",wlan.PowerLevel);
            } else {
                json.put("PowerLevel", "");
            }
            if (!getWlanInfoString[4].equals("")) {
                json.put("Channel", wlan.Channel);
            } else {
                json.put("Channel", "");
            }
            if (!getWlanInfoString[5].equals("")) {
                json.put("Enable", wlan.Enable);
            } else {
                json.put("Enable", "");
            }
            String str = json.toString();
            LogUtils.error("tags", "cmd1=" + str);
            MyRequest.getIntance().jsonPost(this, GetGenelUrl(), str,
                    new OnJsonResponse() {
                        @Override
                        public void onJsonReceived(String tag, int result,
                                                   String responseStr) {
                            ProgressDialogUtils.dismiss();
                            LogUtils.info("result ---" + responseStr);
                            if (result == 100) {
                                try {
                                    JSONObject json = new JSONObject(
                                            responseStr);
                                    if (json.has("Result")) {
                                        int code = json.getInt("Result");
                                        boolean resultCode = checkCode(code,
                                                messageHandler);
                                        if (resultCode) {
                                            String endStr = Decode64(responseStr);
                                            CMDBaseDT dt = new Gson()
                                                    .fromJson(endStr, CMDBaseDT.class);
                                            if (dt.Status != null
                                                    && dt.Status.equals("0")) {
                                                LogUtils.error("tags",
                                                        "SET_WIFI_INFO--");
                                                // On Status "0" the pending copy becomes the
                                                // confirmed record, the seek bar is snapped to the
                                                // new level, oldProgress catches up, and a dialog
                                                // activity is started with type "PowerLevel".
                                                wlanInfo = copyWanInfo(setWlanInfo);
                                                updateSeekBarProgress(progress);
                                                oldProgress = progress;
                                                Intent intent = new Intent(
                                                        GreenPowerActivity.this,
                                                        MelveTraDialog.class);
                                                intent.putExtra("type",
                                                        "PowerLevel");
                                                startActivity(intent);
                                            } else {
                                                // Any rejection, bad Result code, parse error or
                                                // failed request restores the last confirmed level
                                                // on the seek bar and in the label colors. This
                                                // undoes the early update made in
                                                // onStopTrackingTouch.
                                                progress = oldProgress;
												updateSeekBarProgress(progress);
												updateLevelColors();
                                            }

                                        } else {
                                            progress = oldProgress;
                                            updateSeekBarProgress(progress);
                                            updateLevelColors();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progress = oldProgress;
                                    updateSeekBarProgress(progress);
                                    updateLevelColors();
                                }
                            } else {
                                toast("调节失败，请稍后再试");
                                progress = oldProgress;
								updateSeekBarProgress(progress);
								updateLevelColors();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
        }

    }

    /*************************************************************************************************************************
     * ########################################################################################################################################
     * ######################################################################################################################################## 根据数据显示界面
     * ########################################################################################################################################
     * ########################################################################################################################################
     *************************************************************************************************************************/
    public void updateSeekBarProgress(final int progress) {
        // Maps a level onto a seek bar position: 0 gives 50, any negative gives 0, and any
        // positive gives 100. For example, -1 gives 0.
        int curPro = 0;
        if (progress == 0) {
            curPro = 50;
        } else if (progress < 0) {
            curPro = 0;
        } else {
            curPro = 100;
        }
        seekBar.setProgress(curPro);
    }

    private void showPowerLevel(final String powerLevel) {// 功率等级处理
        // Thresholds: up to 60 gives level -1, 61 to 80 gives 0, above 80 gives 1. For example
        // "75" gives 0 and a seek position of 50. The values "60", "80" and "100" sent from
        // onStopTrackingTouch land on -1, 0 and 1 again.
        int mPowerLevel = 1;
        try {
            int temp = Integer.parseInt(powerLevel);
            LogUtils.error("777", "********0-" + temp);
            if (temp <= 60) {
                mPowerLevel = -1;
            } else if (temp > 60 && temp <= 80) {
                mPowerLevel = 0;
            } else {
                mPowerLevel = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null or non-numeric level makes parseInt throw and falls back to the middle level.
            mPowerLevel = 0;
        }
        // Both fields are set from the router's value, so this becomes the level restored after a
        // failed change.
        oldProgress = progress = mPowerLevel;
        // Same mapping as updateSeekBarProgress.
        int curPro = 0;
        if (progress == 0) {
            curPro = 50;
        } else if (progress < 0) {
            curPro = 0;
        } else {
            curPro = 100;
        }
        seekBar.setProgress(curPro);
        updateLevelColors();
    }

	/**
	 * Picks the background drawable and highlights the one label matching progress (-1 low, 0
	 * middle, 1 high), greying the other two. Any other value leaves the views unchanged.
	 */
	public void updateLevelColors() {
		if (progress == 1) {
			seekBgImage.setBackgroundResource(R.drawable.seebar_bg2);
			midText2.setTextColor(getResources().getColor(
					R.color.color_cccccc));
			midText1.setTextColor(getResources().getColor(
					R.color.color_cccccc));
			midText3.setTextColor(getResources().getColor(
					R.color.content_front));
		} else if (progress == 0) {
			seekBgImage.setBackgroundResource(R.drawable.seebar_bg1);
			midText2.setTextColor(getResources().getColor(
					R.color.content_front));
			midText1.setTextColor(getResources().getColor(
					R.color.color_cccccc));
			midText3.setTextColor(getResources().getColor(
					R.color.color_cccccc));
		} else if (progress == -1) {
			seekBgImage.setBackgroundResource(R.drawable.seebar_bg);
			midText1.setTextColor(getResources().getColor(
					R.color.content_front));
			midText2.setTextColor(getResources().getColor(
					R.color.color_cccccc));
			midText3.setTextColor(getResources().getColor(
					R.color.color_cccccc));
        }
    }

    public void updateTimerUi(String mwifi_enable, String mwifi_start,
                              String mwifi_end) {
        // A null enable flag leaves the whole timer section as it was, including the time texts.
        if (mwifi_enable == null) {
            return;
        }
        // Only "1" counts as enabled; every other value shows the toggle off and disables both
        // time labels, so times can be picked only while the schedule is on.
        if (mwifi_enable.equals("1")) {
            openCloImage.setImageResource(R.drawable.ym_any_toggle_on);
            timeTiwn1.setTextColor(getResources().getColor(R.color.yellow2));
            timeTiwn2.setTextColor(getResources().getColor(R.color.yellow2));
            timeTiwn1.setEnabled(true);
            timeTiwn2.setEnabled(true);
        } else {
            openCloImage.setImageResource(R.drawable.ym_any_toggle_off);
            timeTiwn1.setTextColor(Color.parseColor("#BABABA"));
            timeTiwn2.setTextColor(Color.parseColor("#BABABA"));
            timeTiwn1.setEnabled(false);
            timeTiwn2.setEnabled(false);
        }
        // Times are padded to two digits for display, with "06:00" and "23:00" as fallbacks when a
        // value is null or has no colon.
        timeTiwn1.setText(formatStartTime(mwifi_start));
        timeTiwn2.setText(formatEndTime(mwifi_end));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_or_closeId:
                // select and startTime are set before the null checks, so they change even when
                // nothing is sent.
                select = 1;
                startTime = "";
                if (CurService == null) {
                    return;
                }
                if (CurService.getWifiEnable() == null) {
                    return;
                }
                boolean hasNetWork = hasNetWork();
                if (hasNetWork) {
                    Statistics.onEvent(GreenPowerActivity.this,
                            "wifi_greentime");
                    // Sends the opposite of the cached state: "0" sends Enable "1", anything else
                    // sends "0".
                    setWifiTimer(CurService.getWifiEnable().equals("0"));
                } else {
                    toast("请检查网络连接");
                }

                break;
            case R.id.intervalId:// 開始
                LogUtils.info("tags", "==========start=====");
                select = 2;
                if (CurService == null) {
                    return;
                }
                Statistics.onEvent(GreenPowerActivity.this,
                        "wifi_greentime");
                // The picker opens on the stored start time, split by StringUtils.getSplitInt into
                // parts 0 and 1; the chosen time returns through timeSetListener.
                new CancellableTimePickerDialog(this, timeSetListener,
                        StringUtils.getSplitInt(
                                CurService.getWifiStartTime(), 0),
                        StringUtils.getSplitInt(
                                CurService.getWifiStartTime(), 1)).show();
                break;
            case R.id.intervalId2:// 結束
                select = 3;
                LogUtils.info("tags", "==========end=====");
                if (CurService == null) {
                    return;
                }
                Statistics.onEvent(GreenPowerActivity.this,
                        "wifi_greentime");
                // Same as the start case but seeded with the stored end time, and select 3 makes
                // the result replace the end time.
                new CancellableTimePickerDialog(this, timeSetListener,
                        StringUtils.getSplitInt(
                                CurService.getWifiEndTime(), 0),
                        StringUtils.getSplitInt(
                                CurService.getWifiEndTime(), 1)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when a child activity returns request code 100 with result code
        // 110.
        if (requestCode == 100 && resultCode == 110) {
            finish();
        }
    }

    /**
     * Nothing happens during a drag; the level is decided only on release, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

    }


    /************ 滑动停止 *********/
    @Override
    public void onStopTrackingTouch(SeekBar seekBa) {
        // Positions snap to three bands: under 30 gives 0 (level -1, power "60"), 30 to 70 gives
        // 50 (level 0, power "80"), above 70 gives 100 (level 1, power "100"). For example,
        // releasing at 65 while at level 1 snaps to 50, sets level 0 and sends "80".
        int progress = seekBa.getProgress();
        // Before the WLAN record arrives, the thumb stays where it was dropped and nothing is
        // sent.
        if (wlanInfo == null) {
            return;
        }
        // Edits go to a fresh copy, so wlanInfo keeps the confirmed values until the router
        // accepts the change.
        setWlanInfo = copyWanInfo(wlanInfo);
        if (progress < 30) {
            seekBa.setProgress(0);
            // Dropping the thumb back into the band of the current level only snaps it and sends
            // no request.
            if (this.progress == -1) {
                return;
            }
            // progress and the label colors change before the request is sent; the response
            // callback either keeps them or restores oldProgress.
            this.progress = -1;
            updateLevelColors();
            setWlanInfo.PowerLevel="60";
        } else if (progress >= 30 && progress <= 70) {
            seekBa.setProgress(50);
            if (this.progress == 0) {
                return;
            }
            this.progress = 0;
            updateLevelColors();
			setWlanInfo.PowerLevel="80";

        } else if (progress > 70) {
            seekBa.setProgress(100);
            if (this.progress == 1) {
                return;
            }
            this.progress = 1;
            updateLevelColors();
			setWlanInfo.PowerLevel="100";
        }
        Statistics.onEvent(GreenPowerActivity.this, "wifi_powerLevel");
        // Only the PowerLevel slot is non-empty, so setWifiInfo sends the new power and blanks the
        // other fields.
        String[] getWlanInfoStrings = new String[]{"", "", "", "PowerLevel", "", ""};
        setWifiInfo(1, setWlanInfo, getWlanInfoStrings);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    // 复制wifi信息
    public CMDWanInfoDT copyWanInfo(CMDWanInfoDT wlanInfo) {
        // Copies the seven request fields one by one; Status is not copied. A null argument throws
        // NullPointerException.
        CMDWanInfoDT info = new CMDWanInfoDT();
        info.Channel = wlanInfo.Channel;
        info.CmdType = wlanInfo.CmdType;
        info.Enable = wlanInfo.Enable;
        info.ENCRYPT = wlanInfo.ENCRYPT;
        info.PowerLevel = wlanInfo.PowerLevel;
        info.PWD = wlanInfo.PWD;
        info.SSID = wlanInfo.SSID;
        return info;
    }

    /**
     * Accepts exactly one colon, with an integer hour from 0 to 24 and minute from 0 to 60, both
     * inclusive. For example "6:00" passes, while "6:00:00" and "6:xx" fail.
     */
    private boolean isValidTime(String time) {
        if (time == null || time.equals("")) {
            return false;
        } else {
            String[] arr = time.split(":");
            if (arr.length != 2) {
                return false;
            } else {
                try {
                    int hour = Integer.parseInt(arr[0]);
                    int minute = Integer.parseInt(arr[1]);
                    if (hour < 0 || hour > 24) {
                        return false;
                    }
                    if (minute < 0 || minute > 60) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /** 时间格式处理 **/
    public String formatStartTime(String time) {
        if (time == null) {
            return "06:00";
        }
        String[] arr = time.split(":");
        if (arr.length >= 2) {
            if (arr[0].length() <= 1) {
                arr[0] = "0" + arr[0];
            }
            if (arr[1].length() <= 1) {
                arr[1] = "0" + arr[1];
            }
            time = arr[0] + ":" + arr[1];
        } else {
            time = "06:00";
        }
        return time;
    }

    /**
     * Same padding rules as formatStartTime, but falls back to "23:00".
     */
    public String formatEndTime(String time) {
        if (time == null) {
            return "23:00";
        }
        String[] arr = time.split(":");
        if (arr.length >= 2) {
            if (arr[0].length() <= 1) {
                arr[0] = "0" + arr[0];
            }
            if (arr[1].length() <= 1) {
                arr[1] = "0" + arr[1];
            }
            time = arr[0] + ":" + arr[1];
        } else {
            time = "23:00";
        }
        return time;
    }

    /**
     * Receives the codes passed in through checkCode: -2 and -1000 go to the two token error
     * handlers, and -1002 to errorCode. Each fires only while errorNumber is still zero, and -1002
     * is skipped once the activity is finishing.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    if (errorNumber < 1) {
                        errorNumber++;
                        TokenError();
                    }
                    break;
                case -1000:
                    if (errorNumber < 1) {
                        errorNumber++;
                        TokenError2();
                    }
                    break;
                case -1002:// netError
                    if (isFinishing()) {
                        return;
                    }
                    if (errorNumber < 1) {
                        errorNumber++;
                        errorCode(GreenPowerActivity.this, -1002);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shared by both time pickers; which time the result replaces depends on the select value set
     * when the picker was opened.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            startHour = hour;
            startMinute = minute;
            onTimeSelected();
        }
    };

    private void onTimeSelected() {
        startTime = "";
        // Builds a zero-padded "HH:mm", for example 6 and 5 give "06:05". It matches the formatted
        // stored times compared below.
        startTime += padTwoDigits(startHour) + ":" + padTwoDigits(startMinute);
        LogUtils.verbose("tag11", startTime + "---1");
        if (CurService == null) {
            return;
        }
        // A new start equal to the stored end, or a new end equal to the stored start, is rejected
        // with a toast and not sent. For example, picking 23:00 as the start while the end is
        // "23:00" is rejected.
        if (select == 2) {
            if (startTime.equals(formatEndTime(CurService.getWifiEndTime()))) {
                toast("开启和关闭时间不能相同");
                return;
            }
        } else if (select == 3) {
            if (startTime.equals(formatStartTime(CurService.getWifiStartTime()))) {
                toast("开启和关闭时间不能相同");
                return;
            }
        }
        // Always sends Enable "1"; the time labels are clickable only while the schedule is on, so
        // this keeps it on.
        setWifiTimer(true);
    }

    private String padTwoDigits(int val) {
        // Pads values below 10 with one leading zero, for example 7 gives "07" and 12 gives "12".
        return val >= 10 ? String.valueOf(val) : "0" + String.valueOf(val);
    }
}
