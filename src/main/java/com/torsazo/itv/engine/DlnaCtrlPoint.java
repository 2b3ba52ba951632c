/*
 * Front end for the set-top box control point. Each dlna* method, and SetBindDevice, fills a
 * CtrlPointThread with an event code from the constants here plus its arguments and starts it.
 * These calls return at once, and results arrive later through the DlnaCotroller listeners. Static
 * state links calls: curUri, set by dlnaSetUri, is consumed and cleared by the next PLAY and is
 * also cleared by dlnaSeek, while products is rebuilt from the product-info reply. The other
 * helpers parse '&'-separated key=value strings from the native layer, supply the address, netmask
 * and network type sent before each request, check a device, and fetch a Program over HTTP.
 */
package com.torsazo.itv.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.torsazo.itv.application.Launcher;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.ProductInfo;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.http.json.JSONRequest;
import com.torsazo.itv.http.json.MediaInfoRequest;
import com.torsazo.itv.http.json.ProgramDetailParser;
import com.torsazo.itv.http.request.NetUtil;
import com.torsazo.itv.utils.AppLog;
import com.torsazo.itv.widget.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * dlna控制工具类
 * 
 */
public class DlnaCtrlPoint {

	/**
	 * The event codes here (2 to 16, and 20) are the case labels in CtrlPointThread.run. EVENT_OK
	 * (0) and EVENT_ERROR (-1) are status values passed to listeners, not events.
	 */
	public static final int EVENT_BASE = 0;
	/** 成功 */
	public static final int EVENT_OK = EVENT_BASE + 0;
	/** 错误的事件 */
	public static final int EVENT_ERROR = EVENT_BASE - 1;
	/** 错误类型event */
	public static final int EVENT_THROW_ERROR = 128;
	/** 设置绑定的机顶盒 */
	public static final int EVENT_DLNA_SET_BIND_DEVICE = EVENT_BASE + 20;

	/** 设置投屏地址 */
	public static final int EVENT_DLNA_ACTION_SETTRANSPORTURL = EVENT_BASE + 5;

	/** 开始播放，参数为播放的速度，为1是正常播放，其他为其他模式播放 */
	public static final int EVENT_DLNA_ACTION_PLAY = EVENT_BASE + 2;
	/**
	 * 暂停当前播放
	 * */
	public static final int EVENT_DLNA_ACTION_PAUSE = EVENT_BASE + 3;
	/**
	 * 停止当前播放
	 * */
	public static final int EVENT_DLNA_ACTION_STOP = EVENT_BASE + 4;
	/**
	 * 设置静音
	 */
	public static final int EVENT_DLNA_ACTION_SETMUTE = EVENT_BASE + 6;
	/**
	 * 设置音量
	 * */
	public static final int EVENT_DLNA_ACTION_SETVOLMUE = EVENT_BASE + 7;
	/**
	 * 媒体扭转控制,Seek定位播放
	 * */
	public static final int EVENT_DLNA_ACTION_SEEK = EVENT_BASE + 8;
	/**
	 * 订购一个产品
	 * */
	public static final int EVENT_DLNA_ACTION_ORDER = EVENT_BASE + 9;
	/**
	 * 获取当前是否为静音状态
	 * */
	public static final int EVENT_DLNA_ACTION_GETMUTE = EVENT_BASE + 10;
	/**
	 * 获取当前媒体的绝对时间，相对时间和媒体总时间
	 * */
	public static final int EVENT_DLNA_ACTION_GETPOSITIONINFO = EVENT_BASE + 11;
	/**
	 * 获取当前机顶盒播放状态
	 * */
	public static final int EVENT_DLNA_ACTION_GETTRANSPORINFO = EVENT_BASE + 12;
	/**
	 * 获取当前系统音量
	 * */
	public static final int EVENT_DLNA_ACTION_GETVOLUME = EVENT_BASE + 13;
	/**
	 * 获取MediaInfo
	 * */
	public static final int EVENT_DLNA_ACTION_GETMEDIAINFO = EVENT_BASE + 15;
	/**
	 * 获取产品信息
	 * */
	public static final int EVENT_DLNA_ACTION_GETPRODUCTINFO = EVENT_BASE + 14;
	/** 根据MediaInfo返回Program对象 */
	public static final int EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO = EVENT_BASE + 16;

	/** 本次电视盒子订购的产品信息 */
	public static ArrayList<ProductInfo> products;

	/** 投屏的URI */
	private static String curUri;

	/**
	 * curUri is written here by callers and read and cleared on CtrlPointThread worker threads.
	 */
	public static String getCurUri() {
		return curUri;
	}

	public static void setCurUri(String curUri) {
		DlnaCtrlPoint.curUri = curUri;
	}

	/**
	 * 绑定电视盒子
	 * 
	 * @param dev_uuid
	 * @param stbId
	 */
	public static void SetBindDevice(String dev_uuid, String stbId) {
		// No context is set, because the bind-device branch makes only a native call and logs.
		CtrlPointThread ct = new CtrlPointThread();
		ct.setArgstr1(dev_uuid);
		ct.setArgstr2(stbId);
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_SET_BIND_DEVICE);
		ct.start();
	}

	/**
	 * 
	 * 校验设备是否有效
	 * 
	 * @param dev
	 */
	public static boolean CheckAvailableDevice(String dev) {
		// Without an stbId, the first searched device decides the result. If none is found the
		// result is false; otherwise it is true, except that dev "MihuaTV" is valid only when the
		// found device is also "MihuaTV". With an stbId, "MihuaTV" follows the stored preference
		// flag and any other dev stays true.
		boolean ret = true;
		if (StringUtils.isEmpty(AppData.stbId)) {
			String devN = Ctrlptjni.CtrlPointGetSearchedDevice(0);
			AppLog.info("DLNA", "CtrlPointGetSearchedDevice: "
					+ devN);
			if (devN != null && 0 < devN.length()) {
				if (dev != null && dev.equals("MihuaTV")) {
					ret = devN.equals("MihuaTV");
				}
			} else {
				ret = false;
			}
		} else {
			if (dev != null && dev.equals("MihuaTV")) {
				ret = SharedPreferManager
						.getAppDataStatusInfo(C.str.MYFAMILY_ENABLE_APPS_KEY);
			}
		}
		return ret;
	}

	/**
	 * 设置投屏的URI，下次播放时使用
	 * 
	 * @param uri
	 * @param context
	 */
	public static void dlnaSetUri(String uri, Context context) {
		// The URI is stored before the thread starts so that the following dlnaPlay can pick it
		// up. The SETTRANSPORTURL thread itself does only the address setup.
		setCurUri(uri);
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_SETTRANSPORTURL);
		ct.start();
	}

	/**
	 * 开始当前播放的设备
	 * 
	 * @param speed
	 * @param context
	 */
	public static void dlnaPlay(int speed, Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		// speed takes effect only when no URI is pending from dlnaSetUri.
		ct.setArg1(speed);
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_PLAY);
		ct.start();
	}

	/**
	 * 暂停当前的播放
	 * 
	 * @param context
	 */
	public static void dlnaPause(Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_PAUSE);
		ct.start();
	}

	/**
	 * 停止当前的播放
	 * 
	 * @param context
	 */
	public static void dlnaStop(Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_STOP);
		ct.start();
	}

	/**
	 * 设置静音
	 * 
	 * @param val
	 * @param context
	 */
	public static void dlnaSetMute(int val, Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_SETMUTE);
		ct.setArg1(val);
		ct.start();
	}

	/**
	 * 设置音量
	 * 
	 * @param vol
	 * @param context
	 */
	public static void dlnaSetVolume(int vol, Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_SETVOLMUE);
		ct.setArg1(vol);
		ct.start();
	}

	/**
	 * 媒体扭转控制,Seek定位播放
	 * 
	 * @param seekTime
	 * @param bRel
	 * @param context
	 */
	public static void dlnaSeek(String seekTime, boolean bRel, Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		// Clearing the pending URI stops a later PLAY from restarting that URI instead of resuming
		// playback.
		DlnaCtrlPoint.setCurUri(null);
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_SEEK);
		ct.setArg1(bRel ? 1 : 0); // true:为1 ，false:为0
		ct.setArgstr1(seekTime);
		ct.start();
	}

	/**
	 * 订购产品
	 * 
	 * @param productID
	 * @param context
	 */
	public static void dlnaOrder(String productID, Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_ORDER);
		ct.setArgstr1(productID);
		ct.start();
	}

	/**
	 * 获取系统当前是否为静音
	 * 
	 * @param context
	 */
	public static void dlnaGetMute(Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMUTE);
		ct.start();
	}

	/**
	 * 获取当前播放媒体的绝对时间，相对时间和媒体的总时间
	 * 
	 * @param context
	 */
	public static void dlnaGetPositionInfo(Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPOSITIONINFO);
		ct.start();
	}

	/**
	 * 获取传输播放状态
	 * 
	 * @param context
	 */
	public static void dlnaGetTransportInfo(Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_GETTRANSPORINFO);
		ct.start();
	}

	/**
	 * 获取系统当前音量值
	 * 
	 * @param context
	 */
	public static void dlnaGetVolume(Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_GETVOLUME);
		ct.start();
	}

	/**
	 * 获取产品信息
	 * 
	 * @param url
	 * @param context
	 */
	public static void dlnaGetProductInfo(String url, Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPRODUCTINFO);
		ct.setArgstr1(url);
		ct.start();
	}

	/**
	 * 获取当前播放视频信息
	 * 
	 * @param context
	 */
	public static void dlnaGetMediaInfo(Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setEventType(DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMEDIAINFO);
		ct.start();
	}

	/**
	 * 根据MediaInfo获取Program对象
	 * 
	 * @param mediaInfo
	 * @param context
	 */
	public static void dlnaGetMediaInfoProgram(String mediaInfo,
			Context context) {
		CtrlPointThread ct = new CtrlPointThread();
		ct.setArgstr1(mediaInfo);
		// This is the only request that sets a context, which the HTTP call in
		// DoGetProgramByMediaInfo needs.
		ct.setContext(context);
		ct.setEventType(DlnaCtrlPoint.EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO);
		ct.start();
	}

	/**
	 * 
	 * 还原本次订购的产品信息
	 * */
	public static void GenerateProductInfo(String productInfo) {
		// The reply is split on '&', and fewer than five fields leave products unchanged. Each
		// field containing "ProductId" starts a new ProductInfo, and the following fields fill it
		// until the next one, so fields before the first ProductId are dropped. "Key=" gives an
		// empty value because split drops trailing empty strings, and fields with more than one
		// '=' are skipped. For example, "ProductId=1&ProductName=A&Price=5&Type=x&IsFree=0" yields
		// one product with price "5".
		if (productInfo != null) {
			String[] info = productInfo.split("&");
			if (info.length >= 5) {
				products = new ArrayList<ProductInfo>();
				ProductInfo oneProd = null;
				for (int j = 0; j < info.length; j++) {
					if (info[j].contains("ProductId")) {
						oneProd = new ProductInfo();
						products.add(oneProd);
					}
					String[] kv = info[j].split("=");
					String val = "";
					if (kv.length == 2)
						val = kv[1];
					else if (kv.length == 1)
						val = "";
					else
						continue;

					// Keys are matched with contains, in this order, so the first name found
					// inside the key decides which field is set.
					if (oneProd != null) {
						if (kv[0].contains("ProductId")) {
							oneProd.productId = val;
						} else if (kv[0].contains("ContentId")) {
							oneProd.contentId = val;
						} else if (kv[0].contains("ServiceId")) {
							oneProd.serviceId = val;
						} else if (kv[0].contains("ColumnId")) {
							oneProd.columnId = val;
						} else if (kv[0].contains("ProductName")) {
							oneProd.productName = val;
						} else if (kv[0].contains("ProductDesc")) {
							oneProd.productDesc = val;
						} else if (kv[0].contains("Type")) {
							oneProd.type = val;
						} else if (kv[0].contains("Price")) {
							oneProd.price = val;
						} else if (kv[0].contains("Expires")) {
							oneProd.expires = val;
						} else if (kv[0].contains("RentalTerm")) {
							oneProd.rentalTerm = val;
						} else if (kv[0].contains("Times")) {
							oneProd.times = val;
						} else if (kv[0].contains("IsFree")) {
							oneProd.isFree = val;
						}
					}
				}
			}
		}
	}

	/**
	 * 获取MediaInfo的uri参数
	 * 
	 * @param string
	 */
	public static String GetMediaInfoUri(String string) {
		// Takes the text from "CurrentURI" up to "MediaDuration" if that follows, then everything
		// after the first '='. For example, "CurrentURI=u&MediaDuration=5" gives "u&". If no '='
		// is present, the whole cut text is returned.
		String url = null;
		if (string != null) {
			int index = string.indexOf("CurrentURI");
			if (index == -1) {
				url = null;
			} else {
				String subStr = string.substring(index);
				int idx = subStr.indexOf("MediaDuration");
				if (idx != -1) {
					subStr = subStr.substring(0, idx);
				}
				int idx2 = subStr.indexOf("=");
				url = subStr.substring(idx2 + 1);
			}
		}
		return url;
	}

	/**
	 * 
	 * 转换播放位置信息为 绝对时间-相对时间-总时间
	 * 
	 * @param position
	 */
	public static String ConvertPostionStr(String position) {
		// For example, "TrackDuration=00:10:00&RelTime=00:01:05&AbsTime=00:01:05" gives
		// "00:01:05-00:01:05-00:10:00", in the order AbsTime-RelTime-TrackDuration. A missing or
		// malformed field stays "00:00:00", and a later matching field overrides an earlier one.
		if (position != null) {
			String[] info = position.split("&");
			String totalTime = "00:00:00";
			String curRointTime = "00:00:00";
			String curTotalTime = "00:00:00";
			for (int j = 0; j < info.length; j++) {
				if (info[j].contains("TrackDuration")) {
					String[] kv = info[j].split("=");
					if (kv.length == 2)
						totalTime = kv[1];
				}

				if (info[j].contains("RelTime")) {
					String[] kv = info[j].split("=");
					if (kv.length == 2)
						curRointTime = kv[1];
				}

				if (info[j].contains("AbsTime")) {
					String[] kv = info[j].split("=");
					if (kv.length == 2)
						curTotalTime = kv[1];
				}
			}

			return curTotalTime + "-" + curRointTime + "-" + totalTime;
		}
		return null;
	}

	/**
	 * 根据MediaInfo获取对应的Program对象
	 * 
	 * @param mediaInfo
	 * @param context
	 */
	public static Program DoGetProgramByMediaInfo(String mediaInfo,
			Context context) {
		// This is a blocking network call made on a CtrlPointThread worker. If the request throws,
		// result stays null and is still handed to the parser, and a parse result of -1 returns
		// null.
		String result = null;
		try {
			JSONRequest request = new MediaInfoRequest(mediaInfo);
			String sRequest = request.make();
			if (sRequest != null)
				AppLog.error("RequestTask", "request: "
						+ sRequest);
			result = NetUtil.execute(context, sRequest, null);
		} catch (Exception e) {
			AppLog.error("RequestTask", "Exception:"
					+ e.toString());
		}
		ProgramDetailParser liveDetailParser = new ProgramDetailParser();
		AppLog.error("RequestTask", "result: " + result);
		if (liveDetailParser.parse(result) == -1) {
			return null;
		} else {
			return liveDetailParser.program;
		}
	}

	/**
	 * 获取本机的非回环IPv4地址，获取失败返回null
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback IPv4 address in interface enumeration order.
					// It returns null when there is none or when enumeration throws.
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils
									.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			AppLog.error("DLNA", ex.toString());
		}
		return null;
	}

	/**
	 * 移动网络 type =0，无网络 type =-1，其他 type =1
	 */
	public static int getNetworkType() {
		// Without Launcher.mContext the result is 1, the same as a non-mobile connection, rather
		// than -1 for no network.
		int ntype = -1;
		if (Launcher.mContext == null)
			return 1;

		ConnectivityManager connectMgr = (ConnectivityManager) Launcher.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
		if (mobNetInfo == null) {
			ntype = -1;
		} else {
			if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				ntype = 0;
			} else {
				ntype = 1;
			}
		}
		return ntype;
	}

	/**
	 * 
	 * 获取子网掩码
	 */
    public static int getNetMask() {  
        // The netmask integer comes from the Wi-Fi DHCP info, whatever network type is active.
        WifiManager my_wifiManager = (WifiManager) Launcher.mContext.getSystemService(Context.WIFI_SERVICE);   
        DhcpInfo dhcpInfo = my_wifiManager.getDhcpInfo();  
        return dhcpInfo.netmask;  
    } 
}
