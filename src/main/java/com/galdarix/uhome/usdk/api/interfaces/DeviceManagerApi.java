/*
 * Declares the device operations that DeviceManager forwards to: listener registration, device
 * lookup, the shared device map, filtering, sorting and grouping of lists, adding devices,
 * connection state and gateway registration.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface DeviceManagerApi {


    /**
     * 获取保存设备集合的类型
     */
    uSDKDeviceTypeConst getDeviceType();

    /**
     * 获取设备管理Listener
     */
    IuSDKDeviceManagerListener getDeviceManagerListener();

    /**
     * Counterpart of getDeviceManagerListener; DeviceManager passes its listener here unchanged.
     */
    void setDeviceManagerListener(IuSDKDeviceManagerListener listener);

    /**
     * 根据设备ID获取设备对象
     */
    uSDKDevice getDevice(String deviceId);

    /**
     * 获取设备集合
     */
    ConcurrentHashMap<String, uSDKDevice> getDeviceMap();

    /**
     * 过滤品类设备
     */
    List<uSDKDevice> filterDevices(List<uSDKDevice> list);

    /**
     * 对设备进行排序
     */
    List<uSDKDevice> sortDevices(List<uSDKDevice> list);

    /**
     * 添加设备
     */
    void addDevice(String scanQrCodePrefix, String passWord, String qrcode, int timeOut, DeviceErrorCallback callback);

    /**
     * 对list中的devices依照所属品类进行分组
     * 
     * @param list 待分组的设备列表
     * @return 分组之后的设备列表
     */
    List<uSDKDevice> groupDevices(List<uSDKDevice> list);

    /**
     * 设置当前连接状态
     */
    void setConnectionState(uSDKCloudConnectionState connectionState);

    /**
     * DeviceManager forwards its ResultCallback here unchanged; ResultCallback exposes reset2 and
     * getError.
     */
    void setInitCallback(ResultCallback callback);

    /**
     * Returns an error constant synchronously, which DeviceManager hands straight to its caller.
     */
    uSDKErrorConst connectGateway(String token, String domain, int port, List<uSDKDeviceInfo> remoteDevices);

}
