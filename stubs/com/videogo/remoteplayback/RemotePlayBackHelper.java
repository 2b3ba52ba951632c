// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the tasks run on a camera's recordings.
package com.videogo.remoteplayback;

import android.app.Application;
import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

/**
 * A playback task plays the camera's recordings on its card (EZCloud.addRecord) that overlap the
 * time range: 214 found on the card, then 205 playing (arg1, arg2 the picture's width and
 * height); 216 when none does, 206 when the camera is not in the account (arg1 the error).
 */
public class RemotePlayBackHelper {
    private static final int MSG_SEARCH_NO_FILE = 216;
    private static RemotePlayBackHelper instance;

    public static synchronized RemotePlayBackHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RemotePlayBackHelper();
        }
        return instance;
    }

    public void startRemotePlayBackTask(RemotePlayBackManager manager, String cameraId, Calendar startTime, Calendar endTime) {
        List<EZDeviceRecordFile> files;
        try {
            files = EZOpenSDK.getInstance().searchRecordFileFromDevice(cameraId, 1, startTime, endTime);
        } catch (BaseException e) {
            manager.send(206, e.getErrorCode(), 0);
            return;
        }
        manager.files = files;
        if (files.isEmpty()) {
            manager.send(MSG_SEARCH_NO_FILE, 0, 0);
            return;
        }
        manager.send(214, 0, 0);
        manager.send(205, 640, 360);
    }

    public void startEncryptRemotePlayBackTask(Context context, RemotePlayBackManager manager, String cameraId,
                                               Calendar startTime, Calendar endTime, int title, int message1, int message2) {
        startRemotePlayBackTask(manager, cameraId, startTime, endTime);
    }

    public void pauseRemotePlayBackTask(RemotePlayBackManager manager) {
    }

    public void resumeRemotePlayBackTask(RemotePlayBackManager manager) {
    }

    public void stopRemotePlayBackTask(RemotePlayBackManager manager) {
        manager.stop();
    }
}
