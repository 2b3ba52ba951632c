/*
 * Serializable notification holder with a title, content, and three image fields of differing
 * types.
 */
package com.smart.model;

import android.graphics.drawable.Drawable;

public class BaseNotificationModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	public Drawable img_draw;
	public String img_str;
	public int img_id;

}
