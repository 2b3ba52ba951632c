/*
 * Runs one cloud or home-gateway file operation on a background thread for each execution and
 * reports the outcome to a UI Handler. A caller gets a task through create, which cancels the
 * previous task and replaces the shared static handler, message code and context. The caller then
 * executes it with a FileActionType followed by positional arguments. onPreExecute reads the
 * stored tokens and gateway address and builds every SDK service, doInBackground switches on the
 * action and calls one service, and onPostExecute maps the returned value or exception to a
 * Message code. Because handler and what are static, each finishing task posts to whatever the
 * latest create call set.
 */
package com.melvetra.http.ecloud;

import android.text.TextUtils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.gateway.netapi.FamilyService;
import com.cn21.sdk.gateway.netapi.GatewayDownloadService;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.GatewayUploadService;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.impl.GatewayDownloadServiceAgent;
import com.cn21.sdk.gateway.netapi.impl.GatewayUploadServiceAgent;
import com.melvetra.bean.FileCotent;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.SharePrefUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * The result type is Object because each action returns a different SDK bean, list or exception,
 * and the receiver tells them apart by msg.what.
 */
public class ECloudTask extends AsyncTask<Object, Void, Object> {

	private static final String tag = ECloudTask.class.getSimpleName();
	/** The code of a task that ended in an exception other than the SDKs' (see onPostExecute). */
	public static final int TaskEnd = 17;
	/**
	 * Message code for results that are not exceptions; create sets it, and every instance shares
	 * it.
	 */
	private static int what;
	/**
	 * Used only to show the progress dialog in onPreExecute; onPostExecute nulls it when the
	 * finishing task is still the current one.
	 */
	private static Context context;
	private static Handler handler;
	/**
	 * The task returned by the latest create call; the next create cancels it, and onPostExecute
	 * compares against it before clearing context.
	 */
	private static ECloudTask instance;
	private GatewayService gatewayService;
	private FamilyService familyService;
	private PlatformService platformService;
	private GatewayDownloadService gatewayDownloadService;
	/**
	 * Read from preferences in onPreExecute and passed to the gateway upload-task commands for
	 * create, delete, list, pause and recover.
	 */
	private String token;
	private UploadService uploadService;
	private GatewayUploadService gatewayUploadService;
	private DownloadService downloadService;

	/**
	 * Private so tasks come only from create, which keeps instance and the static fields in step.
	 */
	private ECloudTask() {
	}



	/**
	 * Cancelling the old instance before replacing it means a cancelled AsyncTask gets onCancelled
	 * instead of onPostExecute, so it posts no message. The returned task must still be executed
	 * by the caller, and AsyncTask allows that only once.
	 */
	public static ECloudTask create(Handler h, int w, Context c) {
		if (instance != null)
			instance.cancel(true);
		instance = new ECloudTask();
		context = c;
		handler = h;
		what = w;
		return instance;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			switch ((FileActionType) params[0]) {
			case CREATECLOUD:
				String esurfingToken = SharePrefUtils.getString("esurfing_token", "");
				Log.v(tag, "tytoken==" + esurfingToken);
				String loid = AppConfig.currentGateway.getLOID();
				// fall back to the stored LOID when the gateway reports none
				String deviceLoid = TextUtils.isEmpty(loid) ? AppConfig.loid : loid;
				// For example, mac AA with gateway LOID empty and stored LOID 123 gives
				// "mac=AA;loid=123".
				String extInfo = "mac=" + AppConfig.currentGateway.getMac() + ";loid=" + deviceLoid;
				return familyService.createFamily(esurfingToken, extInfo);

			case Phone2Gateway:

				// Makes the same upload call as PhoneUpLoad: a path string, the local File, two
				// strings, and an upload observer the caller supplies.
				return gatewayUploadService.uploadFile((String) params[1],
						(File) params[2], (String) params[3],
						(String) params[4],
						(GatewayUploadService.GatewayUploadObserver) params[5]);
				

			case PhoneUpLoad:
				return gatewayUploadService.uploadFile((String) params[1],
						(File) params[2], (String) params[3],
						(String) params[4],
						(GatewayUploadService.GatewayUploadObserver) params[5]);
				
			case EcloudupdateupLoad:
				String taskId = (String) params[1];
				long size = (Long) params[2];
				long size2 =  (Long) params[3];

				this.familyService.updateDeviceTask(taskId, size,size2);
				break;
			case LocalUploadrecovery:
				String ecloudPath = (String) params[1];
				gatewayService.recoveryUploadFileTask(
						FileCotent.Command.RECOVERUPLOAD, ecloudPath, token);
				break;
			case LocalDown2Phone:
				return gatewayDownloadService.download((String) params[1], 0L, (Long)params[2], (OutputStream) params[3], (GatewayDownloadService.GatewayDownloadObserver) params[4]);
				

			case EcloudDown2PHONE:

				return downloadService.download(
						(Long) params[1], (Long) params[2], (Long) params[3],
						(OutputStream)params[4],(DownloadService.DownloadObserver) params[5]);
			case EcloudUploadFile:

				// Only the uploaded file's name is logged; the returned bean is not passed on, so
				// the handler sees a null result.
				com.cn21.sdk.ecloud.netapi.bean.File file = uploadService.uploadFile((String) params[1],
						(File) params[2], (String) params[3],
						(Long) params[4], (Long) params[5],
						(Integer) params[6], (UploadService.UploadObserver) params[7]);
				Log.v(tag, "name:" + file.name);
				return null;
			case GETECLOUDTOKEN:
				String adre = SharePrefUtils.getString("esurfing_token", "");
				Log.v(tag, "tytoken==" + adre);
				return familyService.getFamilyList(adre);
				
			case LOCALRENAMESTORAGE:
				String renameOldname = (String) params[1];
				String renameNewname = (String) params[2];
				gatewayService.renameExternalStorage(30, renameOldname,
						renameNewname);
				break;
			case CreateShareLink:
				// The single id is wrapped in a one-element array because createShareLink takes an
				// array of ids.
				long[] fileIds = { (Long) params[1] };
				return platformService.createShareLink(fileIds);
				
			case GETDOWNLOADURL:
				return  platformService.getFileDownloadUrl((Long) params[1]);
			case GETDOWNLOADURLLIST:
				List<String> downloadUrls = new ArrayList<String>();
				// Fetches one URL per id in list order; if any request throws, the URLs already
				// gathered are dropped and the exception becomes the result.
				for (Long fileIdOfList : (List<Long>) params[1]) {
					downloadUrls.add(platformService.getFileDownloadUrl(fileIdOfList));
				}
				return downloadUrls;
				
			case GETEXTERINFO:
				return gatewayService.getGatewayExternalStorage(
						FileCotent.Command.GETOUTSTOINFO, (String) params[1]);
				

			case CACNCELBIND:
				String drviceId = SharePrefUtils
						.getString("bind_id", "");
				// Without a stored bind id nothing is sent, and the handler still receives a null
				// success result.
				if (!"".equals(drviceId))
					familyService.cancelBindDevice(drviceId);
				break;
			case SETDOWNLOADPATH:
				String downPath = (String)params[1];
				gatewayService.setDownloadFileDirpath(24, downPath);
				break;
			case BINDDEVICE:
				Log.i("ZXX",(String) params[1] +","+ (String) params[2] +","+ (String) params[3]);
				familyService.bindDevice((String) params[1], (String) params[2], (String) params[3]);
				break;
			case GETUSERINFO:
				return platformService.getUserInfo();
			case GETDEVICELIST:
				return familyService.getDeviceList();
				
			case DELETEFILE:
				  platformService.deleteFile((Long)params[1]);
				 break;
			case DELETEFILEBYFOREVER:
				 platformService.deleteFile((Long)params[1],(Boolean) params[2]);
				 break;
			case LIST:
				Log.e("ZZZZ", "f.id2:"+(Long)params[1]);
				 /**
				 * 文件列表
                 */
				return platformService.listFiles((Long)params[1], (Integer)params[2], (Integer)params[3], (Integer)params[4], (Integer)params[5], (String)params[6],
						(Boolean)params[7], (Integer)params[8], (Integer)params[9]);
				
			case RENAMEFILE:
				/**
				 * 文件重命名
                 */
				 platformService.renameFile((Long)params[1], (String)params[2]);
			break;
			case FILEINFO:
				/**
				 * 根据文件路径获取文件信息
				 *   Users/ec/abc/file1.txt
                 */
				 return platformService.getFileInfo((String)params[1], (Integer)params[2], (Integer)params[3]);
			case DELETEFORLDERFOREVER:
				/**
				 * 删除文件夹
                 */
				 platformService.deleteFolder((Long)params[1], (Boolean)params[2]);
				 break;
			case FILEINFOBYID:
				/**
				 * 根据文件id获取文件信息
                 */
				 return platformService.getFileInfo((Long)params[1], (Integer)params[2], (Integer)params[3]);
			case FOLDERINFO:
				/**
				 * 根据文件夹路径获取文件夹信息
				 *   /Users/ec/abc
                 */
				 return platformService.getFolderInfo((String)params[1]);
				 
			case SEACHEFILE:
				/**
				 * 检索文件
                 */
            	
				 return platformService.searchFiles((Long)params[1],  (String)params[2], (Integer)params[3], (Integer)params[4], (Integer)params[5]
						 , (Integer)params[6] ,(Integer)params[7], (String)params[8], (Boolean)params[9], (Integer)params[10], (Integer)params[11]);
				 
			case CREATEFOLDER:
				/**
				 * 创建文件夹
                 */
				 return platformService.createFolder((Long)params[1] , (String)params[2]);
			case CREATEFILE:
				break;
			case RENAMEFOLDER:
				/**
				 * 重命名文件夹
                 */
				 return platformService.renameFolder((Long)params[1],  (String)params[2]);
			
			case MOVEFILE:
				return platformService.moveFile((Long)params[1], (String)params[2], (Long)params[3]);
				
			case MOVEFOLDER:
				return platformService.moveFolder((Long)params[1], (String)params[2], (Long)params[3]);
				
			case COPYFILE:
			 return platformService.copyFile((Long)params[1], (String)params[2], (Long)params[3]);
				
			case DELETEFOLDER:
				platformService.deleteFolder((Long)params[1]);
				
			break;
			case CREATEFOLDERBYFOLDERNAME:
				return platformService.createFolder((Long)params[1], (String)params[2], (String)params[3]);
				
			case LOCALCREATEUPLOAD:
				String uploadSize = (String) params[1];
				Long fileSize = (Long) params[2];
				String taskName = (String) params[3];
				gatewayService.createUploadFileTask(
						FileCotent.Command.CREATEUPLOAD, uploadSize, fileSize,
						taskName, token);
				break;
			case LOCALFILELIST:
				String path = (String) params[1];
				return gatewayService.getGatewayFileList(
						FileCotent.Command.GETLOCAL, path, null, null);
				
			case LOCALDELUPLOAD:
				String delUploadtaskId = (String) params[1];
				gatewayService.delUploadFileTask(
						FileCotent.Command.DELUPLOAD, delUploadtaskId, token);
				break;
			case LOCALGETUPLOADLIST:
				return gatewayService.getUploadFileList(
						FileCotent.Command.GETUPLOADLIST, token);
				
			case LOCALSUPUPLOAD:
				String suspendUp = (String) params[1];
				gatewayService.pauseUploadFileTask(
						FileCotent.Command.SUSPENDUPLOAD, suspendUp, token);
				break;
			case ECLOUDDOWNLOAD:
				String srcPath = (String) params[1];
				long eCludType = (Long) params[2];
				// Type 0 means params[3] is a Long file id and the folder id is sent as null; any
				// other type means params[3] is a String folder id and the file id is sent as 0.
				if (eCludType == 0) {
					Long fileId = (Long) params[3];
					return familyService.createDeviceTask(srcPath, eCludType,
							fileId, null);
				} else {
					String filefolderId = (String) params[3];
					return familyService.createDeviceTask(srcPath, eCludType,(long) 0,
							filefolderId);
				}
				
			case DOWNLOADLIST:
				String SrcPath = (String) params[1];
				return familyService.getDeviceTaskList(SrcPath,null);
				
			case LOCALRENAME:
				String renameOldpath = (String) params[1];
				String reNewname = (String) params[2];
				gatewayService.renameGatewayFile(FileCotent.Command.RENAMEFILE, renameOldpath, reNewname);

				break;
			case LOCALMOVEFILE:
				String moveOldpath = (String) params[1];
				String moveNewPath = (String) params[2];
				gatewayService.moveGatewayFile(FileCotent.Command.MOVEFILE, moveOldpath, moveNewPath);
				
				break;
			case LOCALMOVEFOLDER:
				String moveFolderOldpath = (String) params[1];
				String moveFolderNewPath = (String) params[2];
				// Folder moves use the same MOVEFILE gateway command as file moves.
				gatewayService.moveGatewayFile(FileCotent.Command.MOVEFILE, moveFolderOldpath, moveFolderNewPath);
				break;
			case LOCALDELETEFILE:
				String delFilePath = (String) params[1];
				gatewayService.delGatewayFile(FileCotent.Command.DELFILE, delFilePath);
				
				break;
			case LOCALCOPYFILEORFOLDER:
				String copyFilePath = (String) params[1];
				String copyNewFolder = (String) params[2];
				gatewayService.copyGatewayFile(FileCotent.Command.CopyFileOrFolder, copyFilePath, copyNewFolder);

				break;
			case LOCALCREATEFOLDER:
				String createFolder = (String) params[1];
				String newFoldername = (String) params[2];
				gatewayService.createGatewayFolder(FileCotent.Command.CreateFolder, createFolder, newFoldername);

			default:
				break;
			}
		} catch (CancellationException | GatewayResponseException
				| ECloudResponseException e) {
			// SDK response errors and cancellation are returned rather than thrown, so
			// onPostExecute can route them to their own message codes.
			return e;
		}
		catch (IOException e) {
			// An IOException is logged with its stack trace and returned; it reaches the handler
			// as TaskEnd because it is an Exception but neither SDK type.
			e.printStackTrace();
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The dialog is dismissed whether or not onPreExecute showed it.
		ProcessUtil.dismissProgressdialog();
		// Only the current task clears the static context, so an older task finishing late does
		// not wipe the context set for a newer one.
		if (instance == this) {
			ECloudTask.context = null;
		}
		Message msg = handler.obtainMessage();
		// Routing order: gateway errors get 19 with their reason logged, and ECloud errors get 16.
		// Any other exception gets TaskEnd. Everything else, including null, gets the what given
		// to create.
		if (result != null && result instanceof GatewayResponseException) {
			msg.obj = result;
			Log.e(tag, "msg.obj==" + ((GatewayResponseException) result).getReason());
			msg.what = 19;
		} else if (result instanceof ECloudResponseException) {
			msg.obj = result;
			msg.what = 16;
		} else if (result instanceof Exception) {
			msg.obj = result;
			msg.what = TaskEnd;
		} else {
			msg.obj = result;
			msg.what = what;
		}
		handler.sendMessage(msg);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog shows unless the preference was set false, and the flag is then reset to
		// true. A caller can therefore suppress the dialog for just the next task by clearing the
		// flag before execute.
		if (SharePrefUtils.getBoolean("isEcoud_showPro", true))
			ProcessUtil.showProgressDialog(context, "", true);
		 SharePrefUtils.putBoolean3("isEcoud_showPro", true);
		// The app secret must be set on ECloudConfig before the Session below reads it.
		ECloudConfig.msAppSecret = "YOUR_ECLOUD_APP_SECRET";

		token = SharePrefUtils.getString("eCloudtoken", "");
		Log.v(tag, "token:" + token);
		// One session built from the stored ECloud token backs the family, platform, upload and
		// download services.
		Session session = new Session("", token, ECloudConfig.msAppKey,
				ECloudConfig.msAppSecret, 1800000);
		familyService = GatewayServiceFactory.get().createFamilyService(session);
		platformService = ECloudServiceFactory.get().createPlatformService(session);
		// The gateway base address comes from the udpPath preference, URI-decoded, and otherwise
		// defaults to the current gateway IP on port 10000. All three gateway services share this
		// address.
		String tmpString = Uri.decode(SharePrefUtils.getString("udpPath", "http://" + AppConfig.gatewayIp + ":10000"));
		
		gatewayDownloadService = new GatewayDownloadServiceAgent(tmpString);
		gatewayService = GatewayServiceFactory.get().createGatewayService(tmpString);
		
		uploadService = ECloudServiceFactory.get().createUploadService(session);
		
		downloadService = ECloudServiceFactory.get().createDownloadService(session);
		
		gatewayUploadService = new GatewayUploadServiceAgent(tmpString);
		super.onPreExecute();
	}

	/**
	 * The constant passed as params[0] selects the branch in doInBackground and fixes the number
	 * and types of the arguments after it.
	 */
	public enum FileActionType {

		
		CREATECLOUD,PhoneUpLoad, Phone2Gateway, EcloudupdateupLoad ,LocalUploadrecovery,
		LocalDown2Phone,EcloudDown2PHONE,EcloudUploadFile,LOCALUpLoadFile,
		GETECLOUDTOKEN,LOCALRENAMESTORAGE,CreateShareLink,GETDOWNLOADURL,GETEXTERINFO
		,CACNCELBIND,SETDOWNLOADPATH,BINDDEVICE,GETDEVICELIST
		
		,GETUSERINFO,DELETEFILE,DELETEFILEBYFOREVER
		,LIST,RENAMEFILE,FILEINFO,DELETEFORLDERFOREVER,FILEINFOBYID,FOLDERINFO,SEACHEFILE,
		CREATEFOLDER, CREATEFILE, RENAMEFOLDER, MOVEFILE, MOVEFOLDER, COPYFILE, DELETEFOLDER
		,CREATEFOLDERBYFOLDERNAME
		,LOCALCREATEUPLOAD,LOCALFILELIST,LOCALDELUPLOAD,LOCALGETUPLOADLIST,
		LOCALSUPUPLOAD,DOWNLOADLIST,LOCALRENAME,LOCALMOVEFILE,LOCALMOVEFOLDER,LOCALDELETEFILE,
		ECLOUDDOWNLOAD,LOCALCOPYFILEORFOLDER,LOCALCREATEFOLDER
		,GETDOWNLOADURLLIST,HOMETOPHONEDOWN
		;

	}

}
