/*
 * Abstract HandledMessage base that adds a JSON-mapped devId for device notifications. The
 * concrete subclasses shown here choose their handler through createHandler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.HandledMessage;

/**
 * <p>
 * 通知基类
 * </p>
 *
 */
public abstract class BaseDeviceNotify extends HandledMessage
{

    @JsonField(name = "devId")
    private String devId;

    protected BaseDeviceNotify()
    {
    }

    public String getDevId()
    {
        return devId;
    }
}
