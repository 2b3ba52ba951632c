/*
 * Version query reply with status, sequence, failure reason and several component version strings,
 * rebuilt from a Parcel.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import android.os.Parcel;

/**
*
* 版本查询返回数据对象 <br>
* <p>
*/
public class VersionDT extends BaseRtDT {
	public String Status;
	public String CmdType;
	public String SequenceId;
	public String Version;
	public String FailReason;
	
	/**
	 * Reads eleven strings in a fixed order, which must match the order the parcel was written in;
	 * any mismatch shifts values into the wrong fields.
	 */
	protected VersionDT (Parcel in) {
		CmdType = in.readString();
		SequenceId = in.readString();
		Status = in.readString();
		Version = in.readString();
		Version1 = in.readString();
		Version2 = in.readString();
		FrameworkVersion = in.readString();
		CloudClientVersion = in.readString();
		DBusInterfaceVersion = in.readString();
		APIVersion = in.readString();
		FailReason = in.readString();
	}
	
	public String Version1;
	public String Version2;
	/** 框架版本*/
	public String FrameworkVersion;
	/** 终端版本*/
	public String CloudClientVersion;
	/** DBUS接口*/
	public String DBusInterfaceVersion;
	/** 云客户端API*/
	public String APIVersion;
}
