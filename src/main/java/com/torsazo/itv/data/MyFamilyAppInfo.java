/*
 * Holds one application's catalog details (id, name, category, download address and size, package,
 * launch activity, version, icon, descriptions, preview list and download count) plus an installed
 * flag. It is Serializable. Build it empty and set fields, or use the full constructor.
 */
package com.torsazo.itv.data;

import java.io.Serializable;

/**
 * 应用信息
 */

public class MyFamilyAppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int mAppID;
	public String mAppName;
	public int mCategoryID;
	public String mCategory;
	public String mDownloadUrl;
	public Long mAppSize;
	public String mPackageName;
	public String mVersionCode;
	public String mVersionName;
	public String mMainActivity;
	public String mAppIconUrl;
	public String mAppShortDesc;
	public String mPreviewMapList;
	public String mAppDesc;
	public String mDownloadCount;
	public Boolean isInstalled;

	public MyFamilyAppInfo() {
	}

	/**
	 * Arguments are positional and mostly Strings, so order matters: main activity comes before
	 * version name, then version code, and the short description follows the full one; isInstalled
	 * is not set and stays null.
	 */
	public MyFamilyAppInfo(int pId, String pAppName, int pCategoryID, String pCategory, String pDownloadUrl,
			Long pAppSize, String pPackageName, String pMainActivity, String pVersionName, String pVersionCode,
			String pAppIconUrl, String pPreviewMapList, String pAppDesc, String pAppShortDesc, String pDownloadCount) {
		this.mAppID = pId;
		this.mAppName = pAppName;
		this.mCategoryID = pCategoryID;
		this.mCategory = pCategory;
		this.mDownloadUrl = pDownloadUrl;
		this.mAppSize = pAppSize;
		this.mPackageName = pPackageName;
		this.mMainActivity = pMainActivity;
		this.mVersionName = pVersionName;
		this.mVersionCode = pVersionCode;
		this.mAppIconUrl = pAppIconUrl;
		this.mPreviewMapList = pPreviewMapList;
		this.mAppDesc = pAppDesc;
		this.mAppShortDesc = pAppShortDesc;
		this.mDownloadCount = pDownloadCount;
	}
}
