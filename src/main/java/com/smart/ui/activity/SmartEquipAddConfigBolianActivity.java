/*
 * Configures a device's network through ConfigSyncer. onConfigStart builds a syncer over msgModels
 * and passes it the ssid and password. onConfigStop marks that syncer as cancelled. Found devices
 * come back through onDevicesFound, which sends the first one through addEquipUrl to the inherited
 * startConfig. Failures reach the base onError only while configing is set. The title's right icon
 * is chosen from the device type name and attached with ConfigDialog.
 */
package com.smart.ui.activity;

import android.util.Log;

import com.ctc.itv.melvetra.R;
import com.smart.db.Logger;
import com.smart.model.DBLocalEquipModel;
import com.smart.togic.equipadd.ConfigSyncer;
import com.smart.ui.dialog.ConfigDialog;

import java.util.List;

/**
 * 博联设备配网
 */
public class SmartEquipAddConfigBolianActivity extends BaseSmartEquipAddConfigActivity implements ConfigSyncer.ConfigListener {
    private static final String logTag = "SmartEquipAddConfigBolianActivity";

    private ConfigSyncer configHelper;

    @Override
    protected void initListener() {
        super.initListener();
        int rightIcon = setRightIconListener();
        // The icon id may be -1 when the type is unknown; ConfigDialog receives it as is.
        ConfigDialog dialog = new ConfigDialog(this, rightIcon);
        dialog.attachTo(titleLayout);
    }

    @Override
    public void onConfigStart() {
        logBuffer.append(" config start ");
        // A new syncer is created on each start, and configHelper always refers to the most recent
        // one, which onConfigStop cancels.
        configHelper = new ConfigSyncer(this, msgModels);
        configHelper.setListener(this);
        configHelper.syncConfig(ssid, password);
    }

    @Override
    public void onConfigStop() {
        if (configHelper != null) {
            // Only the cancelled flag is set. Nothing happens when configuration was never started
            // and configHelper is still null.
            configHelper.setCancelled(true);
            Logger.logError(logTag, "count down over cancel config");
        }
        logBuffer.append(" cancel config start ");
    }

    public void addEquipUrl(DBLocalEquipModel equipModel) {
        // Binding needs a non-empty msgModels, addModel and deviceType. If any is missing, the
        // state is logged and the user gets a data error instead.
        if (msgModels == null || msgModels.size() == 0 ||
                addModel == null || deviceType == null) {
            Logger.logError(logTag, "device bind success smartEquipAddModel = " + addModel +
                    " deviceType = " + deviceType + " smartEquipAddMsgModels = " + msgModels);
            onError("获取数据异常");
            return;
        }
        logBuffer.append(" equip add url start");
        startConfig(equipModel);
    }

    @Override
    public void onConfigFailure(String status, String desc) {
        Log.e("dawn", logTag + "config failure");
        logBuffer.append(" equip add config bl failure " + desc);
        // When configing is false, the failure is only logged and added to logBuffer.
        if (configing) {
            super.onError(status);
        }
    }

    @Override
    public void onDevicesFound(List<DBLocalEquipModel> equipModels) {
        Log.i("dawn", logTag + "config success ");
        logBuffer.append(" equip add config bl success ");
        if (equipModels != null && equipModels.size() > 0) {
            DBLocalEquipModel dbLocalEquipModel = equipModels.get(0);
            // The original mac is kept in device_reserved4 before the model is stored. An empty or
            // null list does nothing.
            dbLocalEquipModel.device_reserved4 = dbLocalEquipModel.device_mac;
            addEquipUrl(dbLocalEquipModel);
        }
    }

    /**
     * 获取添加设备类型图标
     */
    protected int setRightIconListener() {
        // Maps the type name to an icon. For example "mini插座" and "智能插座" give the socket icon. A
        // null type or an unmatched name gives -1.
        if (deviceType == null) {
            return -1;
        }
        switch (deviceType.typeName) {
            case "智能插座":
            case "mini插座":
                return R.drawable.img_smart_fastunion_sokect;
            case "智能遥控":
                return R.drawable.img_smart_fastunion_control;
            case "环境监测仪":
                return R.drawable.img_smart_fastunion_environment;
        }
        return -1;
    }

}
