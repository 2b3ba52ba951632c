/*
 * Device notification carrying a token string for a device bind. createHandler returns
 * DeviceBindHandler.getInstance() as its handler. toString shows both devId and token.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.DeviceBindHandler;

/**
 * <p>
 * 设备绑定通知
 * </p>
 *
 */

public class DeviceBindNotify extends BaseDeviceNotify
{
    @JsonField(name = "token")
    private String token;

    protected DeviceBindNotify()
    {
    }

    public String getToken()
    {
        return token;
    }

    @Override protected MessageHandler createHandler()
    {
        return DeviceBindHandler.getInstance();
    }

    @Override public String toString()
    {
        return "DeviceBindNotify{" + "devId=" + getDevId() + ", token=" + token + '}';
    }
}
