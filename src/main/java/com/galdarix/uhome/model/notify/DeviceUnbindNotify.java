/*
 * Device notification carrying a token string for a device unbind. createHandler returns
 * DeviceUnbindHandler.getInstance() as its handler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.DeviceUnbindHandler;

/**
 * <p>
 * 设备解绑通知
 * </p>
 *
 */

public class DeviceUnbindNotify extends BaseDeviceNotify
{
    @JsonField(name = "token")
    private String token;

    protected DeviceUnbindNotify()
    {
    }

    public String getToken()
    {
        return token;
    }

    @Override protected MessageHandler createHandler()
    {
        return DeviceUnbindHandler.getInstance();
    }

    /**
     * The token follows an opening quote with no closing one. For example:
     * DeviceUnbindNotify{devId=D1, token='T1}.
     */
    @Override public String toString()
    {
        return "DeviceUnbindNotify{" + "devId=" + getDevId() + ", token='" + token + "}";

    }
}
