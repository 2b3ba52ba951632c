/*
 * Response holding a list of DeviceInfo entries plus the inherited result state. toString logs the
 * list together with isOK, the result code and the message.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

import java.util.List;

public class GetDeviceListResult extends ResponseResult {

    private static final long serialVersionUID = 591899166990951987L;
    // 设备列表 可能为null
    private List<DeviceInfo> device;

    public List<DeviceInfo> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceInfo> device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "GetDeviceListResult [device=" + device + ", isOK()=" + isOK()
                + ", getResultCode()=" + getResultCode() + ", getResultMsg()="
                + getResultMsg() + "]";
    }

}
