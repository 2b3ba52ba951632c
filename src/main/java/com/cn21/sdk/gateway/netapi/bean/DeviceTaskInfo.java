/*
 * One device task record, filled from parsed tags by both task analysis handlers.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class DeviceTaskInfo {
	public long taskId;
	public long fileSize;
	public String fileName;
	public long fileId;
	public long type;
	public long status;
}
