/*
 * Holds process-wide SDK settings as static fields: fixed platform host addresses, the app key and
 * secret, timeouts, the log directory that DLog reads, and an optional server override read from
 * AppConfig. resolveUrl redirects platform request URLs to that override. setDebugMode keeps the
 * DEBUG flag and DLog's threshold in step.
 */
package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.android.util.DLog;
import com.melvetra.config.AppConfig;

/**
 * 配置类
 * 
 */
public final class ECloudConfig {
	/** 云平台服务器 */
	public static final String PLATFORM_SERVER_HOST = "http://api.cloud.189.cn/";

	/** 上传服务 */
	public static final String PLATFORM_SERVER_HOST_FOR_UPLOAD = "http://upload.cloud.189.cn/";

	/** cloud.189.cn 平台服务器 */
	public static final String PLATFORM_SERVER_HOST_FOR_ACCESSTOKEN = "http://cloud.189.cn/";
	
	
	public static final String SECURED_PLATFORM_SERVER_HOST = "https://api.cloud.189.cn/";
	
	/** 微博登录鉴权、分享所用的跳转地址 */
	public static final String MICROBLOG_OAUTH_URL = "http://api.cloud.189.cn/microblogOAuthRedirect.action";

	/** 是否以调试模式运行 */
	public static boolean DEBUG = false;

	/** AppKey */
	public static String msAppKey;

	/** AppSecret */
	public static String msAppSecret;
	
	/**插件类型**/
	public static String mPluginType = "unknow";

	/** AccessToken值在Intent传递时的名称 */
	public static String msSessionKeyName = "AccessToken";

	/** 客户端类型 */
	public static String CLIENTTYPE = "TELEANDROID";

	/** 默认请求链接超时时间 */
	public static int DEFAULT_CONNECTION_TIMEOUT = 5000;

	/** 发数据超时时间 */
	public static int DEFAULT_SEND_TIMEOUT = 10000;

	/** 收数据超时时间 */
	public static int DEFAULT_RECEIVE_TIMEOUT = 15000;

	/**日志目录**/
	public static String LOG_PATH = "";
	
	/** 云平台服务器地址设置（AppConfig.properties 的 ecloudServerUrl）：非空时（如 "http://127.0.0.1:8080"），发往云平台各主机的请求改发到此地址 */
	public static String msServerAddress = AppConfig.setting("ecloudServerUrl");

	/** 按服务器地址设置改写云平台请求地址；其他地址（如网关）原样返回 */
	public static String resolveUrl(String url) {
		// When no override is configured or the URL is null, the URL is returned unchanged.
		if (msServerAddress.isEmpty() || url == null) {
			return url;
		}
		// Only the leading scheme, one of the matched hosts and an optional port are replaced, so
		// the path and query are kept after the override; a URL on any other host does not match
		// and comes back as given. A slash is appended, so the override should not end with one.
		return url.replaceFirst("^https?://((api\\.|upload\\.)?cloud\\.189\\.cn|api\\.cloud\\.example|203\\.0\\.113\\.10)(:\\d+)?/", msServerAddress + "/");
	}

	public static void setDebugMode(boolean mode)
	{
		DEBUG = mode;
		// Turning debug mode on sets DLog to verbose, and turning it off sets LEVEL_NONE; either
		// way it overrides any level set earlier through DLog.setLogLevel.
		DLog.setInDebugMode(mode);
	}
}
