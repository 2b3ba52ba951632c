/*
 * Holds a plugin's name and version, both set at construction, plus PName, Run and state, which
 * are set later.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class PluginBeanDT extends BaseDT{
	
	public String Plugin_Name;
	public String Version;
	public String PName;
	/**
	 * Not set by the constructor, so it stays 0 until assigned or parsed.
	 */
	public int Run;
	public int state;//0 代表不可点击 1代表可点击
	
	
	public PluginBeanDT(String pluginName, String version) {
		super();
		Plugin_Name = pluginName;
		Version = version;
	}



}
