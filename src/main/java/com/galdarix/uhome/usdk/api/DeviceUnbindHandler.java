/*
 * Passes a device unbind notification's token and device id straight to
 * ListenerDispatcher.notifyDeviceIdentityChanged without looking the device up. The private
 * constructor plus the holder class yields one lazily created instance.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.notify.DeviceUnbindNotify;

public class DeviceUnbindHandler extends MessageHandler {

    private DeviceUnbindHandler() {

    }

    @Override
    protected void handleMessage(HandledMessage msg) {

        DeviceUnbindNotify notify = (DeviceUnbindNotify) msg;

        ListenerDispatcher.getInstance().notifyDeviceIdentityChanged(notify.getToken(), notify.getDevId());

    }

    public static DeviceUnbindHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static DeviceUnbindHandler instance = new DeviceUnbindHandler();
    }

}
