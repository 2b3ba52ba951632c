// Stand-in for the native "ctrlpoint" library that Ctrlptjni loads (the TV box's control point): each command goes as an HTTP POST to the STB proxy given at CtrlPointInit, whose answer it returns.
package com.zalvafen.mihuatv.ctrlpoint;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The functions of the native library, as static methods under the names that Ctrlptjni binds. Commands are posted form-encoded ("action" and
 * the arguments "p1", "p2", ...) to the proxy address; a number is read from the answer where
 * the call returns one. With no proxy, or when it cannot be reached, int calls give CP_FAILURE
 * (CP_NO_CONNECT for the connect status) and String calls null. Local files are offered to the
 * box at http://localIp:HTTP_PORT/path.
 */
public class NativeCtrlPoint {

	private static final int STATE_UNKNOWN_STATE = -1;
	private static final int CP_SUCCESS = 0;
	private static final int CP_NO_CONNECT = 3;
	private static final int CP_FAILURE = -1;
	private static final int CP_ORDER_FAIL = 801;

	/** Port of the phone's file server that the box fetches pushed local media from. */
	public static final int HTTP_PORT = 8192;
	private static final int TIMEOUT_MILLIS = 5000;

	private static String proxyUrl;
	private static String localIp;
	private static boolean httpStarted;

	public static int CtrlPointInit(String friendlyName, String modelName, String deviceUdn) {
		proxyUrl = deviceUdn;
		return CP_SUCCESS;
	}

	public static int CtrlPointSetLocalAddress(String ip, int port, int protocol) {
		localIp = ip;
		return CP_SUCCESS;
	}

	public static int CtrlPointFinish() {
		proxyUrl = null;
		return CP_SUCCESS;
	}

	public static int CtrlPointSetBindDevice(String devname, String deviceip) {
		return number(post("SetBindDevice", devname, deviceip), CP_FAILURE);
	}

	public static String CtrlPointGetSearchedDevice(int index) {
		return post("GetSearchedDevice", String.valueOf(index));
	}

	public static int CtrlPointPlay(String contentURI, String mimetype, String contentfeature, int playstate,
			int playmode) {
		return number(post("Play", contentURI, mimetype, contentfeature, String.valueOf(playstate),
				String.valueOf(playmode)), CP_FAILURE);
	}

	public static int CtrlPointStop() {
		return number(post("Stop"), CP_FAILURE);
	}

	public static int CtrlPointPause(int playstate) {
		return number(post("Pause", String.valueOf(playstate)), CP_FAILURE);
	}

	public static int CtrlPointSetMute(int mutestate) {
		return number(post("SetMute", String.valueOf(mutestate)), CP_FAILURE);
	}

	public static int CtrlPointGetMute() {
		return number(post("GetMute"), CP_FAILURE);
	}

	public static int CtrlPointSetVolume(int volume) {
		return number(post("SetVolume", String.valueOf(volume)), CP_FAILURE);
	}

	public static int CtrlPointGetVolume() {
		return number(post("GetVolume"), CP_FAILURE);
	}

	public static String CtrlPointGetPositionInfo() {
		return post("GetPositionInfo");
	}

	public static String CtrlPointGetMediaInfo() {
		return post("GetMediaInfo");
	}

	public static String CtrlPointGetProductInfo(String type) {
		return post("GetProductInfo", type);
	}

	public static int CtrlPointGetTransportState() {
		return number(post("GetTransportState"), STATE_UNKNOWN_STATE);
	}

	public static String CtrlPointGeneralCtrl(String order, String paras) {
		return post("GeneralCtrl", order, paras);
	}

	public static int CtrlPointOrder(String params) {
		return number(post("Order", params), CP_ORDER_FAIL);
	}

	public static int CtrlPointGetDeviceConnectStatus(int mode) {
		return number(post("GetDeviceConnectStatus", String.valueOf(mode)), CP_NO_CONNECT);
	}

	public static int CtrlPointHttpInit() {
		httpStarted = true;
		return CP_SUCCESS;
	}

	public static String CtrlPointHttpSetFile(String path) {
		if (!httpStarted || localIp == null) {
			return null;
		}
		return "http://" + localIp + ":" + HTTP_PORT + (path.startsWith("/") ? path : "/" + path);
	}

	public static int CtrlPointHttpFinish() {
		httpStarted = false;
		return CP_SUCCESS;
	}

	private static int number(String answer, int otherwise) {
		try {
			return answer == null ? otherwise : Integer.parseInt(answer.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Posts one command to the STB proxy: its answer, or null when there is none. */
	private static String post(String action, String... args) {
		if (proxyUrl == null || proxyUrl.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder("action=").append(action);
			for (int i = 0; i < args.length; i++) {
				body.append("&p").append(i + 1).append('=').append(URLEncoder.encode(args[i] == null ? "" : args[i], "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
