/*
 * Public entry point of the SDK. loading validates sdkUrl and channelID, stores them in AppConfig
 * and performs the mobile login, returning a result string. login and modifyUserPwd each open a
 * new LoginRegisterPage with the given credentials and listener, and a static flag switches SDK
 * logging.
 */
package com.zalvafen.sdk_auth_ui;

import android.content.Context;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.config.AppConfig;
import com.zalvafen.sdk_auth_ui.crypto.CipherException;
import com.zalvafen.sdk_auth_ui.crypto.DeviceUtils;
import com.zalvafen.sdk_auth_ui.crypto.SdkLog;
import com.zalvafen.sdk_auth_ui.network.UserApi;

public class TysxOA {

	public static final String tag = TysxOA.class.getName();

	/**
	 * SDK加载初始化
	 */
	public String loading(Context context,String appID,String appKey,
			String sessionID,String sdkUrl,String channelID)
	{
		String loadingResult;
		// check sdkUrl
		if (TextUtils.isEmpty(sdkUrl)) 
		{
			// Both checks return a -100 result built by DeviceUtils.buildResult instead of
			// throwing.
			loadingResult = DeviceUtils.buildResult(-100, tag+": sdkUrl can't be empty !!!");
		} else {
			// check channelID
			if (TextUtils.isEmpty(channelID)) 
			{
				loadingResult = DeviceUtils.buildResult(-100, tag+": channelID can't be empty !!!");
			} else {
				// init sdk config
				sdkUrl = sdkUrl.endsWith("/") ? sdkUrl : sdkUrl+"/";
				AppConfig.sdkUrl = sdkUrl;
				AppConfig.channelId = channelID;
				// init and login mobile
				UserApi api = new UserApi();
				try {
					loadingResult = api.loginMobile(context, appID, appKey, sessionID);
				} catch (CipherException e) {
					loadingResult = DeviceUtils.buildResult(e.getErrorCode(),e.getMessage());
				}
				SdkLog.info(tag, "LoadingResult: "+loadingResult);
			}
		}
		return loadingResult;
	}

	/**
	 * 启动登录对话框，完成登录和注册
	 * @param listener OnLoginListener
	 */
	public void login(Context context,String appID,String appKey,String sessionID, String timestamp,
			OnLoginListener listener) {
		LoginRegisterPage page = new LoginRegisterPage();
		page.show(context, appID, appKey, sessionID, timestamp,listener);
	}

	/**
	 * 修改用户密码
	 * @param listener OnModifyListener
	 */
	public void modifyUserPwd(Context context, String appID, String appKey, String sessionID, String timestamp, 
			OnModifyListener listener) {
		LoginRegisterPage page = new LoginRegisterPage();
		page.show(context, appID, appKey, sessionID, timestamp,listener);
	}
	
	/**
	 * 显示日志
	 */
	public void setTysxOALogStatu(boolean logstatu){
		SdkLog.logEnabled = logstatu;
	}

}
