/*
 * Holds the process-wide registry of DeviceType entries, matched by model id, in a list guarded by
 * a lock on the list. DeviceManager registers types while loading devices, calls updateDeviceType
 * and checkDeviceFiles as devices change, and calls clear when it empties its own list.
 * checkDeviceFiles requests missing or unloaded packages through CloudCommands. It hands packages
 * found on disk to a DeviceConfigLoader after the lock is released.
 */
package com.garrevan.lib.service;

import android.text.TextUtils;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.domain.DeviceType;
import com.garrevan.lib.util.DeviceConfigLoader;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.tools.core.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地设备类型管理
 */
public class DeviceTypeManager {

    /** 日志TAG */
    private static final String TAG = "e";

    private final List<DeviceType> deviceTypes;

    private static class DeviceTypeManagerHolder {
    	private static DeviceTypeManager INSTANCE = new DeviceTypeManager();
    }
    
    private DeviceTypeManager() {
    	deviceTypes = new ArrayList<DeviceType>();
    }
    
    public static DeviceTypeManager getInstance() {
    	return DeviceTypeManagerHolder.INSTANCE;
    }

    /**
     * 查找设备类型
     * 
     * @param modelId 设备modelId
     * @return 设备类型
     */
    public DeviceType findDeviceType(String modelId) {
        // Null or empty model ids return null without locking. Otherwise the first entry with an
        // equal model id wins.
        if (TextUtils.isEmpty(modelId))
            return null;
        // 加锁，防止遍历时出错
        synchronized (deviceTypes) {
            for (DeviceType type : deviceTypes) {
                if (modelId.equals(type.getModelId())) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 添加设备类型
     * 
     * @param type 设备类型
     */
    public void addDeviceType(DeviceType type) {
        // 加锁，防止遍历时出错
        synchronized (deviceTypes) {
            // No duplicate check is made, so callers look the model id up first, as
            // updateDeviceType does.
            deviceTypes.add(type);
        }

    }

    /**
     * 更新设备类型
     * 
     * @param device 设备
     */
    public synchronized void updateDeviceType(Device device) {
        // The lookup and the add run together under the manager's lock. The version is refreshed on both new
        // and existing types.
        DeviceType type = findDeviceType(device.getModelId());
        if (type == null) {
            // 首先判断本地资源是否存在
            if (DeviceConfigLoader.loadZipConfig(device.getZipFileName(), device.getFolderName(), device.getModelId())) {
                type = new DeviceType(device.getModelId(), device.getResVer(), device.getFolderName(), true, false, false);
            } else {
                type = new DeviceType(device.getModelId(), device.getResVer(), device.getFolderName(), false, false, true);
            }
            addDeviceType(type);
        }
        // 更新版本号
        type.setVersion(device.getResVer());
    }

    /**
     * 检查设备配置文件，是否需要重新下载。
     */
    public void checkDeviceFiles() {
        ArrayList<DeviceType> detailList = new ArrayList<DeviceType>();
        // 加锁，防止数据改动
        synchronized (deviceTypes) {
            for (DeviceType type : deviceTypes) {
                // A loaded type with a missing package is requested again. One whose package
                // exists is queued for deeper checking outside the lock.
                if (type.isLoadFinish()) {
                    // 加载成功
                    if (!type.isCheckDetail()) {
                        // 检查压缩包是否存在
                        if (!FileUtil.fileExists("", type.getZipFileName())) {
                            Logger.warn(TAG, "设备的配置压缩包不存在，直接下载！" + type.getZipFileName());
                            // 下载压缩包
                            CloudCommands.requestDeviceType(type);
                        } else {
                            // 将需要进行深入校验的资源文件放入临时列表
                            detailList.add(type);
                        }
                        // Set in both branches, so each loaded type is inspected only once across
                        // calls.
                        type.setCheckDetail(true);
                    }
                } else if (!type.isLoading()) {
                    // 直接下载当前设备最新信息
                    CloudCommands.requestDeviceType(type);
                    // The loading flag keeps later calls from requesting the same type again while
                    // it is still not loaded.
                    type.setLoading(true);
                }
            }
        }
        // 加载文件
        DeviceConfigLoader loader = new DeviceConfigLoader();
        // Runs after the lock is released, so loading files does not block lookups. An empty list
        // is passed along too.
        loader.loadDeviceList(detailList);
    }

    /**
     * 清空所有设备类型
     */
    public void clear() {
        synchronized (deviceTypes) {
            deviceTypes.clear();
        }
    }

}
