/*
 * Holds the app's shared constants: server and page URLs, device-type and action labels, and key
 * names used around login. The platform and speed-up hosts are read from AppConfig when this class
 * is initialized. Every derived URL is concatenated once at that moment, so the final URL
 * constants do not see later changes to AppConfig or to the non-final fields here. Static
 * initializers run top to bottom, so platform must be declared before base1, regUrl and the backup
 * URLs, and base1 before baseUrl.
 */
package com.melvetra.bean;

import com.melvetra.config.AppConfig;

public class Constant {
	private static String base2 = "http://203.0.113.1:8090/oauth2.0/";

	/**
	 * Equals the simple class name of the GateWayDevice bean.
	 */
	public static final String TYPE_NAME = "GateWayDevice";
	/**
	 * Same page as fgtPwdTitle with the hideTop=true query parameter added.
	 */
	public static String fgtPwd = "https://account.example/wap/findPwd.do?hideTop=true";

	/** 忘记密码页面链接 */
	public static String fgtPwdTitle = "https://account.example/wap/findPwd.do";

	public static String register = "https://account.example/wap/register.do?hideTop=true";
	/** 应用ID */
	public static String ClientId = "YOUR_CLIENT_ID";

	/**
	 * A copy taken once at class initialization, not a live link to AppConfig.
	 */
	private static String platform = AppConfig.platformUrl;
	/** 加速服务主机 */
	private static String SPEED_UP = AppConfig.speedUpHost;
	/** 固件升级 */
	public static String UPGRDADE_DOWN = AppConfig.upgradeDownUrl;

	private static String base1 = platform + "oauth2.0/";
	/**
	 * Ends with "clientId=" so a client id can be appended; URL_REG does this with the ClientId
	 * value present at initialization.
	 */
	private static String regUrl = platform
			+ "user/toRegist?view=app&clientId=";

	/** 备份下载地址 **/
	public static String downloadFileUrl = platform
			+ "rest/1.0/backup?method=download&gateway_mac=";

	/** 备份上传地址 **/
	public static String uploadFileUrl = platform
			+ "rest/1.0/backup?method=upload&gateway_mac=";

	/**
	 * Public and non-final, but the URL_* constants below copy its value during initialization, so
	 * reassigning it later leaves them unchanged.
	 */
	public static String baseUrl = base1;
	/** 登录地址 */
	public static final String URL_OAUTH = baseUrl
			+ "authorize?client_id=YOUR_OAUTH_CLIENT_ID&response_type=token&redirect_uri=/oauth2.0/success&state=11&scope&view=app";
	/** 修改密码 */
	public static final String URL_PWD = platform + "user/toChangePwd?token=";
	/** 登陆成功 */
	public static final String URL_SUCCESS = baseUrl + "success?";
	/** 登陆失败 */
	public static final String URL_FAIL = baseUrl + "fail?";
	/**
	 * The same authorize endpoint as URL_OAUTH without the query string that URL_OAUTH appends.
	 */
	public static final String URL_AUTHORIZE = baseUrl + "authorize";
	/** 注册地址 */
	public static final String URL_REG = regUrl + ClientId
			+ "&redirectUrl=/oauth2.0/success";
	/** 提速 获取平台地址 接口 */
	public static final String UP_INCREAESE_SPEED = platform
			+ "device/platfomurl";
	/** 提速 获取提速地址 接口 */
	public static final String UP_INCREAESE_SPEED_ADDRESS = "https://"
			+ SPEED_UP
			+ "/ct_b01/ctel_platform/speed_up_at_once/mobile_get_business_list_view?token=";
	/** 网络加速地址 */
	public static final String APP_SPEED_UP = "https://"
			+ SPEED_UP
			+ "/ct_b01/ctel_platform/app_speed_up/custom_business_view?client=2&token=";

	/** 账号登录接口 */
	public static final String TianYiAccount = "http://open.account.example/api/account/login.do";

	/** TCP端口 */
	public static final int tcp_port = 17998;

	/** 说明书链接 */
	public static final String URL_readme = "http://help.example/mehelp/upreadme.html";

	/** 操作演示链接 */
	public static final String URL_helpme = "http://help.example/mehelp/";

	/**
	 * Chinese display labels for device categories: socket, set-top box, TV and air conditioner.
	 */
	public static final String SOCKET = "插座";

	public static final String BOXES = "机顶盒";
	public static final String TV = "电视";

	public static final String CONDITIONING = "空调";

	public static final int INT_TYPE2 = 2;

	public static final int INT_TYPE1 = 1;

	/**
	 * 设备管理
	 */
	public static final String SP2 = "SP2";
	public static final String RM2 = "RM2";
	/**
	 * Chinese labels for actions: add, cancel, delete, fast link, modify, off and on.
	 */
	public static final String ADD = "添加";
	public static final String CANCEL = "取消";
	public static final String DELETE = "删除";
	public static final String FAST_UNION = "快联";
	public static final String UPDATE = "修改";
	public static final String CLOSE = "关";
	public static final String OPEN = "开";

	public static final String ISADD = "";
	public static final String DEVICE_PATH = "";

	public static final String DEV_NAME = "DeviceName";

	public static final String SSID = "ap3_6";
	public static final String PASSWORD = "YOUR_WIFI_PASSWORD";
	public static final String A1 = "A1";

	/**
	 * 登录相关常量
	 */

	public static final String STR_PROV_NAME = "province_name";
	public static final String STR_NET_NAME = "net_name";
	public static final String STR_NET_ADDRESS = "net_address";
	public static final String STR_ACCESS_TOKEN = "access_token";
	public static final String STR_USERNAME_KEY = "username";
	public static final String STR_FLAG = "flag";
	public static final String STR_TYPE = "type";
	public static final String STR_EXPIRE_IN = "expire_in";
	public static final String STR_STATE = "state";
	public static final String STR_SCOPE = "scope";
	public static final String STR_SP_OAUTH = "oauth";
	public static final String STR_TYPE_CLIENTITEM = "clientitem";

}
