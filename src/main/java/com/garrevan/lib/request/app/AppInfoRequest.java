/*
 * Posts the app id, OS name, client id and locale to "/app/base". A reply carrying version data
 * and two checksums stores the version in AppState and checks two local files against those
 * checksums. When a local checksum matches, the cached file is loaded or unpacked; when it
 * differs, a download request is sent through CloudCommands. Failures are only logged.
 */
package com.garrevan.lib.request.app;

import com.garrevan.lib.domain.AppVersion;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ErrorMessages;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.ProductCatalog;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询APP基本信息请求
 *
 */
public class AppInfoRequest extends BaseRequest2 {

	public static final String TAG12 = "a";
	private String appId;
	private String clientId;

	public AppInfoRequest(String id, String clientId){
		this.httpMethod = "POST";
		this.urlPath = "/base";
		this.toastEnabled = false;
		this.appId = id;
		this.clientId = clientId;
		needsAuth = true;
	}
	@Override
	public String buildParams() {
		String[] keys = {"appId", "osName", "cid", "lang"};
		Object[] values = {appId, "android", clientId, MessageHub.getLocale().toString()};
		return AppUtils.buildJson(keys, values);
	}
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		// All three keys must be present. Otherwise nothing is stored and only an error is logged.
		if(result.has("version") && result.has("errorMd5") && result.has("catalogMd5")){
			AppVersion version = new AppVersion();
			version.setVersion(result.optString("version"));
			version.setVersionCode(result.optInt("versionCode"));
			version.setNote(result.optString("note"));
			version.setDownloadUrl(result.optString("url"));
			version.setMd5(result.optString("versionMd5"));
			version.setForce(result.optInt("force"));
			AppState.appVersion = version;
			
			String errorMd5 = result.optString("errorMd5");
			String catalogMd5 = result.optString("catalogMd5");
			if(errorMd5 != null){
				// The reply checksum is compared with a 32-character MD5 of the local error-code
				// file's text. Equal values mean the local copy is current and gets loaded;
				// otherwise the file is requested again for this app id.
				String localErrorFileMd5 = AppUtils.md5(FileUtil.readTextFile("", ErrorMessages.errorFileName), 32);
				if(errorMd5.equals(localErrorFileMd5)){
					Logger.info(TAG12, "本地错误码文件已经是最新版本.");
					ErrorMessages.getInstance().loadProperties();
				}else{
					Logger.info(TAG12, "错误码文件有更新，需要下载.");
					CloudCommands.sendSingleRequest(appId);
				}
			}
			if(catalogMd5 != null){
				// The catalog package is stored as "<clientId>.zip". Its file MD5 decides between
				// unpacking the local copy and requesting a new one by client id.
				String MD5 = AppUtils.fileMd5(FileUtil.getFile("", this.clientId + ".zip"));
				if(catalogMd5.equals(MD5)){
					Logger.info(TAG12, "本地产品分类包文件已经是最新版本.");
					ProductCatalog.getInstance().unzipProducts();
				}else{
					Logger.info(TAG12, "产品分类文件有更新，需要下载.");
					CloudCommands.sendIdRequest(this.clientId);
				}
			}
		}else{
			Logger.error(TAG12, "查询APP基本信息结果异常.");
		}
	}
	@Override
	protected void onFailed() {
		Logger.error(TAG12, "APP基本信息请求失败 - " + errorMessage);
	}
	protected void onConnectFailed(){
		Logger.error(TAG12, "APP基本信息请求失败 - " + errorMessage);
	}
}
