/*
 * Serializable holder for values returned after login, every field a string.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

/**
 * 登陆后返回的值
 */

public class LoginDT implements Serializable {

	/**
	 * All fields are public and stay null when absent; none are parsed or checked here.
	 */
	public String userId;
	public String esurfing_token;
	public String access_token;
	public String expire_in;
	public String flag;
	public String mobile_name;
	public String ping;
	public String scope;
	public String user_acct;
	public String display_flag;

}
