/*
 * Base screen for adding a device by network configuration. Tapping the fast-union layout calls
 * toggleConfig, which calls the subclass's startConfig and starts a 40-second countdown driven by
 * handler messages 0x100. The subclass sets deviceMac and calls bindDevice to register the device
 * with SmartSdk. The SDK's result codes arrive in handleHufuMessage; on bind success the device
 * JSON is converted and stored through EquipAdder, whose callbacks close the screens or reset
 * them. onError is the shared reset path for timeout, cancel and every failure, and configRunning
 * tells toggleConfig whether a tap starts or cancels.
 */
package com.smart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.HuFuDeviceAddModel;
import com.smart.model.ModelChange;
import com.smart.model.ResEAGetEquipTypeModel;
import com.smart.togic.StatisticsHelper;
import com.smart.togic.equipadd.EquipAdder;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.SmartSdk;

import java.util.List;

/**
 * 添加智能设备基类，封装了基本的配网操作
 */
public abstract class SmartAddActivity extends BaseSmartActivity implements EquipAdder.EquipAddListener {

    private final String tag = SmartAddActivity.class.getSimpleName();

    /**
     * The countdown shows 40 down to 0 and calls onError on the next tick, so a run lasts about 41
     * seconds.
     */
    protected final int timeoutSeconds = 40;// 超时时间 单位秒

    protected ImageView fastUnionIcon;
    protected TextView fastUnionText;
    protected TextView countdownText;
    protected LinearLayout fastUnionLayout;

    /**
     * -1 when the intent lacks it; copied into the parsed model as deviceUrlId in onDeviceInfo.
     */
    protected int equipId;// 设备url表中的ID

    /**
     * Set by the subclass before bindDevice; used to detect an existing local record and for the
     * SDK delete in onError.
     */
    protected String deviceMac;// 设备MAC

    protected ResEAGetEquipTypeModel.DeviceType deviceType; // 设备型号

    /**
     * Defaults used only when AppConfig holds a blank value; see initData2.
     */
    protected String ssid = "ChinaNet-uCuz";

    protected String password = "YOUR_WIFI_PASSWORD";

    /**
     * Set when configuration starts and cleared only by onError; onAdded closes the screen
     * instead.
     */
    protected boolean configRunning = false;// 配网状态

    PowerManager.WakeLock wakeLock;

    @Override
    protected void initData2() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Dim screen lock, acquired in onResume and released in onPause, so the screen stays on
        // while this screen is shown.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        equipId = getIntent().getIntExtra("equipId", -1);
        deviceType = (ResEAGetEquipTypeModel.DeviceType) getIntent().getSerializableExtra("model");
        // Paired with unregisterHandler in onDestroy.
        registerHandler();
        ssid = StringUtils.isBlank(AppConfig.wifiSsid) ? ssid : AppConfig.wifiSsid;
        password = StringUtils.isBlank(AppConfig.wifiPassword) ? password : AppConfig.wifiPassword;
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "快联", 0);
    }

    @Override
    protected void initView() {
        fastUnionIcon = (ImageView) findViewById(R.id.iv_fastunion);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        fastUnionText = (TextView) findViewById(R.id.tv_fastunion);
        fastUnionLayout = (LinearLayout) findViewById(R.id.line_fastunion);
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    @Override
    protected void initListener() {
        showFastUnionIdle();
        fastUnionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleConfig();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches views after destroy.
        handler.removeMessages(0x100);
        unregisterHandler();
    }

    // 设置快联的初始状态
    private void showFastUnionIdle() {
        fastUnionIcon.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
        fastUnionText.setVisibility(View.VISIBLE);
        fastUnionText.setText("快联");
        fastUnionText.setTextSize(20);
        fastUnionText.setTextColor(getResources().getColor(R.color.yellow));
    }

    // 显示快联的倒计时
    private void showCountdown(int counts) {
        fastUnionIcon.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(counts + "S");
        fastUnionText.setVisibility(View.VISIBLE);
        fastUnionText.setText("点击取消快联");
        fastUnionText.setTextSize(15);
        fastUnionText.setTextColor(Color.GRAY);
    }

    /**
     * 子类中实现是用何种配网方式
     */
    public abstract void startConfig();

    /**
     * 控制时间的句柄，每一秒走一次
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x100) {
                int counts = msg.arg1;
                if (counts >= 0) {
                    showCountdown(counts);
                    Message message = handler.obtainMessage();
                    message.what = 0x100;
                    // Pre-decrement, so the next message carries the count minus one.
                    message.arg1 = --counts;
                    handler.sendMessageDelayed(message, 1000);// 延时1秒
                } else {
                    onError("添加失败，配网失败");
                }
            }
        }
    };

    /**
     * 点击配网/取消配网事件
     */
    public void toggleConfig() {
        // A tap while running cancels through the same reset as a failure.
        if (configRunning) {
            Log.i("devlog", tag + " cancel config");
            onError("添加失败，配网失败");
        } else {
            configRunning = true;
            Log.i("devlog", tag + "config start ");
            startConfig();
            // The first tick is sent without delay, so "40S" appears at once.
            Message message = handler.obtainMessage();
            message.what = 0x100;
            message.arg1 = timeoutSeconds;
            handler.sendMessage(message);
        }

    }


    @Override
    protected void handleHufuMessage(Message msg) {
        switch (msg.what) {
            case 3003:
                Log.e("devlog", "MSG_DEVICE_UNBIND_SUCCESS");
                break;
            case 3004:
                Log.e("devlog", "MSG_DEVICE_UNBIND_SUCCESS");
                break;
            case 3014:// 绑定成功
                Log.e("devlog", tag + "bind success " + msg.obj);
                // If a local record already has this MAC, the countdown stops and the screen
                // closes; otherwise the SDK payload is parsed and stored.
                if (isEquipBound(deviceMac)) {
                    handler.removeMessages(0x100);
                    finish();
                } else {
                    onDeviceInfo(msg.obj);
                }
                break;
            case 3018:// 绑定超时
                Log.e("devlog", tag + "bind timeout " + msg.obj);
                onError("添加失败，绑定失败" + msg.obj);
                break;
            case 3015:// 绑定失败
                Log.e("devlog", tag + "bind failed " + msg.obj);
                // A failed bind for a MAC that is already stored shows the SDK message and closes
                // instead of resetting.
                if (isEquipBound(deviceMac)) {
                    toast("" + msg.obj);
                    finish();
                } else {
                    onError("添加失败，绑定失败" + msg.obj);
                }
                break;
            case 2003:
                Log.i("devlog", " device list " + msg.obj);
                break;
        }
    }

    /**
     * Needs deviceType from the intent and the deviceMac set by the subclass; this version passes
     * null as the last argument, which SmartAddBLActivity replaces with its JSON.
     */
    public void bindDevice() {
        Log.i("devlog", tag + " bind device addtype = " + deviceType.addType2 + " deviceMac = " + deviceMac + " modelid = " + deviceType.modelId);
        SmartSdk.getInstance().registerDevice(deviceType.addType2, deviceMac, null, deviceType.modelId, null, null, null);
    }

    /**
     * 绑定成功后的操作
     */
    public void onDeviceInfo(Object obj) {
        if (obj == null) {
            onError("添加失败，绑定失败");
            return;
        }

        // The SDK payload's string form is parsed as JSON, and the URL-table id from the intent is
        // attached.
        Gson gson = new GsonBuilder().create();
        HuFuDeviceAddModel model = gson.fromJson(obj.toString(), HuFuDeviceAddModel.class);
        model.deviceUrlId = equipId;

        // A null conversion result is reported as a data error.
        DBLocalEquipModel localModel = ModelChange.changeEquipHuFu(model);
        if (localModel != null) {
            // The adder reports back through onAdded, onError or onTokenError on this activity.
            EquipAdder adder = new EquipAdder(localModel);
            adder.setListener(this);
            adder.operation();
        } else {
            onError("添加失败，数据错误");
        }
    }

    @Override
    public void onError(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Blank messages fall back to a generic text. It also removes the device from the
                // SDK by deviceMac unless it is stored locally, stops the countdown and restores the
                // idle button, so a new tap starts over.
                toast(StringUtils.isBlank(errorMsg) ? "添加失败" : errorMsg);
                if (deviceMac == null || !isEquipBound(deviceMac)) {
                    SmartSdk.getInstance().deleteDevice(deviceMac);
                }
                configRunning = false;
                handler.removeMessages(0x100);
                showFastUnionIdle();
            }
        });

    }

    @Override
    public void onAdded(final DBLocalEquipModel equip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports the add, closes the equipment-list screen too when its static reference
                // is set, closes this one and broadcasts a home refresh.
                StatisticsHelper.reportAddAfter(SmartAddActivity.this, equip);
                toast("添加成功");
                handler.removeMessages(0x100);
                if (EquipAddActivity.activity != null) {
                    EquipAddActivity.activity.finish();
                }
                finish();
                notifyHomeRefresh();
            }
        });
    }

    @Override
    public void onTokenError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TokenError();
            }
        });
    }

    /**
     * Broadcasts action "receiver_home" with command "refresh".
     */
    private void notifyHomeRefresh() {
        Intent intent = new Intent();
        intent.setAction("receiver_home");
        intent.putExtra("command", "refresh");
        sendBroadcast(intent);// 刷新智能设备界面
    }

    /**
     * 以mac地址判断设备是否已在本地记录中
     */
    public boolean isEquipBound(String mac) {
        // The MAC is queried as given, and any matching row counts as bound.
        List<?> dbLocalEquipModels = DbQuery.queryByColumn(DBLocalEquipModel.class, "device_mac", mac);
        if (dbLocalEquipModels != null && dbLocalEquipModels.size() > 0) {
            return true;
        }
        return false;
    }
}
