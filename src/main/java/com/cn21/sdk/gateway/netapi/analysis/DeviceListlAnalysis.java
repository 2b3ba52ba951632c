/*
 * Collects DeviceInfo entries from a device-list XML reply into deviceList, on top of
 * ErrorAnalysis.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

import org.xml.sax.Attributes;

public class DeviceListlAnalysis extends ErrorAnalysis {
	private DeviceInfo deviceInfo;
	public DeviceList deviceList = null;

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		// Values are stored as trimmed text, and no numbers are parsed here.
		if (localName.equalsIgnoreCase("deviceId")) {
			deviceInfo.deviceId = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("deviceName")) {
			deviceInfo.deviceName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("bindTime")) {
			deviceInfo.bindTime = buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		// Repeated deviceListResponse tags reuse the existing list. Each deviceInfo tag appends
		// its entry at once, so later text fills the most recent entry, and two deviceInfo
		// elements give two entries.
		if (localName.equalsIgnoreCase("deviceListResponse")) {
			if(deviceList == null) {
				deviceList = new DeviceList();
			}
		}else if(localName.equalsIgnoreCase("deviceInfo")) {
			deviceInfo = new DeviceInfo();
			deviceList.deviceList.add(deviceInfo);
		}
	}

}
