/*
 * Turns device alarm notifications into uSDKDeviceAlarm lists. The target device is looked up by
 * id in DeviceManager, each AlarmInfo is converted, and the list is set on the device, passed to
 * ListenerDispatcher and logged. The single instance is built lazily through the holder class on
 * the first getInstance call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.ConvertUtil;
import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.data.AlarmInfo;
import com.galdarix.uhome.model.notify.DeviceAlarmNotify;

import java.util.List;

public class DeviceAlarmHandler extends MessageHandler {

    /**
     * Shared converter that copies only the name and value of each AlarmInfo into a new
     * uSDKDeviceAlarm.
     */
    public static Converter<AlarmInfo, uSDKDeviceAlarm> alarmConverter = new Converter<AlarmInfo, uSDKDeviceAlarm>() {
        @Override
        public uSDKDeviceAlarm convert(AlarmInfo info) {
            return new uSDKDeviceAlarm(info.getName(), info.getValue());
        }
    };

    @Override
    protected void handleMessage(HandledMessage msg) {

        DeviceAlarmNotify notify = (DeviceAlarmNotify) msg;

        uSDKDevice device = DeviceManager.getInstance().getDevice(notify.getDevId());

        if (device != null) {

            List<uSDKDeviceAlarm> alarms = ConvertUtil.convertList(notify.getAlarms(), alarmConverter);

            device.setAlarmList(alarms);

            ListenerDispatcher.getInstance().notifyDeviceAlarms(device, alarms);

            Logger.info("notify device %s alarm msg %s", device.getDeviceId(), alarms);

        } else {

            // An alarm for a device id that DeviceManager does not know is dropped without storing
            // or notifying anything.
            Logger.warn("device is null,so give up this alarm msg");

        }

    }

    private DeviceAlarmHandler() {

    }

    public static DeviceAlarmHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static DeviceAlarmHandler instance = new DeviceAlarmHandler();
    }

}
