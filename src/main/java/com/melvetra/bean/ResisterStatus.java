/*
 * Holds one reply from polling a registration process: a status saying whether the registration
 * state could be read, the outcome codes, the failure reason, the progress figure, and the current
 * step title and description. Every value is a String, so codes such as RegisterResult and the 0
 * to 100 progress must be parsed before comparison or arithmetic.
 */
package com.melvetra.bean;

public class ResisterStatus extends SequeEntity {
	
	private String CmdType;// 请求命令类型。1:注册请求 2:扫描操作。
	private String Status;// 成功（Success），可以获得注册状态；失败（Fail），不能获得注册状态，不再继续进行轮询。
	/**
	 * The two outcome fields use different codings: RegisterStatus marks success with 0, while
	 * RegisterResult marks it with 3, so they cannot be compared directly.
	 */
	private String RegisterStatus;// 注册状态。0：注册成功 1：注册失败
	private String FailReason;// 注册失败原因
	private String RegisterResult;// 返回注册结果。1:正在注册。2:注册未成功。3:注册成功。
	private String RegisterProgressResult;// 返回注册进度，为0~100的整数。
	private String RegisterBussNameResult;// 返回当前正在注册业务名称标题。
	private String RegisterServiceResult;// 返回当前正在注册某个业务某个详细步骤的注册说明。
	
	public String getCmdType() {
		return CmdType;
	}
	public void setCmdType(String aCmdType) {
		this.CmdType = aCmdType;
	}
	
	public String getStatus() {
		return Status;
	}
	
	public void setStatus(String aStatus) {
		Status = aStatus;
	}
	
	public String getRegisterStatus() {
		return RegisterStatus;
	}
	
	public void setRegisterStatus(String aRegisterStatus) {
		RegisterStatus = aRegisterStatus;
	}
	
	public String getFailReason() {
		return FailReason;
	}
	
	public void setFailReason(String aFailReason) {
		FailReason = aFailReason;
	}
	
	public String getRegisterResult() {
		return RegisterResult;
	}
	
	public void setRegisterResult(String aRegisterResult) {
		RegisterResult = aRegisterResult;
	}
	
	public String getRegisterProgressResult() {
		return RegisterProgressResult;
	}
	
	public void setRegisterProgressResult(String aRegisterProgressResult) {
		RegisterProgressResult = aRegisterProgressResult;
	}
	
	public String getRegisterBussNameResult() {
		return RegisterBussNameResult;
	}
	
	public void setRegisterBussNameResult(String aRegisterBussNameResult) {
		RegisterBussNameResult = aRegisterBussNameResult;
	}
	
	public String getRegisterServiceResult() {
		return RegisterServiceResult;
	}
	
	public void setRegisterServiceResult(String aRegisterServiceResult) {
		RegisterServiceResult = aRegisterServiceResult;
	}
	
	/**
	 * Prints only the eight fields declared here; super.toString() is not called, so SequeEntity
	 * state is left out.
	 */
	@Override
	public String toString() {
		return "ResisterStatus [CmdType=" + CmdType + ", Status=" + Status
				+ ", RegisterStatus=" + RegisterStatus + ", FailReason="
				+ FailReason + ", RegisterResult=" + RegisterResult
				+ ", RegisterProgressResult=" + RegisterProgressResult
				+ ", RegisterBussNameResult=" + RegisterBussNameResult
				+ ", RegisterServiceResult=" + RegisterServiceResult + "]";
	}
}
