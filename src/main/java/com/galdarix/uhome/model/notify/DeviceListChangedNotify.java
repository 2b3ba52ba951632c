/*
 * Notification of a change to the device list, with a change type string and a list of
 * DeviceInfo2. createHandler returns DeviceListHandler.getInstance() as its handler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.model.data.DeviceInfo2;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.DeviceListHandler;

import java.util.List;

/**
 * <p>
 * 设备变动通知
 * </p>
 *
 */

public class DeviceListChangedNotify extends HandledMessage
{
    /**
     * Kept as the raw JSON string, with no check against any set of values here.
     */
    @JsonField(name = "changeType")
    private String changeType;

    @JsonField(name = "devices")
    private List<DeviceInfo2> devices;

    protected DeviceListChangedNotify()
    {
    }

    public String getChangeType()
    {
        return changeType;
    }

    public List<DeviceInfo2> getDevices()
    {
        return devices;
    }

    @Override protected MessageHandler createHandler()
    {
        return DeviceListHandler.getInstance();
    }

    /**
     * A null devices list prints as [], the same as an empty one. For example:
     * DeviceListChangedNotify{changeType=add, devices=[]}.
     */
    @Override public String toString()
    {
        return "DeviceListChangedNotify{" + "changeType=" + changeType + ", devices="
                + ((devices == null) ? "[]" : devices.toString()) + '}';
    }
}
