/*
 * Receives server exception notifications and only logs them through the message's string form;
 * nothing is stored or dispatched to listeners. One instance is created lazily by the holder class
 * and shared through getInstance.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.notify.ServerExceptionNotify;

public class ServerExceptionHandler extends MessageHandler {

    private ServerExceptionHandler() {

    }

    @Override
    protected void handleMessage(HandledMessage msg) {

        ServerExceptionNotify notify = (ServerExceptionNotify) msg;

        Logger.info("received server exception msg:%s", notify);

    }

    public static ServerExceptionHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static ServerExceptionHandler instance = new ServerExceptionHandler();
    }

}
