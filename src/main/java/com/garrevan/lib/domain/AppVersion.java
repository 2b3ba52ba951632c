package com.garrevan.lib.domain;

/**
 * 服务器上的应用版本信息；force 为 1 表示必须更新。
 */
public class AppVersion {

	private String version;
	private int versionCode;
	private String note;
	private String downloadUrl;
	private String md5;
	private int force;

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getMd5() { return md5; }
	public void setMd5(String md5) { this.md5 = md5; }
	public int getForce() { return force; }
	public void setForce(int force) { this.force = force; }
}
