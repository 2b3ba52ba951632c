/*
 * Applies device online-state notifications. The device is found by id and the state is parsed
 * into uSDKDeviceStatusConst; only a real change is stored and broadcast with the error number,
 * followed by a data fetch or a reset of the new-attribute flag.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.notify.DeviceStateNotify;

public class DeviceStatusHandler extends MessageHandler {

    @Override
    protected void handleMessage(HandledMessage msg) {

        DeviceStateNotify notify = (DeviceStateNotify) msg;

        uSDKDevice device = DeviceManager.getInstance().getDevice(notify.getDevId());

        if (device == null) {
            Logger.warn("device is null,so give up this state notify msg");
            return;
        }

        applyStatus(notify, device);

    }

    private void applyStatus(DeviceStateNotify notify, uSDKDevice device) {
        uSDKDeviceStatusConst status = uSDKDeviceStatusConst.parse(notify.getOnlineState());
        // A repeated status, for example CONNECTED arriving while the device is already CONNECTED,
        // stops here, so no duplicate notification or fetch happens.
        if (status == device.getStatus()) {
            Logger.warn("device: %s does not change online status", device.getDeviceId());
            return;
        }

        device.setStatus(status);

        ListenerDispatcher.getInstance().notifyDeviceStatus(device, status, notify.getErrNo());

        // Fetching runs after listeners are notified; every status other than connected clears the
        // flag that DeviceAttributeHandler sets.
        if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {

            // 获取数据
            device.fetchAllData();

        } else {

            // 其他状态都需要重置新属性标记
            device.setGetNewAttr(false);
        }
    }

    private DeviceStatusHandler() {

    }

    public static DeviceStatusHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static DeviceStatusHandler instance = new DeviceStatusHandler();
    }
}
