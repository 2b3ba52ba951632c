package com.calvanix.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs Connect SDK device discovery for as long as the service exists and keeps a static list of
 * discovered devices for one static callback. onCreate initialises and starts the DiscoveryManager
 * with this service as listener; updates rebuild the list from the manager's full device map,
 * removals take single devices out, and each change is pushed to the callback. Because the list
 * and callback are static, setListener works without any service instance and delivers the current
 * list at once.
 */
public class SearchDLNADeviceService extends Service implements DiscoveryManagerListener {

    /**
     * 设备发现管理器
     */
    private DiscoveryManager discoveryManager;
    /**
     * 被发现设备的集合
     */
    private static List<ConnectableDevice> devices = new ArrayList<ConnectableDevice>();
    /**
     * 设备列表变化回调
     */
    private static DeviceListCallback listener;

    @Override
    public void onCreate() {
        super.onCreate();
        // 根据你的上下文环境初始化DiscoveryManager
        DiscoveryManager.init(this);
        // 创建DiscoveryManager
        discoveryManager = DiscoveryManager.getInstance();
        // 添加设备发现管理器监听器
        discoveryManager.addListener(this);
        // 启动设备发现管理器
        discoveryManager.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (discoveryManager != null) {
            // Discovery is stopped before the manager is torn down; the static list and callback
            // keep their last contents.
            discoveryManager.stop();
            discoveryManager.onDestroy();
        }
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        // 当设备断开连接时，将该设备移除
        if (devices != null && devices.contains(device)) {
            // Only a device still in the list is removed, and the callback fires only in that
            // case.
            devices.remove(device);
            if (listener != null) listener.onDevicesChanged(devices);
        }
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
        // 当设备信息有改变时，更新列表
        Log.e("Connect_SDK", "onDeviceUpdated");
        // The list is cleared and refilled from the manager's device map, so it mirrors every
        // device the manager knows, not only the updated one.
        devices.clear();
        for (ConnectableDevice d : discoveryManager.getAllDevices().values()) {
            devices.add(d);
        }
        if (listener != null) listener.onDevicesChanged(devices);
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
    }

    public static void setListener(DeviceListCallback l) {
        listener = l;
        // The new callback immediately receives the current list, which may be empty.
        listener.onDevicesChanged(devices);
    }

    public interface DeviceListCallback {
        void onDevicesChanged(List<ConnectableDevice> devices);
    }
}
