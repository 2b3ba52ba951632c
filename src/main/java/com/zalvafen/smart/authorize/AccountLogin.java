/*
 * Drives a telecom-account login and reports the outcome through AccountListener. The caller
 * registers the broadcast receiver from getTelecomReciver. When the receiver hears that login
 * finished, requestVerify runs the SDK login on a background task. onPostExecute then turns the
 * result into loginSuccess, loginFail or logining. On success or failure it unregisters the
 * receiver, but only when its Registered flag is set.
 */
package com.zalvafen.smart.authorize;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.chinatelecom.account.exception.TelecomAccountException;
import cn.com.chinatelecom.account.lib.apk.AuthParam;
import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.apk.MsgBroadcastReciver;
import cn.com.chinatelecom.account.lib.webauth.Authorizer;

import com.zalvafen.smart.constant.VerifyConstant;
import com.zalvafen.smart.utils.MyLogUtil;

public class AccountLogin {
	private Activity context;
	private AccountListener accountListener;
	// 电信账号登陆广播
	private MsgBroadcastReciver telecomReciver = new MsgBroadcastReciver() {
		@Override
		public void switchMsg(int type, Intent intent) {
			// Only types 16387 (cancelled) and 8195 (finished) are handled, and all other
			// broadcast types are ignored. Finishing starts a new verify request.
			switch (type) {
			case 16387:
				// 取消登陆
				MyLogUtil.i("取消登录----------");
				Toast.makeText(context, "取消登录", Toast.LENGTH_LONG).show();
				break;
			case 8195:
				// 登陆结束的逻辑
				MyLogUtil.i("登陆完成----------");
				Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
				requestVerify();
				break;

			}
		}
	};
	
	public MsgBroadcastReciver getTelecomReciver() {
		return telecomReciver;
	}

	public AccountLogin(Activity act){
		this.context = act;
	}
	
	/**
	 * 启动一项 异步任务  请求 对接口 得到token
	 * 
	 */
	public void requestVerify(){

		// doInBackground returns a caught exception as its result, so onPostExecute can tell a
		// failure from an AuthResult on the main thread.
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

			private AuthResult ckResult;
			@Override
			protected Object doInBackground(Object... arg0) {
				
				Authorizer auth = new Authorizer(context);
				AuthParam param = new AuthParam();
				param.appID = "YOUR_APP_ID";
				param.appSecret = VerifyConstant.TELECOM_ACCOUNT_KEY;
				param.webLoginSupport = true;
				Object result = null;
				try{
					result=  auth.eAccountLogin(param);
				}catch (Exception e) {
					result = e;
					e.printStackTrace();
					
					MyLogUtil.i("异常来源------------------");
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object execResult) {
				// Both a null result and an exception count as failure. The cast is safe for both,
				// because casting null is allowed.
				if(execResult == null || execResult instanceof Exception) {
					Exception e = (Exception)execResult;
					// The flag is cleared before unregistering, so a later path will not
					// unregister the same receiver a second time.
					if(telecomReciver.Registered){
						telecomReciver.Registered=false;
						context.unregisterReceiver(telecomReciver);
					}
					if(accountListener!=null){
						accountListener.loginFail();
					}
				} else {
					
					ckResult = (AuthResult) execResult;
					
					// Results 0 and 8194 leave the switch and reach logining(). Every listed error
					// code falls through to default, which unregisters the receiver, reports the
					// failure to the listener and returns.
					switch (ckResult.result)
					{
					// Result 0 calls loginSuccess, then breaks out of the switch. Execution
					// reaches logining below as well, so the listener gets both callbacks.
					case 0: {
						//---成功登陆---处理逻辑，有accessToken就表示成功登陆了	
						String openId = ckResult.accountInfo.openId;
						if(telecomReciver.Registered){
							telecomReciver.Registered=false;
			        		context.unregisterReceiver(telecomReciver);
			        	}
						if(accountListener!=null){
							accountListener.loginSuccess(ckResult.accessToken);
						}
						MyLogUtil.i("成功登陆！");
						break;
					}
					case 8194:
						break;
					// 以下错误依次向下贯穿，最终进入 default 注销广播并返回
					case 4097:
						MyLogUtil.i("请求参数格式错误，建议检查请求参数，再次尝试");
					case 8193:
						MyLogUtil.i("网络不可用，建议处理：配置网络；");
					case 12289:
						MyLogUtil.i("用户主动退出帐号服务程序，建议终止sdk接口调用，取消ui等待框等");
					case 16385:
						MyLogUtil.i("帐号服务后台服务器故障，建议稍后再试");
					case 20481:
						MyLogUtil.i("帐号服务后异常，建议重启应用程序或稍后再试");
					case 20482:
						MyLogUtil.i("天翼帐号客户端未安装，建议引导用户下载天翼帐号客户端或启用自有认证方式；");
					case 20483:
						MyLogUtil.i("天翼帐号UT未设置，建议提示用户登录天翼帐号");
					// Asks the SDK for the latest account APK and ignores any failure, then falls
					// into default. For example, 8193 logs its own message, then every message
					// after it, then requests the APK, and finally reports loginFail.
					case 24578: {
						MyLogUtil.i("天翼帐号APK版本过低");
						Authorizer auth = new Authorizer(context);
						try {
							auth.getLatestAccountAPK();
						} catch (Exception e) {
							
						}
					}
					default:
						MyLogUtil.i("default----------------" + ckResult.result);
						if(telecomReciver.Registered){
							telecomReciver.Registered=false;
			        		context.unregisterReceiver(telecomReciver);
			        	}
						if(accountListener!=null){
							accountListener.loginFail();
						}
						return;
					}
					MyLogUtil.i("如果发现进入到这里，请等待");
					if(accountListener!=null){
						accountListener.logining();
					}
				}
			}
		};
		task.execute();
	}
	
	/**
	 * The listener is optional, and every callback checks it for null first.
	 */
	public void setAccountListener(AccountListener accountListener) {
		this.accountListener = accountListener;
	}

	public interface AccountListener{
		public void loginSuccess(String accessToken);
		public void loginFail();
		public void logining();
	}
	
	
}
