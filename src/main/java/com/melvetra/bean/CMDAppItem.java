/*
 * Plain data holder for one plugin entry. It covers plugin and display names, current and latest
 * version strings, and state, uninstall, stop and run values stored as ints. It also holds icon
 * and config URLs, author details, package name and activity name. Each getter and setter reads or
 * writes its field directly, with no checks or conversions, so null and any integer are accepted.
 * The version strings are only stored and are never compared here. toString lists the fields for
 * logging.
 */
package com.melvetra.bean;

@SuppressWarnings("ALL")
public class CMDAppItem {

    private String Plugin_Name;
    private String PName;
    private String Version;
    private String latest_ver;
    private int state;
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

    
    public String getPlugin_Name() {
		return Plugin_Name;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment targets the field. Renaming the parameter to match the field exactly would make
	 * the assignment assign the parameter to itself. The same holds for the setters of PName,
	 * Version, AllowUninstall, AllowStop, Plugin_icon_url, Run and Plugin_description.
	 */
	public void setPlugin_Name(String plugin_Name) {
		Plugin_Name = plugin_Name;
	}

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		PName = pName;
	}

	public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getLatest_ver() {
        return latest_ver;
    }

    public void setLatest_ver(String latest_ver) {
        this.latest_ver = latest_ver;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAllowUninstall() {
        return AllowUninstall;
    }

    public void setAllowUninstall(int allowUninstall) {
        AllowUninstall = allowUninstall;
    }

    public int getAllowStop() {
        return AllowStop;
    }

    public void setAllowStop(int allowStop) {
        AllowStop = allowStop;
    }

    public String getPlugin_icon_url() {
        return Plugin_icon_url;
    }

    public void setPlugin_icon_url(String plugin_icon_url) {
        Plugin_icon_url = plugin_icon_url;
    }

    public String getConfig_url() {
        return config_url;
    }

    public void setConfig_url(String config_url) {
        this.config_url = config_url;
    }

    public int getRun() {
        return Run;
    }

    public void setRun(int run) {
        Run = run;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPlugin_description() {
        return Plugin_description;
    }

    public void setPlugin_description(String plugin_description) {
        Plugin_description = plugin_description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }


    @Override
    public String toString() {
        // A new string is built on each call, and null fields print as "null". activity_name is
        // included even though it is declared below.
        return "CMDAppItem [Plugin_Name=" + Plugin_Name + ", Version=" + Version + ", latest_ver=" + latest_ver
                + ", state=" + state + ", AllowUninstall=" + AllowUninstall + ", AllowStop=" + AllowStop
                + ", Plugin_icon_url=" + Plugin_icon_url + ", config_url=" + config_url + ", Run=" + Run + ", author="
                + author + ", website=" + website + ", Plugin_description=" + Plugin_description + ", email=" + email
                + ", package_name=" + package_name + ", activity_name=" + activity_name + "]";
    }

    /**
     * Declared after toString. Field order in a Java class does not limit access from methods, so
     * toString can still read it.
     */
    private String activity_name;

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
    
    
}
