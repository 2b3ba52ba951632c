package com.smart.router.token;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.config.ApiConfig;
import com.melvetra.config.AppConfig;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The platform requests of the older main screen: the gateways bound to the account, and the
 * chosen gateway's cloud host (the host its plugin commands go through). Replies reach the handler
 * as GATEWAY_LIST (the list), ROUTER_INFO (the host is known) or FAILED (arg1: the platform's
 * Result, 0 when it could not be reached).
 */
public class GatewayRequest {
	public static final int GATEWAY_LIST = 0x3001;
	public static final int ROUTER_INFO = 0x3002;
	public static final int FAILED = 0x3003;

	public void fetchRouterInfo(Context context, final Handler handler) {
		if (AppConfig.currentGateway == null) {
			handler.obtainMessage(FAILED, -3, 0).sendToTarget();
			return;
		}
		HashMap<String, String> params = HttpParams.getMap(context, true);
		params.put("MAC", AppConfig.currentGateway.getMac());
		params.put("NEWID", DeviceUtils.getTimestampedId(context));
		String url = "https://" + AppConfig.currentGateway.getServerURL() + "/device/connect";
		MyRequest.getIntance().get(context, url, params, false, new OnJsonResponse() {
			@Override
			public void onJsonReceived(String tag, int errcode, String json) {
				int result = 0;
				try {
					if (errcode == 100) {
						JSONObject reply = new JSONObject(json);
						result = reply.getInt("Result");
						if (result == 0) {
							AppConfig.serverUrl = reply.getString("ServerURL");
							SharePrefUtils.putString3("SERVERURL1", AppConfig.serverUrl);
							handler.sendEmptyMessage(ROUTER_INFO);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppConfig.serverUrl = "";
				SharePrefUtils.putString3("SERVERURL1", "");
				handler.obtainMessage(FAILED, result, 0).sendToTarget();
			}
		});
	}

	public void fetchGatewayList(Context context, final Handler handler) {
		HashMap<String, String> params = HttpParams.getMap(context, true);
		params.put("deviceType", "0");
		params.put("NEWID", DeviceUtils.getTimestampedId(context));
		MyRequest.getIntance().get(context, ApiConfig.gatewayListUrl, params, false, new OnJsonResponse() {
			@Override
			public void onJsonReceived(String tag, int errcode, String json) {
				try {
					if (errcode == 100) {
						GateWayDeviceDT reply = new Gson().fromJson(json, GateWayDeviceDT.class);
						if (!"-2".equals(reply.Result)) {
							Message msg = handler.obtainMessage(GATEWAY_LIST);
							msg.obj = reply.List != null ? reply.List : new ArrayList<GateWayDeviceDT.GateWayList>();
							handler.sendMessage(msg);
							return;
						}
						handler.obtainMessage(FAILED, -2, 0).sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(FAILED, 0, 0).sendToTarget();
			}
		});
	}
}
