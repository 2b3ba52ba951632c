// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: the live view of a camera of the account, which streams blank frames.
package com.meldelin.ipcplatform.support.ct;

import android.view.SurfaceHolder;

import com.meldelin.ipcplatform.facade.TWPlayFacade;
import com.meldelin.ipcplatform.facade.entity.audio.OnTalkbackStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.audio.TalkbackStatus;
import com.meldelin.ipcplatform.facade.entity.control.MediaPlayerStatus;
import com.meldelin.ipcplatform.facade.entity.control.OnMediaPlayerStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.video.MirrorResult;
import com.meldelin.ipcplatform.facade.entity.video.MirrorType;
import com.meldelin.ipcplatform.facade.entity.video.ModeResult;
import com.meldelin.ipcplatform.facade.entity.video.ModeType;
import com.meldelin.ipcplatform.facade.entity.video.OnSetMirrorTypeListener;
import com.meldelin.ipcplatform.facade.entity.video.OnSetModeTypeListener;
import com.meldelin.ipcplatform.facade.entity.video.OnSetResolutionLevelListener;
import com.meldelin.ipcplatform.facade.entity.video.ResolutionLevel;
import com.meldelin.ipcplatform.facade.entity.video.ResolutionResult;
import com.meldelin.ipcplatform.facade.entity.video.record.LocalRecordVideoStatus;
import com.meldelin.ipcplatform.facade.entity.video.record.OnStartLocalRecordVideoListener;

public class PlayFacadeImpl implements TWPlayFacade {
    private String hostName;
    private OnMediaPlayerStatusChangeListener listener;
    private OnStartLocalRecordVideoListener recordListener;
    private OnTalkbackStatusChangeListener talkListener;
    private boolean playing;
    private boolean silent;

    @Override
    public boolean init(int channel, String hostName, String username, SurfaceHolder bg_por, OnMediaPlayerStatusChangeListener context) {
        return init(hostName, username, bg_por, context);
    }

    @Override
    public boolean init(String hostName, String username, SurfaceHolder bg_por, OnMediaPlayerStatusChangeListener context) {
        this.hostName = hostName;
        this.listener = context;
        status(MediaPlayerStatus.PREPARED);
        return true;
    }

    @Override
    public boolean init(String hostName, String username, String userpassword, SurfaceHolder bg_por, OnMediaPlayerStatusChangeListener context) {
        return init(hostName, username, bg_por, context);
    }

    private void status(MediaPlayerStatus status) {
        if (listener != null) {
            listener.onPlayerStatusChanged(status);
        }
    }

    /** A camera of the account connects and plays; any other fails to connect. */
    @Override
    public void startPlayVideo() {
        status(MediaPlayerStatus.CONNECTING);
        playing = LanDingCloud.OK.equals(LanDingCloud.check(hostName));
        if (playing) {
            status(MediaPlayerStatus.CONNECT_SUCCESS);
            status(MediaPlayerStatus.PLAY_START);
        } else {
            status(MediaPlayerStatus.CONNECT_FAIL);
        }
    }

    @Override
    public void startTalkback(OnTalkbackStatusChangeListener listener) {
        talkListener = playing ? listener : null;
        listener.onTalkbackStatusChange(playing ? TalkbackStatus.START_SUCCESS : TalkbackStatus.START_FAIL);
    }

    @Override
    public void stopTalkback() {
        if (talkListener != null) {
            talkListener.onTalkbackStatusChange(TalkbackStatus.STOP_SUCCESS);
            talkListener = null;
        }
    }

    @Override
    public boolean capture(String savePath) {
        return playing && LanDingFrames.save(savePath);
    }

    @Override
    public void setSilent(boolean isSilent) {
        silent = isSilent;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public void startLocalRecordVideo(String savepath, OnStartLocalRecordVideoListener listener) {
        recordListener = listener;
        if (!playing) {
            listener.onStartLocalRecordVideoStatusChange(LocalRecordVideoStatus.STATUS_BREAK_NOT_START_PLAY);
        } else if (LanDingFrames.record(savepath)) {
            listener.onStartLocalRecordVideoStatusChange(LocalRecordVideoStatus.STATUS_START);
        } else {
            listener.onStartLocalRecordVideoStatusChange(LocalRecordVideoStatus.STATUS_BREAK_ACCESS_FILE_FAILED);
        }
    }

    @Override
    public void stopLocalRecordVideo() {
        if (recordListener != null) {
            recordListener.onStartLocalRecordVideoStatusChange(LocalRecordVideoStatus.STATUS_COMPLETED);
            recordListener = null;
        }
    }

    @Override
    public void setMirrorType(MirrorType mirrortype, OnSetMirrorTypeListener listener) {
        listener.onSetMirrorType(playing ? MirrorResult.ACTION_SET_SUCCESS : MirrorResult.ACTION_SET_FAIL);
    }

    @Override
    public void setModeType(ModeType modetype, OnSetModeTypeListener listener) {
        listener.onSetModeType(playing ? ModeResult.ACTION_SET_SUCCESS : ModeResult.ACTION_SET_FAIL);
    }

    @Override
    public void setResolutionLevel(ResolutionLevel level, OnSetResolutionLevelListener listener) {
        listener.onSetResolutionLevel(playing ? ResolutionResult.ACTION_SET_SUCCESS : ResolutionResult.ACTION_SET_FAIL);
    }

    @Override
    public boolean setPlayScreenSize(int w, int h) {
        return true;
    }

    @Override
    public void destroy() {
        if (playing) {
            status(MediaPlayerStatus.PLAY_END);
        }
        playing = false;
    }
}
