/*
 * Requests a telecom-account access token on a background thread and turns some of the SDK's error
 * codes into listener callbacks on the main thread. A null result, including any exception in the
 * background call, ends quietly and no callback is made.
 */
package com.zalvafen.smart.authorize;

import android.app.Activity;
import android.os.AsyncTask;

import cn.com.chinatelecom.account.lib.apk.AccessTokenParam;
import cn.com.chinatelecom.account.lib.apk.AccessTokenResult;
import cn.com.chinatelecom.account.lib.webauth.Authorizer;

import com.zalvafen.smart.constant.VerifyConstant;
import com.zalvafen.smart.listener.TokenVerificationListener;
import com.zalvafen.smart.utils.MyLogUtil;

public class TokenVerification {

	private Activity context;
	
	/**
	 * Holds the most recent result from onPostExecute and is replaced on every call.
	 */
	private AccessTokenResult ckResult;
	
	private TokenVerificationListener listener;
	
	 
	public TokenVerification(Activity context , TokenVerificationListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public void setListener(TokenVerificationListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取天翼帐号的 accessToken 并按结果通知监听者
	 */
	public void verifyToken(){
		new AsyncTask<Object,Object,Object>(){

			@Override
			protected Object doInBackground(Object... params) {
				// The whole SDK call is inside the try block, so any exception leaves result null.
				AccessTokenResult result = null;
				try{
					Authorizer auth = new Authorizer(context);
				
					AccessTokenParam param = new AccessTokenParam();
					param.appID = "YOUR_APP_ID";
					param.appSecret = VerifyConstant.TELECOM_ACCOUNT_KEY;
					param.extension = "";
					result = null;
					result = auth.getAccessToken(param);
					if(result != null){
						MyLogUtil.i( " result = " + result.result);
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				ckResult = (AccessTokenResult) result;
				// Gives no listener callback for a null result, not even a failure one.
				if (ckResult == null) {
					return;
				}
				// 以下错误各自单独处理
				switch (ckResult.result)
				{
				// Only 8193, 20481 and 20482 notify the listener. 4097 and 20483 only log, and
				// 24578 requests the newest account APK. Every other code, 0 among them, goes to
				// default and notifies nobody.
				case 4097:
					MyLogUtil.i("请求参数格式错误，建议检查请求参数，再次尝试；");
					break;
				case 8193:
					if(listener!=null){
						listener.disEnableNetWork();
					}
					MyLogUtil.i("网络不可用，建议处理：配置网络；");
					break;
				case 20481:
					if(listener!=null){
						listener.acountError();
					}
					MyLogUtil.i("帐号服务后异常，建议重启应用程序或稍后再试；");
					break;
				case 20482:
					//天翼帐号客户端未安装，建议引导用户下载天翼帐号客户端或启用自有
					if(listener!=null){
						listener.noneSetupTelecom();
					}
					MyLogUtil.i("天翼帐号客户端未安装，建议引导用户下载天翼帐号客户端或启用自有");
					break;
				case 20483:
					MyLogUtil.i("天翼帐号UT未设置，建议提示用户先设置天翼帐号；");
					break;
				case 24578: {
					MyLogUtil.i("天翼帐号APK版本过低；");
					Authorizer auth = new Authorizer(context);
					try {
						// Any failure to fetch the APK is ignored and the method goes on to the
						// log below.
						auth.getLatestAccountAPK();
					} catch (Exception e) {
						
					}
					break;
				}
				default:
					break;
				}
				// Reached for every non-null result, whatever its code.
				MyLogUtil.i("default----");
				super.onPostExecute(result);
			}
			
		}.execute();
		
	}
	
	
}
