package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 取访问令牌（无需会话）。
 */
public interface FrontendService extends ECloudService<BasicServiceParams> {
	public AccessTokenBean getAccessTokenByPassword(String loginName, String password)
			throws ECloudResponseException, IOException, CancellationException;

	public AccessTokenBean getAccessTokenByAuthCode(String authCode)
			throws ECloudResponseException, IOException, CancellationException;

	public AccessTokenBean getAccessTokenBy189IMSI(String imsi)
			throws ECloudResponseException, IOException, CancellationException;

	public AccessTokenBean getAccessTokenBy189Passport(String account)
			throws ECloudResponseException, IOException, CancellationException;

	public AccessTokenBean getAccessTokenByRefreshToken(String refreshToken)
			throws ECloudResponseException, IOException, CancellationException;

	public AccessTokenBean getAccessTokenBye189AccessToken(String e189AccessToken)
			throws ECloudResponseException, IOException, CancellationException;

	public AccessTokenBean getAccessTokenByymAccessToken(String ymAccessToken)
			throws ECloudResponseException, IOException, CancellationException;
}
