/*
 * Describes one downloadable file for a device: its name, URL, size, download id, location string,
 * version number, version text and version id. Each field is set and returned unchanged, so no URL
 * check or version comparison happens here.
 */
package com.melvetra.bean;

public class DeviceSDK {

	private String fileName;
	private String fileUrl;
	/**
	 * The size is a long, so values beyond the int range fit.
	 */
	private long fileSize;
	private int sdkDownloadId;
	private String deviceWhere;
	/**
	 * The version number is a string and is never parsed here.
	 */
	private String versionNbr;
	private String versionInfo;
	private int sdkVersionId;

	public String getDeviceWhere() {
		return deviceWhere;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public int getSdkDownloadId() {
		return sdkDownloadId;
	}

	public int getSdkVersionId() {
		return sdkVersionId;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public String getVersionNbr() {
		return versionNbr;
	}

	public void setDeviceWhere(String deviceWhere) {
		this.deviceWhere = deviceWhere;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setSdkDownloadId(int sdkDownloadId) {
		this.sdkDownloadId = sdkDownloadId;
	}

	public void setSdkVersionId(int sdkVersionId) {
		this.sdkVersionId = sdkVersionId;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public void setVersionNbr(String versionNbr) {
		this.versionNbr = versionNbr;
	}

}
