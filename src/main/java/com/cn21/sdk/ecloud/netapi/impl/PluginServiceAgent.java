/*
 * Exposes gateway operations. Each call's arguments, together with the endpoint fixed at
 * construction and a caller-supplied handle, are wrapped in a dedicated request object that goes
 * to the inherited send with null as its second argument. Void operations discard whatever send
 * yields, and the others return it directly. Device search is the only operation that bypasses
 * send and the endpoint. The LocalFile and LocalFileList types used here come from the gateway
 * bean package, not the ecloud LocalFile.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.content.Context;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.PluginService;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.netapi.request.impl.CopyGatewayFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CreateGatewayFolderRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CreateUploadFileTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.DelGateWayLocalFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.DelUploadFileTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GatewayUploadFileStatusRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetDownloadFileDirpathRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetExternalStorageRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetLocalFileListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetUploadFileListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.MoveGatewayFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.PauseUploadFileTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.RecoveryUploadFileTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.RenameExternalStorageRequest;
import com.cn21.sdk.gateway.netapi.request.impl.RenameGatewayLocalFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.SetDownloadFileDirpathRequest;

import com.cn21.sdk.gateway.netapi.SearchDeviceService;

import java.io.IOException;

/**
 * 类说明： 实现与gateway交互的具体操作
 */
public class PluginServiceAgent extends AbstractECloudService<BasicServiceParams> implements PluginService {
	private String mRequestUrl;
	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	/**
	 * Every request below is built with mRequestUrl exactly as given, and nothing here checks it
	 * for null or empty.
	 */
	public PluginServiceAgent(String requestUrl){
		this.mRequestUrl = requestUrl;

		this.mParams = new BasicServiceParams();
		this.mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		this.mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		this.mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);		
		applyServiceParams(this.mParams);
	}
	
	@Override
	public void searchDevice(Context context, String bindCode,
			CallBack<DeviceInfo> cb) throws IOException {
		// Device search does not use mRequestUrl; the SearchDeviceService singleton runs it and answers
		// through cb.
		SearchDeviceService.getInstance().searchDevice(context, bindCode, cb);
	}

	@Override
	public void setDownloadFileDirpath(int handle, String dirpath)
			throws IOException {
		send(new SetDownloadFileDirpathRequest(this.mRequestUrl, handle, dirpath), null);
	}

	/**
	 * This method declares no checked exception, which compiles only because send declares none.
	 * getUploadFileList is the same.
	 */
	@Override
	public String getDownloadFileDirpath(int handle) {
		return send(new GetDownloadFileDirpathRequest(this.mRequestUrl, handle), null);
	}

	@Override
	public GatewayExternalStorage getGatewayExternalStorage(int handle,
			String curDir) throws IOException {
		return send(new GetExternalStorageRequest(this.mRequestUrl, handle, curDir), null);
	}

	@Override
	public void renameExternalStorage(int handle, String curDir,
			String newName) throws IOException {
		send(new RenameExternalStorageRequest(this.mRequestUrl, handle, curDir, newName), null);
	}

	/**
	 * pageNum and pageSize are boxed, so null can be passed, and it reaches the request unchanged.
	 */
	@Override
	public LocalFileList getGatewayFileList(int handle, String dirpath,
			Integer pageNum, Integer pageSize)
			throws IOException {
		return send(new GetLocalFileListRequest(this.mRequestUrl, handle, dirpath, pageNum, pageSize), null);
	}

	/**
	 * Copy and move take the same source and destination full paths and differ only in their
	 * request class.
	 */
	@Override
	public void copyGatewayFile(int handle, String srcFullpath,
			String desFullpath) throws IOException {
		send(new CopyGatewayFileRequest(this.mRequestUrl, handle, srcFullpath, desFullpath), null);
	}

	@Override
	public void moveGatewayFile(int handle, String srcFullpath,
			String desFullpath) throws IOException {
		send(new MoveGatewayFileRequest(this.mRequestUrl, handle, srcFullpath, desFullpath), null);

	}

	/**
	 * Returns com.cn21.sdk.gateway.netapi.bean.LocalFile, not the ecloud bean of the same name.
	 */
	@Override
	public LocalFile renameGatewayFile(int handle, String srcFullpath,
			String newName) throws IOException {
		return send(new RenameGatewayLocalFileRequest(this.mRequestUrl, handle, srcFullpath, newName), null);
	}

	@Override
	public void createGatewayFolder(int handle, String curDir, String newName)
			throws IOException {
		send(new CreateGatewayFolderRequest(this.mRequestUrl, handle, curDir, newName), null);
	}

	@Override
	public void delGatewayFile(int handle, String filefullpath)
			throws IOException {
		send(new DelGateWayLocalFileRequest(this.mRequestUrl, handle, filefullpath), null);
	}

	@Override
	public GatewayUploadFileList getUploadFileList(int handle, String gatwayId) {
		return send(new GetUploadFileListRequest(this.mRequestUrl, handle, gatwayId), null);
	}

	/**
	 * The request receives null in the argument slot between file and md5.
	 */
	@Override
	public GatewayUploadFileStatus getUploadFileStatus(int handle,
			String gatwayId, String file, String md5)
			throws IOException {
		return send(new GatewayUploadFileStatusRequest(this.mRequestUrl, handle, gatwayId, file, null, md5), null);
	}

	/**
	 * parentid is a long, unlike the String fileid that pause, delete and recovery take.
	 */
	@Override
	public void createUploadFileTask(int handle, String localFilefullpath,
			long parentid, String name, String mediaType)
			throws IOException {
		send(new CreateUploadFileTaskRequest(this.mRequestUrl, handle, localFilefullpath, parentid, name, mediaType), null);
	}

	/**
	 * Pause, delete and recovery share one shape: the handle, a fileid and the file's full path,
	 * all passed as given.
	 */
	@Override
	public void pauseUploadFileTask(int handle, String fileid, String filefullpath)
			throws IOException {
		send(new PauseUploadFileTaskRequest(this.mRequestUrl, handle, fileid, filefullpath), null);

	}

	@Override
	public void delUploadFileTask(int handle, String fileid, String filefullpath)
			throws IOException {
		send(new DelUploadFileTaskRequest(this.mRequestUrl, handle, fileid, filefullpath), null);

	}

	@Override
	public void recoveryUploadFileTask(int handle, String fileid,
			String filefullpath) throws IOException {
		send(new RecoveryUploadFileTaskRequest(this.mRequestUrl, handle, fileid, filefullpath), null);
	}

}
