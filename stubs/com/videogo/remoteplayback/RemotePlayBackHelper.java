// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the tasks run on a camera's recordings.
package com.videogo.remoteplayback;

import android.app.Application;
import android.content.Context;

import java.util.Calendar;

/** The stand-in's cameras record nothing, so a playback task reports 216 (no recording found) at once. */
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
        manager.send(MSG_SEARCH_NO_FILE, 0);
    }

    public void startEncryptRemotePlayBackTask(Context context, RemotePlayBackManager manager, String cameraId,
                                               Calendar startTime, Calendar endTime, int title, int message1, int message2) {
        manager.send(MSG_SEARCH_NO_FILE, 0);
    }

    public void pauseRemotePlayBackTask(RemotePlayBackManager manager) {
    }

    public void resumeRemotePlayBackTask(RemotePlayBackManager manager) {
    }

    public void stopRemotePlayBackTask(RemotePlayBackManager manager) {
    }
}
