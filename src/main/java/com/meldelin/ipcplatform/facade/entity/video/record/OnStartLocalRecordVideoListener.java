package com.meldelin.ipcplatform.facade.entity.video.record;

/**
 * 开始本地录制视频
 * <p/>
 *
 */
public interface OnStartLocalRecordVideoListener {
    /**
     * 开始本地录制视频
     *
     * @param status 返回当前状态
     */
    void onStartLocalRecordVideoStatusChange(LocalRecordVideoStatus status);
}
