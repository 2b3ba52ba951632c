/*
 * Calls SaiDaUtil.loginInWithList only when both SDAddLoader and SDPlayLoader report loaded; if
 * either one is not loaded, nothing happens. The no-argument Handler binds to the calling thread's
 * Looper, so that thread must have one.
 */
package com.smart.togic;

import android.content.Context;
import android.os.Handler;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.base.camera.jarLoader.SDAddLoader;
import com.melvetra.base.camera.jarLoader.SDPlayLoader;
import com.melvetra.base.camera.util.SaiDaUtil;

import java.util.List;

public class SaiDaLoginHelper {

    Context context;

    public SaiDaLoginHelper(Context context){
        this.context = context;
    }

    public void loginIfLoaded(List<DBLocalEquipModel> equipments){
        if(SDAddLoader.getInstance().isLoader()
                && SDPlayLoader.getInstance().isLoader()){
            SaiDaUtil.getInstance().loginInWithList(new Handler());
        }
    }
}
