// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lechange.opensdk.api.LCCloud;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A play window: live view and SD-card playback of a camera of the in-memory platform, shown as a
 * plain frame. Playing reports code "4" to the listener; a camera that is unknown, offline or not
 * bound to the token reports "1". Snapshots are JPEGs of the frame, recordings files of it.
 */
public class LCOpenSDK_PlayWindow {
    private ImageView surface;
    private LCOpenSDK_EventListener listener;
    private Bitmap frame;
    private String recordPath;
    private boolean playing;
    private boolean audio;

    public LCOpenSDK_PlayWindow() {
    }

    public void initPlayWindow(Context context, ViewGroup root, int index) {
        frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        surface = new ImageView(context);
        surface.setImageBitmap(frame);
        surface.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(surface, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void uninitPlayWindow() {
        playing = false;
        if (surface != null && surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        surface = null;
    }

    public void setWindowListener(LCOpenSDK_EventListener l) {
        listener = l;
    }

    public void playRtspReal(String token, String deviceId, int index, int streamType) {
        play(token, deviceId, index, false, 0, 0);
    }

    public void playRtspPlaybackByUtcTime(String token, String deviceId, int index, long begin, long end) {
        play(token, deviceId, index, true, begin, end);
    }

    private void play(String token, String deviceId, final int index, boolean playback, long begin, long end) {
        LCCloud.Camera c = LCCloud.get(deviceId);
        boolean ok = c != null && c.online && token != null && token.equals(c.owner);
        if (ok && playback) {
            ok = false;
            for (long[] rec : c.records) {
                if (rec[1] >= begin && rec[0] <= end) ok = true;
            }
        }
        playing = ok;
        if (surface != null && frame != null) {
            frame.eraseColor(ok ? Color.rgb(40, 90, 140) : Color.DKGRAY);
        }
        final String code = ok ? "4" : "1";
        final LCOpenSDK_EventListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPlayerResult(index, code, 0);
            }
        });
    }

    public void stopRtspReal() {
        playing = false;
        stopRecord();
    }

    public void stopRtspPlayback() {
        stopRtspReal();
    }

    public int playAudio() {
        audio = playing;
        return playing ? 0 : -1;
    }

    public int stopAudio() {
        audio = false;
        return 0;
    }

    public boolean isAudioPlaying() {
        return audio;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Saves the frame as a JPEG; 1 done (as startRecord), -1 not playing or not written. */
    public int snapShot(String path) {
        if (!playing || frame == null) return -1;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Starts a recording into path; 1 started, -1 not playing or not writable. */
    public int startRecord(String path) {
        if (!playing) return -1;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            new FileOutputStream(f).close();
            recordPath = path;
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Ends the recording (the frame is written into the file); 0 done, -1 none running. */
    public int stopRecord() {
        if (recordPath == null) return -1;
        try {
            FileOutputStream out = new FileOutputStream(recordPath);
            if (frame != null) frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            // keeps the empty file
        }
        recordPath = null;
        return 0;
    }
}
