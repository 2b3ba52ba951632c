/*
 * Runs one cloud-drive or home-gateway file operation on a background thread and reports the
 * outcome to a Handler. Callers get a task from obtain, which cancels the previously obtained task
 * and stores the handler, message code and Context in static fields, then execute it with a
 * FileActionType first and that action's arguments after it. onPreExecute shows a progress dialog,
 * reads the stored token and gateway base path from shared preferences, and builds the SDK
 * services. doInBackground dispatches on the action type, and onPostExecute turns the result into
 * a Message. Because the handler, context and code are static, the most recent obtain decides
 * where every pending result is delivered.
 */
package com.smart.router.thread;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.FrontendService;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.PluginDownloadService;
import com.cn21.sdk.ecloud.netapi.PluginService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.impl.PluginDownloadServiceAgent;
import com.smart.router.auth.AccessTokenFetcher;
import com.smart.router.entity.FileCotent;
import com.smart.router.fragment.EcloudDownloadObserver;
import com.smart.router.fragment.EcloudUploadObserver;
import com.smart.router.root.BaseApplication;
import com.smart.router.utils.ProcessUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.concurrent.CancellationException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class ECloudTask extends AsyncTask<Object, Void, Object> {
	private static final String tag = ECloudTask.class.getSimpleName();
	/**
	 * Static and replaced by each obtain, so a task already running when obtain is called delivers
	 * its Message to the newer handler.
	 */
	private static Handler handler;
	/**
	 * The service fields stay null until onPreExecute builds them, and each task builds its own
	 * set.
	 */
	private PlatformService platformService;
	private PluginService pluginService;
	private PluginDownloadService pluginDownloadService;
	private UploadService uploadService;
	private DownloadService downloadService;
	private FrontendService frontendService;
	/**
	 * Needed by onPreExecute for the progress dialog and by GETECLOUDTOKEN to load the stored
	 * access token; onPostExecute clears it only when the finishing task is the current instance.
	 */
	private static Context context;
	/**
	 * Message code used for ordinary results; exception and JSON results use their own codes in
	 * onPostExecute.
	 */
	private static int messageWhat;
	/**
	 * Read in onPreExecute and passed to every gateway upload-task call below.
	 */
	private String eCloudToken;
	private static ECloudTask instance;

	/**
	 *  private构造 抵制外部访问
	 */
	private ECloudTask() {
	}

	/**
	 * 初始化数据
	 * @param handler
	 * @param messageWhat
	 * @param context
	 */
	public static ECloudTask obtain(Handler handler, int messageWhat, Context context) {
		// cancel(true) may interrupt the old task's worker thread, and AsyncTask skips
		// onPostExecute for a cancelled task, so only the newest task posts a Message.
		if (instance != null) {
			instance.cancel(true);
		}
		// A new object is needed on every call because an AsyncTask can execute only once.
		instance = new ECloudTask();
		ECloudTask.context = context;
		ECloudTask.handler = handler;
		ECloudTask.messageWhat = messageWhat;
		return instance;
	}

	/**
	 * objs[0] must be a FileActionType, and the rest are positional arguments whose count and
	 * types depend on the case. A wrong type throws ClassCastException, which is not caught. The
	 * result is the SDK return value, a caught response or timeout exception object, or null when
	 * the action returns nothing or fails otherwise.
	 */
	@Override
	protected Object doInBackground(Object... objs) {
		Object obj = null;
		ECloudTask.FileActionType actionType = (ECloudTask.FileActionType) objs[0];
		try {
			switch (actionType) {
				case LIST:
					/**列出文件夹下的文件和文件夹**/
					Long fileId = (Long) objs[1];
					Log.e("ZZZZ","f.id2:"+fileId);
					Integer pageNum = (Integer) objs[2];
					Integer pageSize = (Integer) objs[3];
					Integer iconOption = (Integer) objs[4];
					Integer orderBy = (Integer) objs[5];
					String orderFlag = (String) objs[6];
					Boolean cacheFlag = (Boolean) objs[7];
					Integer recursive = (Integer) objs[8];
					Integer datalevel = (Integer) objs[9];
					// Takes nine arguments, objs[1] to objs[9], in the order of the listFiles
					// parameters.
					obj = platformService
							.listFiles(fileId, pageNum, pageSize, iconOption, orderBy, orderFlag, cacheFlag,
									recursive, datalevel);
					break;
				case SEACHEFILE:
					/**根据文件名搜索文件**/
					Long folderId = (Long) objs[1];
					String searchName = (String) objs[2];
					Integer orderByType = (Integer) objs[3];
					Integer orderByKind = (Integer) objs[4];
					Integer pageNumber = (Integer) objs[5];
					Integer pageSizes = (Integer) objs[6];
					Integer iconOptions = (Integer) objs[7];
					String accurate2 = (String) objs[8];
					Boolean fullCache = (Boolean) objs[9];
					Integer recursiveSearch = (Integer) objs[10];
					Integer subfileOptions = (Integer) objs[11];
					// Takes eleven arguments, objs[1] to objs[11], passed straight through in
					// order.
					obj = platformService
							.searchFiles(folderId, searchName, orderByType, orderByKind, pageNumber, pageSizes,
									iconOptions, accurate2, fullCache, recursiveSearch, subfileOptions);
					break;
				case FILEINFOBYID:
				case FILEINFO:
					/**获取文件信息**/
					if (actionType == ECloudTask.FileActionType.FILEINFO) {
						String path = (String) objs[1];
						Integer iconType = (Integer) objs[2];
						Integer isShared = (Integer) objs[3];
						obj = platformService.getFileInfo(path, iconType, isShared);
					} else {
						Long fileId2 = (Long) objs[1];
						Integer iconType = (Integer) objs[2];
						Integer isShared = (Integer) objs[3];
						obj = platformService.getFileInfo(fileId2, iconType, isShared);
					}
					break;
				case FOLDERINFO:
					/**获取文件夹信息**/
					String folderPath = (String) objs[1];
					obj = platformService.getFolderInfo(folderPath);
					break;
				case MOVEFOLDER:
					/**移动文件夹**/
					Long folderId1 = (Long) objs[1];
					String fileName2 = (String) objs[2];
					Long parentId2 = (Long) objs[3];
					obj = platformService.moveFolder(folderId1, fileName2, parentId2);
					break;
				case MOVEFILE:
					/**移动文件**/
					Long fileId3 = (Long) objs[1];
					String fileName = (String) objs[2];
					Long parentId = (Long) objs[3];
					obj = platformService.moveFile(fileId3, fileName, parentId);
					break;
				case CREATEFOLDER:
					/**创建文件夹**/
					Long parentId3 = (Long) objs[1];
					String destName3 = (String) objs[2];
					obj = platformService.createFolder(parentId3, destName3);
					break;
				case CREATEFOLDERBYFOLDERNAME:
					/**创建文件夹**/
					Long parentId0 = (Long) objs[1];
					String destName0 = (String) objs[2];
					String relativePath = (String) objs[3];
					obj = platformService.createFolder(parentId0, destName0, relativePath);
					break;
				case DELETEFILE:
					/**删除文件**/
					Long fileId4 = (Long) objs[1];
					// obj stays null here, so onPostExecute sends null with the caller's message
					// code.
					platformService.deleteFile(fileId4);
					break;
				case DELETEFOLDER:
					/**删除文件夹**/
					Long folderId4 = (Long) objs[1];
					platformService.deleteFolder(folderId4);
					break;
				case RENAMEFOLDER:
					/**重命名文件夹**/
					Long folderId5 = (Long) objs[1];
					String destName4 = (String) objs[2];
					obj = platformService.renameFolder(folderId5, destName4);
					break;
				case RENAMEFILE:
					/**重命名文件**/
					Long fileId5 = (Long) objs[1];
					String destName5 = (String) objs[2];
					platformService.renameFile(fileId5, destName5);
					break;
				case COPYFILE:
					/**复制文件**/
					Long fileId6 = (Long) objs[1];
					String fileName3 = (String) objs[2];
					Long parentId4 = (Long) objs[3];
					obj = platformService.copyFile(fileId6, fileName3, parentId4);
					break;
				case GETUSERINFO:
					/**获取用户信息**/
					obj = platformService.getUserInfo();
					break;
				case SETDOWNLOADPATH:
					/**设置网关下载文件夹保存的路径**/
					String filePath = (String) objs[1];
					pluginService.setDownloadFileDirpath(24, filePath);
					break;
				case GETEXTERINFO:
					/**获取网关外部存储信息**/
					String suid = (String) objs[1];
					obj = pluginService.getGatewayExternalStorage(FileCotent.Command.GETOUTSTOINFO, suid);
					break;
				case LOCALRENAMESTORAGE:
					/**重命名网关外部存储路径名**/
					String newPath = (String) objs[1];
					String label = (String) objs[2];
					pluginService.renameExternalStorage(30, newPath, label);
					break;
				case LOCALFILELIST:
					/**布列网关文件**/
					String path = (String) objs[1];
					obj = pluginService.getGatewayFileList(FileCotent.Command.GETLOCAL, path, null,null);
					break;
				case LOCALMOVEFOLDER:
					/**移动网关文件夹**/
					String fromPath_ = (String) objs[1];
					String toPath_ = (String) objs[2];
					pluginService.moveGatewayFile(FileCotent.Command.MOVEFILE, fromPath_, toPath_);
					break;
				case LOCALMOVEFILE:
					/**移动网关文件**/
					String fromPath = (String) objs[1];
					String toPath = (String) objs[2];
					pluginService.moveGatewayFile(FileCotent.Command.MOVEFILE, fromPath, toPath);
					break;
				case LOCALDELETEFILE:
					/**删除网关文件**/
					String path1 = (String) objs[1];
					pluginService.delGatewayFile(FileCotent.Command.DELFILE, path1);
					break;
				case LOCALRENAME:
					/**重命名网关文件**/
					String fromPath2 = (String) objs[1];
					String toPath2 = (String) objs[2];
					pluginService.renameGatewayFile(FileCotent.Command.RENAMEFILE, fromPath2, toPath2);
					break;
				case LOCALCOPYFILEORFOLDER:
					/**复制网关文件或文件夹**/
					String fromPathCopy = (String) objs[1];
					String toPathCopy = (String) objs[2];
					pluginService.copyGatewayFile(FileCotent.Command.CopyFileOrFolder, fromPathCopy, toPathCopy);
					break;
				case LOCALCREATEFOLDER:
					/**创建网关文件夹**/
					String fromPath3 = (String) objs[1];
					String toPath3 = (String) objs[2];
					pluginService.createGatewayFolder(FileCotent.Command.CreateFolder, fromPath3, toPath3);
					break;
				case LOCALCREATEUPLOAD:
					/**创建网关网盘上传本地文件任务**/
					String path2 = (String) objs[1];
					Long parentId6 = (Long) objs[2];
					String outPath1 = (String) objs[3];
					// The token read in onPreExecute goes with the request; if no token is stored,
					// this is the empty default.
					pluginService.createUploadFileTask(FileCotent.Command.CREATEUPLOAD, path2, parentId6, outPath1, eCloudToken);
					break;
				case LOCALDELUPLOAD:
					/**  删除网关网盘上传本地文件任务 **/
					String taskId = (String) objs[1];
					pluginService.delUploadFileTask(FileCotent.Command.DELUPLOAD, taskId, eCloudToken);
					break;
				case LOCALGETUPLOADLIST:
					/** 返回网关上传任务列表 **/
					obj = pluginService.getUploadFileList(FileCotent.Command.GETUPLOADLIST, eCloudToken);
					break;
				case LocalUploadrecovery:
					/**恢复网关网盘上传任务**/
					String taskId1 = (String) objs[1];
					pluginService.recoveryUploadFileTask(FileCotent.Command.RECOVERUPLOAD, taskId1, eCloudToken);
					break;
				case LOCALSUPUPLOAD:
					/**暂停网关网盘上传任务**/
					String taskId2 = (String) objs[1];
					pluginService.pauseUploadFileTask(FileCotent.Command.SUSPENDUPLOAD, taskId2, eCloudToken);
					break;
				case CACNCELBIND:
					/** 取消绑定设备**/
					String suid2 = (String) objs[1];
					platformService.cancelBindDevice(suid2);
					break;
				case BINDDEVICE:
					/**  绑定设备 **/
					String suid3 = (String) objs[1];
					String name = (String) objs[2];
					String deviceInfo = (String) objs[3];
					Log.i("ZXX",suid3+","+name+","+deviceInfo);
					platformService.bindDevice(suid3, name, deviceInfo);
					break;
				case CreateShareLink:
					/** 创建外链 **/
					long[] fileIds = { (Long) objs[1] };
					obj = platformService.createShareLink(fileIds);
					break;
				case DELETEFILEBYFOREVER:
					/** 彻底删除文件 **/
					Long id = (Long) objs[1];
					Boolean isdelete = (Boolean) objs[2];
					platformService.deleteFile(id, isdelete);
					break;
				case DELETEFORLDERFOREVER:
					/** 彻底删除文件夹 **/
					Long idFolder = (Long) objs[1];
					Boolean isdeleteForlder = (Boolean) objs[2];
					platformService.deleteFolder(idFolder, isdeleteForlder);
					break;
				case DOWNLOADLIST:
					/**  获取设备的任务列表**/
					String suid4 = (String) objs[1];
					obj = platformService.getDeviceTaskList(suid4, null);
					break;
				case ECLOUDDOWNLOAD:
					/** 创建设备任务 **/
					String suid5 = (String) objs[1];
					Long fileId11 = (Long) objs[2];
					// objs[3] changes type with objs[2]. When the id is 0, objs[3] must be a Long
					// passed as the third argument and the String is null. Otherwise objs[3] must
					// be a String and the third argument is 0. For example {ECLOUDDOWNLOAD, suid,
					// 0L, 55L} takes the first branch. A null objs[2] throws NullPointerException
					// on unboxing.
					obj = (fileId11 == 0) ? platformService.createDeviceTask(suid5,
							(Long) objs[2], (Long) objs[3], null) : platformService.createDeviceTask(
							suid5, (Long) objs[2], (long) 0, (String) objs[3]);
					break;
				case EcloudupdateupLoad:
					/** 更新设备任务 **/
					String taskId3 = (String) objs[1];
					// Unboxing into long means a null objs[2] or objs[3] throws
					// NullPointerException.
					long updateState = (Long) objs[2];
					long updateProgress = (Long) objs[3];
					platformService.updateDeviceTask(taskId3, updateState, updateProgress);
					break;
				case EcloudUploadFile:
					/** 上传 **/
					int sessionKeepAlive = 1;
					String taskId4 = (String) objs[1];
					File uploadFile = (File) objs[2];
					String relativePath2 = (String) objs[3];
					Long fileId14 = (Long) objs[4];
					Long parentId14 = (Long) objs[5];
					EcloudUploadObserver uploadObserver = (EcloudUploadObserver) objs[6];
					uploadService.uploadFile(taskId4, uploadFile, relativePath2, fileId14, parentId14,
							sessionKeepAlive, uploadObserver);
					break;
				case EcloudDown2PHONE:
					/** 下载到手机端 **/
					long start = (Long) objs[1];
					long end = (Long) objs[2];
					long downloadFileId = (Long) objs[3];
					OutputStream localFos = (OutputStream) objs[4];
					EcloudDownloadObserver downloadObserver = (EcloudDownloadObserver) objs[5];
					obj = downloadService.download(start, end, downloadFileId, localFos, downloadObserver);
					break;
				case LocalDown2Phone:
					/** 从网关下载到手机端 **/
					String outPath3 = (String) objs[1];
					long fileId7 = (Long) objs[2];
					OutputStream outPutStream3 = (OutputStream) objs[3];
					PluginDownloadService.PluginDownloadObserver observer = (PluginDownloadService.PluginDownloadObserver) objs[4];
					// The offset is always 0L, so a gateway download is requested from its start.
					obj = pluginDownloadService.download(outPath3, 0L,fileId7, outPutStream3,observer);
					break;
				case GETECLOUDTOKEN:
					/**获取E云Token**/
					AccessTokenFetcher accessTokenFetcher=new AccessTokenFetcher(context);
					// Exchanges the stored access token for a new one through the frontend
					// service; the caller receives whatever that call returns.
					String accessTokenString=accessTokenFetcher.loadAccessToken().getAccess_token();
					obj = frontendService.getAccessTokenByymAccessToken(accessTokenString);
					break;
				case GETDOWNLOADURL:
					/**获取文件下载地址**/
					Long updateId=(Long)objs[1];
					obj=platformService.getFileDownloadUrl(updateId);
					break;
				// Constants with no case here, such as LOCALUpLoadFile and CREATEFILE, return
				// null.
				default:
					break;
			}
		} catch (CancellationException e) {
			e.printStackTrace();
		} catch (ECloudResponseException e) {
			obj = e;
		} catch (ConnectTimeoutException e) {
			obj = e;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Runs on the UI thread after doInBackground and chooses the Message code by the result's
	 * type.
	 */
	@Override
	protected void onPostExecute(Object result) {
		ProcessUtil.dismissProgressdialog();
		// Clearing only when this is the current instance keeps an older task from wiping the
		// Context a newer obtain stored.
		if (instance == this) {
			ECloudTask.context = null;
		}
		Message msg = handler.obtainMessage();

		// Response exceptions go out with code 16 and timeouts with code 17, each carrying the
		// exception object.
		if (result instanceof ECloudResponseException) {
			msg.obj = result;
			msg.what = 16;
		} else if (result instanceof ConnectTimeoutException){
			msg.obj = result;
			msg.what = 17;
		} else if (result instanceof String) {
			String value = null;
			try {
				value = URLDecoder.decode((String) result, "UTF-8");
				Log.d(tag, "返回json数据为:" + value);
				JSONObject jsonObject = new JSONObject(value);
				int data = jsonObject.getInt("result");
				msg.what = 18;
				msg.obj = data;
			} catch (Exception e) {
				Log.w(tag, "返回的字符串为:" + result.toString());
				msg.obj = result;
				msg.what = messageWhat;
			}
		} else {
			Log.i("ZXX","result--"+result);
			msg.obj = result;
			msg.what = messageWhat;
		}
		handler.sendMessage(msg);
		super.onPostExecute(result);
	}

	/**
	 * Runs on the UI thread before doInBackground, so every service the switch uses exists before
	 * the work starts.
	 */
	@Override
	protected void onPreExecute() {
		ProcessUtil.showProgressDialog(context, "", true);
		ECloudConfig.msAppSecret = "YOUR_APP_SECRET";
		// Reads the token stored under "eCloudtoken", or an empty string when none is saved; the
		// platform, upload and download services all share this one Session.
		eCloudToken = BaseApplication.getShares().getString("eCloudtoken", "");
		Session baseSession = new Session("", eCloudToken,
				ECloudConfig.msAppSecret, 1800000);
		platformService = ECloudServiceFactory.get()
				.createPlatformService(baseSession);
		// The gateway base path comes from preferences, with a built-in default, and is
		// percent-decoded before both gateway services are built from it.
		String basePathString= Uri.decode(BaseApplication.getShares().getString("udpPath", "http://192.168.1.1:10000"));
		pluginDownloadService = new PluginDownloadServiceAgent(basePathString);
		pluginService = ECloudServiceFactory.get().createPluginService(basePathString);
		frontendService=ECloudServiceFactory.get().createSessionService();
		uploadService = ECloudServiceFactory.get().createUploadService(
                baseSession);
		downloadService = ECloudServiceFactory.get().createDownloadService(
                baseSession);
		super.onPreExecute();
	}

	/**
	 * The first element of the execute arguments; each constant selects one case in
	 * doInBackground, and the constants' order plays no part in dispatch.
	 */
	public enum FileActionType {
		EcloudupdateupLoad,
		LocalUploadrecovery,
		LocalDown2Phone,
		EcloudDown2PHONE,
		EcloudUploadFile,
		LOCALUpLoadFile,
		GETECLOUDTOKEN,
		LOCALRENAMESTORAGE,
		CreateShareLink,
		GETDOWNLOADURL,
		GETEXTERINFO,
		CACNCELBIND,
		SETDOWNLOADPATH,
		BINDDEVICE,
		GETUSERINFO,
		DELETEFILE,
		DELETEFILEBYFOREVER,
		LIST,
		RENAMEFILE,
		FILEINFO,
		DELETEFORLDERFOREVER,
		FILEINFOBYID,
		FOLDERINFO,
		SEACHEFILE,
		CREATEFOLDER,
		CREATEFILE,
		RENAMEFOLDER,
		MOVEFILE,
		MOVEFOLDER,
		COPYFILE,
		DELETEFOLDER,
		CREATEFOLDERBYFOLDERNAME,
		LOCALCREATEUPLOAD,
		LOCALFILELIST,
		LOCALDELUPLOAD,
		LOCALGETUPLOADLIST,
		LOCALSUPUPLOAD,
		DOWNLOADLIST,
		LOCALRENAME,
		LOCALMOVEFILE,
		LOCALMOVEFOLDER,
		LOCALDELETEFILE,
		ECLOUDDOWNLOAD,
		LOCALCOPYFILEORFOLDER,
		LOCALCREATEFOLDER
	}
}
