/*
 * Holds the state of one file transfer as a mutable, serializable bean that other code fills
 * through setters and reads through getters. Besides names, paths, ids, sizes, progress and speed,
 * it can carry one service object for each kind of transfer: cloud upload, cloud download, gateway
 * upload and gateway download. No setter validates or derives anything, so every value comes back
 * exactly as it was last set. The getters at the end give four existing fields a second name for
 * the transfer list's use.
 */
package com.calvanix.items;

import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.gateway.netapi.GatewayDownloadService;
import com.cn21.sdk.gateway.netapi.GatewayUploadService;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the warning is suppressed and Java computes the version id
 * from the class shape.
 */
@SuppressWarnings("serial")
public class TransferHomeBean  implements Serializable{
	/**
	 * Returned both by getName and by getFileName.
	 */
	private String name;
	/**
	 * Returned both by getPath and by getFilePath.
	 */
	private String path;
	/**
	 * 文件ID
	 */
	private String fileId;
	/**
	 * 传输状态
	 */
	private int state;
	/**
	 * 传输进度
	 */
	private float progress;
	/**
	 * 传输速度
	 */
	private long speed;
	/**
	 * 上传Service
	 */
	private UploadService uploadService;
	/**
	 * 任务ID
	 */
	private String taskId;
	/**
	 * 已上传的大小
	 */
	private long uploadedSize;
	/**
	 * 已下载的大小
	 */
	private long downloadedSize;
	/**
	 * 总大小
	 */
	private long size;
	/**
	 * 远程上传
	 */
	private GatewayUploadService gatewayUploadService;
	/**
	* 云端下载
	*/
	private DownloadService downloadService;
	/**
	* 远程下载
	*/
	private GatewayDownloadService gatewayDownloadService;
	
	/**
	 * Folder and parent ids are stored as given; nothing here checks that they relate to fileId.
	 */
	private String folderId;
	private String parentId;
	
	
	public String getFolderId() {
		return folderId;
	}
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	/**
	 * Local folder of the transfer, also returned by getSaveDir.
	 */
	private String localPath;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	/**
	 * No state constants are defined here, so the meaning of each int is set by the callers that
	 * write it.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public float getProgress() {
		return progress;
	}
	/**
	 * No range is enforced, so a caller that passes 150 or -1 gets that value back unchanged.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public long getSpeed() {
		return speed;
	}
	public void setSpeed(long speed) {
		this.speed = speed;
	}
	public UploadService getUploadService() {
		return uploadService;
	}
	public void setUploadService(UploadService uploadService) {
		this.uploadService = uploadService;
	}
	public long getUploadedSize() {
		return uploadedSize;
	}
	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}
	public long getDownloadedSize() {
		return downloadedSize;
	}
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public GatewayUploadService getGatewayUploadService() {
		return gatewayUploadService;
	}
	public void setGatewayUploadService(GatewayUploadService gatewayUploadService) {
		this.gatewayUploadService = gatewayUploadService;
	}
	public DownloadService getDownloadService() {
		return downloadService;
	}
	public void setDownloadService(DownloadService downloadService) {
		this.downloadService = downloadService;
	}
	public GatewayDownloadService getGatewayDownloadService() {
		return gatewayDownloadService;
	}
	public void setGatewayDownloadService(
			GatewayDownloadService gatewayDownloadService) {
		this.gatewayDownloadService = gatewayDownloadService;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/** Where a transfer comes from: "cloud" for the cloud space, otherwise home storage. */
	private String source;
	/**
	 * Stored and returned unchanged; nothing here fetches or checks it.
	 */
	private String thumbnailUrl;
	/** Path prefix of the temporary file a download writes to. */
	private String tempPrefix;

	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getTempPrefix() {
		return tempPrefix;
	}
	public void setTempPrefix(String tempPrefix) {
		this.tempPrefix = tempPrefix;
	}
	/** The transfer list's names for the fields above: name, path, size, the gateway task id and the local folder. */
	public String getFileName() {
		// getFileName and getName read the same field, so setName changes both.
		return name;
	}
	public String getFilePath() {
		return path;
	}
	public long getFileSize() {
		return size;
	}
	/**
	 * Returns taskId, not fileId, so setTaskId is what changes this value.
	 */
	public String getHomeFileId() {
		return taskId;
	}
	/**
	 * Same field as getLocalPath; for example, after setLocalPath with a folder path, getSaveDir
	 * returns that same folder path.
	 */
	public String getSaveDir() {
		return localPath;
	}
}
