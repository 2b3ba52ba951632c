/*
 * Device notification carrying a list of AttrInfo from the JSON key attrs. createHandler returns
 * DeviceAttributeHandler.getInstance() as its handler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.model.data.AttrInfo;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.DeviceAttributeHandler;

import java.util.List;

/**
 * <p>
 * 设备属性通知
 * </p>
 *
 */

public class DeviceAttrNotify extends BaseDeviceNotify
{
    @JsonField(name = "attrs")
    private List<AttrInfo> attrs; // 属性集合

    protected DeviceAttrNotify()
    {
    }

    public List<AttrInfo> getAttrs()
    {
        return attrs;
    }

    @Override protected MessageHandler createHandler()
    {
        return DeviceAttributeHandler.getInstance();
    }

    /**
     * A null list prints as [], the same as an empty one. For example: DeviceAttrNotify{devId=D1,
     * attrs=[]}.
     */
    @Override public String toString()
    {
        return "DeviceAttrNotify{" + "devId=" + getDevId() + ", attrs="
                + ((attrs == null) ? "[]" : attrs.toString()) + '}';
    }
}
