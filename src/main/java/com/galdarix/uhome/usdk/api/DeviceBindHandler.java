/*
 * Forwards a device bind notification's token and device id to
 * ListenerDispatcher.notifyDeviceIdentity. No device lookup is done, so binds for devices
 * DeviceManager does not hold still reach listeners; the single instance comes from the lazy
 * holder class.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.notify.DeviceBindNotify;

public class DeviceBindHandler extends MessageHandler {

    @Override
    protected void handleMessage(HandledMessage msg) {

        DeviceBindNotify notify = (DeviceBindNotify) msg;

        ListenerDispatcher.getInstance().notifyDeviceIdentity(notify.getToken(), notify.getDevId());

    }

    private DeviceBindHandler() {

    }

    public static DeviceBindHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static DeviceBindHandler instance = new DeviceBindHandler();
    }
}
