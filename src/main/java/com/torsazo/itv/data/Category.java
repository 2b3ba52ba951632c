/*
 * Serializable category record with sort order and int display flags. moreDatas starts null until
 * a program list is assigned.
 */
package com.torsazo.itv.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String type;
	public int sortOrder;
	public String code;
	public String simpleTypeDesc;
	public int isShowHomePage;
	public int isPublic;
	public ArrayList<Program> moreDatas;

}
