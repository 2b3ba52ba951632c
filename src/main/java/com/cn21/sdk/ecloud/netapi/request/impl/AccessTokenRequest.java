/*
 * Builds and sends a GET token request. A caller first picks one grant mode through a setGrantBy
 * method, which clears any built parameters and records the grant type and identity. send then
 * fills the parameter map only while it is empty: app key and signature, grant type, the identity
 * under a mode-specific name, and the timestamp. Because of that check, a repeated send reuses the
 * parameters already built. A good response is parsed with Gson into AccessTokenBean, while
 * onError parses error bodies into AccessTokenFailBean.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenFailBean;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

@NBSInstrumented
public class AccessTokenRequest extends RestfulRequest<AccessTokenBean> {

	private static final String ACTION_NAME = "open/oauth2/accessToken.action";
	private static final String REQUEST_URI = "https://cloud.189.cn/" + ACTION_NAME;

	private static final String GRANTTYPE_PASSWORD = "password";
	private static final String GRANTTYPE_AUTH_CODE = "authorization_code";
	private static final String GRANTTYPE_189_PASSPORT = "189_passport";
	private static final String GRANTTYPE_189_IMSI = "189_imsi";
	private static final String GRANTTYPE_REFRESHTOKEN = "refresh_token";
	private static final String GRANTTYPE_E189_ACCESS_TOKEN="e189_accessToken";
	private static final String GRANTTYPE_DEVICE_TOKEN = "device_Token";
	
	/**
	 * Fixed once at construction, so the signature and the "timestamp" parameter carry the same
	 * value even when send runs much later.
	 */
	private long mTimeStamp;
	private String mAppKey;
	private String mAppSecret;
	/**
	 * Set together with mIdentityObject by the grant setters; send uses it to choose the parameter
	 * name under which the identity is sent.
	 */
	private String mGrantType;
	private String mIdentityObject;
	/**
	 * Read only for the password grant, where an empty value makes send throw.
	 */
	private String mPassword;

	public AccessTokenRequest() {
		super("GET");

		mTimeStamp = System.currentTimeMillis();
	}
	
	/**
	 * Uses the caller's timestamp instead of the clock; key and secret stay null, so signing falls
	 * back to ECloudConfig.
	 */
	public AccessTokenRequest(long startTime) {
		super("GET");

		mTimeStamp = startTime;
	}
	
	public AccessTokenRequest(String appKey, String appSecret) {
		super("GET");
		
		mTimeStamp = System.currentTimeMillis();
		mAppKey = appKey;
		mAppSecret = appSecret;
	}
	
	/**
	 * Instance key and secret are used only when both are set, otherwise the ECloudConfig pair is
	 * tried. If either of those is null too, neither appKey nor appSignature is added and the
	 * request goes out unsigned.
	 */
	private void setupSignature() {
		if(mAppKey == null || mAppSecret == null) {
			String appKey = ECloudConfig.msAppKey;
			String appSecret = ECloudConfig.msAppSecret;
			if(appKey != null && appSecret != null) {
				setRequestParam("appKey", appKey);
				setRequestParam("appSignature", HelperUtil.getAppSignature(appKey, appSecret, mTimeStamp));
			}
		}else {
			setRequestParam("appKey", mAppKey);
			String appSignature = HelperUtil.getAppSignature(mAppKey, mAppSecret, mTimeStamp);
			setRequestParam("appSignature", appSignature);
		}
	}
	
	/**
	 * 通过GrantType:password方式
	 * @param username 用户名
	 * @param password 密码 
	 */
	public void setGrantByPassword(String username, String password) {
		// Clearing the map makes the next send rebuild every parameter; without it send would skip
		// building and resend the previous grant's parameters.
		mRequestParams.clear();
		mGrantType = GRANTTYPE_PASSWORD;
		
		mIdentityObject = username;
		mPassword = password;
	}
	
	/**
	 * 通过GrantType:authorization_code方式
	 * 
	 * @param authCode 授权码
	 */
	public void setGrantByAuthCode(String authCode) {
		mRequestParams.clear();
		mGrantType = GRANTTYPE_AUTH_CODE;
		
		mIdentityObject = authCode;
	}
	
	/**
	 * 通过GrantType:189_passport方式
	 * @param passport 通行证
	 */
	public void setGrantBy189Passport(String passport) {
		mRequestParams.clear();
		mGrantType = GRANTTYPE_189_PASSPORT;
		
		mIdentityObject = passport;
	}
	
	/**
	 * 通过GrantType:189_imsi方式
	 * @param imsi IMSI
	 */
	public void setGrantByIMSI(String imsi) {
		mRequestParams.clear();
		mGrantType = GRANTTYPE_189_IMSI;
		
		mIdentityObject = imsi;
	}
	
	/**
	 * 通过GrantType:refresh_token方式
	 * @param refreshToken 调用登录接口返回的refresh_token
	 */
	public void setGrantByRefreshToken(String refreshToken) {
		mRequestParams.clear();
		mGrantType = GRANTTYPE_REFRESHTOKEN;
		
		mIdentityObject = refreshToken;
	}
	
	/**
	 * 通过GrantType:e189_accessToken方式
	 * @param e189AccessToken e189的accessToken
	 */
	public void setGrantBye189AccessToken(String e189AccessToken) {
		mRequestParams.clear();
		mGrantType = GRANTTYPE_E189_ACCESS_TOKEN;
		
		mIdentityObject = e189AccessToken;
	}

	/**
	 * 通过GrantType:device_Token方式
	 * @param accessToken 作为deviceAccount参数发送
	 */
	public void setGrantByDeviceToken(String accessToken) {
		mRequestParams.clear();
		mGrantType = GRANTTYPE_DEVICE_TOKEN;

		mIdentityObject = accessToken;
	}

	@Override
	protected void onError(InputStream is, int statusCode, HttpEntity result) throws IOException, ECloudResponseException {
		// With no body to parse, only the status code can be reported.
		if(is == null) {
			throw new ECloudResponseException("StatusCode:" + statusCode + " No response content!");
		}
		
		Gson gson = new Gson();
		AccessTokenFailBean bean = NBSGsonInstrumentation.fromJson(gson, new InputStreamReader(is, "UTF-8"), AccessTokenFailBean.class);
		// A null bean or one whose success flag is true returns without throwing; errormsg fills
		// both exception arguments.
		if(bean != null) {
			if(!bean.success) {
				throw new ECloudResponseException(bean.errormsg, bean.errormsg);
			}
		}
	}

	@Override
	public AccessTokenBean send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
	
		// An empty map means nothing has been built since the last grant setter, so validation and
		// building run; otherwise the existing parameters go out unchanged.
		if(mRequestParams.isEmpty()) {
			if(mGrantType == null || mGrantType.length() == 0) {
				throw new IllegalArgumentException("Grant type is empty!");
			}
				
			if(mIdentityObject == null || mIdentityObject.length() == 0) {
				throw new IllegalArgumentException("Identity is empty!");
			}
			
			setupSignature();
			
			setRequestParam("grantType", mGrantType);
			
			// The identity is sent as loginName, e.g. a password grant adds loginName and password
			// after appKey, appSignature and grantType.
			if(mGrantType.equals(GRANTTYPE_PASSWORD)) {
				setRequestParam("loginName", mIdentityObject);
				if(mPassword == null || mPassword.length() == 0) {
					// Dropping the partly built map means the next send starts over, instead of
					// skipping the build and sending parameters without a password.
					mRequestParams.clear();
					throw new IllegalArgumentException("password is empty!");
				}
				setRequestParam("password", mPassword);
			}else if(mGrantType.equals(GRANTTYPE_AUTH_CODE)) {
				setRequestParam("code", mIdentityObject);
			}else if(mGrantType.equals(GRANTTYPE_189_PASSPORT)) {
				setRequestParam("account", mIdentityObject);
			}else if(mGrantType.equals(GRANTTYPE_189_IMSI)) {
				setRequestParam("imsi", mIdentityObject);
			}else if(mGrantType.equals(GRANTTYPE_REFRESHTOKEN)) {
				setRequestParam("refreshToken", mIdentityObject);
			}else if(mGrantType.equals(GRANTTYPE_E189_ACCESS_TOKEN)) {
				setRequestParam("e189AccessToken", mIdentityObject);
			}else if(mGrantType.equals(GRANTTYPE_DEVICE_TOKEN)){
				setRequestParam("deviceAccount", mIdentityObject);
			}
			
			setRequestParam("timestamp", String.valueOf(mTimeStamp));
		}
		
		InputStream is = send(REQUEST_URI);
		
		// A cancelled request still gets its stream closed before CancellationException is raised.
		if(mbCancelled) {
			if(is != null) {
				is.close();
			}
			throw new CancellationException();
		}
		
		if(is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		Gson gson = new Gson();
		// The finally block closes the stream whether Gson parsing returns or throws.
		try {
			return NBSGsonInstrumentation.fromJson(gson, new InputStreamReader(is, "UTF-8"), AccessTokenBean.class);
		} finally {
			is.close();
		}
	}

}
