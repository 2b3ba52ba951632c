/*
 * Calls LanDingUtil.loginInWithList only when LDSDKLoader reports its SDK as loaded. The
 * no-argument Handler binds to the calling thread's Looper, so that thread must have one.
 */
package com.smart.togic;

import android.content.Context;
import android.os.Handler;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.base.camera.util.LanDingUtil;

import java.util.List;

public class LanDingLoginHelper {

	Context context;
	
	public LanDingLoginHelper(Context context){
		this.context = context;
	}
	
	public void loginIfLoaded(List<DBLocalEquipModel> equipments){
		if(LDSDKLoader.getInstance().isLoader()){
			LanDingUtil.getInstance().loginInWithList(new Handler());
		}
	}
}
