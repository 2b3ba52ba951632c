/*
 * Describes one grid list entry: an int state, an int array named bacRess, a title, a description
 * string and an Intent.
 */
package com.smart.router.entity;

import android.content.Intent;

public class GridListItem {

	private int state;
	/**
	 * The array reference is stored and returned as is, so changes made through the caller's array
	 * show up here too.
	 */
	private int[] bacRess;
	private String title;
	private Intent intent;
	
	private String loop_update_descr;
	
	
	
	
	/**
	 * Sets every field except intent, which stays null until setIntent is called, so callers of
	 * getIntent must handle null.
	 */
	public GridListItem(int state, int[] bacRess, String title,
			String loop_update_descr) {
		super();
		this.state = state;
		this.bacRess = bacRess;
		this.title = title;
		this.loop_update_descr = loop_update_descr;
	}
	public int[] getBacRess() {
		return bacRess;
	}
	public Intent getIntent() {
		return intent;
	}
	public String getLoop_update_descr() {
		return loop_update_descr;
	}
	public int getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	public void setBacRess(int[] bacRess) {
		this.bacRess = bacRess;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	public void setLoop_update_descr(String loop_update_descr) {
		this.loop_update_descr = loop_update_descr;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
