// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the live-view player of one camera.
package com.videogo.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Messages to the handler: 100 camera found, 102 playing, 103 failed (arg1 2003: camera not on
 * line), 107 recording (obj the file), 108 recording failed, 109 picture taken (obj the file),
 * 110 picture failed, 105 video mode set.
 */
public class RealPlayerManager {
    private final Context context;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean playing;
    private boolean soundOpen;
    private int videoLevel = 1;
    String cameraId;

    public RealPlayerManager(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPlaySurface(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    void send(int what, int arg1, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, arg1, 0, obj).sendToTarget();
        }
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
    }

    boolean isPlaying() {
        return playing;
    }

    void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    /** yyyyMMddHHmmssSSS, the camera and the extension, as the album reads them. */
    String fileName(String extension) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + cameraId + extension;
    }

    /** Saves the current frame as a JPEG under this folder; sends 109 with the file, or 110. */
    public void capturePicture(String folder, Resources watermarkResources, int watermarkId) {
        if (!playing) {
            send(110, 0, null);
            return;
        }
        File file = new File(folder, fileName(".jpg"));
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
            send(109, 0, file.getAbsolutePath());
        } catch (IOException e) {
            send(110, 0, null);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to add
                }
            }
        }
    }

    public void openSound() {
        soundOpen = true;
    }

    public void closeSound() {
        soundOpen = false;
    }

    /** 3: a direct stream from the camera. */
    public int getRealPlayType() {
        return 3;
    }

    /** 1: the camera takes talkback. */
    public int getSupportTalk() {
        return 1;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    Context getContext() {
        return context;
    }
}
