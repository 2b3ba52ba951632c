/*
 * Supplies stateless converters and a predicate as shared static instances: device info to
 * DeviceStatus, string pairs to attributes, and Wi-Fi scan results to ConfigurableDevice.
 * scanResultFilter and scanResultToDevice use the same SSID pattern, so any result the filter
 * accepts converts without the exception.
 */
package com.galdarix.uhome.usdk.api;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.model.data.DeviceStatus;

/**
 * 转换器，与设备状态相关的各种转换
 *
 */
public class DeviceConverters {

    /**
     * Online status becomes the string ONLINE or OFFLINE; a null input throws
     * IllegalArgumentException.
     */
    public static Converter<uSDKDeviceInfo, DeviceStatus> recordConverter = new Converter<uSDKDeviceInfo, DeviceStatus>() {
        @Override public DeviceStatus convert(uSDKDeviceInfo deviceInfo) {
            if(deviceInfo == null) {
                throw new IllegalArgumentException("DeviceInfo should not be null");
            }
            return new DeviceStatus(deviceInfo.getDeviceId(), deviceInfo.getUplusId(),
                    deviceInfo.isOnline() ? "ONLINE" : "OFFLINE");
        }
    };

    /**
     * transfer tuple to {@link uSDKDeviceAttribute}
     * */
	public static final Converter<StringPair, uSDKDeviceAttribute> attributeConverter = new Converter<StringPair, uSDKDeviceAttribute>() {
		@Override
		public uSDKDeviceAttribute convert(StringPair input) {

			return new uSDKDeviceAttribute(input.getFirst(), input.getSecond());
		}
	};

    /**
     * 根据SSID来检查{@link ScanResult}是否为我们关心的设备
     * */
    public static CollectionUtil.Predicate<ScanResult> scanResultFilter = new CollectionUtil.Predicate<ScanResult>() {
        @Override public boolean apply(ScanResult scanResult) {
            // The SSID must be uplus, then two segments of 1 to 6 word characters, one of exactly
            // 4, then v with a digit 1 to 9 and anything after. For example, uplus-AB-CD-1234-v2
            // passes and uplus-AB-CD-123-v2 does not.
            return scanResult != null
                    && scanResult.SSID.matches("^uplus-(\\w{1,6}-){2}\\w{4}-v[1-9].*$");
        }
    };

    /**
     * 根据SSID(ssid 格式uplus-${ProductCode}-${DeviceType}-${SubType}-${FirmwareVersion})
     * 转换{@link ConfigurableDevice}
     * */
    public static final Converter<ScanResult, ConfigurableDevice> scanResultToDevice = new Converter<ScanResult, ConfigurableDevice>() {
        @Override
        public ConfigurableDevice convert(ScanResult result) {

            if(result == null || TextUtils.isEmpty(result.SSID)
                    || !result.SSID.matches("^uplus-(\\w{1,6}-){2}\\w{4}-v[1-9].*$")) {
                throw new IllegalArgumentException("ScanResult should not be null,or invalid scan result");
            }
            // Splitting uplus-AB-CD-1234-v2 gives uplus, AB, CD, 1234 and v2, so the product code
            // is AB, device type CD, subtype 1234 and firmware v2. Anything after a further hyphen
            // is left out of array[4].
            String[] array = result.SSID.split("-");
            return new ConfigurableDevice(array[1], array[2], array[3], array[4], result.SSID);
        }
    };
}
