/*
 * Takes session exception notifications and passes only their token to
 * ListenerDispatcher.notifyConnectionMessage; no other field of the message is read. The single
 * instance comes from the lazy holder class.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.notify.SessionExceptionNotify;

public class SessionExceptionHandler extends MessageHandler {

    private SessionExceptionHandler() {

    }

    @Override
    protected void handleMessage(HandledMessage msg) {

        SessionExceptionNotify notify = (SessionExceptionNotify) msg;

        ListenerDispatcher.getInstance().notifyConnectionMessage(notify.getToken());

    }

    public static SessionExceptionHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static SessionExceptionHandler instance = new SessionExceptionHandler();
    }

}
