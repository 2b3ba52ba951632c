package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.io.Serializable;
import java.util.List;

/**
 * uSDK DeviceManager Listener
 */
public interface IuSDKDeviceManagerListener extends Serializable{

    /**
     * @description 响应连接状态变化
     * 
     * @param state
     */
    void onConnectionStateChanged(uSDKCloudConnectionState state);
    
    /**
     * @description 响应会话异常
     * 
     * @param msg 异常细节
     */
    void onSessionException(String msg);
    
    /**
     * @description 响应设备添加
     * 
     * @param list 添加的设备列表
     */
    void onDevicesAdded(List<uSDKDevice> list);
    
    /**
     * 
     * @description 响应设备属性/状态/告警变更
     * 
     * @param msg 透传消息
     */
    void onBusinessMessage(String msg);
    
    /**
     * @description 响应设备删除
     * 
     * @param list 删除的设备列表
     */
    void onDevicesRemoved(List<uSDKDevice> list);

    void onDeviceBind(String devId);

    void onDeviceUnbind(String devId);

}
