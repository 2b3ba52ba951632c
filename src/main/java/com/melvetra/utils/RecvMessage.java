/*
 * Handles callbacks from the Tencent XG push SDK, and most of them are empty or only log. When a
 * notification is shown, it clears AppConfig.newDeviceMAC and then reads the MAC of a newly joined
 * device from the notification's custom content. That content is JSON whose "Message" field is
 * Base64 text. Decoded, it holds JSON whose "Info" string carries the MAC. A toast announcing a
 * new device appears whether or not the parse works.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RecvMessage extends XGPushBaseReceiver {
	String info = "";
	int maxNum = 40;

	@Override
	public void onDeleteTagResult(Context context, int result, String tag) {
	}

	@Override
	public void onNotifactionClickedResult(Context con, XGPushClickedResult res) {
		Log.i("444", "----" + res.toString());
	}

	@Override
	public void onNotifactionShowedResult(Context con, XGPushShowedResult showedResult) {
		if(con == null || showedResult == null) {
			return;
		}
		Log.i("444", "notifiShowedRlt----" + showedResult.toString());
		
		// The MAC is reset before parsing, so a failed parse leaves it empty rather than holding
		// the MAC of an earlier device.
		AppConfig.newDeviceMAC = "";
		String title = showedResult.getTitle();
		String content = showedResult.getContent();
		String customContent = showedResult.getCustomContent();
		try {
			JSONObject json = new JSONObject(customContent);
			String Message = json.getString("Message");
			String devMessage = new String(android.util.Base64.decode(Message, Base64.DEFAULT));
			Log.i("444","####"+devMessage);
			JSONObject jsondevMessage =new JSONObject(devMessage);
			String devs = jsondevMessage.getString("Info");
			devs = devs.trim();
			
			Log.i("444","##devs##"+devs);
			// For example, an Info value of "a:b:C1/x" gives params[0] = "a:b:C1", which splits
			// into ["a","b","C1"], so the MAC becomes "C1".
			String[] params = devs.split("/");
			params[0] =params[0].trim();
			// 第一段形如 xx:xx:MAC，取第三部分作为新设备的 MAC
			String[] macs = params[0].split(":");
			AppConfig.newDeviceMAC = macs[2];
			Log.i("444","##params[2]##"+macs[2]);
		} catch (JSONException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			Log.e("444","notif--Json 数据解析异常");
		}
		Toast.makeText(con, "新设备接入了", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRegisterResult(Context context, int result,
			XGPushRegisterResult registerResult) {
		
	}

	@Override
	public void onSetTagResult(Context context, int result, String tag) {
	}


	@Override
	public void onTextMessage(Context con, XGPushTextMessage msg) {
		if(con == null || msg == null){
			return;
		}
		String show = "收到消息：" + msg.toString();
		Log.i("msg222--1","get custom value:"+msg.toString());
	}

	@Override
	public void onUnregisterResult(Context con, int rlt) {
		Log.i("444", "反注册成功" + rlt);
	}

}
