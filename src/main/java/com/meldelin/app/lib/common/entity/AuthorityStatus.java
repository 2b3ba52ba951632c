/*
 * Maps each authorization state to a lowercase string: toString returns that string, and parseType
 * turns a string back into the matching constant or throws UnsupportedOperationException for any
 * other input.
 */
package com.meldelin.app.lib.common.entity;

/**
 * 描述：授权状态。
 */
public enum AuthorityStatus{
	
	//授权中
	STATUS_ACCREDIT("accredit"),
	//同意
	STATUS_ACCEPT("accept"),
	//拒绝
	STATUS_REJECT("reject");
	
	private String status ;
	
	private AuthorityStatus(String status){
		this.status = status;
	}
	
	/**
	 * Matching is exact and case-sensitive, so null or "Accept" throws instead of returning a
	 * constant.
	 */
	public static AuthorityStatus parseType(String resultCode){
		if (STATUS_ACCREDIT.toString().equals(resultCode))
			return STATUS_ACCREDIT ;
		else if (STATUS_ACCEPT.toString().equals(resultCode))
			return STATUS_ACCEPT ;
		else if (STATUS_REJECT.toString().equals(resultCode))
			return STATUS_REJECT ;
		else throw new UnsupportedOperationException("Unkown type: " + resultCode) ;
	}
	
	@Override
	public String toString() {
		return status;
	}
	
}
