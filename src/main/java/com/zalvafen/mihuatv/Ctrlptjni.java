/*
 * Declares the Java side of a native control-point library: result, transport-state and network
 * codes, plus static native methods to set up the control point, bind a device, drive playback,
 * volume and mute, query state and send general orders. The library loads when the class
 * initialises, which a native call triggers. Reading these compile-time constants does not trigger
 * it, since they are inlined.
 */
package com.zalvafen.mihuatv;

public class Ctrlptjni {

	public static final int STATE_STOPPED = 0;
	public static final int STATE_PAUSED_PLAYBACK = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_TRANSITIONING = 3;
	public static final int STATE_UNKNOWN_STATE = -1;

	/**
	 * Some codes share a value: CP_SUCCESS and CP_DIRECT_CONNECT are both 0, and CP_DEVICE_NOT_SET
	 * and CP_NO_DEVICE are both -2. Which meaning applies depends on the call that returned the
	 * number.
	 */
	public static final int CP_SUCCESS = 0;
	public static final int CP_DIRECT_CONNECT = 0;
	public static final int CP_SEMI_DIRECT_CONNECT = 1;
	public static final int CP_URG_CONNECT = 2;
	public static final int CP_NO_CONNECT = 3;
	public static final int CP_DEVICE_NOT_SET = -2;
	
	public static final int CP_NO_DEVICE = -2;
	public static final int CP_FAILURE = -1;
	public static final int CP_NO_MEM = -4;

	public static final int CP_INVALID_PARAMS = 1;
	
	public static final int CP_INVALID_ACTION = 500;

	public static final int CP_TIMEOUT = 502;
	
	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_WLAN = 1;
	public static final int NETWORK_CELLULAR = 0;
	public static final int NETWOKR_OTHER = 2;
	
	public static final int CP_ORDER_FAIL = 801;
	
	public static final int CP_UNAUTHORIZED = 724;
	
	static {
		// If the library cannot be found, this throws UnsatisfiedLinkError during class
		// initialisation, and the class cannot be used afterwards.
		System.loadLibrary("ctrlpoint");
	}

	public native static int CtrlPointInit(String friendlyName,
			String modelName,
			String deviceUdn);
	
	public native static int CtrlPointSetLocalAddress(String ip,
			int port,
			int protocol);
	
	public native static int CtrlPointFinish();

	public native static int CtrlPointSetBindDevice(String devname,
			String deviceip);

	public native static String CtrlPointGetSearchedDevice(int index);

	/**
	 * playstate and playmode are plain ints; ThrowScreenPlayManager passes 0 for playmode.
	 */
	public native static int CtrlPointPlay(String contentURI,
			String mimetype, 
			String contentfeature, 
			int playstate,
			int playmode);
	public native static int CtrlPointStop();

	public native static int CtrlPointPause(int playstate);
	
	public native static int CtrlPointSetMute(int mutestate);

	public native static int CtrlPointGetMute();

	public native static int CtrlPointSetVolume(int volume);

	public native static int CtrlPointGetVolume();
	
	public native static  String CtrlPointGetPositionInfo();

	public native static  String CtrlPointGetMediaInfo();		

	public native static String CtrlPointGetProductInfo(String type);
	
	public native static int CtrlPointGetTransportState();

	public native static String CtrlPointGeneralCtrl(String order, String paras);
	
	public native static int CtrlPointOrder(String params);
	
	public native static int 	CtrlPointGetDeviceConnectStatus(int mode);
	
	/**
	 * The HTTP functions form their own group of init, set-file and finish calls.
	 */
	public native static int CtrlPointHttpInit();
	public native static String CtrlPointHttpSetFile(String path);
	public native static int CtrlPointHttpFinish();
}
