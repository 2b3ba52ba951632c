/*
 * Obtains access tokens from the front-end service, with one method for each kind of credential.
 * Each method builds a fresh AccessTokenRequest, sets a single grant on it and passes it to the
 * inherited send. The constructor applies the shared default connect, send and receive timeouts
 * before any request is made.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.FrontendService;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.AccessTokenRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class FrontendServiceAgent extends AbstractECloudService<BasicServiceParams> implements FrontendService {
  private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
  private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
  private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

  public FrontendServiceAgent() {
    super();
    mParams = new BasicServiceParams();
    mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
    mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
    mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
    // Must follow the three setters so the inherited client uses these timeouts.
    applyServiceParams(mParams);
  }

  @Override
  public AccessTokenBean getAccessTokenByPassword(String loginName, String password) throws ECloudResponseException, ClientProtocolException,
      IOException, CancellationException {
    AccessTokenRequest req = new AccessTokenRequest();
    // A new request object per call, so concurrent calls never share grant state.
    req.setGrantByPassword(loginName, password);
    return send(req, null);
  }

  @Override
  public AccessTokenBean getAccessTokenByAuthCode(String authCode) throws ECloudResponseException, ClientProtocolException, IOException,
      CancellationException {
    AccessTokenRequest req = new AccessTokenRequest();
    req.setGrantByAuthCode(authCode);
    return send(req, null);
  }

  @Override
  public AccessTokenBean getAccessTokenBy189IMSI(String imsi) throws ECloudResponseException, ClientProtocolException, IOException,
      CancellationException {
    AccessTokenRequest req = new AccessTokenRequest();
    // The IMSI is sent as the grant credential.
    req.setGrantByIMSI(imsi);
    return send(req, null);
  }

  @Override
  public AccessTokenBean getAccessTokenBy189Passport(String account) throws ECloudResponseException, ClientProtocolException, IOException,
      CancellationException {
    AccessTokenRequest req = new AccessTokenRequest();
    req.setGrantBy189Passport(account);
    return send(req, null);
  }

  @Override
  public AccessTokenBean getAccessTokenByRefreshToken(String refreshToken) throws ECloudResponseException, ClientProtocolException, IOException,
      CancellationException {
    AccessTokenRequest req = new AccessTokenRequest();
    // Exchanges a refresh token for a new AccessTokenBean.
    req.setGrantByRefreshToken(refreshToken);
    return send(req, null);
  }
  
  @Override
  public AccessTokenBean  getAccessTokenBye189AccessToken(String e189AccessToken) throws ECloudResponseException, ClientProtocolException, IOException,
    CancellationException {
	  AccessTokenRequest req = new AccessTokenRequest();
	    // Passes the e189 token through setGrantBye189AccessToken.
	    req.setGrantBye189AccessToken(e189AccessToken);
	    return send(req, null);
  }

  @Override
  public AccessTokenBean getAccessTokenByymAccessToken(String ymAccessToken) throws ECloudResponseException, ClientProtocolException, IOException,
    CancellationException {
    AccessTokenRequest req = new AccessTokenRequest();
    // The ymAccessToken argument is passed to setGrantByDeviceToken, so it is sent as a
    // device-token grant.
    req.setGrantByDeviceToken(ymAccessToken);
    return send(req, null);
  }
}
