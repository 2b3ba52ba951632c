/*
 * Device notification carrying a list of AlarmInfo from the JSON key alarms. createHandler returns
 * DeviceAlarmHandler.getInstance() as its handler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.model.data.AlarmInfo;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.DeviceAlarmHandler;

import java.util.List;

/**
 * <p>
 * 设备报警通知
 * </p>
 *
 */

public class DeviceAlarmNotify extends BaseDeviceNotify
{
    @JsonField(name = "alarms")
    private List<AlarmInfo> alarms;

    public List<AlarmInfo> getAlarms()
    {
        return alarms;
    }

    protected DeviceAlarmNotify()
    {
    }

    @Override protected MessageHandler createHandler()
    {
        return DeviceAlarmHandler.getInstance();
    }

    /**
     * A null list prints as [], the same as an empty one. For example: DeviceAlarmNotify{devId=D1,
     * alarms=[]}.
     */
    @Override public String toString()
    {
        return "DeviceAlarmNotify{" + "devId=" + getDevId() + ", alarms="
                + ((alarms == null) ? "[]" : alarms.toString()) + '}';
    }

}
