/*
 * Holds a result code and message that are either set directly or filled by Gson from snake_case
 * or camelCase JSON keys. The getters take the directly set value first, then fall back to
 * result_code/result_msg, then to resultCode/resultMsg. isOK and equals both work from the code
 * these getters resolve.
 */
package com.meldelin.app.lib.common.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * 描述：返回的结果集。
 */
public class ResponseResult implements Serializable
{
	
	private static final long serialVersionUID = -5390588998608536583L;
	
	private String resultCodeValue;
	
	private String resultMessageValue;

	@SerializedName("resultCode")
	private String resultCode2;
	
	@SerializedName("resultMsg")
	private String resultMsg2;
	
	@SerializedName("result_code")
	private String resultCode1;
	
	@SerializedName("result_msg")
	private String resultMsg1;

	public ResponseResult(String resultCode, String resultMsg)
	{
		this.resultCodeValue = resultCode;
		this.resultMessageValue = resultMsg;
	}
	
	public void setResultCode(String resultCode)
	{
		this.resultCodeValue = resultCode;
	}
	
	public void setResultMsg(String resultMsg)
	{
		this.resultMessageValue = resultMsg;
	}
	
	public boolean isOK()
	{
		return "0".equals(getResultCode());
	}

	public ResponseResult(){}
	
	public String getResultCode()
	{
		// The fallback is stored in resultCodeValue, so a later change to the key fields is not
		// seen. For example, result_code "0" with resultCode "1" resolves to "0", and isOK is
		// true.
		if (TextUtils.isEmpty(resultCodeValue)) {
			resultCodeValue = resultCode1;
		}
		if (TextUtils.isEmpty(resultCodeValue)) {
			resultCodeValue = resultCode2;
		}
		
		return resultCodeValue;
	}

	public String getResultMsg()
	{
		if (TextUtils.isEmpty(resultMessageValue)) {
			resultMessageValue = resultMsg1;
		}
		if (TextUtils.isEmpty(resultMessageValue)) {
			resultMessageValue = resultMsg2;
		}
		
		return resultMessageValue;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		final ResponseResult that = (ResponseResult)o;
		// Only the resolved codes are compared and messages are ignored, so two results with the
		// same code but different messages are equal.
		return TextUtils.equals(this.getResultCode(), that.getResultCode());
	}
}
