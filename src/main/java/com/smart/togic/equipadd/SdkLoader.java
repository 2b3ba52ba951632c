/*
 * Fetches SDK download details for a device model from the server and downloads the listed files
 * into per-type folders under the app's files directory. startDownload sends the request for the
 * first message model on a new thread. If the server lists no files, the listener is told at once
 * that the SDK is ready; otherwise each file's target path is checked and all files go to a
 * multi-threaded downloader. The downloader's completion messages arrive on a Handler that
 * forwards them to the listener on the constructing thread's looper.
 */
package com.smart.togic.equipadd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.smart.db.Logger;
import com.smart.model.ResEAEquipAddItemModel;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddModel.DeviceType;
import com.smart.model.SmartEquipAddMsgModel;
import com.smart.model.SmartEquipAddSDKModel;
import com.smart.operation.Operation;
import com.smart.operation.download.DownloadInfo;
import com.smart.operation.download.MultiThreadDownloader;
import com.smart.operation.request.DeviceRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SdkLoader implements Operation {

    private static final String TAG = "d";

    private Context context;
    SdkLoadListener listener;
    SmartEquipAddModel equipModel;
    List<SmartEquipAddMsgModel> msgModels;
    DeviceType deviceType;
    /**
     * Filled by fetchSdkInfo from the server reply; it may be null when the reply has no download
     * list.
     */
    List<SmartEquipAddSDKModel> sdkModels;


    public SdkLoader(Context context, SmartEquipAddModel equipModel, DeviceType deviceType) {
        this.context = context;
        this.equipModel = equipModel;
        this.deviceType = deviceType;
    }

    public void setListener(SdkLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The list must have at least one entry, since only its first model is used to query the
     * server; the whole list is passed back to the listener.
     */
    public void startDownload(List<SmartEquipAddMsgModel> msgModels) {

        this.msgModels = msgModels;

        new Thread() {

            @Override
            public void run() {
                super.run();

                boolean fetchResult = fetchSdkInfo(SdkLoader.this.msgModels.get(0));

                // The failure was already reported inside fetchSdkInfo.
                if (!fetchResult) {
                    return;
                }


                if (sdkModels == null || sdkModels.size() == 0) {
                    // nothing to download, report ready directly
                    Logger.logInfo(TAG, "get sdk model empty");
                    // Runs on the worker thread here, and sdkModels may be null.
                    listener.onSdkReady(equipModel, deviceType, SdkLoader.this.msgModels, sdkModels);
                    return;
                }

                downloadSdks(sdkModels);

            }
        }.start();
    }


    /**
     * Token errors are tested before success. A reply that is blank, unparsable or unsuccessful
     * reports a failure, using the server's msg when one is present.
     */
    private boolean fetchSdkInfo(SmartEquipAddMsgModel msgModel) {
        int deviceId = msgModel.deviceId;

        String resultStr = new DeviceRequest(deviceId).operation();

        Logger.logInfo(TAG, "get sdk result str = " + resultStr);

        if (StringUtils.isBlank(resultStr)) {
            Logger.logError(TAG, "get sdk result str = null");
            listener.onFailure("数据请求失败");
            return false;
        }

        ResEAEquipAddItemModel result;
        try {
            result = new GsonBuilder().create()
                    .fromJson(resultStr, ResEAEquipAddItemModel.class);
        } catch (JsonParseException e) {
            result = null;
        }

        if (ResUrlResultCheck.isTokenError(result)) {
            Logger.logError(TAG, "get sdk result token error");
            listener.onTokenExpired();
            return false;
        }

        if (!ResUrlResultCheck.isSuccess(result)) {
            String failMsg;
            if (result == null || StringUtils.isBlank(result.msg)) {
                failMsg = "获取sdk信息失败";
            } else {
                failMsg = result.msg;
            }

            Logger.logError(TAG, "get sdk failure cause msg = " + failMsg);
            listener.onFailure(failMsg);
            return false;
        }

        sdkModels = result.sdkDownload;

        return true;
    }


    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 272 is forwarded as success and 273 as failure; any other code is ignored.
            case 272:
                Logger.logInfo(TAG, "download sdk result success");
                listener.onSdkReady(equipModel, deviceType, msgModels, sdkModels);
                break;
            case 273:
                Logger.logInfo(TAG, "download sdk result failure");
                listener.onFailure("下载sdk失败");
                break;
            }
        }
    };

    private void downloadSdks(List<SmartEquipAddSDKModel> sdkModels) {
        List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
        for (int i = 0; i < sdkModels.size(); i++) {
            DownloadInfo downloadInfo = new DownloadInfo();
            
            SmartEquipAddSDKModel sdkModel = sdkModels.get(i);
            
            String url = sdkModel.fileUrl;
            String fileName = sdkModel.fileName;
            long fileSize = sdkModel.fileSize;
            String jarName;
            // Both bolian_new and bolian store their files in the same bolian folder.
            if ("bolian_new".equals(equipModel.codeCType)) {
                jarName = "bolian";
            } else {
                jarName = equipModel.codeCType;
            }
            String sdkVersion = sdkModel.versionNbr;
            String jarRoot = context.getFilesDir().getAbsolutePath() + "/jar/";
            String jarPath = jarRoot + jarName + "/";

            // The jar folder must resolve inside jarRoot and the file name inside its folder; for
            // example, a fileName of ../x.jar resolves to jarRoot/x.jar, which lacks the jarPath
            // prefix and is rejected. One rejected entry aborts the whole batch before any
            // download starts.
            if (!isInsideFolder(jarRoot, jarName) || !isInsideFolder(jarPath, fileName)) {
                Logger.logError(TAG, "download sdk file name invalid");
                listener.onFailure("下载sdk失败");
                return;
            }
            
            downloadInfo.setUrl(url);
            downloadInfo.setFileName(fileName);
            downloadInfo.setPath(jarPath);
            downloadInfo.setFileLength(fileSize);
            downloadInfo.setKey(jarName);
            downloadInfo.setSdkVersion(sdkVersion);
            downloadInfos.add(downloadInfo);
        }

        MultiThreadDownloader multiThreadDownloader = new MultiThreadDownloader(context, 3, downloadInfos, handler);
        multiThreadDownloader.startIdleThreads();
    }

    /**
     * Both paths are resolved canonically, so .. segments and symbolic links are followed before
     * comparing. The separator added to the base means neither the folder itself nor a sibling
     * that shares its name prefix counts as inside. A null name or a resolution error returns
     * false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Object operation() {
        return null;
    }

    public interface SdkLoadListener {
        void onSdkReady(SmartEquipAddModel equipModel, DeviceType deviceType, List<SmartEquipAddMsgModel> msgModels,
                        List<SmartEquipAddSDKModel> sdkModels);

        void onFailure(String msg);

        void onTokenExpired();
    }
}
