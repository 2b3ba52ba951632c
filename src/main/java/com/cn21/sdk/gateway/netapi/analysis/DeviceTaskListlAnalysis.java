/*
 * Collects DeviceTaskInfo entries from a task-list XML reply into deviceTaskList, on top of
 * ErrorAnalysis. Start tags create the list and its entries, and parseElement fills the newest
 * entry from the text in the inherited buf.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;

import org.xml.sax.Attributes;

public class DeviceTaskListlAnalysis extends ErrorAnalysis {
	private DeviceTaskInfo deviceTaskInfo;
	public DeviceTaskList deviceTaskList = null;

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		// Numeric fields use Long.valueOf on trimmed text, so empty or non-numeric content throws
		// NumberFormatException. Tag names match case-insensitively.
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
		// deviceTaskListResponse must open before any deviceTaskInfo, because entries are added to
		// the list it creates. Each entry is appended before its fields arrive.
		if (localName.equalsIgnoreCase("deviceTaskListResponse")) {
			if(deviceTaskList == null) {
				deviceTaskList = new DeviceTaskList();
			}
		}else if(localName.equalsIgnoreCase("deviceTaskInfo")) {
			deviceTaskInfo = new DeviceTaskInfo();
			deviceTaskList.deviceTaskList.add(deviceTaskInfo);
		}
	}

}
