/*
 * Shared base for equipment-add screens. initData2 reads the chosen brand, device type, message
 * list and scan text from the launching intent, and starts a timestamped log buffer. startConfig
 * hands a local equipment record to an EquipAdder with this activity as listener, and the onAdded,
 * onError and onTokenError callbacks end the flow. A screen-dim wake lock is held between onResume
 * and onPause. On success, the list screen and this screen are finished and a home refresh
 * broadcast is sent.
 */
package com.smart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.smart.db.DbQuery;
import com.smart.db.Logger;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.smart.togic.StatisticsHelper;
import com.smart.togic.equipadd.EquipAdder;
import com.melvetra.utils.FileUtils;
import com.melvetra.utils.ProgressDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class BaseSmartEquipAddActivity extends BaseSmartActivity implements EquipAdder.EquipAddListener {
    private final String TAG3 = BaseSmartEquipAddActivity.class.getSimpleName();
    protected List<SmartEquipAddMsgModel> msgModels;
    protected SmartEquipAddModel addModel;
    protected SmartEquipAddModel.DeviceType deviceType;
    protected StringBuffer logBuffer;
    protected String scanStr;
    /**
     * Created in initData2; acquired in onResume and released in onPause, so each acquire has a
     * matching release.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    protected void initData2() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG3);
        // Intent keys scanStr, brandModel, equipTypeModel and equipMsgModel must match what the
        // launching screen puts in; a missing key leaves the field null.
        scanStr = getIntent().getStringExtra("scanStr");
        addModel = (SmartEquipAddModel) getIntent().getSerializableExtra("brandModel");
        deviceType = (SmartEquipAddModel.DeviceType) getIntent().getSerializableExtra("equipTypeModel");
        msgModels = getIntent().getParcelableArrayListExtra("equipMsgModel");

        // Subclasses append steps to this buffer; it begins with the start time in yyyy/MM/dd
        // HH:mm:ss form.
        logBuffer = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String str = sdf.format(new Date());
        logBuffer.append("time = " + str);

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

    protected void startConfig(DBLocalEquipModel equipModel) {
        Logger.logInfo(TAG3, " equip add into");
        // A new adder is made per call with this activity as its listener; the callbacks below
        // post their UI work through runOnUiThread.
        EquipAdder adder = new EquipAdder(equipModel);
        adder.setListener(this);
        adder.startSync();
    }

    @Override
    public void onTokenError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logError(TAG3, "token error");
                TokenError();
            }
        });
    }

    protected void sendRefreshBroadcast() {
        Logger.logInfo(TAG3, "refresh home into");
        Intent intent = new Intent();
        // Broadcast with action receiver_home and extra command set to refresh.
        intent.setAction("receiver_home");
        intent.putExtra("command", "refresh");
        sendBroadcast(intent);
    }

    protected void saveConfigFile(final String contentStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call appends contentStr as a line to smart_config.txt in the storage root;
                // the write is posted to the UI thread.
                final String filePath = FileUtils.getStorageRoot() + "/smart_config.txt";
                Logger.logInfo(TAG3, " save file ui filePath = " + filePath);
                FileUtils.appendLine(filePath, contentStr, true);
            }
        });
    }

    public boolean isEquipAdded(final String sn) {
        // A device counts as added when any stored equipment row has device_mac equal to sn.
        List<DBLocalEquipModel> models = DbQuery.query(DBLocalEquipModel.class, "device_mac", sn);
        if (models != null && models.size() > 0) {
            return true;
        } else {
            return false;
        }

    }


    @Override
    public void onAdded(final DBLocalEquipModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo(TAG3, "equip add success");
                ProgressDialogUtils.dismiss();
                StatisticsHelper.reportAddAfter(BaseSmartEquipAddActivity.this, model);
                toast("设备添加成功");

                // The static currentActivity of the list screen is finished too, so both the list
                // and this screen close on success.
                if (SmartEquipAddListActivity.currentActivity != null) {
                    SmartEquipAddListActivity.currentActivity.finish();
                }
                finish();
                // The broadcast is still sent after finish(), which only schedules the close.
                BaseSmartEquipAddActivity.this.sendRefreshBroadcast();
            }
        });
    }

    @Override
    public void onError(String err) {
        // Only dismisses the progress dialog here; subclasses add their own failure handling on
        // top.
        ProgressDialogUtils.dismiss();
    }
}
