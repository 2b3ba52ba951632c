/*
 * Serializable holder for a result string and a message, both public fields.
 */
package com.smart.model;

public class BaseResUrlModel extends BaseModel {

	private static final long serialVersionUID = -653067972672720407L;
	public String Result;
	public String msg;

}
