/*
 * Plain holder for one installed package's label, package name, version, install path, install
 * time text, size in bytes and icon, defaulting to empty strings, zero and null.
 */
package com.drarito.controller;

import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Save the information of the installed Android Application
 *
 */
class AppInfo {
	public String appName = "";
	public String packageName = "";
	public String versionName = "";
	public String installedPath = "";
	public String appTime =  "";
	public long appSize = 0;
	public int versionCode = 0;
	public Drawable appIcon = null;
	/**
	 * Writes name, package, version and install path to the verbose log under the tag "app"; time,
	 * size and icon are left out.
	 */
	public void print(){
		Log.v("app", "Name:" + appName +" pkg:"+packageName+" verName:"+versionName+" verCode:" + versionCode+" installPath:" +installedPath);
	}
}
