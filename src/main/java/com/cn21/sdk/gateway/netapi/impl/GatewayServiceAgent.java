/*
 * Turns each gateway file operation into a request object aimed at the stored route URL and passes
 * it to the inherited send with null as the second argument. Methods that return a value hand back
 * send's result as is, and void methods discard it. Device discovery works differently: it goes to
 * the SearchDeviceService.getInstance() object and reports devices through a callback instead of a
 * return value. The only state is the URL and the params built once in the constructor, and every
 * request shares them.
 */
package com.cn21.sdk.gateway.netapi.impl;

import android.content.Context;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.SearchDeviceService;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;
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

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.CancellationException;

/**
 * @remark 智能网关服务代理
 */
public class GatewayServiceAgent extends AbstractGatewayService<BasicServiceParams> implements GatewayService {

    /**
     * These timeouts are copied from ECloudConfig when the class loads, so every agent starts with
     * the same connection, send and receive defaults.
     */
    private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
    
	/* 完整的路由入口地址. */
    private String mRequestUrl;

    /**
     * @param requestUrl 完整的路由入口地址
     */
    public GatewayServiceAgent(String requestUrl) {
        // The URL is stored without any check, so a null or empty value is accepted here and every
        // request below is still built against it.
        this.mRequestUrl = requestUrl;

        // Each agent gets its own params object, and the three default timeouts are set on it
        // before applyServiceParams receives it.
        this.mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
        applyServiceParams(mParams);
    }
    
	/**
	 * Discovery goes through the SearchDeviceService instance rather than mRequestUrl, and found
	 * devices arrive through callback instead of being returned.
	 */
	@Override
	public void searchDevice(Context context, String type, CallBack<DeviceInfo> callback) throws SocketException, IOException {
		SearchDeviceService.getInstance().searchDevice(context, type, callback);
	}

	/**
	 * This acts on the same SearchDeviceService.getInstance() object that searchDevice uses.
	 */
	@Override
	public void stopSearchDevice() {
		SearchDeviceService.getInstance().stopSearch();
	}

    /**
     * start and offset are boxed Integers, so null can be passed and is forwarded to the request
     * unchanged.
     */
    @Override
    public LocalFileList getGatewayFileList(int type, String dirpath, Integer start, Integer offset)
            throws GatewayResponseException, IOException, CancellationException {

        GetLocalFileListRequest request = new GetLocalFileListRequest(mRequestUrl, type, dirpath, start, offset);

        // The listing is whatever send returns, and nothing here filters or checks it.
        return send(request, null);
    }

    @Override
    public void delGatewayFile(int type, String path)
            throws GatewayResponseException, IOException, CancellationException {

        // Like every void operation here, the result of send is ignored, so a failure shows up
        // only as one of the declared exceptions.
        DelGateWayLocalFileRequest request = new DelGateWayLocalFileRequest(mRequestUrl, type, path);

        send(request, null);
    }

    @Override
    public LocalFile renameGatewayFile(int type, String path, String name)
            throws GatewayResponseException, IOException, CancellationException {
        // Unlike the other edit operations, rename returns the LocalFile that send produces.
        RenameGatewayLocalFileRequest request = new RenameGatewayLocalFileRequest(mRequestUrl, type, path, name);

        return send(request, null);
    }

    @Override
    public void createGatewayFolder(int type, String path, String name)
            throws GatewayResponseException, IOException, CancellationException {
        CreateGatewayFolderRequest request = new CreateGatewayFolderRequest(mRequestUrl, type, path, name);

        send(request, null);
    }

    @Override
    public void copyGatewayFile(int startType, String startPath, String endPath)
            throws GatewayResponseException, IOException, CancellationException {
        // Only the source has a storage type, and endPath is passed without a type of its own.
        CopyGatewayFileRequest request = new CopyGatewayFileRequest(mRequestUrl, startType, startPath, endPath);

        send(request, null);
    }

    @Override
    public void moveGatewayFile(int startType, String startPath, String endPath)
            throws GatewayResponseException, IOException, CancellationException {
        // Takes the same arguments as copyGatewayFile, and only the request class differs.
        MoveGatewayFileRequest request = new MoveGatewayFileRequest(mRequestUrl, startType, startPath, endPath);

        send(request, null);
    }

    @Override
    public GatewayExternalStorage getGatewayExternalStorage(int type, String path)
            throws GatewayResponseException, IOException, CancellationException {
        GetExternalStorageRequest request = new GetExternalStorageRequest(mRequestUrl, type, path);

        return send(request, null);
    }

    @Override
    public void renameExternalStorage(int type, String path, String name)
            throws GatewayResponseException, IOException, CancellationException {
        RenameExternalStorageRequest request = new RenameExternalStorageRequest(mRequestUrl, type, path, name);

        send(request, null);
    }

    @Override
    public void createUploadFileTask(int gwType, String gwPath, long size, String name, String md5)
            throws GatewayResponseException, IOException, CancellationException {
        // Size and md5 are forwarded unchanged, and nothing here checks them against a local file.
        CreateUploadFileTaskRequest request = new CreateUploadFileTaskRequest(mRequestUrl,
                gwType, gwPath, size, name, md5);

        send(request, null);
    }

    @Override
    public GatewayUploadFileList getUploadFileList(int gwType, String gwPath)
            throws GatewayResponseException, IOException, CancellationException {
        // The list is scoped by both gwType and gwPath.
        GetUploadFileListRequest request = new GetUploadFileListRequest(mRequestUrl, gwType, gwPath);

        return send(request, null);
    }

    @Override
    public void pauseUploadFileTask(int gwType, String gwPath, String name)
            throws GatewayResponseException, IOException, CancellationException {
        PauseUploadFileTaskRequest request = new PauseUploadFileTaskRequest(mRequestUrl, gwType, gwPath, name);

        send(request, null);
    }

    @Override
    public void delUploadFileTask(int gwType, String gwPath, String name)
            throws GatewayResponseException, IOException, CancellationException {
        DelUploadFileTaskRequest request = new DelUploadFileTaskRequest(mRequestUrl, gwType, gwPath, name);

        send(request, null);
    }

    @Override
    public void recoveryUploadFileTask(int gwType, String gwPath, String name)
            throws GatewayResponseException, IOException, CancellationException {
        // Takes the same gwType, gwPath and name triple as the pause and delete task calls, so all
        // three address one task the same way.
        RecoveryUploadFileTaskRequest request = new RecoveryUploadFileTaskRequest(mRequestUrl, gwType, gwPath, name);

        send(request, null);
    }

    @Override
    public GatewayUploadFileStatus getUploadFileStatus(int gwType, String path, String name, String usid, String md5)
        throws GatewayResponseException, IOException, CancellationException {
        // GatewayUploadServiceAgent.uploadFile calls this with type 4 and a null usid before every
        // upload, and it uses the returned size and md5 to decide whether to resume.
        GatewayUploadFileStatusRequest request = new GatewayUploadFileStatusRequest(mRequestUrl, gwType, path, name, usid, md5);

        return send(request, null);
    }

    @Override
    public void setDownloadFileDirpath(int gwType, String dirpath)
            throws GatewayResponseException, IOException, CancellationException {
        SetDownloadFileDirpathRequest request = new SetDownloadFileDirpathRequest(mRequestUrl, gwType, dirpath);

        send(request, null);
    }

    @Override
    public String getDownloadFileDirpath(int gwType)
            throws GatewayResponseException, IOException, CancellationException {
        // Only gwType selects the directory, and the path comes back as the String that send
        // returns.
        GetDownloadFileDirpathRequest request = new GetDownloadFileDirpathRequest(mRequestUrl, gwType);

        return send(request, null);
    }
}
