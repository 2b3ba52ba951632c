/*
 * Calls YingShiUtil.loginInWithList, through loginYingShi, only when YSSDKLoader reports its SDK
 * as loaded. The no-argument Handler binds to the calling thread's Looper, so that thread must
 * have one.
 */
package com.smart.togic;

import android.content.Context;
import android.os.Handler;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.base.camera.jarLoader.YSSDKLoader;
import com.melvetra.base.camera.util.YingShiUtil;

import java.util.List;

/**
 * 萤石登录
 *
 */
public class YingShiLoginHelper {

    Context context;

    public YingShiLoginHelper(Context context){
        this.context = context;
    }

    public void loginIfLoaded(List<DBLocalEquipModel> equipments){
        if(YSSDKLoader.getInstance().isLoader()){
            loginYingShi();
        }
    }

    private void loginYingShi(){
        YingShiUtil.getInstance().loginInWithList(new Handler());
    }

}
