// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: playback of a camera's recordings; the stand-in's cameras keep none, so a playback ends at once.
package com.meldelin.ipcplatform.support.ct;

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
    public void playRecord(RecordInfo info, OnRecordPlayStatusChangedListener listener) {
        listener.onRecordPlayStatusChanged(RecordPlayStatus.PLAY_END);
    }

    @Override
    public void seekTo(int progress, SeekToResultListener context) {
        SeekToResult result = new SeekToResult();
        result.setResultCode(LanDingCloud.NO_DEVICE);
        context.seekToResult(result);
    }

    @Override
    public int getProgress() {
        return 0;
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
    }
}
