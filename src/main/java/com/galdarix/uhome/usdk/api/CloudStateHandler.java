/*
 * Handles cloud connection state notifications. The message's state name is mapped to a
 * uSDKCloudConnectionState and handed to DeviceManager, then broadcast through ListenerDispatcher,
 * so the manager is updated before any listener is told.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.notify.CloudStateNotify;

public class CloudStateHandler extends MessageHandler {

    @Override
    protected void handleMessage(HandledMessage msg) {

        // The message must be a CloudStateNotify; any other HandledMessage fails here with
        // ClassCastException.
        CloudStateNotify notify = (CloudStateNotify) msg;

        uSDKCloudConnectionState state = uSDKCloudConnectionState.fromName(notify.getState());

        DeviceManager.getInstance().setConnectionState(state);

        ListenerDispatcher.getInstance().notifyConnectionState(state);

    }

    private CloudStateHandler() {

    }

    private static class InstanceHolder {
        public static CloudStateHandler instance = new CloudStateHandler();
    }

    public static CloudStateHandler getInstance() {
        return InstanceHolder.instance;
    }

}
