package com.meldelin.ipcplatform.facade;

import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.user.GetEmailSmsResult;
import com.meldelin.ipcplatform.facade.entity.user.GetMobileSmsResult;
import com.meldelin.ipcplatform.facade.entity.user.LoginProfileResult;
import com.meldelin.ipcplatform.facade.entity.user.LoginResult;
import com.meldelin.ipcplatform.facade.entity.user.RegisterResult;

/**
 * 用户接口
 */
public interface TWUserFacade {
	/**
	 * 注册用户
	 */
	public void registerUser(String username, String password, String securitycode,  ICallbackListener<RegisterResult> context);

	/**
	 * 用户登录
	 */
	public void login(String userName, String password, ICallbackListener<LoginResult> listener);

	/**
	 * 用户登录资料
	 * @param loginInfoId 登录成功返回的用户信息标识（userProfile）
	 * @param context
	 */
	public void loginProfile(String loginInfoId, ICallbackListener<LoginProfileResult> context);

	/**
	 * 获取邮箱注册时的验证码
	 * @param email
	 * @param context
	 */
	public void getEmailRegisterSms(String email, ICallbackListener<GetEmailSmsResult> context);
	
	/**
	 * 获取手机注册时的验证码
	 * @param mobileNum
	 * @param context
	 */
	public void getRegisterSmsCode(String mobileNum, ICallbackListener<GetMobileSmsResult> context);
}
