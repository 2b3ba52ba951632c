/*
 * Builds one DeviceTaskInfo from an XML reply on top of ErrorAnalysis. startElement creates a
 * fresh object when a deviceTaskInfo tag opens, and parseElement copies the text gathered in the
 * inherited buf into the matching field. Tag names match case-insensitively, and the
 * deviceTaskInfo tag must open before its child tags.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;

import org.xml.sax.Attributes;

public class CreateDeviceTaskAnalysis extends ErrorAnalysis {
	public DeviceTaskInfo deviceTaskInfo;
	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		// Numeric fields go through Long.valueOf after trimming, so empty or non-numeric text
		// throws NumberFormatException. fileName keeps its trimmed text.
		if (localName.equalsIgnoreCase("taskId")) {
			deviceTaskInfo.taskId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileId")) {
			deviceTaskInfo.fileId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileName")) {
			deviceTaskInfo.fileName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("fileSize")) {
			deviceTaskInfo.fileSize = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("type")) {
			deviceTaskInfo.type = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("status")) {
			deviceTaskInfo.status = Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("deviceTaskInfo")) {
			deviceTaskInfo = new DeviceTaskInfo();
		}
	}

}
