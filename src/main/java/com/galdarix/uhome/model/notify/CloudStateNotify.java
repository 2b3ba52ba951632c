/*
 * Cloud state notification with a state string and an error number from JSON. createHandler
 * returns CloudStateHandler.getInstance() as its handler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.CloudStateHandler;

/**
 * <p>
 * 云端状态通知
 * </p>
 *
 */

public class CloudStateNotify extends HandledMessage
{
    @JsonField(name = "state")
    private String state;

    /**
     * As a primitive int, errNo is 0 when unset. It has no getter, so only toString shows it.
     */
    @JsonField(name = "errNo")
    private int errNo;

    protected CloudStateNotify()
    {
    }

    public String getState()
    {
        return state;
    }

    @Override protected MessageHandler createHandler()
    {
        return CloudStateHandler.getInstance();
    }

    @Override public String toString()
    {
        return "CloudStateNotify{" + "state=" + state + ", errNo=" + errNo + '}';
    }
}
