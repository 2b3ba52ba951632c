package com.smart.router.entity;

/**
 * A plug-in's info.xml, one field a tag.
 */
public class net_PlugItem {
	public String name;
	public String nameid;
	public String ios;
	public String android;
	public String appname;
	public String appintent;
	public String height;
	public String app_url_andiroid;
	public String app_url_ios;
	public String css;
	public String js;
	public String plugpass;
}
