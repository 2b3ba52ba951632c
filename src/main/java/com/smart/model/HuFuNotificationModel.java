/*
 * Notification that adds cmd, msg, from and ts strings to the inherited title, content and image
 * fields.
 */
package com.smart.model;

public class HuFuNotificationModel extends BaseNotificationModel {

	private static final long serialVersionUID = 6120185220711872634L;
	public String cmd;
	public String msg;
	public String from;
	public String ts;

}
