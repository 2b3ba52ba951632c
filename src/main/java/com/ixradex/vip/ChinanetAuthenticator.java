/*
 * Logs a user into a hotspot portal with a WISPr XML exchange, logs out again, and reports
 * progress and result codes through the listener. login first replays any logoff URL saved in
 * SharedPreferences. It then probes up to three URLs with findPortalUrl to learn the portal
 * redirect, asks that address for the login entry with findEntry, posts the credentials, and saves
 * the new logoff URL on success. redirectUrl and entryUrl are instance state written by those
 * helpers and read by login, so the helpers must run in that order. The cancelled flag is checked
 * between steps, and logout2 later reads the saved URL back.
 */
package com.ixradex.vip;

import com.melvetra.config.AppConfig;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class ChinanetAuthenticator { 

	/**
	 * Set to the user name by login.
	 */
	String username;
	/**
	 * 获取的重定向的地址
	 */
	private String redirectUrl = null;
	/**
	 * 入口页面返回的WISPr xml
	 */
	private String entryPageContent = null;

	/**
	 * 注销的地址
	 */
	private String logoffUrl = "";
	/**
	 * 登录页的地址
	 */
	private String entryUrl = null;
	/**
	 * 不自动跳转的HttpClient
	 */
	private HttpClient2 httpClient = null;
	/**
	 * 自动跳转时使用的HttpClient
	 */
	private HttpClient2 redirectHttpClient = null;
	/**
	 * 是否取消认证
	 */
	boolean cancelled = false;

	/**
	 * 注销时最后返回的消息类型和响应码
	 */
	int lastMessageType = -1;
	int lastResponseCode = -1;

	private Context context = null;

	/**
	 * 回调监听
	 */
	private TyWiFiAPI.IDialerListener listener = null;

	public ChinanetAuthenticator(Context context, TyWiFiAPI.IDialerListener listener) {
		httpClient = new HttpClient2("CDMA+WLAN", 40000, 60000, false);
		redirectHttpClient = new HttpClient2("CDMA+WLAN", 10000, 10000, true);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 登录
	 * 
	 * @param user
	 *            帐号
	 * @param pwd
	 *            密码
	 * @param vcode
	 *            未使用
	 * @return 返回值:0:认证成功, -1:探测页面可直接访问, -3:用户取消认证, -4:非ChinaNet无线或者无信号, -5:出现异常, 其它:错误码
	 */
	public final int login (String user, String pwd, String vcode) {
		final String ORIGINATING_SERVER_URL = "http://www.vendor.example";
		final String APPLE_CAPTIVE_PORTAL_URL = AppConfig.wifiProbeUrl;
		final String VENDOR_CAPTIVE_PORTAL_URL = AppConfig.wifiVendorProbeUrl;
		final String APPLE_RESPONSE = "Success";
		final String VENDOR_RESPONSE = "ChinanetAuth";
		final String QQ_ENTRY_URL = AppConfig.wifiQqUrl;
		final String QQ_RESPONSE = "腾讯";

		// Stays 0 unless a step fails, so 0 reaches the listener only when the WISPr reply was
		// type 120 with an OK result.
		int loginret = 0;
		try {
			boolean isAutoRedirect = false;

			cancelled = false;

			// 非ChinaNet 无线或者 ChinaNet 无信号
			if (!WifiUtil.getInstance().isConnectChinaNet()) {
				// Every early return also reports its code to onLoginResult, so the listener sees
				// the same value the caller gets.
				this.listener.onLoginResult(-4);
				return -4;
			}

			Logger.debug("ChinanetAuth", String.format("%s@%s", user, null));

			// 2）注销上次登录
			SharedPreferences sp = context.getSharedPreferences("AKAZAM_CTWIFI", Context.MODE_PRIVATE);
			// This local shadows the field of the same name; it holds the URL saved by a previous
			// successful login.
			String logoffUrl = sp.getString("LOGOFF_URL", null);
			if (null != logoffUrl && !"".equals(logoffUrl)) {
	 			Logger.info("ChinanetAuth", "注销上次登录");
	 			Logger.infoFormat("注销上次登录");
				HttpClient2 client = this.httpClient;
				// Up to three GET attempts; only a 2xx response clears the stored URL, so a failed
				// logoff is tried again on the next login.
				for (int i = 0; i < 3; i++) {
					HttpClient2.HttpResponse2 httpResp = client.get(logoffUrl, false);
					if (httpResp.getStatusCode() / 100 == 2) {
						//注销成功,清空之前保存的注销url.
						sp.edit().remove("LOGOFF_URL").commit();
						break;
					}
				}
			}
			
			//取消认证
			if (this.cancelled) {
				Logger.debug("ChinanetAuth", "cancelAuth=已取消认证;");
				this.listener.onLoginResult(-3);
				return -3;
			}

			// 再次判断是否连接ChinaNet wifi
			if (!WifiUtil.getInstance().isConnectChinaNet()) {
				Logger.debug("ChinanetAuth", "非ChinaNet Wifi 或者无信号,不认证;");
				this.listener.onLoginResult(-4);
				return -4;
			}
			
			// 3)找到WSG的地址
 			int findurlcode = this.findPortalUrl(APPLE_CAPTIVE_PORTAL_URL, APPLE_RESPONSE);
			//苹果地址失败,依次尝试其它地址
			if (findurlcode == 0) {
				Logger.debug("ChinanetAuth", "findPortalUrl apple Success");
			} 

			else {
 			findurlcode = this.findPortalUrl(VENDOR_CAPTIVE_PORTAL_URL, VENDOR_RESPONSE);
				if (findurlcode == 0) {
					Logger.debug("ChinanetAuth", "findPortalUrl vendor Success");
				} else {					
					findurlcode = this.findPortalUrl(QQ_ENTRY_URL, QQ_RESPONSE);
					if (findurlcode == 0 || findurlcode == 1) {
						Logger.debug("ChinanetAuth", "findPortalUrl qq Success or pass");
					}
				}
			}
			Logger.debug("ChinanetAuth", "1-findPortalUrl=" + findurlcode);
			// A 0 with an empty or missing Location value still falls through to the 21000 branch
			// at the end.
			if (findurlcode == 0 && redirectUrl != null
					&& redirectUrl.length() > 0) {
				Logger.debug("ChinanetAuth", "2.重定向到portal地址成功="+redirectUrl);
				// Progress messages carry a code and a step out of 3: 1001 is step 1, 1002 step 2
				// and 1003 step 3.
				listener.onLoginStatusMessage(1001, 1, 3);
				int loadedEntryURL = 0;
				// isAutoRedirect is false here, so the first attempt uses httpClient; findEntry
				// switches to redirectHttpClient itself on a 3xx.
				int findentrycode = this.findEntry(redirectUrl, isAutoRedirect);
				
				if (findentrycode == 0) {
					this.username = user;
				} else if (findentrycode == 1) {
					loadedEntryURL = 1;
				} else {
					if (this.cancelled) {
						Logger.debug("ChinanetAuth", "cancelAuth=已取消认证;");
						this.listener.onLoginResult(-3);
						return -3;
					}
 
					// A failed first lookup gets one retry, unless the user cancelled in between.
					findentrycode = this.findEntry(redirectUrl, isAutoRedirect);
					if (findentrycode == 1) {
						loadedEntryURL = 1;
					}
				}

				if (this.cancelled) {
					Logger.debug("ChinanetAuth", "cancelAuth=已取消认证;");
					this.listener.onLoginResult(-3);
					return -3;
				}
				
				// 再次判断是否连接ChinaNet wifi
				if (!WifiUtil.getInstance().isConnectChinaNet()) {
					Logger.debug("ChinanetAuth", "非ChinaNet Wifi 或者无信号,不认证;");
					this.listener.onLoginResult(-4);
					return -4;
				}
				
				// entryUrl is set by findEntry only when it returns 1; TextUtils.isEmpty also
				// rejects an empty string.
				if (loadedEntryURL == 1 && this.entryUrl != null
						&& !TextUtils.isEmpty(this.entryUrl)) {
    					
					Logger.debug("ChinanetAuth", "find entry url successed mEntryURL="
							+ this.entryUrl + ",start login." );
					listener.onLoginStatusMessage(1002, 2, 3);
					// 4) 开始登录
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					// Form fields posted to the entry URL: the credentials plus fixed values for
					// button, FNAME and OriginatingServer.
					pairs.add(new BasicNameValuePair("button", "Login"));
					pairs.add(new BasicNameValuePair("UserName", user));
					pairs.add(new BasicNameValuePair("Password", pwd));
					pairs.add(new BasicNameValuePair("FNAME", "0"));
					pairs.add(new BasicNameValuePair("OriginatingServer",
							ORIGINATING_SERVER_URL));
					UrlEncodedFormEntity formEntity = null;
					try {
						formEntity = new UrlEncodedFormEntity(pairs);
					} catch (Exception e) {
						Logger.warn("ChinanetAuth", "login Failed with UrlEncodedFormEntity", e);
					}
					HttpClient2 client = this.httpClient;
					HttpClient2.HttpResponse2 response = client
							.post(this.entryUrl, formEntity, false);
					String content = response.getContent();
					// Only the embedded XML block is kept; a reply without one counts as failure
					// 31000.
					content = ChinanetAuthenticator.parseWisprXml(content);
					// 失败
					if (null == content) {
						loginret = 31000;
						Logger.warn("ChinanetAuth", "login failed,WISPAccessGatewayParam is null." 
										+ "loginret=" + loginret);
					} else {
						XmlReplyParser fwr = new XmlReplyParser(content);
						Logger.info(
								"ChinanetAuth",
								String.format(
										"Return MessageType: %d,message logoffurl:%d,response code: %d",
										fwr.messageType,
										fwr.getTextIfType120() == null ? 0
												: fwr.getTextIfType120()
														.length(),
										fwr.responseCode));

						Logger.infoFormat("Return MessageType: %d,message logoffurl:%d,response code: %d",
										fwr.messageType,
										fwr.getTextIfType120() == null ? 0
												: fwr.getTextIfType120()
														.length(),
										fwr.responseCode);
						// Type 120 is the login reply, and its getTextIfType120 text is the logoff
						// URL stored for the next logout.
						if (fwr.messageType == 120) {
							if (fwr.isResultOk()) {
								this.username = user;
								Logger.debug("ChinanetAuth", "login successed,LoginURL="
												+ fwr.getTextIfType100());
								this.logoffUrl = fwr.getTextIfType120();
								Logger.debug("ChinanetAuth", "mLogoffUrl = "
										+ this.logoffUrl);
								// 保存注销地址
								sp.edit()
										.putString("LOGOFF_URL",
												this.logoffUrl)
										.commit();
							} else {
								// Example: a reply with response code 50 gives loginret 30050.
								loginret = 30000
										+ fwr.responseCode;
								Logger.warn("ChinanetAuth",
												"login failed,loginret="
														+ loginret);
							}
						} else {
							loginret = 31000;
							Logger.warn("ChinanetAuth",
											"login failed,MessageType !=120(WisprReply.MSG_AUTHREP)"
													+ ",loginret="
													+ loginret);
						}
					}
				} else {
					loginret = 21000;
					Logger.debug("ChinanetAuth",
									"find entry url failed mEntryURL="
											+ this.entryUrl
											+ ",loginret=" + loginret);
				}

				this.listener.onLoginStatusMessage(1003, 3, 3);
				
				this.listener.onLoginResult(loginret);

				return loginret;
			} else if (findurlcode == 1) {
				this.listener.onLoginResult(-1);
				return -1;
			} else {
				this.listener.onLoginResult(21000);
				return 21000;
			}
		} catch (Exception ex) {
			// Any exception from the steps above is logged and reported as -5.
			Logger.error("ChinanetAuth", "login", ex);
			this.listener.onLoginResult(-5);
			return -5;
		}
	}
	
	
	public final Boolean logout2() {
		Logger.debug("ChinanetAuth", "logout().");
		// Runs logoutInThread on the calling thread, which blocks until its HTTP requests finish.
		return this.logoutInThread();
	}

	private Boolean logoutInThread() {
		Logger.debug("ChinanetAuth", "logoutInthread().");
		try {
			SharedPreferences sp = context.getSharedPreferences("AKAZAM_CTWIFI",
					Context.MODE_PRIVATE);
			String logoffUrl = sp.getString("LOGOFF_URL", null);
			// With no stored URL the method returns false without any listener callback.
			if (null != logoffUrl && !"".equals(logoffUrl)) {
 				Logger.error("ChinanetAuth", "logout start");
				// Listener codes: 100 when logout starts, 101 on success, 102 after three attempts
				// without success.
				listener.onLogoutStatusMessage(100);
				// A fresh client is used and is shut down in the finally block whatever the
				// outcome.
				HttpClient2 httpClient = new HttpClient2("CDMA+WLAN", 10000, 10000, false);
				try {
				for (int i = 0; i < 3; i++) {
					Logger.debug("ChinanetAuth", "do index " + i + " logoffUrl=" + logoffUrl);
					HttpClient2.HttpResponse2 httpResp = httpClient.get(logoffUrl, false);
					// Unlike the logoff in login, which accepts any 2xx, this loop accepts only
					// status 200.
					if (httpResp.getStatusCode() == 200) {
						Logger.debug("ChinanetAuth", "do index " + i
								+ " logoffUrl http respcode=200");
						String content = httpResp.getContent();
						content = ChinanetAuthenticator
								.parseWisprXml(content);
						if (content != null) {
							XmlReplyParser xmlReplyParser = new XmlReplyParser(
									content);
							Logger.info("ChinanetAuth", String.format(
											"Return MessageType: %d,,response code: %d",
											xmlReplyParser.messageType,
											xmlReplyParser.responseCode));
							Logger.infoFormat("Return MessageType: %d,,response code: %d",
											xmlReplyParser.messageType,
											xmlReplyParser.responseCode);
							// Type 130 with an OK result is the only success; anything else is
							// kept in lastMessageType and lastResponseCode, and the loop tries
							// again.
							if (xmlReplyParser.messageType == 130
									&& xmlReplyParser.isResultOk()) {
								listener.onLogoutStatusMessage(101);
								// 注销成功,清空之前保存的注销url.
								sp.edit().remove("LOGOFF_URL").commit();
								Logger.debug("ChinanetAuth", "do index " + i + " logoffUrl success");
								return true;
							}
							this.lastMessageType = xmlReplyParser.messageType;
							this.lastResponseCode = xmlReplyParser.responseCode;
						}
					} else {
						Logger.debug("ChinanetAuth", "do index " + i + " logoffUrl failed");
					}
				}
				} finally {
					httpClient.shutdown();
				}
				listener.onLogoutStatusMessage(102);
				return false;
  
			}
		}
		catch (Exception ex) {	
		}
		// Reached when no URL is stored or when an exception was swallowed.
		return false;
	}
	
	
	/**
	 * 获取的重定向的地址
	 * 
	 * @return 0:获取到重定向地址, 1:返回内容包含期望的字符串, -1:失败
	 */
	private int findPortalUrl(String url, String responseWant) {
		// 1、获取 WSG 的重定向地址 redirectURL Step one
		HttpClient2 httpClient2 = new HttpClient2("CDMA+WLAN",6000,6000, false);
		HttpClient2.HttpResponse2 resp2 = httpClient2.get(url, true);
		httpClient2.shutdown();
		if (resp2 != null) {
			// A 3xx gives the portal address straight from the Location header.
			if (resp2.getStatusCode() / 100 == 3) {
				this.redirectUrl = resp2.getHeader("location");
				Logger.debug("ChinanetAuth", "redirectUrl="+redirectUrl);
				return 0;
			} else if (resp2.getStatusCode() / 200 == 1) {
				String data = resp2.getContent();
				Logger.debug("ChinanetAuth", "data="+data);
				if (data != null) {
					if (data.indexOf(responseWant) >= 0) {
						return 1;
					} else if(data.indexOf("<META HTTP-EQUIV=\"Refresh\" Content=\"0; URL=") >=0 )
					{
						// 43 is the length of the META refresh marker, so startUrl points just
						// past URL= and endUrl points at the closing quote and bracket.
						int startUrl = data
								.indexOf("<META HTTP-EQUIV=\"Refresh\" Content=\"0; URL=")
								+ 43;

						int endUrl = data.indexOf("\">", startUrl);

						this.redirectUrl = data.substring(startUrl, endUrl);

						Logger.debug("ChinanetAuth", "redirectUrl_111="+redirectUrl);
						return 0;
					}else if(data.indexOf("https://wlan.ct10000.com") >=0 ){
						redirectUrl = "https://wlan.ct10000.com";
						Logger.debug("ChinanetAuth", "redirectUrl_222="+redirectUrl);
						return 0;
					}else if(data.indexOf("http://wlan.ct10000.com") >=0 ){
						redirectUrl = "http://wlan.ct10000.com";
						Logger.debug("ChinanetAuth", "redirectUrl_333="+redirectUrl);
						return 0;
					}
				}
			}
			// Reached only by responses that yielded nothing, which end as -1.
			resp2.release();
		}
		return -1;
	}

	
	/**
	 * 查找登录入口地址
	 * 
	 * @return 1:找到登录地址, 0:返回内容包含百度, -1:失败
	 */
 	private int findEntry(String requestUrl,boolean isAutoRedirect) {
		int status = -1;
		Logger.debug("ChinanetAuth", "findEntry:start, isAutoRedirect ="+isAutoRedirect);
		// 2、登陆准备，请求登录的URL
		entryUrl = null;
		HttpClient2.HttpResponse2 response2 = null;
		if(isAutoRedirect){
			response2 = redirectHttpClient.get(requestUrl, true);
		}else{
			response2 = httpClient.get(requestUrl, true);
		}
		if (response2 != null) {
			int code = response2.getStatusCode();
			String data = response2.getContent();
			// The body is read before release, so data stays usable below.
			response2.release();
			// A status of -1 is treated as a failed request.
			if (code == -1) {
				Logger.debug("ChinanetAuth", "["+ code +"]data:"+ data);
				status = -1;
				return status;
			}else {
				Logger.debug("ChinanetAuth", "["+ code +"]data:"+ data);
			}
			if (code / 100 == 3) {
				Logger.debug("ChinanetAuth", "findEntry:re-try, one step to get loginUrl");
 				// On a redirect the lookup starts over from the probe URL with the auto-redirect
 				// client, and that call's result becomes this one's.
 				status = this.findEntry(AppConfig.wifiProbeUrl,true);
			} else if (code / 200 == 1) {
				// A 2xx reply with no body leaves status at -1.
				if (data != null) {
					// data (百度)
					if (data.indexOf("百度") >= 0) {
						// Marker text in the page yields 0 and leaves entryUrl null.
						status = 0;
					} else {
						// 解析xml
						entryPageContent = ChinanetAuthenticator.parseWisprXml(data);
						 
						if (entryPageContent != null) {
							XmlReplyParser fwr = new XmlReplyParser(entryPageContent);
							Logger.debug("ChinanetAuth", "fwr.GetMessageType() ="+ fwr.messageType);
 
						 
							// Only type 100 carries the login address; any other type fails the
							// lookup.
							if (fwr.messageType == 100) {
								entryUrl = fwr.getTextIfType100();
								status = 1;
							} else {
								status = -1;
							}
						} else {
							status = -1;
						}					
					}
				}
			} else {
				status = -1;
			}
		}

		return status;
	}

	private static String parseWisprXml(String data) {
		String result = null;
		if (data == null) {
			return result;
		}

		try {
			// Non-greedy, case-insensitive match from the first XML declaration to the first
			// closing WISPAccessGatewayParam tag; surrounding HTML is dropped.
			String schemaRegex = "<\\?xml\\s+[\\s\\S]+?</WISPAccessGatewayParam>";
			Pattern pattern = Pattern.compile(schemaRegex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(data);

			if (matcher.find()) { // 找到匹配的xml
				int start = matcher.start();
				int end = matcher.end();

				if (start >= 0 && end >= 0) {
					// 找到相应的字符串
					result = data.substring(start, end);
				}
			}
		} catch (Exception e) {

		}

		// Null when data is null, when no block matches, or when matching throws.
		return result;
	}
}
