/*
 * Receives broadcast commands for the SmartHome screen and turns each one into a call on that
 * activity. The "command" string extra picks the branch. Other extras such as mac, state, a bundle
 * or a serialized list carry that branch's data. Depending on the command, a branch closes the
 * learn dialog, reloads the device list, checks a device's online state, posts a message to the
 * activity's handler, or starts camera setup on a worker thread.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.melvetra.bean.EntityDevice;

import java.util.List;

public class HomeReceiver extends BroadcastReceiver {
    /**
     * Every branch acts on this activity, so the receiver only works for the SmartHome that
     * created and registered it.
     */
    final SmartHome home;

    public HomeReceiver(SmartHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant-first equals calls cope with a missing command (null); an absent or unknown
        // command matches no branch and does nothing.
        String command = intent.getStringExtra("command");
        if ("getCodeSuccess".equals(command)) {
            Log.i("dawn", "get code success");
            String infraredCode = intent.getStringExtra("infraredCode");
            String mac = intent.getStringExtra("mac");
            // When the sender leaves out deviceUrlId, -1 is used instead.
            int deviceUrlId = intent.getIntExtra("deviceUrlId", -1);
            // Both the success and the failure replies close the learn dialog, so it is closed
            // whatever the outcome.
            home.equipmentAdapter.stopStudyDialog();
            home.equipmentAdapter.getclude(infraredCode, mac, deviceUrlId);
        } else if ("getCodeFailure".equals(command)) {
            Log.i("dawn", "get code failure");
            home.equipmentAdapter.stopStudyDialog();
        } else if ("refresh".equals(command)) {
            Log.i("dawn", "SmartHome" + "refresh home list");
            home.loadDeviceList();
            home.refreshDeviceList();
        } else if ("getDeviceStateSuccess".equals(command)) {
            String mac = intent.getStringExtra("mac");
            String state = intent.getStringExtra("state");
            Log.i("dawn", "get device state mac=" + mac + " state=" + state);
            home.handleDeviceState(mac, state);
        } else if ("repeatLogin".equals(command)) {
            home.messageHandler.sendEmptyMessage(-2);
        } else if ("getLCDeviceStatus".equals(command)) {//乐橙设备状态
            Bundle bundle = intent.getBundleExtra("bundle");
            // The "bundle" extra must be present or this line throws; a null device inside it is
            // only logged by handleDeviceSelected.
            EntityDevice device = (EntityDevice) bundle.getSerializable("device");
            home.handleDeviceSelected(device);

        } else if ("yingshiOffline".equals(command)) {
            home.messageHandler.sendEmptyMessage(65541);
        } else if ("LDCameraList".equals(command)) {
            // The list is stored on the activity before the worker thread starts, because
            // initLanDing runs off the main thread that calls onReceive.
            home.deviceInfoList = (List<DeviceInfo>) intent.getSerializableExtra("LDCameraList");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    home.initLanDing();
                }
            }).start();
        } else if ("LDCameraState".equals(command)) {
            String ldcamera = intent.getStringExtra("mac");
            // The "name" extra is passed on as the status argument.
            String status = intent.getStringExtra("name");
            home.getCameraDetail(ldcamera, status);
        } else if ("DHCameraState".equals(command)) {
            String ldcamera = intent.getStringExtra("mac");
            String status = intent.getStringExtra("name");
            home.getDaHuaCameraState(ldcamera, status);
        }
    }

}
