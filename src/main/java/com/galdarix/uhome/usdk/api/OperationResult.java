package com.galdarix.uhome.usdk.api;

/**
 * 描述设备操作结果的实体类，接口请使用{@link uSDKErrorConst} 代替
 **/
@Deprecated
public class OperationResult {

	/** 
	 * 错误码 
	 **/
	private uSDKErrorConst errorCode;
	
	/** 
	 * 设备实体
	 **/
	private uSDKDevice device;
	

	/**
	 * Gets the error code.
	 *
	 * @return the error code
	 */
	public uSDKErrorConst getErrorCode() {
		// Both fields are null until their setters are called. Nothing here validates them or
		// supplies defaults.
		return errorCode;
	}

	/**
	 * Sets the error code.
	 *
	 * @param errorCode the new error code
	 */
	public void setErrorCode(uSDKErrorConst errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Gets the device.
	 *
	 * @return the device
	 */
	public uSDKDevice getDevice() {
		return device;
	}

	/**
	 * Sets the device.
	 *
	 * @param device the new device
	 */
	public void setDevice(uSDKDevice device) {
		this.device = device;
	}
	
}
