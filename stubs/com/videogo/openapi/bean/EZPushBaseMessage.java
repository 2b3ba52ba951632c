// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: a push message.
package com.videogo.openapi.bean;

public class EZPushBaseMessage {
    private final int messageType;

    public EZPushBaseMessage(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
