/*
 * Sends Wi-Fi credentials to nearby devices through a config request, then probes the local
 * network for devices whose type matches one of the expected models and whose MAC is not already
 * stored. syncConfig starts a worker thread that sends the config and, if it succeeds, makes the
 * first probe. Later probes are scheduled through a Handler one second apart until a match is
 * found, cancellation is flagged or the retries run out. Every step appends to one shared log
 * buffer, and its full text goes to the listener on failure.
 */
package com.smart.togic.equipadd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.db.DbQuery;
import com.smart.db.Logger;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.CancelEasyConfigOperation;
import com.smart.operation.device.EasyConfigOperation;
import com.smart.operation.device.ProbeListOperation;

import java.util.ArrayList;
import java.util.List;

public class ConfigSyncer implements Operation {

    private static final String TAG = "b";

    private ConfigListener listener;
    private Context context;
    /**
     * Expected device models; a probed device is kept only if its device_type equals one of their
     * deviceCd values.
     */
    private List<SmartEquipAddMsgModel> msgModels;
    /**
     * Counts scheduled re-probes; it is reset to zero only after a successful config send.
     */
    private int retryCount = 0;
    /**
     * Read after the config send and before each poll; set by setCancelled and cleared at the
     * start of syncConfig.
     */
    private boolean cancelled = false;

    // printLog
    private StringBuffer logBuffer;

    /**
     * Bound to the looper of the thread that constructs the syncer, so every poll after the first
     * runs there rather than on the worker thread; the message content is ignored.
     */
    private Handler retryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            pollDeviceList();
        }
    };

    public ConfigSyncer(Context context, List<SmartEquipAddMsgModel> msgModels) {
        this.context = context;
        this.msgModels = msgModels;

        logBuffer = new StringBuffer();

    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Calls cancelConfig on every call, even when passed false; a running poll sequence then stops
     * on its next check without any listener callback.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;

        cancelConfig();
    }

    /**
     * Returns at once while the work runs on a new thread; the log buffer is never cleared, so
     * text from earlier runs is included in later failure reports.
     */
    public void syncConfig(final String ssid, final String password) {

        cancelled = false;
        new Thread() {

            @Override
            public void run() {
                super.run();

                // Without a listener the thread ends before sending anything, because every
                // outcome is reported through it.
                if (listener == null) {
                    return;
                }

                Logger.logInfo(TAG, "config sync ssid " + ssid);
                logBuffer.append(" config sync ssid " + ssid);

                boolean configResult = sendConfig(ssid, password);

                if (configResult) {
                    Logger.logInfo(TAG, "config sync config success cycle get list into");
                    logBuffer.append(" config sync config success cycle get list into");

                    // Resetting here gives each successful config its own full set of retries.
                    retryCount = 0;
                    // A cancel that arrived while the config request was in flight stops the flow
                    // before polling, with no listener callback.
                    if (cancelled) {
                        Logger.logError(TAG, "cycle get list cancel config");
                        logBuffer.append(" cycle get list cancel config ");
                        return;
                    }
                    pollDeviceList();
                } else {
                    Logger.logError(TAG, "config sync failure");
                    logBuffer.append(" config sync failure ");
                    listener.onConfigFailure("快联失败", logBuffer.toString());
                }
            }
        }.start();

    }


    /**
     * Success means the code parsed from the config reply is 0; any other code counts as failure.
     */
    private boolean sendConfig(String ssid, String password) {

        Logger.logInfo(TAG, "config into");
        logBuffer.append(" config into ");

        EasyConfigOperation easyConfigOperation = new EasyConfigOperation(context, ssid, password);
        String configStatus = easyConfigOperation.sendRequest();

        logBuffer.append(" config result " + configStatus);
        Logger.logInfo(TAG, " config result = " + configStatus);

        int result = BLResponseParser.parseCode(configStatus);
        return result == 0;
    }

    /**
     * The result is computed the same way as in sendConfig, but setCancelled does not use it.
     */
    private boolean cancelConfig() {

        Logger.logInfo(TAG, "cancel config into");
        logBuffer.append(" cancel config into ");

        CancelEasyConfigOperation cancelEasyConfigOperation = new CancelEasyConfigOperation(context);
        String cancelResult = cancelEasyConfigOperation.sendRequest();

        Logger.logInfo(TAG, "cancel result = " +cancelResult);
        logBuffer.append(" cancel config result = " +cancelResult);

        int result = BLResponseParser.parseCode(cancelResult);
        return result == 0;
    }


    /**
     * A null or empty match list counts as a miss. Trace: the first poll runs with retryCount 0,
     * and each miss with retryCount at most 10 increments it and schedules another poll one second
     * later. The poll made with retryCount 11 is the twelfth, and its miss reports failure after
     * about eleven seconds of waiting.
     */
    private void pollDeviceList() {
        Logger.logInfo(TAG, " cycle get list into");

        List<DBLocalEquipModel> dbLocalEquipModelList = updateDeviceIds(probeDeviceList());

        if (dbLocalEquipModelList == null || dbLocalEquipModelList.size() == 0) {

            // On cancellation the sequence ends silently; only running out of retries reports
            // failure.
            if ((retryCount > 10) || cancelled) {
                if (cancelled) {
                    Logger.logError(TAG, "cycle get list cancel config");
                    logBuffer.append(" cycle get list cancel config ");
                } else {
                    Logger.logError(TAG, "cycle get list config failure");
                    logBuffer.append(" cycle get list config failure ");
                    listener.onConfigFailure("快联失败", logBuffer.toString());
                }
            } else {

                // cycle again
                retryCount++;
                Logger.logInfo(TAG, "cycle get list cycleNum = " + retryCount);
                logBuffer.append(" cycle get list cycle num = " + retryCount);
                retryHandler.sendEmptyMessageDelayed(0, 1000);
            }

        } else {
            Logger.logError(TAG, "cycle get list success");
            logBuffer.append(" cycle get list success ");

            listener.onDevicesFound(dbLocalEquipModelList);
        }
    }


    /**
     * Returns null when the probe reply is not a String, which includes a null reply; otherwise
     * the operation parses the string into device models.
     */
    public List<DBLocalEquipModel> probeDeviceList() {

        Logger.logInfo(TAG, " probe list into");
        logBuffer.append(" probe list into ");

        ProbeListOperation probeListOperation = new ProbeListOperation(context);
        Object probeListResult = probeListOperation.sendRequest();

        if (probeListResult instanceof String) {
            String probeListString = (String) probeListResult;
            Logger.logInfo(TAG, " probe list result = " + probeListString);
            logBuffer.append(" probe list result = " + probeListString);
            return probeListOperation.parseProbeList(probeListString);
        }

        return null;
    }

    /**
     * Returns a new list, which is empty when either input is null or empty. Each probed device is
     * matched against the expected models in order. A match sets device_type_id from that model's
     * deviceId on the probed object itself and adds the device unless its MAC is already stored.
     * Example: two probed devices of type A, one with a stored MAC, plus an expected model A,
     * yield one entry.
     */
    private List<DBLocalEquipModel> updateDeviceIds(List<DBLocalEquipModel> dbLocalEquipModels) {

        Logger.logInfo(TAG, "update device id into");
        logBuffer.append(" update device id into ");

        List<DBLocalEquipModel> list = new ArrayList<DBLocalEquipModel>();

        if (msgModels == null || msgModels.size() == 0 || dbLocalEquipModels == null || dbLocalEquipModels.size() == 0) {
            Logger.logError(TAG, "update device id smartEquipAddMsgModels == null || dbLocalEquipModels == null");
            return list;
        }


        Logger.logInfo(TAG, "dbLocalEquipModels toString =  " + dbLocalEquipModels.toString());
        logBuffer.append(" db local equip models to string = " + dbLocalEquipModels.toString());

        for (int i = 0; i < dbLocalEquipModels.size(); i++) {
            DBLocalEquipModel dbLocalEquipModel = dbLocalEquipModels.get(i);
            String device_type = dbLocalEquipModel.device_type;
            for (int j = 0; j < msgModels.size(); j++) {

                SmartEquipAddMsgModel smartEquipAddMsgModel = msgModels.get(j);
                String deviceCd = smartEquipAddMsgModel.deviceCd;
                if ((device_type != null) && device_type.equals(deviceCd)) {
                    if (!hasDeviceWithMac(dbLocalEquipModel.device_mac)) {

                        Logger.logError(TAG, "dbLocalEquipModel toString = " + dbLocalEquipModel.toString());
                        logBuffer.append(" db local equip model to string " + dbLocalEquipModel.toString());

                        dbLocalEquipModel.device_type_id = smartEquipAddMsgModel.deviceId;
                        list.add(dbLocalEquipModel);
                    }
                    // Stops at the first model of the same type whether or not the device was
                    // added, so later models with the same deviceCd are never consulted.
                    break;
                }
            }
        }


        return list;
    }


    /**
     * True when the local database has at least one row whose device_mac equals the given MAC.
     */
    private boolean hasDeviceWithMac(String mac) {

        Logger.logInfo(TAG, "get model by mac mac = " + mac);
        logBuffer.append(" get model by mac = " + mac);
        List<DBLocalEquipModel> list = DbQuery.query(DBLocalEquipModel.class, "device_mac", mac);
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }


    @Override
    public Object operation() {
        return null;
    }

    public interface ConfigListener {

        void onDevicesFound(List<DBLocalEquipModel> models);

        /**
         * The first argument is a fixed short message; the second carries the whole accumulated
         * log buffer.
         */
        void onConfigFailure(String msgUI, String msgUpload);
    }

}
