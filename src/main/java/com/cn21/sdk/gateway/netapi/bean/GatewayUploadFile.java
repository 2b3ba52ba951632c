/*
 * Plain holder for one upload entry's fields, whose toString prints every field on one line.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class GatewayUploadFile {
	public String id;
	public String fileName;
	public float progress;
	public int state;
	public long parentid;
	public String MD5;
	public long fileLength;
	
	@Override
	public String toString() {
		// id and fileName print inside single quotes (a null id shows as id='null'), while MD5
		// prints unquoted.
		return "GateWayUploadFile{" +
				"id='" + id + '\'' +
				", fileName='" + fileName + '\'' +
				", progress=" + progress +
				", state=" + state +
				", parentid=" + parentid +
				", MD5=" + MD5 +
				", fileLength=" + fileLength +
				'}';
	}
	
}
