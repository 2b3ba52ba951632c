/*
 * One toolbox entry: a title, an image resource ID and the target class held in activity.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class ToolboxDT extends BaseDT {

	public String title;
	public int imageResource;
	/**
	 * Class<?> accepts any class, and nothing here checks which one is given.
	 */
	public Class<?> activity;

	public ToolboxDT(String title, int imageResource, Class<?> activity) {
		super();
		this.title = title;
		this.imageResource = imageResource;
		this.activity = activity;
	}

}
