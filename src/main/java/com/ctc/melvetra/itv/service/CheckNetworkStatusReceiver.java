package com.ctc.melvetra.itv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.zalvafen.mihuatv.Ctrlptjni;

/**
 * On each connectivity change: stores the network type and gives the control point the phone's
 * new address, so pushing to the TV box goes on over the new network.
 */
public class CheckNetworkStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferManager.setAppDataInfo(C.str.NETWORK_TYPE_KEY, NetWorkUtil.getNetworkType(context));
		Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(context), DlnaCtrlPoint.getNetMask(),
				DlnaCtrlPoint.getNetworkType());
	}
}
