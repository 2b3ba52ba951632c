/*
 * Grid cell data made of an int drawable value, a name and an info string. The only constructor
 * takes all three, and setters can change each afterwards.
 */
package com.smart.router.entity;

public class GridItem {

	private int drawable;
	private String name;
	private String info;
	
	public GridItem(int drawable, String name, String info) {
		this.drawable = drawable;
		this.name = name;
		this.info = info;
	}

	public int getDrawable() {
		return drawable;
	}
	
	public String getInfo() {
		return info;
	}
	
	public String getName() {
		return name;
	}
	
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
