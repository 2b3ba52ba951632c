/*
 * Server exception notification with an error number and a description. createHandler returns
 * ServerExceptionHandler.getInstance() as its handler.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.ServerExceptionHandler;

/**
 * <p>
 * 服务器异常通知
 * </p>
 *
 */

public class ServerExceptionNotify extends HandledMessage
{
    /**
     * Neither field has a getter, so only toString exposes them. errNo is 0 when unset.
     */
    @JsonField(name = "errNo")
    private int errNo;

    @JsonField(name = "description")
    private String description;

    protected ServerExceptionNotify()
    {
    }

    @Override protected MessageHandler createHandler()
    {
        return ServerExceptionHandler.getInstance();
    }

    @Override public String toString()
    {
        return "ServerExceptionNotify{" + "errNo=" + errNo + ", description=" + description + "}";
    }
}
