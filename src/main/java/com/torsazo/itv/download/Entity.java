/*
 * A serializable record of one app to fetch, persisted through the DatabaseBuilder annotation. The
 * MyFamilyAppInfo it came from is held in a transient field, so Java serialization skips it and it
 * is null after deserialization.
 */
package com.torsazo.itv.download;

import com.torsazo.itv.data.MyFamilyAppInfo;

import java.io.Serializable;

@DatabaseBuilder.Persistable
public class Entity implements Serializable {

	private static final long serialVersionUID = 1961092244894709627L;
	
	public String title;
	public String url;
	public String verCode;
	public String verName;
	public String pkgName;
	public String iconUrl;
	private transient MyFamilyAppInfo mBoutiqueApp;
	
	/**
	 * Leaves every field null.
	 */
	public Entity() {}
	
	/**
	 * The parameter order puts pkgName before url, which differs from the order the fields are
	 * declared in.
	 */
	public Entity(String _title, String _pkgName, String _url, String _verCode, String _verName,String _iconUrl) {
		title = _title;
		pkgName = _pkgName;
		url = _url;
		verCode = _verCode;
		verName = _verName;
		iconUrl = _iconUrl;
	}
	
	public void setSourceObject(MyFamilyAppInfo _boutiqueApp) {
		mBoutiqueApp = _boutiqueApp;
	}
	
	public MyFamilyAppInfo getSourceObject() {
		return mBoutiqueApp;
	}

}
