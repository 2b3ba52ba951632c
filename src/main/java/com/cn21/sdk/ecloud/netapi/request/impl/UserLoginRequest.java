/*
 * Sends a GET login request whose parameters are all set in the constructor: ten client and
 * account fields as query parameters, plus AppKey, AppSignature and Date headers. The two
 * constructors differ only in where the app key and secret come from, ECloudConfig or the caller.
 * send issues the request and parses the response stream with UserLoginAnalysis. It returns the
 * parsed Session on success and otherwise throws ECloudResponseException with the parsed error
 * code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserLoginAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserLoginRequest extends RestfulRequest<Session> {

	private static final String ACTION_NAME = "userLogin.action";
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public UserLoginRequest(String loginName, String password, String clientType, 
			String version, String clientSn, String model, String osFamily, 
			String osVersion, String networkAccessMode, String telecomsOperator) {
		super("GET");
		
		setRequestParam("loginName", loginName);
		setRequestParam("password", password);
		setRequestParam("clientType", clientType);
		setRequestParam("Version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		
		// Key and secret are read from ECloudConfig at construction time, so later config changes
		// do not affect this request.
		String sdkAppKey = ECloudConfig.msAppKey;
		String sdkAppSecret = ECloudConfig.msAppSecret;
		// One date string feeds both the signature and the Date header so they always match; if
		// the key or secret is null, only Date is sent.
		String strDate = new Date().toGMTString();
		if(sdkAppKey != null && sdkAppSecret != null) {
			setHeader("AppKey", sdkAppKey);
			setHeader("AppSignature", HelperUtil.getAppSignature(sdkAppKey, 
					sdkAppSecret, loginName, password, strDate));
		}
		setHeader("Date", strDate);
		
	}
	
	/**
	 * Same as above, but the signing pair comes from the arguments; a null in either one skips the
	 * AppKey and AppSignature headers.
	 */
	public UserLoginRequest(String loginName, String password, String clientType, 
			String version, String clientSn, String model, String osFamily, 
			String osVersion, String networkAccessMode, String telecomsOperator, String appKey, String appSecret) {
		super("GET");
		
		setRequestParam("loginName", loginName);
		setRequestParam("password", password);
		setRequestParam("clientType", clientType);
		setRequestParam("Version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		
		String strDate = new Date().toGMTString();
		if(appKey != null && appSecret != null) {
			setHeader("AppKey", appKey);
			setHeader("AppSignature", HelperUtil.getAppSignature(appKey, 
					appSecret, loginName, password, strDate));
		}
		setHeader("Date", strDate);
	}

	@Override
	public Session send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		
		InputStream is = send(REQUEST_URI);
		
		// On cancellation the stream, if any, is closed and CancellationException is thrown before
		// any parsing.
		if(mbCancelled) {
			if(is != null) {
				is.close();
			}
			throw new CancellationException();
		}
		
		if(is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		UserLoginAnalysis analysis = new UserLoginAnalysis();
		// The finally block closes the stream even when parsing throws.
		try {
			Analysis.parser(analysis, is);
		} finally {
			is.close();
		}

		// Success returns the Session built by the analysis; any other outcome is raised with the
		// analysis error's code and message.
		if(analysis.succeeded()) {
			return analysis._seesion;
		}
		
		throw new ECloudResponseException(analysis._error._code, analysis._error._message);
	}
}
