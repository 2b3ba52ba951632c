/*
 * Builds request messages for a home gateway and its management servers, then queues them with
 * RequestMessager. Each sending method builds either a JSON command string or a parameter map. The
 * JSON commands carry a CmdType and a SequenceId, mostly a random one from
 * StringUtils.randomNumber. The method wraps the string or map in a RequestEvent, through UrlUtil
 * or directly, adds a parser built around the caller's Handler where there is one, and hands the
 * event to RequestMessager. Gateway MAC, server host, IP and timeout come from the shared
 * AppConfig state and the access token from SharePrefUtils, so the selected gateway and server
 * address must be set before calling the methods that read them.
 */
package com.melvetra.http.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.Constant;
import com.melvetra.bean.TCPHeader;
import com.melvetra.http.UrlUtil;
import com.melvetra.http.comm.RequestEvent;
import com.melvetra.http.parser.ParseReturnImp_updatename;
import com.melvetra.http.parser.ParserReturnImp_LeChengGateWayStartUp;
import com.melvetra.http.parser.ParserReturnImp_OnlyResult2;
import com.melvetra.http.parser.ParserReturnImp_RegisterSta;
import com.melvetra.http.parser.ParserReturnImp_UnbindXunLei;
import com.melvetra.http.parser.ParserReturnImp_applist2;
import com.melvetra.http.parser.ParserReturnImp_lechengGateway;
import com.melvetra.http.parser.ParserReturnImp_sn;
import com.melvetra.http.parser.ParserReturnImp_tokencheck;
import com.melvetra.http.parser.ParserReturnLogin;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 
 * 获取类
 * 
 * 与服务器之间的数据交互
 * 
 */
@NBSInstrumented
public class RequestUtils {
	private static final String TAG = RequestUtils.class.getSimpleName();
	/**
	 * Single instance handed out by getIntance; it is created on the first call and then reused.
	 */
	private static RequestUtils utils;
	/**
	 * Holds the body most recently built by any method that writes it. Each writer passes it on
	 * within the same call, so between calls it only reflects the last request built, not the
	 * state of any one caller.
	 */
	public static String type;
	public static String APPACCELERATI;
	public static String AKEYACCELERATE;
	public static String APPURL;

	/**
	 * 获取lanDeviceList等
	 * 
	 * @param requestID
	 * @param mContext
	 * @param mHandler
	 */

	public static void getInfoToTWO(String requestID, Context mContext, Handler mHandler) {
		// Chooses the JSON body from requestID. GET_LAN_INFO2 keeps a fixed SequenceId, while most
		// other branches draw a random one sized by AppConfig.sequenceId.
		if ("GET_LAN_INFO2".equals(requestID)) {
			type = "{\"CmdType\":\"" + requestID + "\",\"SequenceId\":\"0x00000001\"}";
		} else if ("HTTP_DOWNLOAD_REQUEST".equals(requestID)) {
			type = "{\"CmdType\":\""
					+ requestID
					+ "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"Method\":\"Start\",\"Time\":\"10\"}";
		} else if ("GET_WIFI_INFO".equals(requestID)) {
			// GET_WIFI_INFO and SET_WLAN_SSID_DISABLE both address SSIDIndex 1 only.
			type = "{\"CmdType\":\"" + requestID + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"SSIDIndex\":\"1\"}";
		} else if ("SET_WLAN_SSID_DISABLE".equals(requestID)) {
			type = "{\"CmdType\":\"" + requestID + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"SSIDIndex\":\"1\"}";
		} else if ("SET_HTTP_CFG".equals(requestID)) {
			// Reads the download URL from AppConfig.currentGateway, so this branch needs a
			// selected gateway; the lanmessage branches below read its MAC the same way.
			type = "{\"CmdType\":\"" + requestID + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"URL\":\"" + AppConfig.currentGateway.getDownloadURL() + "\"}";
		} else if ("LAN_DEVICE_ACCESS_ON".equals(requestID)) {
			// The ON and OFF ids send the same LAN_DEVICE_ACCESS command and differ only in
			// Enable, 1 or 0.
			type = "{\"CmdType\":\"LAN_DEVICE_ACCESS\",\"Enable\":\"1\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+ "\"}";
		} else if ("LAN_DEVICE_ACCESS_OFF".equals(requestID)) {
			type = "{\"CmdType\":\"LAN_DEVICE_ACCESS\",\"Enable\":\"0\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+ "\"}";
		} else if ("lanmessage_on".equals(requestID)) {
			// Turns DEVICE_SPEED reporting on for the gateway's own MAC with Time 10; the off
			// branch sends Enable 0 and Time 0 for the same MAC.
			type = "{\"CmdType\":\"DEVICE_SPEED\",\"Enable\":\"1\",\"Time\":\"10\",\"List\": [{\"MAC\":\""+ AppConfig.currentGateway.getMac()+"\"}],\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
		} else if ("lanmessage_off".equals(requestID)) {
			type = "{\"CmdType\":\"DEVICE_SPEED\",\"Enable\":\"0\",\"Time\":\"0\",\"List\": [{\"MAC\":\""+ AppConfig.currentGateway.getMac()+"\"}],\"SequenceId\":\""
					+ StringUtils.randomNumber(AppConfig.sequenceId)+ "\"}";
		} else if ("LED_On".equals(requestID)) {
			type = "{\"CmdType\":\"SET_LED_STATUS\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"LEDStatus\":\"ON\"}";
		} else if ("LED_Off".equals(requestID)) {
			type = "{\"CmdType\":\"SET_LED_STATUS\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"LEDStatus\":\"OFF\"}";
		} else if ("SET_LANDEVSTATS_STATUS".equals(requestID)) {
			type = "{\"CmdType\":\"SET_LANDEVSTATS_STATUS\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"enable\":\"1\"}";
		} else if ("HG_COMMAND_REBOOT".equals(requestID)) {
			type = "{\"CmdType\":\"" + requestID + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
		} else if ("SET_ACCOUNT_MANAGE".equals(requestID)) {
			// Unlike most branches, this one uses a fixed SequenceId and fills the FTP user name
			// and password through AESCoder with AppConfig.aesKey, leaving the Samba and HTTP
			// fields empty.
			type = "{\"CmdType\":\"SET_ACCOUNT_MANAGE\",\"SequenceId\":\"0x00000001\",\"FtpList\":[{\"FtpUserName\":\""+AESCoder.decrypt("ftpuser", AppConfig.aesKey)+"\",\"FtpPassword\":\""+AESCoder.encrypt("FTP_PASSWORD_PLACEHOLDER", AppConfig.aesKey)+"\"}],"
					+ "\"SambaList\":[{\"SambaUserName\":\"\",\"SambaPassword\":\"\"}],\"HttpPassword \":\"\"}";
		} else {
			// Any other id becomes a bare command of CmdType plus SequenceId, so a new command
			// without extra fields needs no new branch; only this path logs the body.
			type = "{\"CmdType\":\"" + requestID + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
			LogUtils.info("tag", "type == " + type);
		}
		// 普通情况
		RequestEvent tep = UrlUtil.getRequestEvent(requestID, mContext, type,
				new ParserReturnImp_sn(mHandler));
		// Every branch shares the same ParserReturnImp_sn parser and queues with the context as
		// passed, not its application context.
		RequestMessager.addRequestEvent(mContext, tep);
	}

	public static void loginGETtoken(String phone, String pwd,
			Handler mHandler, Activity mActivty) {
		// Shows a progress dialog first. The password is encrypted with the one-argument
		// AESCoder.encrypt before escapeJson puts it into the JSON, and the event comes from
		// getRequestEventLogin with a ParserReturnLogin built from the application context.
		ProgressDialogUtils.show(mActivty, "", true);
		type = "{\"response_type\":\"password\",\"username\":\""+escapeJson(phone)+"\",\"password\":\""+escapeJson(AESCoder.encrypt(pwd))+"\",\"scope\":\"\"}";
		RequestEvent r = UrlUtil.getRequestEventLogin("loginGETtoken",
				mActivty, type, new ParserReturnLogin(
						mActivty.getApplicationContext(), mHandler));
		// Marks the event with LogTYPE 2, the same value loginTianYi sets on its login event.
		r.LogTYPE = "2";
		RequestMessager.addRequestEvent(mActivty.getApplicationContext(), r);
	}

	/**
	 * 注册logoid
	 * 
	 * @param username
	 * @param pwd
	 * @param mActivity
	 * @param mHandler
	 */
	public void getLOID(String username, String pwd, Activity mActivity,
			Handler mHandler) {
		// User id and password go through escapeJson, so quotes or backslashes in them cannot
		// break the hand-built body.
		type = "{\"CmdType\":\"REGISTER\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"USERID\":\"" + escapeJson(username)
				+ "\",\"PASSWORD\":\"" + escapeJson(pwd) + "\"}";
		LogUtils.debug("AAA", "json-- type -->REGISTER");
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(),
				UrlUtil.getRequestEvent("REGISTER", mActivity, type,
						new ParserReturnImp_sn(mHandler)));

	}

	/**
	 * 更改ftp服务
	 * 
	 * @param ftp
	 * @param ftpUs
	 * @param ftpPa
	 * @param samba
	 * @param sambau
	 * @param mActivity
	 * @param mHandler
	 */
	public void setServiceMsg(String ftp, String ftpUs, String ftpPa,
			String samba, String sambau, Activity mActivity, Handler mHandler) {
		// HttpEnable repeats the ftp value, so FTP and HTTP are switched together by the same
		// argument.
		type = "{\"CmdType\":\"SET_SERVICE_MANAGE\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"FtpEnable\":\""
				+ escapeJson(ftp)
				+ "\",\"FtpService\":\""
				+ escapeJson(ftpUs)
				+ "\",\"SambaEnable\":\""
				+ escapeJson(samba)
				+ "\",\"SambaService\":\""
				+ escapeJson(sambau)
				+ "\",\"HttpEnable\":\""+escapeJson(ftp)+"\"}";
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(),
				UrlUtil.getRequestEvent("SET_SERVICE_MANAGE", mActivity, type,
						new ParserReturnImp_sn(mHandler)));

	}

	/**
	 * 升级固件
	 * 
	 * @param mode
	 * @param downurl
	 * @param method
	 * @param mCLicenseActivity
	 * @param mHandler
	 */
	public void UpFW(int mode, String downurl, int method,
			Activity mCLicenseActivity, Handler mHandler) {
		// Uses a fixed SequenceId and the request id getAllMessage; mode and method are written as
		// quoted strings, so mode 1 and method 2 give "mode":"1","method":"2".
		String fwmethod2 = "{\"CmdType\":\"UPGRADE\",\"SequenceId\":\"0x00000001\",\"downurl\":\""
				+ escapeJson(downurl)
				+ "\",\"mode\":\""
				+ mode
				+ "\",\"method\":\"" + method + "\"}";
		RequestMessager.addRequestEvent(mCLicenseActivity
				.getApplicationContext(), UrlUtil.getRequestEvent(
				"getAllMessage", mCLicenseActivity, fwmethod2,
				new ParserReturnImp_sn(mHandler)));
	}

	/**
	 * PON上报
	 * 
	 * @param mCLicenseActivity
	 * @param mHandler
	 */
	public void PON(Activity mCLicenseActivity, Handler mHandler) {
		// Queued under the request id REGISTER, the same id getLOID uses, while the CmdType sent
		// is GET_PONINFORM_REQ.
		String fwmethod2 = "{\"CmdType\":\"GET_PONINFORM_REQ\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
		LogUtils.debug("AAA", "json-- type -->" + fwmethod2);
		RequestMessager.addRequestEvent(mCLicenseActivity
				.getApplicationContext(), UrlUtil.getRequestEvent("REGISTER",
				mCLicenseActivity, fwmethod2, new ParserReturnImp_sn(mHandler)));
	}

	/**
	 * 上报设备名
	 * 
	 * @param name
	 * @param ac
	 * @param mLicenseActivity
	 * @param mHandler
	 * @param regointURL
	 */
	public void upDevName(String name, String ac, Activity mLicenseActivity,
			Handler mHandler, String regointURL) {
		// Sends through getRequestEventBlackList to the URL the caller passes in; upDevName2 sends
		// the same body through getRequestEvent instead.
		ProgressDialogUtils.show(mLicenseActivity, "", true);
		type = "{\"CmdType\":\"SET_ATTACH_DEVICE_NAME\",\"MAC\":\"" + escapeJson(ac)
				+ "\",\"DevName\":\"" + escapeJson(name) + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";

		RequestMessager.addRequestEvent(mLicenseActivity
				.getApplicationContext(), UrlUtil.getRequestEventBlackList(
				"SET_ATTACH_DEVICE_NAME", type, regointURL,
				new ParserReturnImp_sn(mHandler)));
	}

	/**
	 * 上报设备名
	 * 
	 * @param name
	 * @param ac
	 * @param mLicenseActivity
	 * @param mHandler
	 */
	public void upDevName2(String name, String ac, Activity mLicenseActivity,
			Handler mHandler) {
		ProgressDialogUtils.show(mLicenseActivity, "", true);
		type = "{\"CmdType\":\"SET_ATTACH_DEVICE_NAME\",\"MAC\":\"" + escapeJson(ac)
				+ "\",\"DevName\":\"" + escapeJson(name) + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
		// Same body as upDevName, but the event is built from the activity rather than from an
		// explicit URL.
		RequestMessager.addRequestEvent(mLicenseActivity
				.getApplicationContext(), UrlUtil.getRequestEvent(
				"SET_ATTACH_DEVICE_NAME", mLicenseActivity, type,
				new ParserReturnImp_sn(mHandler)));
	}

	/**
	 * 获取黑名单列表
	 * 
	 * @param requestID
	 * @param mCLicenseActivity
	 * @param mHandler
	 * @param regointURL
	 */

	public static void getBlackList(String requestID,
			Activity mCLicenseActivity, Handler mHandler, String regointURL) {
		// Builds the same bare command as the fallback in getInfoToTWO and posts it to regointURL;
		// the activity itself is passed as the context.
		type = "{\"CmdType\":\"" + requestID + "\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
		RequestMessager.addRequestEvent(mCLicenseActivity, UrlUtil
				.getRequestEventBlackList(requestID, type, regointURL,
						new ParserReturnImp_sn(mHandler)));

	}

	public void getRegisterStatus(Activity mCLicenseActivity, Handler mHandler) {
		// Built with getRequestEventTCP and parsed by ParserReturnImp_RegisterSta, unlike the
		// other gateway commands here, which use getRequestEvent and ParserReturnImp_sn.
		String fwmethod2 = "{\"CmdType\":\"REGISTER_GETSTAT\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
		RequestMessager.addRequestEvent(mCLicenseActivity
				.getApplicationContext(), UrlUtil.getRequestEventTCP(
				"REGISTER_GETSTAT", mCLicenseActivity, fwmethod2,
				new ParserReturnImp_RegisterSta(mHandler)));
	}

	/**
	 * ping 下载服务器
	 * 
	 * @return ping 进程的退出码
	 */
	public int Ping() {
		// Stays -1 when the process cannot be started or the wait is interrupted, which callers
		// can tell apart from ping's own exit codes, where 0 means replies came back.
		int i = -1;
		try {
			LogUtils.debug("AAA", "99");
			// -c 3 sends three echo requests and -w 100 limits the run to 100 seconds, so waitFor
			// can block the calling thread for that long.
			Process p = Runtime.getRuntime().exec(
					"ping -c 3 -w 100 " + "download.vendor.example");
			LogUtils.debug("AAA", "88");
			i = p.waitFor();
			LogUtils.debug("AAA", "77" + i);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return i;
	}

	/** 找回loid和sn **/
	public void getLOIDSN(String password, final Activity mActivity,
			final Handler mHander) {
		ProgressDialogUtils.show(mActivity, "", true);

		// Builds the TCP event by hand instead of through UrlUtil, aimed at AppConfig.gatewayIp
		// and Constant.tcp_port.
		RequestEvent tep = new RequestEvent("SelectGateGetGateWay", 0, 0, 1,
				null, 1, 1);

		// 设置连接服务器的ip地址
		tep.setIp(AppConfig.gatewayIp);
		// 设置链接服务器的端口号
		tep.setPort(Constant.tcp_port);

		Gson gson = new GsonBuilder().create();
		String str = "";

		byte[] encoded = null;

		// PassWD is escaped like the other user input; the JSON is then Base64-encoded rather than
		// sent as is.
		str = "{\"CmdType\":\"CHECK_PASSWD_PARAM\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\",\"PassWD\":\""
				+ escapeJson(password) + "\"}";
		LogUtils.info("tags", "======s===CHECK_PASSWD_PARAM");
		// Flag 0 is Base64.DEFAULT, which breaks the output into lines every 76 characters.
		// removeNewlines joins it back into one string for the header payload.
		String b64Ss = Base64.encodeToString(str.getBytes(), 0);
		encoded = StringUtils.removeNewlines(b64Ss.getBytes());

		// 发送数据
		TCPHeader header = new TCPHeader("Post1", 0, "Plugin_ID", "",
				new String(encoded));

		// 将bean对象转换成字节数组
		String jsonStr = NBSGsonInstrumentation.toJson(gson, (Object) header);
		// The header, not the raw command, is what gets sent: Gson serialises it through the
		// instrumentation wrapper and its bytes become the send buffer.
		tep.setSendCmd(jsonStr.getBytes());

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_sn(mHander));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	public static String GetToken() {
		// Returns an empty string when no token is stored; every URL and parameter map here uses
		// this value exactly as stored.
		return SharePrefUtils.getString("access_token", "");
	}

	/**
	 * 登录天翼账号
	 * 
	 * @param mContext
	 * @param token
	 * @param mHandler
	 */
	public static void loginTianYi(Context mContext, String token,
			Handler mHandler) {

		// Third-party token login. The escaped token goes in one Parameter entry posted to
		// AppConfig.loginUrl, and ParserReturnImp_tokencheck handles the reply.
		type = "{\"response_type\":\"thirdparty\",\"platform\":\"TIANYI\",\"token\":\""+escapeJson(token)+"\",\"scope\":\"\"}";

		RequestEvent tep = new RequestEvent("tianyilogin", 0, 3, 0,
				AppConfig.loginUrl, 1, 1);
		tep.LogTYPE = "2";
		HashMap<String, String> param = new HashMap<String, String>();
		LogUtils.info("tags", "=======s===thirdparty TIANYI");
		param.put("Parameter", type);
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_tokencheck(mHandler));
		RequestMessager.addRequestEvent(mContext.getApplicationContext(), tep);
	}

	public boolean tokenIsEntry() {
		// True only when a non-empty access_token is stored; it does not ask the server whether
		// the token is still accepted.
		return !TextUtils.isEmpty(SharePrefUtils.getString("access_token", ""));
	}

	/**
	 * 强制下线
	 * 
	 * @param disnet
	 * @param dishd
	 * @param mHander
	 * @param MAC
	 * @param url
	 * @param mActivity
	 */
	public static void forceOfflines(boolean disnet, boolean dishd,
			Handler mHander, String MAC, String url, Activity mActivity) {
		ProgressDialogUtils.show(mActivity, "", true);
		// Each true flag removes a right. disnet true and dishd false give InternetAccessRight OFF
		// and StorageAccessRight ON for the given MAC.
		type = new StringBuilder()
				.append(
						"{\"CmdType\":\"SET_ATTACH_DEVICE_RIGHT\",\"SequenceId\":\"")
				.append(StringUtils.randomNumber(AppConfig.sequenceId)).append("\",\"MAC\":\"").append(escapeJson(MAC)).append("\"").append(
						",\"InternetAccessRight\":\"")
				.append(disnet ? "OFF" : "ON").append("\",").append(
						"\"StorageAccessRight\":\"").append(
						dishd ? "OFF" : "ON").append("\"}").toString();
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(),
				UrlUtil.getRequestEventBlackList("forceOffline", type, url,
						new ParserReturnImp_sn(mHander)));
	}

	public static void setSleepStatus(String flag, Activity mLicenseActivity,
			Handler mHander) {
		// Sends one SLEEPTimer entry with Weekday 0, an empty Time and Active 0; only Enable
		// varies, taken from flag.
		type = "{\"CmdType\":\"SET_SLEEP_STATUS\",\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+
						"\",\"Action\":\"0\",\"SLEEPTimer\":[{\"Weekday\":[\"0\"],"
						+"\"Time\":\"\",\"Active\":\"0\",\"Enable\":\""+escapeJson(flag)+"\"}]}";
		LogUtils.info("tags", "===set_sleep_str===" + type);
		RequestMessager.addRequestEvent(mLicenseActivity
				.getApplicationContext(), UrlUtil.getRequestEvent(
				"SET_SLEEP_STATUS", mLicenseActivity, type,
				new ParserReturnImp_sn(mHander)));
	}

	public static void updateV(String url, Context mContext, Handler mHandler) {
		// The url argument is written as a second MAC entry in the DEVICE_SPEED list, after the
		// gateway's own MAC.
		type = "{\"CmdType\":\"DEVICE_SPEED\",\"Enable\":\"1\",\"Time\":\"10\",\"List\": [{\"MAC\":\""+ AppConfig.currentGateway.getMac()+"\"},{\"MAC\":\""+escapeJson(url)+"\"}],\"SequenceId\":\""+StringUtils.randomNumber(AppConfig.sequenceId)+"\"}";
		// 普通情况
		RequestMessager.addRequestEvent(mContext.getApplicationContext(),
				UrlUtil.getRequestEvent("updateV", mContext, type,
						new ParserReturnImp_sn(mHandler)));
	}

	public static String GetUrl(String key) {
		String url = "";
	
		// Unknown keys match no branch and return an empty string, and an empty key selects the
		// upward-speed URL. Without a stored token, the query ends in token= with no value.
		if ("AKEY".equals(key)) {
			url = "http://" + AppConfig.speedUpHost + "/maxnet_ctl/ctel_platform/speed_up_at_once/"
					+ "mobile_get_business_list_view?token="
					+ GetToken()
					+ "&mac="
					+ AppConfig.currentGateway.getMac();
		} else if ("appweb".equals(key)) {
			// appweb goes over https to the gateway's ServerURL1, while AKEY goes over plain http
			// to AppConfig.speedUpHost.
			url = "https://" + AppConfig.currentGateway.getServerURL1()
					+ "/plugin/market?token=" + GetToken() + "&MAC="
					+ AppConfig.currentGateway.getMac();
		} else if ("智能加速".equals(key)) {
			// The token is appended directly after the Constant prefix and then followed by &mac=
			// and the gateway MAC.
			url = Constant.APP_SPEED_UP + GetToken() + "&mac="
					+ AppConfig.currentGateway.getMac();
		} else if ("PWDCHANGE".equals(key)) {
			url = Constant.URL_PWD + GetToken();
		} else if ("".equals(key)) {// 上行提速
			url = Constant.UP_INCREAESE_SPEED + GetToken() + "&mac="
					+ AppConfig.currentGateway.getMac();
		} else if ("上行提速URL".equals(key)) {
			url = Constant.UP_INCREAESE_SPEED_ADDRESS + GetToken() + "&mac="
					+ AppConfig.currentGateway.getMac();
		}
		return url;
	}

	public String getListUrl(String pluginName, String version) {
		// Same endpoint as getURl, but with a different parameter order and a lower-case version
		// key.
		return "https://" + AppConfig.currentGateway.getServerURL1()
				+ "/plugin/config_url?Plugin_Name=" + pluginName + "&version="
				+ version + "&MAC=" + AppConfig.currentGateway.getMac() + "&token="
				+ GetToken();
	}

	/**
	 * 连接入口解绑设备
	 * 
	 * @param mActivity
	 * @param mHandler
	 */
	public static void unbindDevice(Activity mActivity, Handler mHandler) {
		ProgressDialogUtils.show(mActivity, "", true);

		// Unbinds the selected gateway, reading MAC and LOID from AppConfig.currentGateway;
		// unbindDevice2 sends the same request for a MAC and LOID the caller passes in.
		RequestEvent tep = new RequestEvent("unbindDevice", 0, 1, 0,
				RequestEvent.url4, 1, 1);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", GetToken());
		param.put("MAC", AppConfig.currentGateway.getMac());
		param.put("LOID", AppConfig.currentGateway.getLOID());
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_OnlyResult2(mHandler));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 连接入口解绑设备
	 * 
	 * @param mac
	 * @param loid
	 * @param mHandler
	 * @param mActivity
	 */
	public void unbindDevice2(String mac, String loid, Handler mHandler,
			Activity mActivity) {
		ProgressDialogUtils.show(mActivity, "", true);

		RequestEvent tep = new RequestEvent("unbindDevice", 0, 1, 0,
				RequestEvent.url4, 1, 1);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", GetToken());
		param.put("MAC", mac);
		param.put("LOID", loid);
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_OnlyResult2(mHandler));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	// 修改网关昵称
	public static void updateName(String name, String mac, Handler mHandler,
			Activity mActivity) {

		// The name is URL-encoded with the platform default charset before it goes into the map.
		// finishAction sends the same request but sets no parser.
		RequestEvent tep = new RequestEvent("UPDATE_GATEWAY_NAME", 0, 1, 0,
				RequestEvent.url3, 1, 1);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", GetToken());
		param.put("mac", mac);
		param.put("name", URLEncoder.encode(name));
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParseReturnImp_updatename(mHandler));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 检测升级
	 * 
	 * @param model
	 * @param verson
	 * @param hwverson
	 * @param mHandler
	 * @param mActivity
	 */
	public void fwUpgrade(String model, String verson, String hwverson,
			Handler mHandler, Activity mActivity) {
		String url = null;
		if (AppConfig.currentGateway == null) {
		}
		AppConfig.serverUrl = SharePrefUtils.getString("SERVERURL1", "");

		url = "https://" + AppConfig.serverUrl + "/update/check";
		LogUtils.info("5555", "url---->" + url);
		RequestEvent tep = new RequestEvent("FWUpdate", 1, 1, 0, url, 1, 1);
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("model", model);
		param.put("hwver", hwverson);
		param.put("ver", verson);
		// Needs AppConfig.currentGateway to be set, since its MAC is read here.
		param.put("MAC", AppConfig.currentGateway.getMac());
		param.put("OS", "OSGI");
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_sn(mHandler));
		LogUtils.debug("333", "parames ==== ---- " + param.toString());
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 修改网关别名
	 * 
	 * @param mac
	 * @param name
	 * @param mActivity
	 */

	public void finishAction(String mac, String name, Activity mActivity) {

		RequestEvent tep = new RequestEvent("UPDATE_GATEWAY_NAME", 0, 1, 0,
				RequestEvent.url3, 1, 1);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", GetToken());
		param.put("mac", mac);
		param.put("name", URLEncoder.encode(name));
		tep.setParams(param);

		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 获取网关支持的配件
	 * 
	 * @param mActivity
	 * @param mHandler
	 */
	public void getGateWayBindDeviceList(Activity mActivity, Handler mHandler) {
		// Sets the shared AppConfig.requestTimeout to 2500, and no code in this class resets it,
		// so later requests keep that value; no parser is attached.
		AppConfig.requestTimeout = 2500;

		RequestEvent tep = new RequestEvent("HOMEPAGE_GETGATEWAYDEVICELIST", 1,
				1, 0, RequestEvent.url1, 1, 1);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", GetToken());
		param.put("deviceType", "0");
		tep.setParams(param);

		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 通过身份证号获取LOID
	 * 
	 * @param idcard
	 * @param locate类型
	 * @param mActivity
	 * @param mHandler
	 */
	public void getLOIDByIdcode(String idcard, String locate,
			Handler mHandler, Activity mActivity) {
		AppConfig.requestTimeout = 2500;

		// Sends the token, the lookup value and Locate to a fixed RequestEvent URL, the same shape
		// as getLoidByBAccount, and parses with ParserReturnImp_sn.
		RequestEvent tep = new RequestEvent("GET_ID_CODE", 1, 1, 0,
				RequestEvent.urlid, 1, 1);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", GetToken());
		param.put("IDNumber", idcard);
		param.put("Locate", locate);
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_sn(mHandler));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 向统计接口同步数据
	 * 
	 * @param stype
	 * @param sdata
	 * @param mActivity
	 * @param mHandler
	 */
	public static void getLOIDByIdcode2(String stype, String sdata,
			Activity mActivity, Handler mHandler) {
		AppConfig.requestTimeout = 2500;

		// Reuses the GET_ID_CODE request id but posts stype and sdata to AppConfig.STATISTICS_URL
		// without a token.
		RequestEvent tep = new RequestEvent("GET_ID_CODE", 1, 1, 0,
				AppConfig.STATISTICS_URL, 1, 1);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("stype", stype);
		param.put("sdata", sdata);
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_sn(mHandler));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 通过宽带账号获取LOID
	 * 
	 * @param bbaccount
	 * @param locate
	 * @param mHandler
	 * @param mActivity
	 */
	public void getLoidByBAccount(String bbaccount, String locate,
			Handler mHandler, Activity mActivity) {
		AppConfig.requestTimeout = 2500;

		RequestEvent tep = new RequestEvent("GET_ID_CODE", 1, 1, 0,
				RequestEvent.urlAccount, 1, 1);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", GetToken());
		param.put("BBAccount", bbaccount);
		param.put("Locate", locate);
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_sn(mHandler));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 获取pluginList 这里是获取APP应用列表入口
	 * 
	 * @param mHandler
	 * @param mActivity
	 */
	public static void getPluginList(Handler mHandler,
			Activity mActivity) {
		// Sends only when a gateway is selected and serverUrl is non-empty; otherwise it returns
		// with nothing queued. The empty-string check comes first but still works for null,
		// because "".equals(null) is false.
		if (AppConfig.currentGateway != null && !"".equals(AppConfig.serverUrl) && AppConfig.serverUrl != null) {
			String url = "https://" + AppConfig.serverUrl + "/device/listplugin";

			LogUtils.info("ZXX", "url-->"+url);
			RequestEvent tep = new RequestEvent("APPSTORE_PLUGINLIST", 0, 1, 0, url,
					1, 1);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("token", GetToken());
			param.put("MAC", AppConfig.currentGateway.getMac());
			tep.setParams(param);

			// 设置解析数据返回结果的解析对戏那个
			tep.setParserInter(new ParserReturnImp_applist2(mHandler));
			RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
		}
	}

	// 获取插件列表
	public void getFileList(Activity mActivity, Handler mHandler) {
		if (AppConfig.currentGateway != null) {
			String url = "https://" + AppConfig.serverUrl + "/device/listplugin";

			RequestEvent tep = new RequestEvent("APPSTORE_PLUGINLIST", 0, 1, 0, url,
					1, 1);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("token", GetToken());
			param.put("MAC", AppConfig.currentGateway.getMac());
			tep.setParams(param);

			// 设置解析数据返回结果的解析对戏那个
			tep.setParserInter(new ParserReturnImp_applist2(mHandler));
			RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
		}
	}

	public String getURl(Activity mActivity, String url2, String version) {
		// Builds the plugin config URL with the token first and a capitalised Version key, unlike
		// getListUrl.
		return "https://" + AppConfig.currentGateway.getServerURL1()
				+ "/plugin/config_url?token=" + GetToken() + "&MAC="
				+ AppConfig.currentGateway.getMac() + "&Plugin_Name=" + url2 + "&Version="
				+ version;
	}

	// checkToken接口
	public void checkToken2(Activity mActivity, Handler mHandler, String token) {

		// Sends the token passed in rather than the stored one, and attaches no parser.
		RequestEvent tep = new RequestEvent("checkToken", 1, 1, 0,
				RequestEvent.url11, 1, 1);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", token);
		tep.setParams(param);

		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	public static void unbindXunLei(String url, Handler mHandler,
			Activity mActivity) {
		// The caller supplies the full URL; v=2 and an empty callback are sent as parameters and
		// ParserReturnImp_UnbindXunLei parses the reply.
		RequestEvent tep = new RequestEvent("unbindDevice", 0, 1, 0, url, 1, 1);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("v", "2");
		param.put("callback", "");
		tep.setParams(param);

		// 设置解析数据返回结果的解析对戏那个
		tep.setParserInter(new ParserReturnImp_UnbindXunLei(mHandler));
		RequestMessager.addRequestEvent(mActivity.getApplicationContext(), tep);
	}

	/**
	 * 乐橙设备绑定 operate 0-绑定 2-开机注册
	 */
	public boolean lechangBindGateway(Context mContext, Handler mHandler,
			String operate, int index) {
		// Becomes true once the event is queued. It stays false when no gateway is selected or
		// serverUrl is empty or null, and it says nothing about the server's answer.
		boolean isSuc = false;
		
		LogUtils.info("dawn", "lecheng bind gateway start");

		if (AppConfig.currentGateway == null) {
			LogUtils.error("dawn", " lecheng bind gateway gatedevice == null");
		} else if ("".equals(AppConfig.serverUrl) || AppConfig.serverUrl == null) {
			LogUtils.error("dawn", "lecheng bind gateway serverurl1 = " + AppConfig.serverUrl);
		} else {
			String url = "https://" + AppConfig.serverUrl + "/plugin/op";
			LogUtils.info("dawn", getClass().getName() + " lecheng bind gateway url = " + url);
			RequestEvent tep = new RequestEvent("Lecheng_Bind_Gateway", 0, 1, 0, url, 1, 1);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("token", GetToken());
			param.put("MAC", AppConfig.currentGateway.getMac());
			// operate goes into action unchanged. Only 0 and 2 get a parser, so any other value is
			// still queued and returns true but has no parser.
			param.put("action", operate);
			param.put("PluginName", "com.chinatelecom.all.smartgateway.GuogeeSmartHome");
			param.put("Version", "");
			tep.setParams(param);

			// 设置解析数据返回结果的解析对戏那个
			if ("0".equals(operate)) {
				tep.setParserInter(new ParserReturnImp_lechengGateway(mHandler,
						index));
			} else if ("2".equals(operate)) {
				tep.setParserInter(new ParserReturnImp_LeChengGateWayStartUp(
						mHandler,index));
			}

			RequestMessager.addRequestEvent(mContext.getApplicationContext(), tep);
			isSuc = true;
		}
		return isSuc;
	}

	/**
	 * Has Gson write the value as a JSON string literal, then strips the surrounding quotes so the
	 * result fits inside a hand-built quoted field. For input a"b, Gson gives "a\"b" and the
	 * method returns a\"b. String.valueOf turns null into the text null. HTML escaping is off, so
	 * characters such as < and = are kept as they are.
	 */
	private static String escapeJson(String value) {
		String quoted = new GsonBuilder().disableHtmlEscaping().create()
				.toJson(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Creates the shared instance on the first call. Both arguments are ignored, and the instance
	 * holds no state of its own, since every field of the class is static.
	 */
	public static RequestUtils getIntance(Context mContext, Handler mHandler) {
		if (utils == null) {
			utils = new RequestUtils();

		}
		return utils;
	}
}
