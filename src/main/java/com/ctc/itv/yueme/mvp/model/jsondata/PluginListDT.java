/*
 * Holds a plugin list and an integer result code.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class PluginListDT extends BaseDT{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until filled, so callers must check it before iterating.
	 */
	public ArrayList<PluginBeanDT> List;
	public int Result;
	
	
}
