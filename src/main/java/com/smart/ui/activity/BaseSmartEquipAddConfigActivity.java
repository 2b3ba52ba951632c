/*
 * Wi-Fi quick-connect screen for adding a device. It collects an SSID and password from AppConfig
 * or from a dialog, and a tap on the quick-connect layout starts or cancels configuration.
 * Starting sets configing, calls the subclass onConfigStart and runs a 40-second countdown driven
 * by delayed messages on countdownHandler; running out, or tapping again, goes through onError and
 * onConfigStop. Both onError and onAdded stop the countdown, and the collected log is written to
 * the config file only on success. Five quick taps on the right title icon reopen the SSID dialog.
 */
package com.smart.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.db.Logger;
import com.smart.model.DBLocalEquipModel;
import com.smart.ui.dialog.SsidDialog;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.DeviceBindChecker;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;

public abstract class BaseSmartEquipAddConfigActivity extends BaseSmartEquipAddActivity {
    private static final String TAG4 = BaseSmartEquipAddConfigActivity.class.getSimpleName();
    /**
     * Countdown start value in seconds; see countdownHandler for how it ticks down.
     */
    protected final int countdownTime = 40;
    protected View titleLayout;
    protected TextView countdownText, fastunionText;
    protected LinearLayout fastunionLayout;
    protected ImageView iconView;
    /**
     * True from the start of a configuration until onError clears it; toggleConfig uses it to
     * choose between starting and cancelling.
     */
    protected boolean configing = false;
    protected String titleText = "快联", cancelHint = "点击取消快联";
    protected String ssid = "", password = "";

    @Override
    protected void initData2() {
        // super.initData2 must run first, because checkWifi below appends to the logBuffer it
        // creates.
        super.initData2();
        // Non-blank values from AppConfig replace the empty defaults; when either value is still
        // blank, the user is asked for Wi-Fi details.
        ssid = StringUtils.isBlank(AppConfig.wifiSsid) ? ssid : AppConfig.wifiSsid;
        password = StringUtils.isBlank(AppConfig.wifiPassword) ? password : AppConfig.wifiPassword;
        checkWifi();
        if (StringUtils.isBlank(ssid) || StringUtils.isBlank(password)) {
            showWifiDialog();
        }
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, StringUtils.emptyIfBlank(titleText), 0);
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.title_fastunion);
        iconView = (ImageView) findViewById(R.id.iv_fastunion);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        fastunionText = (TextView) findViewById(R.id.tv_fastunion);
        fastunionLayout = (LinearLayout) findViewById(R.id.line_fastunion);
    }

    @Override
    public void leftIconAction(View v) {
        super.leftIconAction(v);
        finish();
    }

    @Override
    protected void initListener() {
        // Resets the button area to its idle look before wiring clicks, which relies on initView
        // having found the views.
        resetConfigView();
        // 快联按钮
        if (fastunionLayout != null) {
            fastunionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleConfig();
                }
            });
        }
        setRightIconListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it cannot fire after destroy.
        countdownHandler.removeMessages(256);
    }

    protected void resetConfigView() {
        Logger.logInfo(TAG4, "cancel config style into");
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }

        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }

        if (fastunionText != null) {
            fastunionText.setVisibility(View.VISIBLE);
            // Idle look: the title text at 20sp in yellow, with the countdown hidden.
            fastunionText.setText(StringUtils.emptyIfBlank(titleText));
            fastunionText.setTextSize(20f);
            fastunionText.setTextColor(getResources().getColor(R.color.yellow));
        }
    }

    protected void showCountdown(int time) {
        Logger.logInfo(TAG4, "config style into");
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(time + "S");
        }

        if (fastunionText != null) {
            fastunionText.setVisibility(View.VISIBLE);
            // Running look: the cancel hint at 15sp in grey beside the remaining seconds.
            fastunionText.setText(StringUtils.emptyIfBlank(cancelHint));
            fastunionText.setTextSize(15f);
            fastunionText.setTextColor(Color.GRAY);
        }
    }

    /**
     * Each tick message carries the remaining seconds in arg1. With countdownTime 40, toggleConfig
     * shows 40 and queues 39. Each tick then shows 39, 38, ... 0 and queues one less a second
     * later. The tick carrying -1 fails the add, so the user gets about 41 seconds.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 256) {
                Logger.logInfo(TAG4, "handler count down");
                int time = msg.arg1;
                // Each remaining-seconds value is logged, so a saved log shows how far the
                // countdown got.
                logBuffer.append(" " + time);
                if (time >= 0) {
                    showCountdown(time);
                    sendCountdownMessage(time);
                } else {
                    onError("设备添加失败");
                    onConfigStop();
                }
            }
        }
    };

    protected void sendCountdownMessage(int time) {
        Logger.logInfo(TAG4, "set count down remaining time = " + time);
        Message msg = countdownHandler.obtainMessage();
        msg.what = 256;
        // The message holds time minus one, so each tick shows the value one second after the
        // previous one.
        msg.arg1 = time - 1;
        countdownHandler.sendMessageDelayed(msg, countdownInterval);
    }


    protected abstract void onConfigStart();

    protected abstract void onConfigStop();


    public void toggleConfig() {
        // Tapping while running cancels: the add is reported as failed and the subclass stops its
        // work.
        if (configing) {
            Logger.logInfo(TAG4, "check state cancel config into");
            onError("设备添加失败");
            onConfigStop();
        } else {
            // Both SSID and password are required; without them the dialog opens and nothing
            // starts.
            if (StringUtils.isBlank(ssid) || StringUtils.isBlank(password)) {
                Logger.logError(TAG4, "ssid = " + ssid + " password empty = " + StringUtils.isBlank(password));
                showWifiDialog();
                return;
            }

            logBuffer.append("check state ssid = " + ssid);
            Logger.logInfo(TAG4, "check state config into");
            configing = true;
            onConfigStart();
            showCountdown(countdownTime);
            this.sendCountdownMessage(countdownTime);
        }
    }

    @Override
    public void onAdded(DBLocalEquipModel model) {
        // super.onAdded dismisses the dialog and finishes the screen; the countdown is still
        // stopped here so no failure tick arrives after success.
        super.onAdded(model);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countdownHandler.removeMessages(256);
                // Only a successful add saves the log; the buffer then starts empty.
                saveConfigFile(logBuffer.toString());
                logBuffer = new StringBuffer();
            }
        });
    }

    public void checkWifi() {
        // The current SSID is only logged; the toast depends on DeviceBindChecker, not on that
        // SSID.
        String currentSSID = new WifiHelper(this).getConnectedSsid();
        logBuffer.append(" current wifi ssid = " + currentSSID);
        if (!DeviceBindChecker.isDeviceBound(this)) {
            toast("未连接绑定的网关WiFi下");
        }
    }

    @Override
    public void onError(String err) {
        super.onError(err);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logError(TAG4, "equip add failure");
                toast(StringUtils.emptyIfBlank(err));
                // Clearing configing lets the next tap start a fresh attempt; the log buffer is
                // discarded on failure.
                configing = false;
                countdownHandler.removeMessages(256);
                resetConfigView();
                logBuffer = new StringBuffer();
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_add;
    }


    public void showWifiDialog() {
        Logger.logInfo(TAG4, "make wifi dialog into");
        SsidDialog ssidDialog = new SsidDialog(this, new SsidDialog.SsidListener() {
            @Override
            public void onSsidSaved(String ssid, String password) {
                Logger.logInfo(TAG4, " get wifi message dialog ssid = " + ssid);
                // Saved values overwrite the fields checked by toggleConfig; cancelling leaves
                // them as they were.
                BaseSmartEquipAddConfigActivity.this.ssid = ssid;
                BaseSmartEquipAddConfigActivity.this.password = password;
            }

            @Override
            public void onCancel() {

            }
        });
        ssidDialog.create(false);
        ssidDialog.show();
    }

    /**
     * Counts rapid taps on the right icon; it is reset to zero one second after the last counted
     * tap.
     */
    private int tapCount = 0;
    private final long countdownInterval = 1000;
    private final int maxTapCount = 4;

    private void setRightIconListener() {
        if (rightIcon != null) {
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logInfo(TAG4, "right click");
                    // Four taps, each within a second of the previous one, set tapCount to 4, so
                    // the fifth opens the dialog. The reset posted by the fourth tap still clears
                    // the count afterwards.
                    if (tapCount >= maxTapCount) {
                        showWifiDialog();
                    } else {
                        tapCount++;
                        // Removing the pending reset before reposting restarts the one-second
                        // window on every counted tap.
                        rightIcon.removeCallbacks(resetTapRunnable);
                        rightIcon.postDelayed(resetTapRunnable, 1000);
                    }
                }
            });
        }
    }

    private Runnable resetTapRunnable = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };
}
