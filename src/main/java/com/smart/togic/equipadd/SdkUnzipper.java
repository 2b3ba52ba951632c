/*
 * Extracts an SDK zip archive to a destination folder on a new thread. It then stores the archive
 * model's version number under versionFilePath through SharePrefUtils.putString3 and passes the
 * held device model, type and message models to the callback.
 */
package com.smart.togic.equipadd;

import com.smart.model.EquipAddSDKZIPModel;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.garrevan.lib.util.ZipExtractor;
import com.melvetra.utils.SharePrefUtils;

import java.util.List;

public class SdkUnzipper {

    private static final String TAG = "a";

    private String zipPath;
    private String destPath;
    private UnzipCallback callback;
    private EquipAddSDKZIPModel sdkZipModel;
    private String versionFilePath;

    private SmartEquipAddModel deviceModel;
    private SmartEquipAddModel.DeviceType deviceType;
    private List<SmartEquipAddMsgModel> msgModels;


    public void unpackSdk(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    ZipExtractor.unzipFile(zipPath, destPath);
                    // The version is written only after extraction finished without an exception.
                    SharePrefUtils.putString3(versionFilePath, sdkZipModel.getVersionNbr());
                    if(callback != null){
                        callback.onSuccess(deviceModel, deviceType, msgModels);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError2("sdk解压失败");
                    }
                }
            }
        }.start();
    }

    public interface  UnzipCallback{
        void onSuccess(SmartEquipAddModel equipModel, SmartEquipAddModel.DeviceType deviceType, List<SmartEquipAddMsgModel> msgModels);
        void onError2(String error);
    }

}
