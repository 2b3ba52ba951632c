// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: playback of a camera's alarm clips (LanDingCloud.addAlarm), each running for its length; a clip the camera does not hold ends at once.
package com.meldelin.ipcplatform.support.ct;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.meldelin.ipcplatform.facade.TWRecordPlayFacade;
import com.meldelin.ipcplatform.facade.entity.device.RecordInfo;
import com.meldelin.ipcplatform.facade.entity.record.OnRecordConnectStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.record.OnRecordPlayStatusChangedListener;
import com.meldelin.ipcplatform.facade.entity.record.RecordConnectStatus;
import com.meldelin.ipcplatform.facade.entity.record.RecordPlayStatus;
import com.meldelin.ipcplatform.facade.entity.record.SeekToResult;
import com.meldelin.ipcplatform.facade.entity.record.SeekToResultListener;
import com.meldelin.ipcplatform.facade.entity.video.record.LocalRecordVideoStatus;
import com.meldelin.ipcplatform.facade.entity.video.record.OnStartLocalRecordVideoListener;

public class RecordPlayFacadeImpl implements TWRecordPlayFacade {
    private String hostName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable end;
    private long started;
    private long length;

    @Override
    public boolean init(String hostName, String username, SurfaceHolder bg_por) {
        this.hostName = hostName;
        return true;
    }

    @Override
    public boolean init(int subindex, String hostName, String username, SurfaceHolder bg_por) {
        return init(hostName, username, bg_por);
    }

    @Override
    public void connect(OnRecordConnectStatusChangeListener listener) {
        listener.onConnectStatusChanged(RecordConnectStatus.CONNECTING);
        listener.onConnectStatusChanged(LanDingCloud.OK.equals(LanDingCloud.check(hostName))
                ? RecordConnectStatus.CONNECT_SUCCESS : RecordConnectStatus.CONNECT_FAIL);
    }

    @Override
    public void playRecord(String filename, OnRecordPlayStatusChangedListener context) {
        context.onRecordPlayStatusChanged(RecordPlayStatus.PLAY_END);
    }

    @Override
    public void playRecord(RecordInfo info, final OnRecordPlayStatusChangedListener listener) {
        RecordInfo clip = LanDingCloud.clip(hostName, info.getVideo_path());
        if (clip == null) {
            listener.onRecordPlayStatusChanged(RecordPlayStatus.PLAY_END);
            return;
        }
        started = SystemClock.uptimeMillis();
        length = clip.getTime() * 1000L;
        end = new Runnable() {
            @Override
            public void run() {
                end = null;
                listener.onRecordPlayStatusChanged(RecordPlayStatus.PLAY_END);
            }
        };
        listener.onRecordPlayStatusChanged(RecordPlayStatus.PLAY_START);
        main.postDelayed(end, length);
    }

    @Override
    public void seekTo(int progress, SeekToResultListener context) {
        SeekToResult result = new SeekToResult();
        result.setResultCode(LanDingCloud.NO_DEVICE);
        context.seekToResult(result);
    }

    /** Percent of the clip played. */
    @Override
    public int getProgress() {
        return end == null ? 0 : (int) Math.min(100, (SystemClock.uptimeMillis() - started) * 100 / Math.max(1, length));
    }

    @Override
    public boolean capture(String savePath) {
        return false;
    }

    @Override
    public void startRecordVideo(String savepath, OnStartLocalRecordVideoListener listener) {
        listener.onStartLocalRecordVideoStatusChange(LocalRecordVideoStatus.STATUS_BREAK_NOT_START_PLAY);
    }

    @Override
    public void stopRecordVideo() {
    }

    @Override
    public void pauseRecord() {
    }

    @Override
    public void destory() {
        main.removeCallbacks(end);
        end = null;
    }
}
