/*
 * Serializable holder for a message and a code, both kept as strings.
 */
package com.smart.model;

public class BaseSDKModel extends BaseModel {

	private static final long serialVersionUID = 2415346184904658757L;
	public String msg;
	public String code;
	

}
