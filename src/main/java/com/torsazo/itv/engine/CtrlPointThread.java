/*
 * Runs one control request against the set-top box on its own thread. A caller sets the event type
 * and its int and string arguments through the setters, then calls start(). run() first passes the
 * local IPv4 address, netmask and network type to the native layer, then switches on eventType to
 * make one native call. Most branches leave a status in ret and an optional text result in outMsg,
 * and both go to DlnaCotroller.sendDlnaMessageToListener. The media-info and program-detail
 * branches report through sendDlnaMessageToGetListener instead, and the bind-device branch only
 * logs.
 */
package com.torsazo.itv.engine;

import android.content.Context;

import com.torsazo.itv.controller.DlnaCotroller;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.utils.AppLog;
import com.zalvafen.mihuatv.Ctrlptjni;

/**
 * 跟机顶盒进行交互的线程
 * 
 */
public class CtrlPointThread extends Thread {

	// 上下文
	private Context context;
	// int类型
	private int eventType;
	private int arg1;
	private int arg2;
	// 字符串类型
	private String argstr1;
	private String argstr2;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getArg1() {
		return arg1;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}

	public int getArg2() {
		return arg2;
	}

	public void setArg2(int arg2) {
		this.arg2 = arg2;
	}

	public String getArgstr1() {
		return argstr1;
	}

	public void setArgstr1(String argstr1) {
		this.argstr1 = argstr1;
	}

	public String getArgstr2() {
		return argstr2;
	}

	public void setArgstr2(String argstr2) {
		this.argstr2 = argstr2;
	}

	@Override
	public void run() {
		String outMsg = null;
		// 设置本地IP地址、子网掩码和网络类型，其返回值作为未处理事件的默认结果
		int ret = Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(),
				DlnaCtrlPoint.getNetMask(), DlnaCtrlPoint.getNetworkType());
		// Any exception, including an interrupt during the product-info sleep, is logged. Control
		// then falls through to the listener call with whatever ret and outMsg hold at that point.
		try {
			switch (eventType) {
			/**
			 * 设置投屏地址，实际播放在PLAY事件中进行
			 * */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETTRANSPORTURL:
				// No native call is made here. The URI was already stored in DlnaCtrlPoint by
				// dlnaSetUri, and the next PLAY event consumes it.
				ret = 0;
				break;
			/** 开始播放，参数为播放的速度，为1是正常播放，其他为其他模式播放 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_PLAY:
				// With a pending URI, play starts that URI at speed 1 whatever arg1 is, then
				// clears it. Later PLAY events therefore resume the current media and use arg1 as
				// the speed.
				if (DlnaCtrlPoint.getCurUri() != null) {
					ret = Ctrlptjni.CtrlPointPlay(DlnaCtrlPoint.getCurUri(),
							"video/mpeg", null, 1, 0);
					DlnaCtrlPoint.setCurUri(null);
				} else {
					ret = Ctrlptjni.CtrlPointPlay(null, null, null, arg1, 0);
				}
				// outMsg keeps the raw native result, while a positive result is reported as
				// status 0 and a negative one passes through as an error. For example, ret 3 gives
				// outMsg "3" and ret 0.
				outMsg = Integer.toString(ret);
				if (ret > 0) {
					ret = 0;
				}
				break;
			/**
			 * 暂停当前播放
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_PAUSE:
				ret = Ctrlptjni.CtrlPointPause(1);
				break;
			/**
			 * 停止当前播放
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_STOP:
				ret = Ctrlptjni.CtrlPointStop();
				break;
			/**
			 * 设置静音
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETMUTE:
				ret = Ctrlptjni.CtrlPointSetMute(arg1);
				break;
			/**
			 * 设置音量
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETVOLMUE:
				ret = Ctrlptjni.CtrlPointSetVolume(arg1);
				break;
			/**
			 * 媒体扭转控制,Seek定位播放
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SEEK:
				// dlnaSeek stores 1 in arg1 for a relative seek, which becomes 0 as the last
				// native argument; an absolute seek passes 1.
				ret = Ctrlptjni.CtrlPointPlay(null, null, argstr1, 1, arg1 == 1 ? 0 : 1);
				break;
			/**
			 * 订购一个产品
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_ORDER:
				ret = Ctrlptjni.CtrlPointOrder(argstr1);
				break;
			/**
			 * 获取系统当前是否为静音状态
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMUTE:
				ret = Ctrlptjni.CtrlPointGetMute();
				// A negative result stays as the error code with outMsg null. Otherwise only 0
				// means not muted, and ret is then forced to 0.
				if (ret < 0) {
					break;
				}
				if (ret == 0) {
					outMsg = "false";
				} else {
					outMsg = "true";
				}
				ret = 0;
				break;
			/**
			 * 获取当前播放媒体绝对时间，媒体相对时间，媒体总时间
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPOSITIONINFO:
				// The position string overwrites argstr2. ConvertPostionStr returns null for null
				// input, so outMsg is null whenever ret is EVENT_ERROR.
				argstr2 = Ctrlptjni.CtrlPointGetPositionInfo();
				if (argstr2 == null) {
					ret = DlnaCtrlPoint.EVENT_ERROR;
				} else {
					ret = DlnaCtrlPoint.EVENT_OK;
				}
				outMsg = DlnaCtrlPoint.ConvertPostionStr(argstr2);
				break;
			/**
			 * 获取当前机顶盒播放状态
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETTRANSPORINFO:
				// The state goes out only as text in outMsg and the status is forced to 0, so even
				// a negative native value reaches the listener as status 0.
				ret = Ctrlptjni.CtrlPointGetTransportState();
				outMsg = Integer.toString(ret);
				ret = 0;
				break;
			/**
			 * 获取当前系统音量
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETVOLUME:
				ret = Ctrlptjni.CtrlPointGetVolume();
				// Only -1 counts as failure. In that case ret stays -1 and outMsg stays null.
				if (ret != -1) {
					outMsg = Integer.toString(ret);
					ret = 0;
				}
				break;
			/**
			 * 获取产品信息
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPRODUCTINFO:
				// GenerateProductInfo replaces the shared DlnaCtrlPoint.products list only when
				// the reply has at least five '&' fields. outMsg stays null, so listeners read
				// that list rather than a message.
				Thread.sleep(3000);
				argstr2 = Ctrlptjni.CtrlPointGetProductInfo(argstr1);
				DlnaCtrlPoint.GenerateProductInfo(argstr2);
				if (argstr2 == null) {
					ret = DlnaCtrlPoint.EVENT_ERROR;
				} else {
					ret = DlnaCtrlPoint.EVENT_OK;
				}
				break;
			/**
			 * 获取当前播放的信息
			 */
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMEDIAINFO:
				outMsg = Ctrlptjni.CtrlPointGetMediaInfo();
				// If the native call returns null, ret keeps the value from
				// CtrlPointSetLocalAddress and GetMediaInfoUri yields null. The early return skips
				// the generic listener call at the end.
				if (outMsg != null) {
					ret = DlnaCtrlPoint.EVENT_OK;
				}
				String uri = DlnaCtrlPoint.GetMediaInfoUri(outMsg);
				DlnaCotroller.sendDlnaMessageToGetListener(eventType, ret, uri);
				return;
			/**
			 * 根据mediaInfo返回Program对象
			 */
			case DlnaCtrlPoint.EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO:
				// Uses the context set by dlnaGetMediaInfoProgram. obj is null when parsing fails,
				// yet the status sent is still EVENT_OK.
				Program obj = DlnaCtrlPoint.DoGetProgramByMediaInfo(
						this.getArgstr1(), context);
				DlnaCotroller.sendDlnaMessageToGetListener(eventType,
						DlnaCtrlPoint.EVENT_OK, obj);
				return;
			/**
			 * 设置绑定的电视盒子信息
			 */
			case DlnaCtrlPoint.EVENT_DLNA_SET_BIND_DEVICE:
				// The bind result is only logged and no listener is notified.
				ret = Ctrlptjni.CtrlPointSetBindDevice(argstr1, argstr2);
				AppLog.error("DLNA", "argstr1 = " + argstr1);
				AppLog.error("DLNA",
						"Current Device Connect Status is " + ret);
				return;
			default:
				AppLog.error("engine",
						"event has no response operate");
				break;
			}
		} catch (Exception e) {
			AppLog.error("engine", "errorCode:  " + eventType);
			AppLog.error("engine", e.toString());
		}
		DlnaCotroller.sendDlnaMessageToListener(eventType, ret, outMsg);
	}
}
