/*
 * Calls QingGuoUtil.loginInWithList only when QGSDKLoader reports its SDK as loaded. The
 * no-argument Handler binds to the calling thread's Looper, so that thread must have one.
 */
package com.smart.togic;

import android.content.Context;
import android.os.Handler;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.base.camera.jarLoader.QGSDKLoader;
import com.melvetra.base.camera.util.QingGuoUtil;

import java.util.List;

public class QingGuoLoginHelper {

	Context context;
	
	public QingGuoLoginHelper(Context context){
		this.context = context;
	}
	
	public void loginIfLoaded(List<DBLocalEquipModel> equipments){
		if(QGSDKLoader.getInstance().isLoader()){
			QingGuoUtil.getInstance().loginInWithList(new Handler());
		}
	}
}
