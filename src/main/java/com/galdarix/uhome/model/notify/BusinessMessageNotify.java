/*
 * Notification carrying a business message from the JSON key message. createHandler returns
 * CloudEventDispatcher.getInstance() as the handler for it. The protected constructor limits
 * direct creation to this package and subclasses.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.CloudEventDispatcher;

/**
 * <p>
 * 业务消息推送通知
 * </p>
 *
 */

public class BusinessMessageNotify extends HandledMessage
{
    @JsonField(name = "message")
    private String message;

    protected BusinessMessageNotify()
    {
    }

    public String getMessage()
    {
        return message;
    }

    @Override protected MessageHandler createHandler()
    {
        return CloudEventDispatcher.getInstance();
    }

    @Override public String toString()
    {
        return "BusinessMessageNotify{" + "message=" + message + '}';
    }
}
