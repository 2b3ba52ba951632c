/*
 * Process-wide registry that sends SDK events to every registered InternalDeviceListener in
 * registration order. Each notify method maps to one listener callback. The add and remove
 * notifications first filter devices by type, defaulting to DeviceManager's current type, and skip
 * notification when nothing remains.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.InternalDeviceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责<p>
 * 
 * 1. 管理监听器<p>
 * 2. userLevelListener的转换<p>
 * 3. 全局通知
 *
 */
public class ListenerDispatcher {

    /**
     * Dispatcher维护的监听器列表
     * */
    private ArrayList<InternalDeviceListener> listeners = new ArrayList<InternalDeviceListener>();

    private ListenerDispatcher(){
        // no-op
    }

    /**
     * Adds the Listener.
     *
     * @param listener the listener
     */
    protected void addListener(InternalDeviceListener listener) {
        // Null is ignored. Duplicates are not checked, so a listener added twice receives every
        // event twice.
        if(listener != null) {
            listeners.add(listener);
        }
    }
    
    /**
     * Gets the single instance of ListenerDispatcher.
     *
     * @return single instance of ListenerDispatcher
     */
    public static ListenerDispatcher getInstance() {
        // The holder's static field is created when the holder class is first used.
        return ListenerDispatcherHolder.instance;
    }
    
    /**
     * The ListenerDispatcherHolder class.
     */
    public static class ListenerDispatcherHolder {
        
        /** The instance. */
        public static ListenerDispatcher instance = new ListenerDispatcher();
    }

    public void notifyDeviceAlarms(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
        for(InternalDeviceListener listener : listeners) {
            listener.onDeviceAlarm(device, alarms);
        }
    }

    public void notifyDeviceAttributes(uSDKDevice device, List<uSDKDeviceAttribute> attributes) {
        for(InternalDeviceListener listener : listeners) {
            listener.onDeviceAttributesChanged(device, attributes);
        }
    }

    public void notifyDeviceStatus(uSDKDevice device, uSDKDeviceStatusConst status, int percent) {
        for(InternalDeviceListener listener : listeners) {
            listener.onDeviceStatusChanged(device, status, percent);
        }
    }

    /**
     * @param deviceList 发布的设备列表
     * @param filterType 用于过滤所传递的设备类型，不传递则默认为DeviceManager当前的设备类型
     * */
    public void notifyDeviceAdded(List<uSDKDevice> deviceList, uSDKDeviceTypeConst... filterType) {
        // Only the first filterType is used, and with none the DeviceManager's current type
        // applies; ALL_TYPE passes the list through unchanged.
        uSDKDeviceTypeConst type = DeviceManager.getInstance().getDeviceType();

        List<uSDKDevice> devices = DeviceUtils.filterByType(deviceList, filterType.length == 0 ? type : filterType[0]);
        // A null or empty result is logged and no listener is called; the logged type is the
        // DeviceManager's type even when an explicit filter was passed.
        if(devices == null || devices.isEmpty()) {
            Logger.error("try to notify device add,but no suitable devices for %s", type);
            return;
        }
        for(InternalDeviceListener listener : listeners) {
            listener.onDevicesAdded(devices);
        }
    }

    public void notifyDeviceRemoved(List<uSDKDevice> deviceList, uSDKDeviceTypeConst... filterTypes) {
        uSDKDeviceTypeConst type = DeviceManager.getInstance().getDeviceType();

        // Filtering and empty-list handling are the same as in notifyDeviceAdded.
        List<uSDKDevice> devices = DeviceUtils.filterByType(deviceList, filterTypes.length == 0 ? type : filterTypes[0]);
        if(devices == null || devices.isEmpty()) {
            Logger.error("try to notify device remove,but no suitable devices for %s", type);
            return;
        }
        for(InternalDeviceListener listener : listeners) {
            listener.onDevicesRemoved(devices);
        }
    }

    public void notifyDeviceInfoChanged(List<uSDKDevice> deviceList) {
        // No type filtering is done here; only null or empty lists are rejected.
        if(deviceList == null || deviceList.isEmpty()) {
            Logger.error("try to notify device base info change,but device list is:%s ", deviceList);
            return;
        }
        for(InternalDeviceListener listener : listeners) {
            listener.onDevicesBaseInfoChanged(deviceList);
        }
    }

    public void notifyDeviceIdentity(String id, String uplusId) {
        for(InternalDeviceListener listener : listeners) {
            listener.onDeviceBound(id, uplusId);
        }
    }

    public void notifyDeviceIdentityChanged(String id, String uplusId) {
        for(InternalDeviceListener listener : listeners) {
            listener.onDeviceUnbound(id, uplusId);
        }
    }

    /**
     * Messages reach listeners through onSessionException.
     */
    public void notifyConnectionMessage(String message) {
        for(InternalDeviceListener listener : listeners) {
            listener.onSessionException(message);
        }
    }

    /**
     * Listeners receive this text through onBusinessMessage; CloudEventDispatcher routes business
     * message notifications here.
     */
    public void notifyConnectionError(String error){
        for(InternalDeviceListener listener : listeners) {
            listener.onBusinessMessage(error);
        }
    }

    public void notifyConnectionState(uSDKCloudConnectionState state) {
        for(InternalDeviceListener listener : listeners) {
            listener.onConnectionStateChanged(state);
        }
    }
    

    /**
     * Listeners learn of this through onReady.
     */
    public void notifyCleared() {
        for(InternalDeviceListener listener : listeners) {
            listener.onReady();
        }
    }
}
