/*
 * Calls DaHuaUtil.loginInWithList only when DHSDKLoader reports its SDK as loaded. The no-argument
 * Handler binds to the calling thread's Looper, so that thread must have one.
 */
package com.smart.togic;

import android.content.Context;
import android.os.Handler;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;
import com.melvetra.base.camera.util.DaHuaUtil;

import java.util.List;

public class DaHuaLoginHelper {

	Context context;
	
	public DaHuaLoginHelper(Context context){
		this.context = context;
	}
	
	public void loginIfLoaded(List<DBLocalEquipModel> equipments){
		if(DHSDKLoader.getInstance().isLoader()){
			DaHuaUtil.getInstance().loginInWithList(new Handler());
		}
	}
}
