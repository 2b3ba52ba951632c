// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: the player of a camera's stream, which sends the SDK's handler messages.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.IOException;

/**
 * Messages: 102 live view started, 103 live view failed (ErrorInfo 400901: camera not on line),
 * 113 talk started, 115 talk stopped, 205 playback started, 206 playback failed (arg1 the error).
 * A camera of the account that is on line streams blank frames.
 */
public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;
    private static final int MSG_REALPLAY_VOICETALK_SUCCESS = 113;
    private static final int MSG_REALPLAY_VOICETALK_STOP = 115;
    private static final int MSG_REMOTEPLAYBACK_PLAY_SUCCUSS = 205;
    private static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    private static final int ERROR_DEVICE_OFFLINE = 400901;

    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean playing;
    private boolean soundOpen;
    private File recordFile;

    EZPlayer(EZOpenSDK sdk, String deviceSerial) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
    }

    private boolean online() {
        try {
            return sdk.getDeviceInfo(deviceSerial).getStatus() == 1;
        } catch (BaseException e) {
            return false;
        }
    }

    private void send(int what, int arg1, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, arg1, 0, obj).sendToTarget();
        }
    }

    public boolean startRealPlay() {
        playing = online();
        if (playing) {
            send(MSG_REALPLAY_PLAY_SUCCESS, 0, null);
        } else {
            send(MSG_REALPLAY_PLAY_FAIL, 0, new ErrorInfo(ERROR_DEVICE_OFFLINE, "device offline"));
        }
        return playing;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        playing = online();
        if (playing) {
            send(MSG_REMOTEPLAYBACK_PLAY_SUCCUSS, 0, null);
        } else {
            send(MSG_REMOTEPLAYBACK_PLAY_FAIL, ERROR_DEVICE_OFFLINE, null);
        }
        return playing;
    }

    public boolean stopPlayback() {
        playing = false;
        return true;
    }

    public boolean openSound() {
        soundOpen = true;
        return true;
    }

    public boolean closeSound() {
        soundOpen = false;
        return true;
    }

    public boolean startVoiceTalk() {
        send(MSG_REALPLAY_VOICETALK_SUCCESS, 0, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        send(MSG_REALPLAY_VOICETALK_STOP, 0, null);
        return true;
    }

    /** The current frame; null when nothing plays. */
    public Bitmap capturePicture() {
        return playing ? Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888) : null;
    }

    /** Records the stream into this file; false when nothing plays. */
    public boolean startLocalRecordWithFile(String path) {
        if (!playing) {
            return false;
        }
        recordFile = new File(path);
        try {
            File parent = recordFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return recordFile.exists() || recordFile.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean stopLocalRecord() {
        boolean recorded = recordFile != null;
        recordFile = null;
        return recorded;
    }
}
