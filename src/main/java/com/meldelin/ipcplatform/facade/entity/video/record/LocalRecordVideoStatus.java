/*
 * States reported for local video recording; unlike the other status enums here, these constants
 * carry no numeric codes.
 */
package com.meldelin.ipcplatform.facade.entity.video.record;

/**
 * 本地录像状态
 * <p/>
 *
 */
public enum LocalRecordVideoStatus {
    STATUS_START,
    STATUS_COMPLETED,
    STATUS_START_ALREAD,
    /**
     * 停止录像
     */
    STATUS_BREAK_NOT_START_PLAY,
    /**
     * 断开连接 打开文件失败
     */
    STATUS_BREAK_ACCESS_FILE_FAILED
}
