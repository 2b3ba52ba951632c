// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the tasks run on a camera's live view.
package com.videogo.realplay;

import android.app.Application;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.videogo.openapi.OblatixAPI;
import com.videogo.openapi.bean.resp.CameraInfo;
import com.videogo.voicetalk.VoiceTalkManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A camera of the account that is on line streams blank frames; the others fail with 2003. */
public class RealPlayerHelper {
    private static RealPlayerHelper instance;

    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper();
        }
        return instance;
    }

    public void startRealPlayTask(RealPlayerManager manager, String cameraId) {
        startRealPlayTask(manager, cameraId, null);
    }

    public void startRealPlayTask(RealPlayerManager manager, String cameraId, String password) {
        manager.cameraId = cameraId;
        CameraInfo camera = OblatixAPI.getInstance().getCameraInfo(1, cameraId);
        if (camera == null || camera.getStatus() != 1) {
            manager.send(103, 2003, null);
            return;
        }
        manager.send(100, 0, null);
        manager.setPlaying(true);
        manager.send(102, 0, null);
    }

    public void stopRealPlayTask(RealPlayerManager manager) {
        manager.setPlaying(false);
    }

    /** The album's folder of the day (VideoGo/yyyyMMdd), where captures and recordings go. */
    private static File today() {
        return new File(Environment.getExternalStorageDirectory(), "VideoGo" + File.separator
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    public void capturePictureTask(RealPlayerManager manager) {
        manager.capturePicture(today().getAbsolutePath(), null, 0);
    }

    /** Sends 105 when the mode is set, 106 when nothing plays. */
    public void setVedioModeTask(RealPlayerManager manager, Handler handler, int mode) {
        if (manager.isPlaying()) {
            manager.setVideoLevel(mode);
            Message.obtain(handler, 105).sendToTarget();
        } else {
            Message.obtain(handler, 106, 2003, 0).sendToTarget();
        }
    }

    /** Records into the album's folder of the day, named as captures are; sends 107 with the file, or 108. */
    public void startRecordTask(RealPlayerManager manager, Resources watermarkResources, int watermarkId) {
        if (!manager.isPlaying()) {
            manager.send(108, 2003, null);
            return;
        }
        File file = new File(today(), manager.fileName(".mp4"));
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
            manager.send(107, 0, file.getAbsolutePath());
        } catch (IOException e) {
            manager.send(108, 0, null);
        }
    }

    public void stopRecordTask(RealPlayerManager manager) {
    }

    public void startVoiceTalkTask(VoiceTalkManager manager, String cameraId, int realPlayType) {
        manager.setVoiceTalkStatus(Boolean.TRUE);
        manager.send(113);
    }

    public void stopVoiceTalkTask(VoiceTalkManager manager) {
        manager.setVoiceTalkStatus(Boolean.FALSE);
        manager.send(115);
    }
}
