/*
 * Fetches head portraits for a batch of login names with a POST that adds no session headers; the
 * constructor signs the parameters instead. It joins the names, adds a millisecond timestamp and a
 * digest over both, built with SECRET as key, so send only has to post and parse. The reply goes
 * through BatchUserPortraitAnalysis, and send returns its user list or throws the server's code
 * and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.BatchUserPortraitAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.utils.CodecUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class BatchGetHeadPortraitRequest extends RestfulRequest<UserExtList> {
	private static final String ACTION_NAME = "batchGetHeadPortrait.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	// 获取摘要的密匙
	private static final String SECRET = "YOUR_DIGEST_SECRET";
	
	/**
	 * @param loginNames 要获取头像的用户登录名
	 */
	public BatchGetHeadPortraitRequest(String[] loginNames) {
		super("POST");
		
		// 添加登录名
		
		StringBuilder sb = new StringBuilder();
		String loginNamesStr = "";
		// Null or empty names are skipped and each kept name gets a trailing "|"; for {"a", "",
		// "b"} sb becomes "a|b|".
		if (loginNames != null) {
			for (String loginName : loginNames){
				if(!TextUtils.isEmpty(loginName))
					sb.append(loginName).append("|");
			}
			
			loginNamesStr = sb.toString();
			// Dropping the last character removes the trailing separator, giving "a|b". If no
			// names were kept, the loginNames parameter is not sent, but the signed text still
			// starts with an empty "loginNames=".
			if (!TextUtils.isEmpty(loginNamesStr)) {
				loginNamesStr = loginNamesStr.substring(0, loginNamesStr.length() - 1);
				setRequestParam("loginNames", loginNamesStr);
			}
		}
		
		// One Date instance supplies both the timestamp parameter and the signed text, so both
		// carry the same millisecond value.
		Date date = new Date();
		// 获取当前时间
		setRequestParam("timestamp", String.valueOf(date.getTime()));
		
		// 生成摘要
		sb = new StringBuilder();
		// For the example the signed text is "loginNames=a|b&timestamp=1000", built from the same
		// values that were set as parameters.
		sb.append("loginNames=").append(loginNamesStr)
			.append("&timestamp=").append(date.getTime());
		
		// The hmacsha1 bytes are Base64-encoded and then URL-encoded as UTF-8 before becoming the
		// digest parameter.
		String digest = CodecUtil.urlEncode(CodecUtil.base64Encode(CodecUtil
				.hmacsha1(sb.toString().getBytes(),
						SECRET.getBytes())), "UTF-8");
		
		setRequestParam("digest", digest);
			
	}
	
	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public UserExtList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		InputStream in = send(REQUEST_URI);
		if(mbCancelled) {
			if(in != null) in.close();
			throw new CancellationException();
		}
		if(in == null) {
			throw new ECloudResponseException("No response content!");
		}
		BatchUserPortraitAnalysis analysis = new BatchUserPortraitAnalysis();
		try {
			Analysis.parser(analysis, in);
		} finally {
			in.close();
		}
		if(!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.mUserExtList;
	}
	
}
