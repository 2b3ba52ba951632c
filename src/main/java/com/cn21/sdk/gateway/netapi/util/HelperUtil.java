/*
 * Builds HMAC-SHA1 signatures over fixed "name=value&..." strings and puts them in HTTP headers
 * for session, app, gateway and family-platform requests. Each signing helper joins its fields in
 * a fixed order and passes the text and a secret to CodecUtil.hmacsha1. Each header helper reads
 * the current time once, passes it to the matching signer, and sends that same value in a header
 * so the server can rebuild the signed text. The class also copies timeout settings from
 * BasicServiceParams onto an HttpClient and formats a millisecond time as local date text.
 */
package com.cn21.sdk.gateway.netapi.util;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.utils.CodecUtil;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.HttpParams;

public final class HelperUtil {
	/**
	 * 获得http请求的签名结果
	 * @param uri 请求uri
	 * @param sessionKey 登录session key
	 * @param sessionSecret  登录session secret
	 * @return 签名结果
	 */
	public static String getSignatrue(String uri, String sessionKey,	String sessionSecret, String op, String date) {
		// The signed text is "<session key name>=key&Operate=op&RequestURI=/uri&Date=date". Field
		// order and spelling must match what the server rebuilds, or verification fails.
		StringBuilder sb = new StringBuilder();
		
		
		sb.append(ECloudConfig.msSessionKeyName + "=");
		sb.append(sessionKey);
		sb.append("&Operate=");
		sb.append(op);
		// Adds a leading slash only when it is missing, so "a/b" and "/a/b" both sign as "/a/b".
		if(uri.startsWith("/")){
			sb.append("&RequestURI=");
		}else{
			sb.append("&RequestURI=/");
		}
		sb.append(uri);
		
		sb.append("&Date=");
		sb.append(date);
		
		// Only the text to be signed is logged, never the session secret.
		DLog.v("httpSignature", sb.toString());
		return CodecUtil.hmacsha1(sb.toString(), sessionSecret);
	}
	
	/**
	 * 获得登录请求的应用签名结果
	 * @param appKey 应用key
	 * @param appSecret 应用secret
	 * @param LoginName 登录名
	 * @param Password 密码
	 * @param Date 日期
	 * @return 签名结果
	 */
	public static String getAppSignature(String appKey, String appSecret , String LoginName ,String Password , String Date) {

		String signatureSrc = "AppKey="+ appKey +
				"&LoginName="+LoginName +
				"&Password="+Password +
				"&Date="+ Date;	
		
		// 日志中不输出密码
		DLog.d("AppSignature:", "AppKey="+ appKey + "&LoginName="+LoginName + "&Date="+ Date);
		
		return CodecUtil.hmacsha1(signatureSrc, appSecret);
	}
	
	/**
	 * 获取登录验签
	 * @param clientId 应用key
	 * @param clientSecret 应用secret
	 * @param lastAccessTime 时间戳
	 * @return 签名结果
	 */
	public static String getAppSignature(String clientId , String clientSecret , long lastAccessTime) { 
		// The timestamp is written as plain decimal. For clientId "k" and time 1000 the signed
		// text is "appKey=k&timestamp=1000". The key names here are lower case, unlike the
		// four-argument overload, and must stay as written.
		String mLastAccessTime = String.valueOf(lastAccessTime);
		StringBuilder sBuilder = new StringBuilder();
		
		sBuilder.append("appKey");
		sBuilder.append("=");
		sBuilder.append(clientId);
		sBuilder.append("&");
		sBuilder.append("timestamp");
		sBuilder.append("=");
		sBuilder.append(mLastAccessTime);
		
		DLog.d("appSignature:", sBuilder.toString());
		
		return CodecUtil.hmacsha1(sBuilder.toString(), clientSecret); 
	}
	
	/**
	 * 生成带请求uri的应用签名
	 * @param appKey 应用key
	 * @param appSecret 应用secret
	 * @param uri 请求uri
	 * @param lastAccessTime 时间戳
	 * @return 签名结果
	 */
	public static String getAppSignature(String appKey, String appSecret, String uri, long lastAccessTime) { 
		String mLastAccessTime = String.valueOf(lastAccessTime);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("AppKey="+appKey);
		// Same leading-slash rule as the session signature. For appKey "k", uri "a/b" and time
		// 1000 the signed text is "AppKey=k&RequestURI=/a/b&Timestamp=1000".
		if(uri.startsWith("/")){
			sBuilder.append("&RequestURI=");
		}else{
			sBuilder.append("&RequestURI=/");
		}
		sBuilder.append(uri);
		sBuilder.append("&Timestamp="+mLastAccessTime);
		
		DLog.d("appSignature:", sBuilder.toString());

		return CodecUtil.hmacsha1(sBuilder.toString(), appSecret);
	}
	
	/**
	 * 添加session在头部
	 * @param request
	 * @param session
	 */
	public static void addSessionHeader(HttpRequestBase request, Session session, String uri) {
		// 时间
		Date date1 = new Date();  
		// Locale.US keeps weekday and month names in English whatever the device locale, and the
		// GMT zone makes the text match its literal 'GMT' suffix. A fresh formatter is made on
		// each call, so no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat formatDataSessionHeader = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);	
		formatDataSessionHeader.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = formatDataSessionHeader.format(date1);
		
		String sessionKey = session.getSessionKey();
		request.setHeader(ECloudConfig.msSessionKeyName, sessionKey);
		// The request's HTTP method becomes the Operate field, so a signature made for GET does
		// not verify for POST. The exact date string that was signed is then sent in the Date
		// header.
		request.setHeader("Signature", getSignatrue(uri, sessionKey, session.getSessionSecret(), request.getMethod(), date));
		request.setHeader("Date", date);
	}
	/**
	 * 添加session在头部
	 * @param request
	 * @param session
	 */
	public static void addSessionHeader(HttpURLConnection request, Session session, String uri) {
		// 时间
		Date date1 = new Date();  
		SimpleDateFormat formatDataSessionHeader = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);	
		formatDataSessionHeader.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = formatDataSessionHeader.format(date1);
		
		String sessionKey = session.getSessionKey();
		request.setRequestProperty(ECloudConfig.msSessionKeyName, sessionKey);
		// getRequestMethod returns whatever method is set at this moment, so setRequestMethod must
		// be called before this method, or the default GET is signed.
		request.setRequestProperty("Signature", getSignatrue(uri, sessionKey, session.getSessionSecret(),  request.getRequestMethod(), date));
		request.setRequestProperty("Date", date);
	}
	
	/**
	 * 应用服务接口定义的参数规则
	 * @param request
	 * @param params
	 */
	public static void applyServiceParams(BasicServiceParams params, HttpClient request) {
		// 改变超时定义
		int connTimeoutMilliseconds = params.getDefaultConnTimeout();
		int sendTimeoutMilliseconds = params.getDefaultSendTimeout();
		int recvTimeoutMilliseconds = params.getDefaultRecvTimeout();
		
		HttpParams httpParams = request.getParams();
		// The connect timeout is used as given. The socket timeout below is the larger of the send
		// and receive values.
		httpParams.setIntParameter("http.connection.timeout", connTimeoutMilliseconds);
		
		// For example, send 30000 and receive 60000 give 60000. Equal values give that same
		// number.
		int maxTimeoutMilliseconds = sendTimeoutMilliseconds;
		if (maxTimeoutMilliseconds <= recvTimeoutMilliseconds)
			maxTimeoutMilliseconds = recvTimeoutMilliseconds;
			
		// 收发超时取较大的那个
		httpParams.setIntParameter("http.socket.timeout", maxTimeoutMilliseconds);
	}
	
	@TargetApi(3)
	public static String formatDateTime(long mTime) {

        // kk is a 24-hour field, so the output has no AM/PM marker. android.text.format.DateFormat
        // formats in the device's default time zone.
        String DATE_SETTING_12HOURS = "yyyy-MM-dd kk:mm:ss";

        // DateFormat.format returns a CharSequence, hence the cast.
        return (String) DateFormat.format(DATE_SETTING_12HOURS, mTime);

    }
	
	/**
	 * 获得http请求的签名结果
	 * @param command 指令
	 * @param timestamp 时间戳（秒）
	 * @param msgsrc_key 签名密钥
	 * @return 签名结果
	 */
	public static String getGatewaySignature(int command,long timestamp ,String msgsrc_key) {
		// Timestamp is in seconds. For example, command 3 and timestamp 1000 sign
		// "command=3&timestamp=1000".
		String signatureStr = "command="+command+"&timestamp="+timestamp;
		// Only the text to be signed is logged, not the key.
		DLog.v("Signature", signatureStr);
		return CodecUtil.hmacsha1(signatureStr, msgsrc_key);
	}
	
	 /**
	  * 网关Session Header
	  * @param request
	  * @param command
	  */
	public static void addGatewayHeader(HttpRequestBase request, int command) {
		
		long timestamp = System.currentTimeMillis()/1000; //毫秒转换为秒
		request.setHeader("timestamp", String.valueOf(timestamp));
		// The timestamp signed here is the same seconds value sent in the "timestamp" header. The
		// signing key is a fixed constant, not a session secret.
		request.setHeader("appSignature", getGatewaySignature(command, timestamp, "YOUR_GATEWAY_SIGN_KEY"));
		request.setHeader("version", "2.1");
	}
	
	/**
	 * 亲情平台组装请求头信息：包括appKey、签名、时间戳等
	 * @param requestUri
	 */
	public static void addFamilyHeaders(HttpRequestBase request, Session session, String requestUri) {
		// Seconds, not milliseconds; the same value is signed and sent in the Timestamp header.
		long currentTime = System.currentTimeMillis()/1000;
		
		// With no session, or a session without an app key, the configured app key and secret are
		// used. Otherwise the session's app key is used, and the session secret becomes the HMAC
		// key. In both cases the AppKey header matches the key inside the signed text.
		if (session == null || TextUtils.isEmpty(session.getAppKey())) { //对于客户端登录还没有appKey的情况
			
			request.setHeader("AppKey", ECloudConfig.msAppKey);
			request.setHeader("AppSignature", getAppSignature(ECloudConfig.msAppKey, ECloudConfig.msAppSecret, requestUri, currentTime));
		} else {
			request.setHeader("AppKey", session.getAppKey());
			request.setHeader("AppSignature", getAppSignature(session.getAppKey(), session.getSessionSecret(), requestUri, currentTime));
		}
		
		request.setHeader("Timestamp", String.valueOf(currentTime));
	}
}
