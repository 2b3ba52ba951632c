package com.meldelin.ipcplatform.facade.entity.control;

/**
 * 视频播放状态变化监听
 */
public interface OnMediaPlayerStatusChangeListener {

    /**
     * 视频播放状态变化监听
     * 
     * @param status
     */
    public void onPlayerStatusChanged(MediaPlayerStatus status);
}
