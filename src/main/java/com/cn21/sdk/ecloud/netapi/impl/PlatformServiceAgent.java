/*
 * Implements PlatformService for cloud file, user and device operations over one Session. Most
 * methods build one request object from their arguments and pass it with mSession to the inherited
 * send, returning its typed result; the void methods discard that result. The constructor installs
 * default connection, send and receive timeouts from ECloudConfig before any request can run.
 * resetSession clears inherited state and swaps the session, so later calls use the new one.
 * Device binding and task calls go instead through a gateway FamilyService built on the same
 * session, with gateway errors rethrown as ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;
import com.cn21.sdk.ecloud.netapi.bean.UploadFile;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.bean.UserSignResult;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.BatchGetFileDownloadUrlRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.BatchGetHeadPortraitRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CopyFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateShareLinkRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DeleteFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DeleteFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFileDownloadUrlRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFileInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFolderInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUserInfoExtRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUserInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.ListFilesRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.MoveFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.MoveFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RenameFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RenameFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.SearchFilesRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.UploadUserHeadPortraitRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.UserSignCheckRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.UserSignRequest;
import com.cn21.sdk.gateway.netapi.FamilyService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public final class PlatformServiceAgent extends AbstractECloudService<BasicServiceParams> implements PlatformService{

	/**
	 * Session handed to every request and to each FamilyService. The constructor sets it and only
	 * resetSession replaces it, so calls made after a reset carry the new session.
	 */
	private Session mSession;
	
	/**
	 * Defaults copied from ECloudConfig and written into mParams by the constructor, so every
	 * request this agent sends starts from the same connection, send and receive timeouts.
	 */
	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	public PlatformServiceAgent(Session session){
		mSession = session;
		// The timeouts are set on mParams before applyServiceParams is called, so the parameters
		// that get applied already carry them.
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	public void resetSession(Session session)
	{
		// Inherited state is reset first and the session is replaced afterwards; only requests
		// sent after this call use the new session.
		this.reset();
		mSession = session;
	}

	@Override
	public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		// Takes no arguments of its own; the session alone decides whose user info comes back.
		return send(new GetUserInfoRequest(), mSession);
	}

	@Override
	public ListFiles listFiles(Long folderId, int fileType, int iconOption, int mediaType,
			int mediaAttr, String orderBy, Boolean descending, Integer pageNum, Integer pageSize) throws ECloudResponseException, IOException, CancellationException {
		// The second request argument is fixed at 0 for every listing. The other arguments are
		// forwarded unchanged, so null boxed values such as pageNum reach the request as null.
		return send(new ListFilesRequest(folderId, 0, fileType, iconOption, mediaType, mediaAttr, orderBy, descending, pageNum, pageSize), mSession);
	}
	
	@Override
	public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException, CancellationException{
		return send(new GetFileDownloadUrlRequest(fileId), mSession);
	}

	@Override
	public Folder createFolder(Long parentFolderId, String folderName)
			throws ECloudResponseException, IOException, CancellationException {
		// Builds the same request as the three-argument overload, with parentFolderPath passed as
		// null.
		return send(new CreateFolderRequest(parentFolderId, null, folderName), mSession);
	}
	
	@Override
	public Folder createFolder(Long parentFolderId, String parentFolderPath, String folderName)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new CreateFolderRequest(parentFolderId, parentFolderPath, folderName), mSession);
	}
	
	@Override
	public UploadFile createUploadFile(long folderId, Long baseFileRev,
			String fileName, long fileSize, String fileMd5,
			long fileLastWriteTime, String opertype)
			throws ECloudResponseException, IOException, CancellationException {
		// All upload attributes are forwarded as given; baseFileRev is boxed and may be null.
		return send(new CreateUploadFileRequest(folderId, baseFileRev, fileName, fileSize, 
				fileMd5, fileLastWriteTime, opertype), mSession);
	}

	@Override
	public UploadFileStatus getUploadFileStatus(long uploadFileId)
					throws ECloudResponseException, IOException, CancellationException {
		
		return send(new GetUploadFileStatusRequest(uploadFileId), mSession);
	}

	@Override
	public File commitUploadFile(long uploadFileId, String fileCommitUrl)
					throws ECloudResponseException, IOException, CancellationException {
		
		// The third request argument is always null from this method.
		return send(new CommitUploadFileRequest(uploadFileId, fileCommitUrl, null), mSession);
	}

	@Override
	public Folder renameFolder(long folderId, String destFolderName)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new RenameFolderRequest(folderId, destFolderName), mSession);
	}

	@Override
	public File renameFile(long fileId, String destFileName)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new RenameFileRequest(fileId, destFileName), mSession);
	}

	@Override
	public Folder moveFolder(long folderId, String destFolderName,
			long destParentFolderId) throws ECloudResponseException,
			IOException, CancellationException {
		return send(new MoveFolderRequest(folderId, destFolderName, destParentFolderId), mSession);
	}

	@Override
	public File moveFile(long fileId, String destFileName,
			long destParentFolderId) throws ECloudResponseException,
			IOException, CancellationException {
		return send(new MoveFileRequest(fileId, destFileName, destParentFolderId), mSession);
	}

	@Override
	public File copyFile(long fileId, String destFileName,
			long destParentFolderId) throws ECloudResponseException,
			IOException, CancellationException {
		return send(new CopyFileRequest(fileId, destFileName, destParentFolderId), mSession);
	}

	@Override
	public void deleteFolder(long folderId) throws ECloudResponseException, IOException, CancellationException {
		// Same as deleteFolder(folderId, false); the two overloads differ only in the forcedDelete
		// flag.
		send(new DeleteFolderRequest(folderId, false), mSession);
	}
	
	@Override
	public void deleteFile(long fileId) throws ECloudResponseException, IOException, CancellationException {
		// Same as deleteFile(fileId, false); the two overloads differ only in the forcedDelete
		// flag.
		send(new DeleteFileRequest(fileId, false), mSession);
	}

	@Override
	public void deleteFolder(long folderId, boolean forcedDelete) throws ECloudResponseException, IOException, CancellationException {
		send(new DeleteFolderRequest(folderId, forcedDelete), mSession);
	}
	
	@Override
	public void deleteFile(long fileId, boolean forcedDelete) throws ECloudResponseException, IOException, CancellationException {
		send(new DeleteFileRequest(fileId, forcedDelete), mSession);
	}

	@Override
	public UserInfoExt getUserInfoExt() throws ECloudResponseException, IOException, CancellationException {
		return send(new GetUserInfoExtRequest(), mSession);
	}

	@Override
	public Folder getFolderInfo(long folderId) throws ECloudResponseException,
			IOException, CancellationException {
		
		return send(new GetFolderInfoRequest(folderId), mSession);
	}

	@Override
	public Folder getFolderInfo(String folderPath)
					throws ECloudResponseException, IOException, CancellationException {
		
		// Same request class as the id overload, built from a path string instead of a numeric id.
		return send(new GetFolderInfoRequest(folderPath), mSession);
	}

	@Override
	public File getFileInfo(long fileId, int mediaAttr, int iconOption) throws ECloudResponseException, IOException, CancellationException {
		return send(new GetFileInfoRequest(fileId, mediaAttr, iconOption), mSession);
	}

	@Override
	public File getFileInfo(String filePath, int mediaAttr, int iconOption) throws ECloudResponseException, IOException, CancellationException {
		return send(new GetFileInfoRequest(filePath, mediaAttr, iconOption), mSession);
	}
	
	@Override
	public FileDownloadUrlList batchGetFileDownloadUrl(long[] fileIds, boolean shortURL)
			throws ECloudResponseException, IOException, CancellationException {
		
		// The fileIds array and the shortURL flag are forwarded unchanged in one batch request,
		// not sent as one request per file.
		return send(new BatchGetFileDownloadUrlRequest(fileIds, shortURL), mSession);
	}

	@Override
	public ShareLinkList createShareLink(long[] fileIds)
			throws ECloudResponseException, IOException, CancellationException {
		
		return send(new CreateShareLinkRequest(fileIds), mSession);
	}

	@Override
	public UserInfoExt uploadUserHeadPortrait(Bitmap bitmap)
			throws ECloudResponseException, IOException, CancellationException {
		// A null bitmap is rejected with IllegalArgumentException before its dimensions are read,
		// so no request is sent.
		if(bitmap == null)
		{
			throw new IllegalArgumentException("bitmap is null");
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		DLog.i("uploadUserHeadPortrait", "width=" + width + " height=" + height);
		// Only exact 140x140 passes; a 140x141 bitmap is rejected. This method checks dimensions
		// only and does not measure the encoded byte size.
		if(width != 140 || height != 140)
		{
			throw new IllegalArgumentException("the resolution of bitmap must 140x140 and size <= 128KB");
		}
		// Reached only after both checks pass; the request takes the bitmap itself, not a file
		// path.
		return send(new UploadUserHeadPortraitRequest(bitmap), mSession);
	}
	
	@Override
	public ListFiles searchFiles(Long parentFolderId, String fileName,
			Integer recursive, Integer fileType, Integer mediaType,
			Integer mediaAttr, Integer iconOption, String orderBy,
			boolean descending, Integer pageNum, Integer pageSize)
			throws ECloudResponseException, IOException, CancellationException {
		
		// Unlike listFiles, descending is a primitive boolean here, while the other filters are
		// boxed and forwarded even when null.
		return send(new SearchFilesRequest(parentFolderId, fileName, recursive, fileType, mediaType, mediaAttr, iconOption,
				orderBy, descending, pageNum, pageSize), mSession);
	}
	
	@Override
	public UserExtList batchGetHeadPortrait(String[] accounts)
			throws ECloudResponseException, IOException, CancellationException
	{	
		return send(new BatchGetHeadPortraitRequest(accounts), mSession);
	}
	
	@Override
	public UserInfoExt uploadUserHeadPortrait(java.io.File file)
			throws ECloudResponseException, IOException, CancellationException {
		// Existence is checked before length() is read, and a missing file is rejected with
		// IllegalArgumentException.
		if(file == null || !file.exists())
		{
			throw new IllegalArgumentException("file is null or file is not exist");
		}
		// The limit is 128*1024 = 131072 bytes: a file of exactly 131072 bytes passes, and one of
		// 131073 bytes is rejected.
		if(file.length() > 128*1024)
		{
			throw new IllegalArgumentException("the size of file too large and must < 128KB");
		}
		// read the image bounds first to pick a sample size near 140x140
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		// The sample size is the mean of the integer width and height ratios to 140. Example: a
		// 700x420 image gives 5 and 3, so s = 4 and the decode is about 175x105. An image under
		// 140 on both sides gives 0, which BitmapFactory treats as 1.
		int w_s = (int)(opts.outWidth/140);
		int h_s = (int)(opts.outHeight/140);
		int s = (w_s + h_s)/2;
		opts.inSampleSize = s;
		opts.inJustDecodeBounds = false;
		Bitmap tempBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		// Scales to exactly 140x140 whatever the source aspect ratio, so the 175x105 example is
		// squeezed horizontally and stretched vertically; the final argument turns on filtering.
		Bitmap outBitmap = Bitmap.createScaledBitmap(tempBitmap, 140, 140, true);
		// When scaling made a new copy, only that copy is uploaded, so the decoded intermediate is
		// released straight away instead of waiting for garbage collection.
		if(outBitmap != tempBitmap)
		{
			tempBitmap.recycle();
		}
		// Delegating to the Bitmap overload reruns its null and size checks, which the 140x140
		// result always meets.
		return uploadUserHeadPortrait(outBitmap);
	}

	@Override
	public int userSignCheck() throws ECloudResponseException, IOException, CancellationException {
		// The result of send is cast to Integer and then unboxed to the int return value.
		return (Integer) send(new UserSignCheckRequest(), mSession);
	}

	@Override
	public UserSignResult userSign() throws ECloudResponseException, IOException, CancellationException {
		// Both request arguments are passed as null from this method.
		return send(new UserSignRequest(null, null), mSession);
	}

	/**
	 * The device-task calls go through a FamilyService on the same session; its errors are
	 * rethrown as ECloudResponseException.
	 */
	private FamilyService familyService() {
		// A new FamilyService is created on every device call from the current mSession, so after
		// resetSession these calls also use the new session.
		return GatewayServiceFactory.get().createFamilyService(mSession);
	}

	@Override
	public void bindDevice(String deviceId, String deviceBindCode, String deviceName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			familyService().bindDevice(deviceId, deviceBindCode, deviceName);
		} catch (GatewayResponseException e) {
			// Only the gateway message is copied into the new exception; the
			// GatewayResponseException is not attached as its cause. Every device method wraps
			// errors this same way.
			throw new ECloudResponseException(e.getMessage());
		}
	}

	@Override
	public void cancelBindDevice(String deviceId) throws ECloudResponseException, IOException, CancellationException {
		try {
			familyService().cancelBindDevice(deviceId);
		} catch (GatewayResponseException e) {
			throw new ECloudResponseException(e.getMessage());
		}
	}

	@Override
	public DeviceTaskList getDeviceTaskList(String deviceId, Long status)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// The boxed status is forwarded as given, null included.
			return familyService().getDeviceTaskList(deviceId, status);
		} catch (GatewayResponseException e) {
			throw new ECloudResponseException(e.getMessage());
		}
	}

	@Override
	public DeviceTaskInfo createDeviceTask(String deviceId, long fileId, Long parentFileId, String taskName)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// parentFileId is boxed and may be null, while fileId is a primitive and always
			// present.
			return familyService().createDeviceTask(deviceId, fileId, parentFileId, taskName);
		} catch (GatewayResponseException e) {
			throw new ECloudResponseException(e.getMessage());
		}
	}

	@Override
	public void updateDeviceTask(String deviceId, long operType, long taskId)
			throws ECloudResponseException, IOException, CancellationException {
		try {
			// operType and taskId are forwarded unchanged; this method returns nothing from the
			// gateway.
			familyService().updateDeviceTask(deviceId, operType, taskId);
		} catch (GatewayResponseException e) {
			throw new ECloudResponseException(e.getMessage());
		}
	}
}
