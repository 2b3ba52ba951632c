/*
 * Holds one plugin's record: names, installed and latest version strings, integer state and
 * permission codes, icon and config URLs, author details, and package and activity names. Each
 * field is only stored and returned; nothing here compares versions or interprets the int codes.
 */
package com.smart.router.entity;

public class CMDAppItem {

    private String Plugin_Name;
	private String Version;
	/**
	 * Stored next to Version as a separate string; no comparison between the two is made here.
	 */
	private String latest_ver;
	private int state;
	/**
	 * AllowUninstall, AllowStop and Run are ints, not booleans, and their values pass through
	 * unchecked.
	 */
	private int AllowUninstall;
	private int AllowStop;
	private String Plugin_icon_url;
	private String config_url;
	private int Run;
	private String author;
	private String website;
	private String Plugin_description;
	private String email;
	private String package_name;
	private String activity_name;
	
	/**
	 * Separate from Plugin_Name; toString omits it, and only getPName and setPName touch it.
	 */
	private String PName;
	
	
	
	public String getActivity_name() {
		return activity_name;
	}
	public int getAllowStop() {
		return AllowStop;
	}
	
	public int getAllowUninstall() {
		return AllowUninstall;
	}
	public String getAuthor() {
		return author;
	}
	public String getConfig_url() {
		return config_url;
	}
	public String getEmail() {
		return email;
	}
	public String getLatest_ver() {
		return latest_ver;
	}
    public String getPName() {
        return PName;
    }
    public String getPackage_name() {
		return package_name;
	}
    public String getPlugin_Name() {
		return Plugin_Name;
	}
	public String getPlugin_description() {
		return Plugin_description;
	}
	public String getPlugin_icon_url() {
		return Plugin_icon_url;
	}
	public int getRun() {
		return Run;
	}
	public int getState() {
		return state;
	}
	public String getVersion() {
		return Version;
	}
	public String getWebsite() {
		return website;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public void setAllowStop(int allowStop) {
		// Field and parameter differ only in the case of the first letter, so the bare name on the
		// left is the field; giving the parameter the field's exact name would turn this into a
		// self-assignment.
		AllowStop = allowStop;
	}
	
	public void setAllowUninstall(int allowUninstall) {
		AllowUninstall = allowUninstall;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setConfig_url(String config_url) {
		this.config_url = config_url;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setLatest_ver(String latest_ver) {
		this.latest_ver = latest_ver;
	}
	
	public void setPName(String pName) {
        PName = pName;
    }
    public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
    public void setPlugin_Name(String plugin_Name) {
		Plugin_Name = plugin_Name;
	}
	public void setPlugin_description(String plugin_description) {
		Plugin_description = plugin_description;
	}
	public void setPlugin_icon_url(String plugin_icon_url) {
		Plugin_icon_url = plugin_icon_url;
	}
	public void setRun(int run) {
		Run = run;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	
	@Override
	public String toString() {
		// Covers every field except PName.
		return "CMDAppItem [Plugin_Name=" + Plugin_Name + ", Version=" + Version + ", latest_ver=" + latest_ver
				+ ", state=" + state + ", AllowUninstall=" + AllowUninstall + ", AllowStop=" + AllowStop
				+ ", Plugin_icon_url=" + Plugin_icon_url + ", config_url=" + config_url + ", Run=" + Run + ", author="
				+ author + ", website=" + website + ", Plugin_description=" + Plugin_description + ", email=" + email
				+ ", package_name=" + package_name + ", activity_name=" + activity_name + "]";
	}
	 

	
}
