/*
 * Value object for a device found during smart-config, built from the parts of an access point
 * SSID. The device type string becomes a uSDKDeviceTypeConst via fromAbbreviation, and the
 * protocol version is always set to 6.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/**
 * 可配置的设备实体类，它是smart-config过程中关注的对象
 *
 */
public class ConfigurableDevice implements Serializable{

	/** 设备类型 */
    private uSDKDeviceTypeConst  deviceType;
    
    /** 产商代码 */
    private String productCode;
    
    /** 协议类型 */
    private String subType;
    
    /** 固件版本 */
    private String firmwareVersion;
    
    /** smartConfig基址名 */
    protected String ssid;
    
    /** 协议版本 */
    private int protocolVersion;
    
    /**
     * The parameter order differs from the field order: productCode comes first and deviceType
     * second, matching the SSID segments passed by DeviceConverters.scanResultToDevice.
     */
    public ConfigurableDevice(String productCode, String deviceType,
            String subType, String firmwareVersion, String ssid) {
        this.productCode = productCode;
        this.deviceType = uSDKDeviceTypeConst.fromAbbreviation(deviceType);
        this.subType = subType;
        this.firmwareVersion = firmwareVersion;
        this.ssid = ssid;
        this.protocolVersion = 6;
    }
}
