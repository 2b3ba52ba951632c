/*
 * Declares the client's operations on gateway storage: folder and file management, a
 * download-directory setting, upload task control and status, and storage and file listings, plus
 * a device search. Every storage method takes an int type first and identifies items by relative
 * path strings. Each one reports failure through GatewayResponseException, IOException or
 * CancellationException. The search pair differs: searchDevice reports through a CallBack instead
 * of a return value and declares only SocketException and IOException.
 */
package com.cn21.sdk.gateway.netapi;

import android.content.Context;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.CancellationException;

public interface GatewayService extends BaseService<BasicServiceParams> {

	public void createGatewayFolder(int type, String relativePath, String folderName)
			throws GatewayResponseException, IOException, CancellationException;

	public void renameExternalStorage(int type, String relativePath, String newName)
			throws GatewayResponseException, IOException, CancellationException;

	public void setDownloadFileDirpath(int type, String relativePath)
			throws GatewayResponseException, IOException, CancellationException;

	public String getDownloadFileDirpath(int type)
			throws GatewayResponseException, IOException, CancellationException;

	public LocalFile renameGatewayFile(int type, String relativePath, String newName)
			throws GatewayResponseException, IOException, CancellationException;

	public void copyGatewayFile(int type, String fromRelativePath, String toRelativePath)
			throws GatewayResponseException, IOException, CancellationException;

	public void moveGatewayFile(int type, String fromRelativePath, String toRelativePath)
			throws GatewayResponseException, IOException, CancellationException;

	public void delGatewayFile(int type, String relativePath)
			throws GatewayResponseException, IOException, CancellationException;

	/**
	 * Upload tasks are created with a size, upLoadCode and signature, but delUploadFileTask is
	 * keyed by upLoadCode while pause and recovery take an md5, so a caller that wants all three
	 * operations on one task needs both values.
	 */
	public void createUploadFileTask(int type, String relativePath, long size, String upLoadCode,
									 String signature) throws GatewayResponseException, IOException, CancellationException;

	public void delUploadFileTask(int type, String upLoadCode, String relativePath)
			throws GatewayResponseException, IOException, CancellationException;

	public void pauseUploadFileTask(int type, String md5, String relativePath)
			throws GatewayResponseException, IOException, CancellationException;

	public void recoveryUploadFileTask(int type, String md5, String relativePathR)
			throws GatewayResponseException, IOException, CancellationException;

	public GatewayExternalStorage getGatewayExternalStorage(int type, String relativePath)
			throws GatewayResponseException, IOException, CancellationException;

	/**
	 * index and limit are boxed Integers, so null can be passed when the caller has no paging
	 * values.
	 */
	public LocalFileList getGatewayFileList(int type, String relativePath,
			Integer index, Integer limit)
			throws GatewayResponseException, IOException, CancellationException;

	public GatewayUploadFileStatus getUploadFileStatus(int type,String MD5, String dirRelativePath,
			String fileName, String filePursueType)
					throws GatewayResponseException, IOException, CancellationException;

	public GatewayUploadFileList getUploadFileList(int type, String dirRelativePath)
			throws GatewayResponseException, IOException, CancellationException;

	/**
	 * Delivers its outcome through the CallBack's onPreExecute, onPostExecute and onError rather
	 * than a return value; stopSearchDevice is its counterpart.
	 */
	public void searchDevice(Context context, String sendMsg,
			CallBack<DeviceInfo> callBack) throws SocketException, IOException;

	public void stopSearchDevice();
}
