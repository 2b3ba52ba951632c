package com.cn21.sdk.ecloud.netapi;

import android.content.Context;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;

/**
 * 网关插件上的文件操作；handle 为网关命令号。
 */
public interface PluginService extends ECloudService<BasicServiceParams> {
	public void searchDevice(Context context, String bindCode, CallBack<DeviceInfo> cb) throws IOException;

	public void setDownloadFileDirpath(int handle, String dirpath) throws IOException;

	public String getDownloadFileDirpath(int handle);

	public GatewayExternalStorage getGatewayExternalStorage(int handle, String curDir) throws IOException;

	public void renameExternalStorage(int handle, String curDir, String newName) throws IOException;

	public LocalFileList getGatewayFileList(int handle, String dirpath, Integer pageNum, Integer pageSize)
			throws IOException;

	public void copyGatewayFile(int handle, String srcFullpath, String desFullpath) throws IOException;

	public void moveGatewayFile(int handle, String srcFullpath, String desFullpath) throws IOException;

	public LocalFile renameGatewayFile(int handle, String srcFullpath, String newName) throws IOException;

	public void createGatewayFolder(int handle, String curDir, String newName) throws IOException;

	public void delGatewayFile(int handle, String filefullpath) throws IOException;

	public GatewayUploadFileList getUploadFileList(int handle, String gatwayId);

	public GatewayUploadFileStatus getUploadFileStatus(int handle, String gatwayId, String file, String md5)
			throws IOException;

	public void createUploadFileTask(int handle, String localFilefullpath, long parentid, String name,
			String mediaType) throws IOException;

	public void pauseUploadFileTask(int handle, String fileid, String filefullpath) throws IOException;

	public void delUploadFileTask(int handle, String fileid, String filefullpath) throws IOException;

	public void recoveryUploadFileTask(int handle, String fileid, String filefullpath) throws IOException;
}
