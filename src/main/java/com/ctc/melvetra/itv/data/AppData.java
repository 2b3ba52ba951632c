package com.ctc.melvetra.itv.data;

import com.torsazo.itv.data.TysxAuth;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 此类用来存储各个Activity之间需要共用的数据
 */
public class AppData {
	/** The locate server, which names the EPG server of the user's province. */
	public static String LOCATE_URL = "http://locate.example:8080/locateServer.do?client=MelveTra&addon=83&fromwho=yuemelib";
	public static String BEHAVIOR_URL = "http://172.16.16.73:9080/sas/JsonServlet.do";
	//应用市场
	public static String APPMNG_PATH = "http://apps.example:8080";
	/**
	 * This is a relative path beginning with "/", meant to follow a host prefix.
	 */
	public static String APPLIST_URL = "/appmng/app/recommendApps.do";
	/**
	 * Ends in "packageName=", so the package name must be appended last.
	 */
	public static String APPICON_URL = "/appmng/download/icon.do?method=DownloadIcon&packageName=";
	/**
	 * All fields here are static and mutable, so a value set on one screen is seen by every other
	 * until it is reassigned.
	 */
	public static boolean needRefresh = false; // 是否需要刷新父界面
	public static Channel channel; // 直播频道
	public static Program program; // 影视 栏目 频道 直播—精选频道、频道、天气预报
	public static Program currentDetailProgram; // 产品包,单剧集(抽象)
	public static String locateProvince = ""; // 定位到的省份或者直辖市
	public static LocalServer localServer;
	/**
	 * 20 * 1000 gives 20000.
	 */
	public final static int NET_TIME_OUT_TIME = 20 * 1000;
	public static boolean updateMovie = false; // 跳转到影视界面是否重新获取数据
	public static boolean updateTv = false; // 跳转到电视界面是否重新获取数据
	public static boolean updateRadio = false;
	public static boolean updateUserInfo = false;
	public static String recommendId = "01";
	public static ArrayList<Program> currentFavPrograms;

	public static boolean isFirstLaunch = false;
	public static ArrayList<FilterType> araeType = new ArrayList<FilterType>();
	public static ArrayList<FilterType> contentType = new ArrayList<FilterType>();
	/**
	 * Keyed by an Integer id. A missing key yields null, not an empty list.
	 */
	public static HashMap<Integer, ArrayList<FilterType>> programType = new HashMap<Integer, ArrayList<FilterType>>();
	public static ArrayList<Program> remindList; // 预约
	public static int currentDuration; // 当前播放时长

	public static int WEBVIEW = 1;//系统浏览器-1,自带浏览器-2

	public static ActivitiesInfo newActivity ;

	public static String stbId = "";
	public static String stbId_plug = "";
	public static String mPlugInfo = "";
	public static String errMsg = "error";
	public static String currentDate;
	public static String meId ="";
	public static String equipName = "";
	public static String netType = "";
	public static String androidVersion = "";
	public static boolean scpd = false;
	
	/**
	 * Reads 0 until a real port is assigned.
	 */
	public static int SOAP_Port=0;
	public static String SOAP_Address="8.8.8.8";
	public static String SOAP_PREFIX="/";
	public static boolean local = false;

	/** EPG sign-in (OAuth) of the live TV player: the step to take next (1 to 5, -1 none) and what each step gave. */
	public static int OauthStatus = -1;
	public static String mEncryToken = "";
	public static String mEpgurl = "";
	public static String mAccessToken = "";
	public static String mRefreshToken = "";
	public static String mAccessTokenExpired = "";
	/** The EPG servers of that sign-in: the authentication address and the OAuth/EPG address. */
	public static String EPG_AUTH_URL = "http://203.0.113.18:8082/EDS/jsp/AuthenticationURL";
	public static String EPG_URL = "http://203.0.113.17:8082/EPG";

	/** The karaoke server (song lists, singers, the user's song list). */
	public static String KALAOK_URL = "http://203.0.113.5:8083/JsonServlet.do";

	/** The live TV service (its sign-in and live addresses), its player's sign-in and the address of the live channel it plays. */
	public static String TYSX_URL = "http://api.tv189.example";
	public static TysxAuth tysxAuthInfo;
	public static String tysxLiveUrl;
}
