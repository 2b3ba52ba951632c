// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: an alarm push message.
package com.videogo.openapi.bean;

public class EZPushAlarmMessage extends EZPushBaseMessage {
    private final String deviceSerial;

    public EZPushAlarmMessage(int messageType, String deviceSerial) {
        super(messageType);
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
