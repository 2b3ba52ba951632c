/*
 * Serializable list of menu entries, each a title and a right code, plus an integer result.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuDT implements Serializable{
	
	/**
	 * Gson fills this from the JSON key "Result" rather than "result".
	 */
	@SerializedName("Result")
	public int result;
	public ArrayList<Menu> menus;
	
	/**
	 * Non-static inner class, so each Menu built in code needs an enclosing MenuDT.
	 */
	public class Menu{
		public String menuTitle;
		public String rightCode;
	}

}
