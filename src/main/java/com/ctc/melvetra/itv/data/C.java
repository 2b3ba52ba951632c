/*
 * Central store of constants read by other classes. The nested integer class holds numeric limits
 * and codes, and the nested str class holds preference and intent keys, server endpoints,
 * user-facing messages and storage paths. A few str values are computed once when the class loads:
 * the client source label comes from the device model, and the picture folders come from the
 * external storage root. From localImage onward the fields are not final, so any code can reassign
 * them at runtime and every later reader sees the new value.
 */
package com.ctc.melvetra.itv.data;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class C {
	public static class integer {
		public static final int minChannelLogoUrlLength = 10;// 电视台台标URL链接最小长度

		public static final int SINA_SERVER_BEGIN = 1113;
		public static final int SINA_SERVER_OVER = 1114;
	}

	public static class str {
		public static final String APP_VERSION = "1.1.12815";
		public static final String REAL_PACKAGE = "com.torsazo.itv";
		public static final String resultContent = "resultContent";

		public static final String channels = "backuped_channel";
		public static final String currentProgram = "currentProgram";

		public static final String channelId = "channelId";
		public static final String programId = "programId";
		public static final String channelName = "channelName";
		public static final String programName = "programName";
		public static final String program = "program";
		public static final String programLogo = "squarePhoto";
		public static final String movieCategory = "movieCategory";

		public static final String isBinded = "hasBinded";

		public static final String recover = "recover";

		public static final String bindInfo = "BINDINFO";
		public static final String activityInfo = "activityInfo";
		public static final String activityBind = "activityBind";
		public static final String activityId = "activityId";
		/**
		 * Built once at class initialization around the device model; when Build.MODEL is null a
		 * fixed client label is used instead, and a later model change is not reflected.
		 */
		public static final String source = "来自" + (Build.MODEL == null ? "米花Tv Android" : Build.MODEL) + "客户端";

		public static final String playType = "playType";
		public static final String playInfo = "playInfo";
		public static final String mediaInfo = "mediaInfo";
		
		public static final String changeServer = "changeServer";
		public static final String changeServerFlag = "changeServerFlag";
		public static final String isInterAction = "isInterAction";
		public static final String programDetail = "programDetail";
		public static final String isThrow = "isThrow";
		/**
		 * canshift is a key, while canthrow and cannotThrow hold two distinct values, "throw" and
		 * "notThrow"; compare against these exact strings.
		 */
		public static final String canshift = "canShift"; 
		public static final String canthrow = "throw";
		public static final String cannotThrow = "notThrow";
		public static final String appDataInfo = "appDataInfo";
		public static final String webviewLinkUrl = "webviewLinkUrl";
		public static final String guiderTag = "guiderTag";
		public static final String checkedProduct = "checkedProduct";
		public static final String flag = "flag";
		public static final String timestatus = "timestatus";
		public static final String tvodStatus = "tvodStatus";
		public static final String versionCode = "versionCode";
		public static final String meid = "MEID";

		/**
		 * 定位服务地址
		 */
		public static final String locateUrl = "http://loc.itvapp.example:8080/locateServer.do";
		/**
		 * Same servlet path as locateUrl, served from a different fixed host.
		 */
		public static final String beijingLocateUrl = "http://203.0.113.251:8080/locateServer.do";

		/**
		 * 本地服务器相关
		 */
		public static final String localServer = "localServer";
		public static final String setting = "userSetting";

		/**
		 * Values rather than keys: a video type string is either "normal" or "recommend".
		 */
		public static final String videoTypeNormal = "normal";
		public static final String videoTypeRecommend = "recommend";

		/**
		 * The field is named stdId but its value is "stbId"; lookups must use this constant rather
		 * than retyping the key from the field name.
		 */
		public static final String stdId = "stbId";
		public static final String equipName = "equipName";
	
		/**
		 * Both regional base URLs end with a slash, so relative paths can be appended directly.
		 */
		public final static String URL_GUANGDONG = "http://dlna.provider-a.example/";
		public final static String URL_FUJIAN = "http://203.0.113.2:801/";

		/**
		 * User-facing messages for a busy network, a set-top box timeout, a failed screen throw
		 * that needs rebinding, and a generic retry prompt.
		 */
		public final static String SERVER_NETFAIL = "网络繁忙，请稍后重试";
		public final static String LINKBOX_OFF = "机顶盒连接超时，请确定网络连接或机顶盒状态";
		public final static String LINKBOX_ERROR = "无法甩屏，请先解绑后请重新绑定机顶盒";
		public final static String LINKBOX_ERROR_REPEAT = "请稍后重试";
	
		/**
		 * 获取描述文件出错
		 */
		public final static String DESCRIPTION_FAIL = "获取描述文件失败";
		/**
		 * Computed once when the class loads from the external storage root, so a later change to
		 * storage state does not update it. It ends with a separator, so a file name can be
		 * appended directly, and it is the icon subfolder of USER_PIC_CAMERA_SDCARD_FOLDER.
		 */
		public final static String USER_PIC_SDCARD_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MihuaTV/" + "icon/"; // 图片的SD卡路径
	
		public final static String USER_PIC_CAMERA_SDCARD_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MihuaTV/";
		/**
		 * The same folder name as the end of USER_PIC_CAMERA_SDCARD_FOLDER, but without the
		 * storage root, for callers that add their own base path.
		 */
		public final static String LOGO_SDCARD_FOLDER_SHORT = "MihuaTV/";

		public static String localImage = "localimage";
		public static String localImageIndex = "localimageindex";
		public static String localVideo = "localvideo";
		public static String currentVideo = "currentVideo";
		public static String Charset = "UTF-8";

		/**
		 * Broadcast action strings for showing and hiding the local media layout; sender and
		 * receiver must use the same constant.
		 */
		public static String ACTIONSHOW = "com.zalvafen.mihuatv.localmedia_showlayout";
		public static String ACTIONHIDE = "com.zalvafen.mihuatv.localmedia_hidelayout";
		public static String localMedia = "localmedia";

		public static String BASE_URL_KEY = "baseUrl";
		public static String USER_ID_KEY = "userId";
		public static String SESSION_ID_KEY = "sessionId";
		public static String DEFAULT_URL_KEY = "defaultUrl";
		public static String MYFAMILYENABLE_KEY = "MyFamilyEnable";
		public static String STBACCOUNTS_KEY = "stbAccounts";
		public static String STBTYPE_KEY = "STBType";
		public static String STBUSERAGENT_KEY = "STBUserAgent";
		public static String DEVICEENTRYURL_KEY = "deviceEntryUrl";
		public static String FastRegistStatus = "fastRegistStatus";
		public static String ClientRegistStatus = "clientRegistStatus";
		public static String BEHAVIORCOLLECT = "behaviorCollect";
		public static String CURRENTPROVINCE = "currentProvince";
		/**
		 * VERSIONNAME and VERSIONNAME_KEY hold the same string, so values stored through either
		 * constant share one preference entry.
		 */
		public static String VERSIONNAME = "versionName";
		public static String VERSIONNAME_KEY = "versionName";
		public static String SPCODE_KEY = "spCode";
		public static String NICKNAME = "nickName";
		public static String HEADPHOTO = "headPhoto";
		public static String REMOTE = "remote";
		public static String MONTHENABLED = "monthEnabled";
		public static String ISSAVELOCALPROVINCE = "isSaveLocalProvince";
		public static String LOCALPROVINCE = "LocalProvince";
		// 本地服务器相关
		public static String MYFAMILYENABLEINLOCALSERVER_KEY = "MyFamilyEnableInLocalServer";
		public static String MYFAMILY_ENABLE_APPS_KEY = "MyFamilyEnableApps";
		// 网络类型key值
		public static String NETWORK_TYPE_KEY = "netWorkType";
		public static String TODAYPOINT_CATEGORY_KEY = "todaypoint_category";
		// appmng server地址的key值
		public static String APPMNG_PATH_KEY = "appmngPath";
		
		/**
		 * Keys for passing a song detail title and type and a karaoke request id between screens.
		 */
		public static String SONG_DETAIL_TITLE_KEY = "songDetailTitle";
		public static String SONG_DETAIL_TYPE_KEY = "songDetailType";
		public static String KALAOK_REQUESTSONGS_ID = "kalaokRequestSongsId";
	}
}
