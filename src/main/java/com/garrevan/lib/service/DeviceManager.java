/*
 * Keeps the process-wide, in-memory list of the current user's devices, guarded by a lock on the
 * list itself, and mirrors changes to the database through DBUtil. loadDevices fills the list from
 * the database and registers each model's DeviceType. updateDevice, removeDevice and syncDevices
 * apply changes reported from elsewhere and write them back. setOnline and setOffline flip a
 * device's remote or LAN flag, cascade offline to the children of a device whose pid is "1", post
 * MessageHub messages and refresh views through DeviceViewUpdater. Database calls use
 * UserSession.currentUser's id, so a user must be set before they run.
 */
package com.garrevan.lib.service;

import android.content.ContentValues;

import com.garrevan.lib.domain.Category;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.domain.DeviceType;
import com.garrevan.lib.util.DeviceConfigLoader;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ProductCatalog;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地设备列表 <br/>
 * 关于线程同步的处理：<br/>
 * 为防止对List操作时线程冲突，对List的读写操作，都用List对象来加锁。<br/>
 */
public class DeviceManager {

    private static final String TAG = "d";

    // 为保证线程安全，所有读取和改变List的动作都已加锁。
    private final ArrayList<Device> devices = new ArrayList<Device>();
    // 设备列表快照
    private ArrayList<Device> deviceSnapshot = new ArrayList<Device>();

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once even with concurrent callers.
     */
    private static class DeviceManagerHolder {
    	private static DeviceManager INSTANCE = new DeviceManager();
    }
    
    private DeviceManager() {
    	
    }
    
    public static DeviceManager getInstance() {
    	return DeviceManagerHolder.INSTANCE;
    }
    
    /** 初始化设备列表 */
    public void loadDevices() {
        Logger.info(TAG, "初始化本地设备列表");
        // Groups are loaded before devices. Both calls read the signed-in user's id, so
        // UserSession.currentUser must be set.
        DBUtil.getInstance().loadGroups(UserSession.currentUser.getUserId());
        List<BaseDevice> dList = DBUtil.getInstance().listDevices(UserSession.currentUser.getUserId());
        // The database query runs before the lock is taken, so the list is locked only while it is
        // rebuilt.
        synchronized (devices) {
        	devices.clear();
            for (BaseDevice bd : dList) {
                Device device = toDevice(bd);
                // When the catalog knows the model id, its firm, product and model override the
                // values copied from the database row.
                Category category = ProductCatalog.getInstance().getCategory(device.getModelId());
                if (category != null) {
                    device.setFirm(category.getFirm());
                    device.setProduct(category.getProduct());
                    device.setModel(category.getModel());
                }
                // Only the first device of a model loads its config package and registers the
                // DeviceType, so later devices with the same model id take the else branch. A
                // device whose package fails to load is left out of the list.
                if (DeviceTypeManager.getInstance().findDeviceType(device.getModelId()) == null) {// 加载资源和类型信息
                    if (DeviceConfigLoader.loadZipConfig(device.getZipFileName(), device.getFolderName(), device.getModelId())) {
                    	devices.add(device);
                        DeviceType type =new DeviceType(device.getModelId(), device.getResVer(), device.getFolderName(), true, false, false);
                        type.setFolder(device.getFolderName());
                        DeviceTypeManager.getInstance().addDeviceType(type);
                    }
                } else {
                	devices.add(device);
                }
            }
        }
    }

    /** 将数据库的数据转化为本地数据结构 */
    private Device toDevice(BaseDevice bd) {
        // Copies only the persisted fields. Online and LAN flags and the view containers stay as a
        // new Device leaves them.
        Device device = new Device();
        device.setId(bd.getId());
        device.setName(bd.getName());
        device.setFirm(bd.getFirm());
        device.setProduct(bd.getProduct());
        device.setModel(bd.getModel());
        device.setModelId(bd.getModelId());
        device.setFirstShow(bd.isFirstShow());
        device.setDefault(bd.isDefault());
        device.setPid(bd.getPid());
        device.setResVer(bd.getResVer());
        device.setOrder(bd.getOrder());
        device.setLanPin(bd.getLanPin());
        return device;
    }

    /** 所有设备外网离线 */
    public void setAllOffline() {
        // Only the remote flag is cleared here and LAN state is kept. A single view refresh with
        // null follows once the whole loop is done.
        synchronized (devices) {
            for (Device device : devices) {
                setOffline(device.getId(), true);
            }
        }
        // 设备刷新
        DeviceViewUpdater.updateLanOnline(null);
    }

    /** 设置设备，包括网关下挂的子设备，离线状态 */
    public void setOffline(String deviceId, boolean remote) {
        // Unknown ids are ignored. Which flag is cleared depends on remote, and the log line and
        // switch update run only when that flag actually changes.
        Device device = getDevice(deviceId);
        if (device == null)
            return;
        if (remote) {// 远程状态
            if (device.isOnline()) {
                device.setOnline(false);
                Logger.info(TAG, "Device [" + deviceId + "] 在外网下线");
            }
        } else {// 局域网状态
            if (device.isLanOnline()) {
                device.setLanOnline(false);
                DeviceViewUpdater.updateDeviceSwitch(deviceId, false);
                Logger.info(TAG, "Device [" + deviceId + "] 在局域网下线");
            }
        }
        // A device whose pid is "1" has children whose pid equals its id. Each child loses only
        // the flags the parent now lacks: if the parent drops remote but keeps LAN, children go
        // remote-offline and keep their LAN flag.
        if (device.getPid().equals("1")) {// 网关设备下挂的子设备状态，也相应的改为离线
            synchronized (devices) {
                for (Device device2 : devices) {
                    if (device2.getPid().equals(deviceId)) {
                        if (!device.isOnline()) {
                            device2.setOnline(false);
                        }
                        if (!device.isLanOnline()) {
                            device2.setLanOnline(false);
                        }
                        // Sent for every child of the parent, even when the child's flags were
                        // already false.
                        MessageHub.sendMessage(2006, device2.getId());
                        // UI刷新
                        DeviceViewUpdater.updateDeviceOnline(device2.getId());
                    }
                }
            }
        }
        if (!device.isOnline() && !device.isLanOnline()) {// 只有局域网、外网都离线时，才取消预览。
            if (device.getPreviewContainer() != null) {
                device.getPreviewContainer().clearActions();
            }
            if (device.getMainContainer() != null) {
                device.getMainContainer().clearActions();
            }
        }
        // The message and the view refresh go out on every call, even when the flag was already
        // cleared.
        MessageHub.sendMessage(2006, deviceId);

        // 只刷新设备在线刷新状态
        // UI刷新
        DeviceViewUpdater.updateDeviceOnline(device.getId());
    }

    /** 设置设备在线状态 */
    public void setOnline(String deviceId, boolean remote) {
        Device device = getDevice(deviceId);
        if (device == null) {
            return;
        }
        if (remote) {// 远程结果
            // A heartbeat is requested only on the offline-to-online transition, so repeated
            // online reports send no further heartbeats.
            if (!device.isOnline()) {
                device.setOnline(true);
                // 发送心跳，以获取设备的最新状态
                MessageDispatcher.getInstance().sendHeartbeat(device.getId());
                Logger.info(TAG, "Device [" + deviceId + "] 在外网上线", true);
            }
        } else {// 局域网结果
            if (!device.isLanOnline()) {
                device.setLanOnline(true);
                // 发送心跳，以获取设备的最新状态
                MessageDispatcher.getInstance().sendHeartbeat(device.getId());
                DeviceViewUpdater.updateDeviceSwitch(deviceId, true);
                Logger.info(TAG, "Device [" + deviceId + "] 在局域网上线", true);
            }
        }
        // Unlike the heartbeat, this message and both view refreshes run on every call.
        MessageHub.sendMessage(2005, deviceId);

        // 只刷新设备在线刷新状态
        // UI刷新
        DeviceViewUpdater.updateDeviceOnline(device.getId());
        DeviceViewUpdater.updateLanOnline(device.getId());
    }

    /** 更新单个设备信息，包括：名称、资源版本、排序。 */
    public void updateDevice(Device _device) {
        // The lookup, the insert and the flag changes all run under the list lock. getDevice,
        // setOnline and setOffline re-enter the same lock.
        synchronized (devices) {
            Device device = getDevice(_device.getId());
            if (device != null) {
                ContentValues cv = new ContentValues();
                // NEW is reset to "0" on every write for a known device. Name, version and order
                // are written only when one of them differs: same name and version with the order
                // going from 2 to 5 writes all four columns.
                cv.put("NEW", "0");
                if (device.getName().equals(_device.getName()) && device.getResVer().equals(_device.getResVer()) && device.getOrder() == _device.getOrder()) {
                    // 没有改动
                    DBUtil.getInstance().updateDevice(device.getId(), cv, UserSession.currentUser.getUserId());
                } else {
                    cv.put("NAME", _device.getName());
                    cv.put("VERSION", _device.getResVer());
                    cv.put("ORDERNO", _device.getOrder());
                    DBUtil.getInstance().updateDevice(device.getId(), cv, UserSession.currentUser.getUserId());
                }
                // Memory always takes the incoming values, including lanPin and pid, which the
                // database write above does not carry.
                device.setName(_device.getName());
                device.setLanPin(_device.getLanPin());
                device.setResVer(_device.getResVer());
                device.setPid(_device.getPid());
                device.setOrder(_device.getOrder());
                device.setFirstShow(false);
            } else {
                // 设备不存在，则添加
                devices.add(_device);
                // A device not yet in the list is appended and saved as a new row.
                DBUtil.getInstance().saveDevice(_device, UserSession.currentUser.getUserId());
            }

            // A new device gets only a heartbeat and keeps its flags as received. A known device
            // goes through setOnline or setOffline, so messages and views follow the change. A new
            // offline device triggers neither.
            if (_device.isOnline()) {
                // 发送心跳
                if (device == null) {
                    MessageDispatcher.getInstance().sendHeartbeat(_device.getId());
                } else {
                    setOnline(_device.getId(), true);
                }
            } else {
                if (device != null) {
                    setOffline(_device.getId(), true);
                }

            }

            // 检测设备类型
            DeviceTypeManager.getInstance().updateDeviceType(_device);
        }

    }
    
    /** 查找设备缓存里面的设备 */
    public Device findCachedDevice(String id) {
    	// Scans deviceSnapshot, not the live list, and takes no lock. Returns the first device
    	// with an equal id, or null.
    	for (Device d : deviceSnapshot) {
    		if (d.getId().equals(id))
    			return d;
    	}
    	return null;
    }

    /** 删除设备 */
    public void removeDevice(String dId) {
        // A null id is a no-op.
        if (dId == null)
            return;
        synchronized (devices) {
            boolean gateway = false;
            for (Device _device : devices) {
                if (_device.getId().equals(dId)) {
                    gateway = _device.isGateway();
                    DBUtil.getInstance().hideDevice(_device.getId(), UserSession.currentUser.getUserId());
                    // The loop breaks right after removing, because continuing a for-each over an
                    // ArrayList after remove would throw ConcurrentModificationException.
                    devices.remove(_device);
                    break;
                }
            }
            // An unknown id leaves gateway false, so nothing more is removed. Children are devices
            // flagged as sub-devices whose pid is the removed id. They are collected first and
            // removed after the loop for the same iteration reason.
            if (gateway) {
                List<Device> removeList = new ArrayList<Device>();
                for (Device d : devices) {
                    // 查找其下的子设备
                    if (d.isSubDevice() && d.getPid().equals(dId)) {
                        removeList.add(d);
                        DBUtil.getInstance().hideDevice(d.getId(), UserSession.currentUser.getUserId());
                    }
                }
                devices.removeAll(removeList);
            }
        }

    }

    /** 清空所有列表 */
    public void clearDevices() {
        synchronized (devices) {
            for (Device dv : devices) {
                // Container references are dropped from each Device before the list is cleared,
                // and the type registry is emptied while the lock is still held.
                dv.setPreviewContainer(null);
                dv.setMainContainer(null);
            }
            devices.clear();
            DeviceTypeManager.getInstance().clear();
        }
    }

    /** 获取设备列表的拷贝。 */
    public ArrayList<Device> getDevices() {
        synchronized (devices) {
            // ArrayList.clone is shallow. Callers get their own list but share the Device objects
            // with this manager.
            return (ArrayList<Device>) devices.clone();
        }
    }

    /** 判断设备列表是否为空。 */
    public boolean isEmpty() {
        synchronized (devices) {
            if (devices.size() == 0) {
                return true;
            }
        }

        return false;
    }

    /** 根据设备ID，查找设备 */
    public Device getDevice(String instanceId) {
        if (instanceId == null)
            return null;

        // An id with the "_main_" prefix is matched without it: "_main_42" looks up "42".
        if (instanceId.startsWith("_main_")) {
            instanceId = instanceId.substring("_main_".length());
        }
        synchronized (devices) {
            // 在"设备ID"中查找设备
            for (Device d : devices) {
                if (d.getId().equals(instanceId)) {
                    return d;
                }
            }
            return null;
        }
    }

    /**
     * 设备，手机间数据同步
     * 
     * @param deviceList 所有设备
     */
    public void syncDevices(List<Device> deviceList) {
        // The size check reads devices without the lock. Only counts are compared, so local A,B
        // against incoming A,C removes nothing, and only the file check runs.
        if (deviceList.size() == devices.size()) {
            // 如果设备个数相等，则不删除设备。
        	DeviceTypeManager.getInstance().checkDeviceFiles();
            return;
        }
        List<Device> removeList = new ArrayList<Device>();
        synchronized (devices) {
            // Devices absent from deviceList by id are hidden in the database and dropped. Devices
            // present only in deviceList are not added here.
            for (Device _cur : devices) {
                // 只比较ID，不比较其他属性。
                boolean exist = false;
                for (Device _new : deviceList) {
                    if (_new.getId().equals(_cur.getId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    removeList.add(_cur);
                    DBUtil.getInstance().hideDevice(_cur.getId(), UserSession.currentUser.getUserId());
                }
            }
            // Removal waits until the loop is done, so the list is not modified while it is being
            // iterated.
            devices.removeAll(removeList);
        }
        // 检查设备的配置文件
        DeviceTypeManager.getInstance().checkDeviceFiles();
    }

    /** 在线设备重新发送心跳包 */
    public void resubscribeOnline() {
        synchronized (devices) {
            for (Device _device : devices) {
                // Only the remote flag is checked, so devices online only over LAN get no
                // heartbeat.
                if (_device.isOnline()) {
                    MessageDispatcher.getInstance().sendHeartbeat(_device.getId());
                }
            }
        }
    }

    /** 设备排序 */
    public void sortByOrder() {
        synchronized (devices) {
        // The sort runs on a copied array and the list is refilled under the lock, so other locked
        // readers never see a half-sorted list. The inner synchronized re-enters the same monitor.
        Device[] deviceArray = new Device[devices.size()];
        devices.toArray(deviceArray);
        Arrays.sort(deviceArray, new Comparator<Object>() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByOrder((Device) lhs, (Device) rhs);
            }

            // Higher order values come first. Arrays.sort on objects is stable, so equal orders
            // keep their current relative position. Orders 1,3,2 become 3,2,1.
            private int compareByOrder(Device dv1, Device dv2) {
                if (dv1.getOrder() > dv2.getOrder()) {
                    return -1;
                }
                if (dv1.getOrder() < dv2.getOrder()) {
                    return 1;
                }
                return 0;
            }
        });
        synchronized (devices) {
            devices.clear();
            Collections.addAll(devices, deviceArray);
        }
        }

    }

}
