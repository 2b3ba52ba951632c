/*
 * Declares third-party user calls: registration, login, profile lookup by user id and a
 * getSms4Thrid request keyed by username. Every method returns void and reports through an
 * ICallbackListener. The deprecated register and login overloads take a password, while their
 * replacements take a security code or only the username.
 */
package com.meldelin.ipcplatform.facade;

import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.user.AddProfile4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.GetSms4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.Login4ThridRsult;
import com.meldelin.ipcplatform.facade.entity.user.RegisterUser4ThridResult;

/**
 * Method and result type names keep the spelling Thrid and Rsult, so callers must use them exactly
 * as written.
 */
public interface TWUserFacade4Third {
	
	/**
	 * 注册第三方平台用户
	 */
	@Deprecated
	public void registerUser4Thrid(String username, String password, String projectName, ICallbackListener<RegisterUser4ThridResult> context);

	/**
	 * 注册第三方平台用户
	 * @param username
	 * @param securitycode
	 * @param context
	 */
	public void registerUser4Thrid(String username, String securitycode, ICallbackListener<RegisterUser4ThridResult> context);
	
	/***
	 * 服务端验证第三方用户名及密码合法性并返回用户Id
	 * @param username
	 * @param password
	 * @param context
	 */
	@Deprecated
	public void login4Thrid(String username, String password, ICallbackListener<Login4ThridRsult> context);
	
	/**
	 * 第三方用户登录
	 */
	public void login4Thrid(String username, ICallbackListener<Login4ThridRsult> context);

	/**
	 * @param userId
	 * @param context
	 */
	public void loginProfile4Thrid(String userId, ICallbackListener<AddProfile4ThridResult> context);
	
	/**
	 * @param username
	 * @param context
	 */
	public void getSms4Thrid(String username, ICallbackListener<GetSms4ThridResult> context);
}
