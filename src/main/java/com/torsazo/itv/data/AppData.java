/*
 * Process-wide mutable static state shared by the whole app: token kind codes, endpoint strings,
 * the current channel and program, cached lists, device info, the SOAP target and OAuth tokens.
 * Any class reads and writes these fields directly with no synchronization. The lists and the map
 * are created eagerly, so they start empty rather than null. channel, program, localServer,
 * tysxAuthInfo, newActivity and remindList start null until assigned.
 */
package com.torsazo.itv.data;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;

public class AppData {
	/**
	 * Five distinct codes from 1 to 5 identify token kinds; callers compare these exact values.
	 */
	public static final int TOKEN_ENCRY = 0X2;
	public static final int EDS = 0X1;
	public static final int TOKEN_ACCESS = 0X3;
	public static final int TOKEN_REFRESH = 0X4;
	public static final int TOKEN_USE = 0X5;

	
	public static String currentDate;
	public static int currentDuration;
	public static String BEHAVIOR_URL = "http://203.0.113.73:9080/sas/JsonServlet.do";
	public static String APPMNG_PATH = "http://appman.itvapp.example:8080";
	/**
	 * Relative paths that are appended to APPMNG_PATH. APPICON_URL ends with "packageName=", so a
	 * package name is appended to build the request.
	 */
	public static String APPLIST_URL = "/appmng/app/recommendApps.do";
	public static String APPICON_URL = "/appmng/download/icon.do?method=DownloadIcon&packageName=";

	public static boolean needRefresh = false;
	public static TysxAuth tysxAuthInfo;
	public static String tysxLiveUrl;
	public static String locateProvince = "";

	public static boolean updateMovie = false;
	public static boolean updateTv = false;
	public static boolean updateRadio = false;
	public static boolean updateUserInfo = false;
  
	public static String recommendId = "01";
	public static boolean isFirstLaunch=false;
	
	public static Channel channel;

	public static Program program;

	public static ArrayList<Channel> currentTvChannels = new ArrayList<Channel>();

	public static ArrayList<Program> currentMoviePrograms = new ArrayList<Program>();
	public static ArrayList<Program> currentCategroyPrograms = new ArrayList<Program>();

	public static ArrayList<FilterType> araeType = new ArrayList<FilterType>();

	public static ArrayList<FilterType> contentType = new ArrayList<FilterType>();

	/**
	 * Integer keys in a HashMap; the annotation silences the lint hint suggesting SparseArray.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, ArrayList<FilterType>> programType = new HashMap<Integer, ArrayList<FilterType>>();

	public static ArrayList<Program> currentFavPrograms = new ArrayList<Program>();

	//本地服务器
	public static LocalServer localServer;

	public static int WEBVIEW = 1;

	public static String stbId = "";

	public static String errMsg = "error";

	public static String meId = "";
	public static String equipName = "";
	public static String netType = "";
	public static String androidVersion = "";
	
	public static boolean scpd = false;
	
	/**
	 * 20 * 1000 = 20,000 milliseconds, or 20 seconds.
	 */
	public final static int NET_TIME_OUT_TIME = 20 * 1000;

	//用于提醒
	public static ArrayList<Program> remindList;
	
	public static int SOAP_Port = 0;
	public static String SOAP_Address = "8.8.8.8";
	public static String SOAP_PREFIX = "/";
	public static ActivitiesInfo newActivity;
	public static boolean local = false;
	
	
	/**
	 * -1 marks that no OAuth status has been assigned yet.
	 */
	public static int OauthStatus = -1;
	public static String mEncryToken = "";
	public static String mEpgurl = "";
	
	public static String mAccessToken = "";
	public static String mRefreshToken = "";
	public static String mAccessTokenExpired = "";
}
