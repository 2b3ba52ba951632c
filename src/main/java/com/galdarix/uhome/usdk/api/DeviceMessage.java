/*
 * Holds one device message made of a device ID, a string value and a message type, filled through
 * protected setters by code in this package.
 */
package com.galdarix.uhome.usdk.api;

/**
 * device message
 */
public class DeviceMessage {
    private String deviceId;
    private String value;
    private uSDKMessageTypeConst type;

    protected DeviceMessage() {
    }

    protected void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    protected void setType(uSDKMessageTypeConst type) {
        this.type = type;
    }

    protected void setValue(String value) {
        this.value = value;
    }

}
