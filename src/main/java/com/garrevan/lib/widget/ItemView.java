package com.garrevan.lib.widget;

import android.content.Context;

/**
 * 下拉菜单（DropView）的一项：type 决定点击后的操作（见 DropView 的常量），
 * 其余属性为该操作的参数。
 */
public class ItemView extends BaseView {

	private String type = null;
	private String warn = null;
	private String margin = null;
	private String helpUrl = null;
	private String questionUrl = null;
	private String showReset = null;
	private String showUpgrade = null;

	public ItemView(Context context) {
		super(context);
		view = new android.widget.TextView(context);
		view.setId(viewId);
	}

	public String getType() { return type; }
	public String getWarn() { return warn; }
	public String getMargin() { return margin; }
	public String getHelpUrl() { return helpUrl; }
	public String getQuestionUrl() { return questionUrl; }
	public String getShowReset() { return showReset; }
	public String getShowUpgrade() { return showUpgrade; }
}
