package com.meldelin.ipcplatform.facade.entity.record;

/**
 * 回访录像播放状态变化监听
 * <p/>
 *
 */
public interface OnRecordPlayStatusChangedListener {

    /**
     * 播放状态变化
     * @param status 当前状态
     */
    public void onRecordPlayStatusChanged(RecordPlayStatus status);
}
