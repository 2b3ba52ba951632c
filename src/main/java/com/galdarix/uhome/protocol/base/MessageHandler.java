/*
 * Handler base whose dispatch forwards each HandledMessage to the subclass's handleMessage.
 */
package com.galdarix.uhome.protocol.base;

public abstract class MessageHandler {

    protected void dispatch(HandledMessage msg) {
        handleMessage(msg);
    }

    protected abstract void handleMessage(HandledMessage msg);
}
