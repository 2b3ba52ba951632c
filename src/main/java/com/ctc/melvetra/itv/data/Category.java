package com.ctc.melvetra.itv.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 栏目
 *
 */
public class Category implements Serializable {

	/**
	 * isPublic and isShowHomePage are 0/1 ints, not booleans. moreDatas stays null until filled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 栏目ID
	 */
	public int id;
	/**
	 * 栏目名称
	 */
	public String name;

	/**
	 * 是否公共栏目（0：不是公共栏目1：公共栏目）
	 */
	public int isPublic;

	/**
	 * 是否在首页显示(0:不显示1:显示)
	 */
	public int isShowHomePage;

	/**
	 * 栏目编码
	 */
	public String code;

	/**
	 * 排序
	 */
	public int sortOrder;

	/**
	 *  all 全部
	 *	curVideo 挑选喜爱
	 */
	public String type;

	/***　更多数据**/
	public ArrayList<Program> moreDatas;

	public String simpleTypeDesc;

}
