// Stand-in for the SaiDa camera SDK (com.raycommtech.ipcam), which the app loads from a downloaded dex (no registry serves it).
package com.raycommtech.ipcam;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A camera's stream. opencamera connects: the handler gets 1 (connected) and QueryCameraStatus
 * answers 2 (ready); a camera not put on line (bringOnline) gets 4 (not on line) instead.
 * StartRealPlay sends 1 again (playing). Snapshots and recordings are files of a plain frame;
 * startRecord and stopRecord answer 1 when done.
 */
public class MediaFetch {
    private static final Set<String> ONLINE = new HashSet<String>();

    private final Handler handler;
    private final VideoInfo info;
    private int status;
    private boolean playing;
    private boolean audio;
    private boolean talk;
    private String recordPath;
    private int direction;

    MediaFetch(Handler handler, SurfaceView view, VideoInfo info) {
        this.handler = handler;
        this.info = info;
    }

    /** Puts the camera with this id on line (for the stand-in). */
    public static synchronized void bringOnline(String cameraId) {
        ONLINE.add(cameraId);
    }

    public static synchronized void reset() {
        ONLINE.clear();
    }

    private static synchronized boolean isOnline(String id) {
        return ONLINE.contains(id);
    }

    private void send(int what, Object obj) {
        if (handler != null) handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public void opencamera() {
        if (info != null && isOnline(info.user)) {
            status = 2;
            send(1, null);
        } else {
            status = 0;
            send(4, null);
        }
    }

    public int QueryCameraStatus() {
        return status;
    }

    public int StartRealPlay(int channel) {
        if (status != 2) return -1;
        playing = true;
        if (info != null) info.setChannelId(channel);
        send(1, null);
        return 0;
    }

    public int StopRealPlay() {
        playing = false;
        return 0;
    }

    public int closecamera() {
        close();
        return 0;
    }

    public void close() {
        playing = false;
        audio = false;
        talk = false;
        status = 0;
        stopRecord();
    }

    public void start() {
    }

    public void startAudio() {
        audio = playing;
    }

    public void endAudio() {
        audio = false;
    }

    public void startTalk() {
        talk = playing;
    }

    public void endTalk() {
        talk = false;
    }

    public boolean isTalking() {
        return talk;
    }

    public boolean isAudioOn() {
        return audio;
    }

    public void snap() {
    }

    public void snap(String path) {
        if (!playing) return;
        writeFrame(path);
        send(3, path);
    }

    public int startRecord(String path) {
        if (!playing) return 0;
        if (!writeFrame(path)) return 0;
        recordPath = path;
        return 1;
    }

    public int stopRecord() {
        if (recordPath == null) return 0;
        writeFrame(recordPath);
        recordPath = null;
        return 1;
    }

    public void ptzGo(int dir) {
        direction = dir;
    }

    public void preGo(int index) {
    }

    public void setCameraDirection(int dir) {
        direction = dir;
    }

    public int getCameraDirection() {
        return direction;
    }

    public int getSumSize() {
        return 0;
    }

    public int getWifiList() {
        return 0;
    }

    public String getWifiInfoDatas() {
        return "";
    }

    public int setwifi(String ssid, String psk, int auth, int encrypt, int mode, int channel) {
        return 0;
    }

    private static boolean writeFrame(String path) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(40, 90, 140));
            FileOutputStream out = new FileOutputStream(f);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
