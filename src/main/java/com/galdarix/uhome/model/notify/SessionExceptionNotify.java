/*
 * Session exception notification carrying a token string from JSON. createHandler returns
 * SessionExceptionHandler.getInstance() as its handler, and toString prints only the token.
 */
package com.galdarix.uhome.model.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.usdk.api.SessionExceptionHandler;

/**
 * <p>
 * 服务端会话异常通知
 * </p>
 *
 */

public class SessionExceptionNotify extends HandledMessage
{
    @JsonField(name = "token")
    private String token;

    protected SessionExceptionNotify()
    {
    }

    public String getToken()
    {
        return token;
    }

    @Override protected MessageHandler createHandler()
    {
        return SessionExceptionHandler.getInstance();
    }

    @Override public String toString()
    {
        return "SessionExceptionNotify{" + "token=" + token + "}";
    }
}
