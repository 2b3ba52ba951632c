/*
 * Static front end for DLNA remote control of a set-top box. Most control methods record one
 * analytics event through umengAction and then hand the call to the matching static method of
 * DlnaCtrlPoint. The class keeps one static listener of each kind, shared by the whole app, and
 * the send methods pass messages to whichever listener was set last. Setting a listener again
 * replaces the one before it.
 */
package com.ctc.melvetra.itv.controller;

import android.content.Context;

import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.listener.OnDlnaEventListener;
import com.ctc.melvetra.itv.listener.OnDlnaGetListener;
import com.ctc.melvetra.itv.listener.OnDlnaThrowErrorListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DlnaCotroller {

	/**
	 * A null listener is allowed; the send methods check for it and drop the message instead of
	 * failing.
	 */
	private static OnDlnaEventListener dlnaEventListener;
	private static OnDlnaGetListener dlnaGetListener;
	private static OnDlnaThrowErrorListener throwErrorListener;

	/**
	 * Unlike most control calls, this and getMediaProgram forward straight to DlnaCtrlPoint
	 * without recording an analytics event.
	 */
	public static void getMediaInfo(Context context){
			DlnaCtrlPoint.dlnaGetMediaInfo(context);
	}

	public static void getDlnaServer(){
	}

	public static void getMediaProgram(String playForm, Context context){
		DlnaCtrlPoint.dlnaGetMediaInfoProgram(playForm, context);
	}
	
	public static void getMute(Context context){
		umengAction(context, "getMute");
			DlnaCtrlPoint.dlnaGetMute(context);
	}
	
	public static void getPositionInfo(Context context){
		umengAction(context, "getPositionInfo");
		DlnaCtrlPoint.dlnaGetPositionInfo(context);
	}
	
	public static void getProductInfo(String productId, Context context){
		umengAction(context, "getProductInfo");
		DlnaCtrlPoint.dlnaGetProductInfo(productId, context);
	}
	
	public static void getTransportInfo(Context context){
		umengAction(context, "getTransportInfo");
			DlnaCtrlPoint.dlnaGetTransportInfo(context);
	}
	
	public static void getVolume(Context context){
		umengAction(context, "getVolume");
			DlnaCtrlPoint.dlnaGetVolume(context);
	}
	
	/**
	 * Only builds and returns the query string and sends nothing. Null fields become empty values.
	 * For example, productId "P1", contentId null, serviceId "S", columnId "C" and type "1" give
	 * "ProductId=P1&ContentId=&ServiceId=S&ColumnId=C&Type=1&AutoRenewal=true".
	 */
	public static String kalaokOrder(ProductInfo info){
		return "ProductId="
		+ (info.productId != null ? info.productId : "")
		+ "&ContentId="
		+ (info.contentId != null ? info.contentId : "")
		+"&ServiceId="
		+ (info.serviceId != null ? info.serviceId : "")
		+"&ColumnId="
		+ (info.columnId != null ? info.columnId
						: "") +"&Type="+info.type+"&AutoRenewal="+true;
	}

	/**
	 * Empty strings count the same as null here. Only ContentId falls back to something other than
	 * empty: contentId "" with defaultContentId "D9" gives "ContentId=D9". The string starts with
	 * Action=1 and sends the type as PurchaseType together with the given ContentType.
	 */
	public static void order(int contentType, String defaultContentId, ProductInfo info, Context context) {
		umengAction(context, "order");
			DlnaCtrlPoint.dlnaOrder("Action=1&ProductId=" 
			+ ((info.productId != null && !info.productId.equals("")) ? info.productId : "") 
			+ "&ServiceId=" 
			+ ((info.serviceId != null && !info.serviceId.equals("")) ? info.serviceId : "") 
			+ "&ContentId=" 
			+ ((info.contentId != null && !info.contentId.equals("")) ? info.contentId : defaultContentId) 
					+ "&ColumnId=" 
					+ ((info.columnId != null && !info.columnId.equals("")) ? info.columnId : "") 
					+ "&PurchaseType=" + info.type + "&ContentType=" + contentType + "&AutoRenewal=" + true 
				, context);
		}
	
	public static void pause(Context context){
		umengAction(context, "pause");
			DlnaCtrlPoint.dlnaPause(context);
	}
	
	public static void play(int activityId, Context context){
		umengAction(context, "play");
			DlnaCtrlPoint.dlnaPlay(activityId, context);
	}
	
	public static void seek(String position, boolean relTime, Context context){
		umengAction(context, "seek");
			DlnaCtrlPoint.dlnaSeek(position, relTime, context);
	}
	
	/**
	 * The message is lost if no get listener has been set yet.
	 */
	public static void sendDlnaMessageToGetListener(int what, int type, Object obj){
		if(dlnaGetListener != null){
			dlnaGetListener.sendDlnaMessage(what, type, obj);
		}
	}
	
	public static void sendDlnaMessageToListener(int type, int result, String httpCode){
		if(dlnaEventListener != null){
			dlnaEventListener.sendDlnaMessage(type, result, httpCode);
		}
	}
	
	public static void setDlnaEventListener(OnDlnaEventListener onDlnaEventListener){
		dlnaEventListener = onDlnaEventListener;
	}
	
	public static void setDlnaGetListener(OnDlnaGetListener onDlnaGetListener){
		dlnaGetListener = onDlnaGetListener;
	}
	
	public static void setMute(int desiredMute, Context context){
		umengAction(context, "setMute");
			DlnaCtrlPoint.dlnaSetMute(desiredMute, context);
	}
	
	public static void setThrowErrorListener(OnDlnaThrowErrorListener listener){
		throwErrorListener = listener;
	}
	
	public static void setTransportUrl(String uriActivityId, Context context){
		umengAction(context, "setTransportUrl");
		DlnaCtrlPoint.dlnaSetUri(uriActivityId, context);
	}
	
	public static void setVolmue(int desiredVolume, Context context){
		umengAction(context, "setVolmue");
			DlnaCtrlPoint.dlnaSetVolume(desiredVolume, context);
	}
	
	public static void stop(Context context){
		umengAction(context, "stop");
			DlnaCtrlPoint.dlnaStop(context);
	}

	/**
	 * Errors go through the event listener, not throwErrorListener, with EVENT_THROW_ERROR as the
	 * type, the code as the result and a null httpCode.
	 */
	public static void throwError(int error){
		if(dlnaEventListener != null){
			dlnaEventListener.sendDlnaMessage(DlnaCtrlPoint.EVENT_THROW_ERROR, error, null);
		}
	}
	
	/**
	 * Each tracked call records one "itvplus_ctrl_general" event, with the action name under the
	 * key "ctrl_action" in a new map.
	 */
	private static void umengAction(Context context, String action){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ctrl_action", action);
		MobclickAgent.onEvent(context, "itvplus_ctrl_general", map);
	}

}
