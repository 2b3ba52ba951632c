/*
 * Connects the phone to and disconnects it from the ChinaNet public Wi-Fi through TyWiFiAPI, and
 * shows a countdown of the remaining daily time. The static isLinked flag carries the linked state
 * between instances. On creation the screen shows as linked only if that flag is set and the
 * current SSID is still ChinaNet. btnIcon starts a connect or a disconnect, guarded by the
 * connecting flag. SDK callbacks post codes 11 to 14 to the handler, which updates the UI and
 * starts StatisticsService with TimeStart or TimeStop. WifiReceiver gets "UI" broadcasts carrying
 * the remaining seconds and, when they reach zero, forces a disconnect. Any network change
 * reported by NetBroadcastReceiver resets the screen to disconnected.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.vip.TyWiFiAPI;
import com.ixradex.wifisdk.supplier.WiFiConnectCallback;
import com.smart.db.DbQuery;
import com.melvetra.bean.router.ChinaNetTimeDT;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.receiver.NetBroadcastReceiver;
import com.melvetra.root.BaseActivity;
import com.ctc.itv.yueme.service.StatisticsService;
import com.melvetra.utils.DateUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.WifiHelper;
import com.melvetra.view.waveview.WaterWaveView;
import com.melvetra.view.waveview.WaveAnimator;
import com.melvetra.view.waveview.WaveView;

import java.util.List;
import java.util.Locale;

public class PublicWifiActivity extends BaseActivity implements View.OnClickListener, NetBroadcastReceiver.NetworkChangeListener{

    private int borderWidth = 0;
    private int borderColor = Color.parseColor("#44FFFFFF");

    private WaveView waveView;
    private WaterWaveView waterWaveView;
    private TextView btnText;
    private TextView timeText;
    private ImageView btnImage;
    private RelativeLayout noWifiLayout;
    private WaveAnimator waveAnimator;
    private RelativeLayout timeLayout;
    /**
     * Static, so the linked state outlives this activity; initWifiState and resetDisconnectedUi
     * read and clear it.
     */
    public static boolean isLinked;
    public TyWiFiAPI wifiApi;
    /**
     * Cached result of the last isChinaNetAvailable call; btnIcon relies on it rather than
     * checking the SSID again.
     */
    private boolean isChinaNet;
    private String phone;
    private WifiReceiver wifiReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.drawable.ym_any_back, "公共WiFi", 0);
        // Adds this activity to a static listener list; onDestroy removes it, otherwise the list
        // would keep calling a destroyed screen.
        NetBroadcastReceiver.listeners.add(this);
        initViews();
        initWifiState();
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        waveView = (WaveView) findViewById(R.id.wave);
        waveView.setBorder(borderWidth, borderColor);

        waterWaveView = (WaterWaveView) findViewById(R.id.water_wave);
        waterWaveView.setDuration(4000);
        waterWaveView.setInitialRadius(125f);
        waterWaveView.setStyle(Paint.Style.FILL);
        waterWaveView.setColor(getResources().getColor(R.color.wave_btn_color));
        waterWaveView.setInterpolator(new LinearInterpolator());

        btnImage = (ImageView) findViewById(R.id.btn_icon);
        btnText = (TextView) findViewById(R.id.btn_text);
        timeText = (TextView) findViewById(R.id.time_text);
        noWifiLayout = (RelativeLayout) findViewById(R.id.rl_no_wifi);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        waveAnimator = new WaveAnimator(waveView);
        noWifiLayout.setOnClickListener(this);
        Statistics.onEventWithLabel(this,"ggwifi_entrance","公共wifi");
    }

    private void initWifiState() {
        registerWifiReceiver();
        waveAnimator.start();
        phone = SharePrefUtils.getString("mobile_name", "");

        // When already linked, a fresh API with the callback is created so that btnIcon's
        // disconnect branch has a wifiApi to call.
        if (isLinked && isChinaNetAvailable()) {
            LogUtils.error("isLinked--api--" + wifiApi);
            btnText.setText("断开连接");
            btnImage.setImageResource(R.drawable.pwifi_linked);
            timeLayout.setVisibility(View.VISIBLE);

            wifiApi = new TyWiFiAPI();
            wifiApi.init(this, connectCallback);
            wifiApi.setDebug(true);
        } else {
            LogUtils.error("isLinked---" + isLinked);
            resetDisconnectedUi();
        }
    }

    private void registerWifiReceiver() {
        wifiReceiver = new WifiReceiver();
        IntentFilter mFilter = new IntentFilter();
        // WifiReceiver hears only broadcasts sent with this custom action string.
        mFilter.addAction("PublicWifiActivity");
        registerReceiver(wifiReceiver, mFilter);
    }


    private void resetDisconnectedUi() {
        // Clearing isLinked here also calls isChinaNetAvailable, which refreshes isChinaNet. The
        // "no Wi-Fi" hint and the disabled icon show only when the SSID is not ChinaNet.
        isLinked = false;
        if (isChinaNetAvailable()) {
            noWifiLayout.setVisibility(View.GONE);
            btnImage.setImageResource(R.drawable.pwifi_link1);
        } else {
            noWifiLayout.setVisibility(View.VISIBLE);
            btnImage.setImageResource(R.drawable.pwifi_noclick);
        }
        btnText.setText("免费连接");
        timeLayout.setVisibility(View.GONE);
        waterWaveView.stopImmediately();
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    /**
     * 连接或断开公共WiFi
     */
    public void btnIcon(View view) {
        // A connect needs the last SSID check to have found ChinaNet, no operation in progress,
        // and no link. The daily-time check runs before any API object is created.
        if (isChinaNet && !connecting && !isLinked) {
            boolean timeExhausted = isTimeExhausted();
            if (timeExhausted) {
                return;
            }
            wifiApi = new TyWiFiAPI();
            wifiApi.init(this, connectCallback);
            wifiApi.setDebug(true);

            // Setting connecting before the call blocks repeated taps until the handler or
            // onDisconnectResult clears it.
            connecting = true;
            waterWaveView.start();
            btnText.setText("正在连接...");
            connectWifi();
        }
        // Both branches are tested in one call, but the connect branch sets connecting to true
        // first, so a single tap never triggers both.
        if (isLinked && !connecting) {
            wifiApi.disconnect();
            connecting = true;
            btnText.setText("断开连接中...");
        }
    }

    /**
     * 网络变化时重置界面
     */
    @Override
    public void onNetworkChanged() {
        LogUtils.error("~~~~~~~~~~~~onNetChange~~~~");
        // Any network change is treated as a loss of the link and clears isLinked.
        resetDisconnectedUi();
    }

    private boolean isChinaNetAvailable() {
        String ssid = new WifiHelper(this).getConnectedSsid();
        LogUtils.info("ssid: " + ssid);
        // The match is exact and case-sensitive; as a side effect it updates isChinaNet for
        // btnIcon.
        if ("ChinaNet".equals(ssid)) {
            isChinaNet = true;
            return true;
        } else {
            isChinaNet = false;
            return false;
        }
    }

    private void connectWifi() {
        wifiApi.connect(phone, "YLGJ", null, "GN", null, null, 10L);
    }

    private boolean isTimeExhausted() {
        // Only the first stored row for this phone is checked. Time counts as exhausted only when
        // that row's date is today and its restTime is below 1; a row from an earlier day never
        // blocks. On exhaustion the button is also disabled.
        List<ChinaNetTimeDT> timeDTList = DbQuery.query(ChinaNetTimeDT.class, "phone", phone);
        if (timeDTList != null && timeDTList.size() > 0) {
            ChinaNetTimeDT timeDT = timeDTList.get(0);
            String ymd = DateUtils.formatDate(System.currentTimeMillis());
            if (timeDT.ymd.equals(ymd)) {
                if (timeDT.restTime < 1) {
                    showNoTimeDialog();
                    btnImage.setEnabled(false);
                    return true;
                }
            }
        }
        return false;
    }

    private void showNoTimeDialog() {
        Intent intent = new Intent(this, DialogTwo.class);
        intent.putExtra("type", "ChinaNet_noTime");
        // Request code 100 ties this dialog to onActivityResult, where result code 300 opens the
        // portal page.
        startActivityForResult(intent, 100);
    }

    /**
     * WiFi连接回调，结果转发给handler
     */
    public WiFiConnectCallback connectCallback = new WiFiConnectCallback() {
        @Override
        public void onConnectStateChange(int state) {
            super.onConnectStateChange(state);
            LogUtils.debug("onConnectStateChange: " + state);
        }

        @Override
        public void onConnectFail(int resultCode, String resultDesc, String extraDesc) {
            super.onConnectFail(resultCode, resultDesc, extraDesc);
            LogUtils.debug("onConnectFail: " + wifiApi.checkWiFiAvailable());
            LogUtils.debug("resultCode is: " + resultCode);
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onConnectSuccess(String s, String s1) {
            super.onConnectSuccess(s, s1);
            LogUtils.debug("onConnectSuccess: " + wifiApi.checkWiFiAvailable());
            LogUtils.debug("state is: " + wifiApi.checkWiFiState());
            handler.sendEmptyMessage(11);
        }

        @Override
        public void onExtendConnectionfail(int i, String s) {
            super.onExtendConnectionfail(i, s);
        }

        @Override
        public void onExtendConnectionSuccess(String s) {
            super.onExtendConnectionSuccess(s);
        }

        @Override
        public void onConnectActionChange(int actionId, int errorCode) {
            LogUtils.debug("onConnectActionChange: " + wifiApi.checkWiFiAvailable());
            LogUtils.debug("state is: " + wifiApi.checkWiFiState());
            super.onConnectActionChange(actionId, errorCode);
        }

        @Override
        public void onDisconnectResult(boolean result) {
            LogUtils.debug("onDisconnectResult: " + wifiApi.checkWiFiAvailable());
            LogUtils.debug("state is: " + wifiApi.checkWiFiState());
            // For a disconnect, connecting is cleared here for both outcomes; for a connect it is
            // cleared in the handler on 11 or 12.
            connecting = false;
            if (result) {
                handler.sendEmptyMessage(13);
            } else {
                handler.sendEmptyMessage(14);
            }
        }
    };

    /**
     * Guard for btnIcon. It is set when a connect or disconnect starts and cleared on codes 11 and
     * 12 or in onDisconnectResult.
     */
    boolean connecting = false;


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    toast("连接成功");
                    connecting = false;
                    PublicWifiActivity.isLinked = true;
                    btnText.setText("断开连接");
                    waterWaveView.stopImmediately();
                    btnImage.setImageResource(R.drawable.pwifi_linked);
                    timeLayout.setVisibility(View.VISIBLE);
                    // A successful link starts the daily-time record and sends it to
                    // StatisticsService.
                    recordTimeStart();
                    break;
                case 12:
                    toast("连接失败");
                    connecting = false;
                    btnText.setText("免费连接");
                    waterWaveView.stopImmediately();
                    break;
                case 13:
                    toast("断开成功");
                    LogUtils.info("--DisconnectSuccess--");
                    resetDisconnectedUi();
                    // TimeStop is sent without a record, so the intent carries no TimeDT extra.
                    startStatisticsService("TimeStop", null);
                    break;
                case 14:
                    toast("断开失败");
                    // isLinked stays true after a failed disconnect, so the next tap tries to
                    // disconnect again.
                    btnText.setText("断开连接");
                    break;
            }
        }
    };

    private void recordTimeStart() {
        // A row dated today is reused unchanged, keeping its restTime. A row from another day, or
        // no row at all, gets the current start time, today's date and a restTime of 7200
        // (60*60*2).
        List<ChinaNetTimeDT> timeDTList = DbQuery.query(ChinaNetTimeDT.class, "phone", phone);
        ChinaNetTimeDT timeDT = null;
        if (timeDTList != null && timeDTList.size() > 0) {
            timeDT = timeDTList.get(0);
            String ymd = DateUtils.formatDate(System.currentTimeMillis());
            LogUtils.error("ymd = " + ymd + " timeDT.ymd = " + timeDT.ymd);
            LogUtils.error( " timeDT.restTime = " + timeDT.restTime);
            if (!ymd.equals(timeDT.ymd)) {
                timeDT.phone = phone;
                timeDT.startTime = System.currentTimeMillis();
                timeDT.ymd = DateUtils.formatDate(System.currentTimeMillis());
                timeDT.restTime = 60 * 60 * 2;
            }
        } else {
            timeDT = new ChinaNetTimeDT();
            timeDT.phone = phone;
            timeDT.startTime = System.currentTimeMillis();
            timeDT.ymd = DateUtils.formatDate(System.currentTimeMillis());
            timeDT.restTime = 60 * 60 * 2;
        }
        startStatisticsService("TimeStart", timeDT);
    }

    private void startStatisticsService(String key, ChinaNetTimeDT timeDT) {
        Intent statisticsIntent = new Intent(this, StatisticsService.class);
        statisticsIntent.putExtra("flag", key);
        // Only TimeStart carries a record; TimeStop passes null and so sends just the flag.
        if (timeDT != null) {
            statisticsIntent.putExtra("TimeDT", timeDT);
        }
        startService(statisticsIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_no_wifi:
                // Opens the system Wi-Fi settings; request code 101 gets no handling in
                // onActivityResult.
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 300 from the no-time dialog (request 100) opens the portal page in a browser
        // through ACTION_VIEW.
        if (requestCode == 100 && resultCode == 300) {
            Intent mIntent = new Intent();
            mIntent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://wifi-portal.example");
            mIntent.setData(content_url);
            startActivity(mIntent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String formatTime(int second) {
        String remainingTime;
        // Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives
        // 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5 seconds, so "01:02:05".
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        remainingTime = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
        return remainingTime;
    }
    /**
     * An inner class, so it can update this activity's views. Only the "UI" command is handled,
     * and a broadcast without a Time extra counts as 0, which triggers the exhausted path.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("command");

            if ("UI".equals(message)) {
                int second = intent.getIntExtra("Time", 0);
                timeText.setText(formatTime(second));
                // At zero the screen shows the no-time dialog, disables the button, disconnects if
                // an API exists, and draws the connectable state without rechecking the SSID.
                if (second == 0) {
                    showNoTimeDialog();
                    btnImage.setEnabled(false);
                    if (wifiApi != null) {
                        wifiApi.disconnect();
                    }
                    isLinked = false;
                    noWifiLayout.setVisibility(View.GONE);
                    btnImage.setImageResource(R.drawable.pwifi_link1);
                    btnText.setText("免费连接");
                    timeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up: stops the wave animation, unregisters the receiver
        // registered in initWifiState, and leaves the network listener list.
        waveAnimator.stop();
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        NetBroadcastReceiver.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_wifi;
    }
}
