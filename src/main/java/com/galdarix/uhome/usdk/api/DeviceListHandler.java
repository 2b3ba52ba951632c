/*
 * Reacts to device list change notifications by converting the reported DeviceInfo2 entries into
 * new uSDKDevice objects and routing them by change type. Additions are filtered by DeviceManager
 * and removals grouped by it; changes are passed to sortDevices. Each result goes to the matching
 * ListenerDispatcher call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.ConvertUtil;
import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.data.DeviceInfo2;
import com.galdarix.uhome.model.notify.DeviceListChangedNotify;

import java.util.List;

public class DeviceListHandler extends MessageHandler {

    /**
     * Builds each device from its id, uplus id, parsed protocol, ip and parsed network type, then
     * attaches the raw base info.
     */
    private static final Converter<DeviceInfo2, uSDKDevice> deviceConverter = new Converter<DeviceInfo2, uSDKDevice>() {
        @Override
        public uSDKDevice convert(DeviceInfo2 info) {
            uSDKDevice device = new uSDKDevice(info.getDevId(), info.getUplusId(), AppProtocol.fromString(info.getProtocol()), info.getIp(), uSDKDeviceNetTypeConst.parse(info.getNetworkType()));
            // 仅仅在设备base info中设置下
            device.addBaseInfo(info.getBaseInfo());
            return device;
        }
    };

    @Override
    protected void handleMessage(HandledMessage msg) {

        final DeviceListChangedNotify notify = (DeviceListChangedNotify) msg;
        // A change type other than ADD, REMOVE or CHANGE matches no case, and the notification is
        // ignored; the strings are compared exactly, so case must match.
        switch (notify.getChangeType()) {

            case "ADD":
                List<uSDKDevice> addedDevices = ConvertUtil.convertList(notify.getDevices(), deviceConverter);
                List<uSDKDevice> filteredDevices = DeviceManager.getInstance().filterDevices(addedDevices);
                ListenerDispatcher.getInstance().notifyDeviceAdded(filteredDevices, new uSDKDeviceTypeConst[0]);
                return;

            case "REMOVE":
                List<uSDKDevice> removedDevices = ConvertUtil.convertList(notify.getDevices(), deviceConverter);
                filteredDevices = DeviceManager.getInstance().groupDevices(removedDevices);
                ListenerDispatcher.getInstance().notifyDeviceRemoved(filteredDevices);
                return;

            case "CHANGE":
                List<uSDKDevice> changedDevices = ConvertUtil.convertList(notify.getDevices(), deviceConverter);
                // The list that is notified is the one passed to sortDevices, whatever that call
                // returns.
                DeviceManager.getInstance().sortDevices(changedDevices);
                ListenerDispatcher.getInstance().notifyDeviceInfoChanged(changedDevices);
                return;
        }

    }

    private DeviceListHandler() {

    }

    public static DeviceListHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static DeviceListHandler instance = new DeviceListHandler();
    }
}
