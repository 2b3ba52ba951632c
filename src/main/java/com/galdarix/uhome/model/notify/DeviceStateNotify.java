/*
 * Device notification with an online state string and an error number. createHandler returns
 * DeviceStatusHandler.getInstance() as its handler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.DeviceStatusHandler;

/**
 * <p>
 * 通知事件
 * </p>
 *
 */
public class DeviceStateNotify extends BaseDeviceNotify
{
    @JsonField(name = "onlineState")
    private String onlineState;

    /**
     * As a primitive int, errNo reads 0 when unset.
     */
    @JsonField(name = "errNo")
    private int errNo;

    protected DeviceStateNotify()
    {
    }

    public String getOnlineState()
    {
        return onlineState;
    }

    public int getErrNo()
    {
        return errNo;
    }

    @Override protected MessageHandler createHandler()
    {
        return DeviceStatusHandler.getInstance();
    }

    /**
     * Only onlineState and errNo are printed. The inherited devId is left out.
     */
    @Override public String toString()
    {
        return "DeviceStateNotify{" + "onlineState=" + onlineState + ", errNo=" + errNo + '}';
    }
}
