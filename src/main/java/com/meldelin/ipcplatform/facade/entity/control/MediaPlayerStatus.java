/*
 * Names the playback states, each with an int code from getStatus.
 */
package com.meldelin.ipcplatform.facade.entity.control;

/**
 * 视频播放 状态 描述
 * 
 */
public enum MediaPlayerStatus {
        
    /* 就绪 */
    PREPARED(1),

    /* 连接中 */
    CONNECTING(2),

    /* 连接成功 */
    CONNECT_SUCCESS(3),

    /* 连接失败 */
    CONNECT_FAIL(4),

    PLAY_PREPARING(5),

    /* 播放开始 */
    PLAY_START(6),

    /* 播放结束 */
    PLAY_END(7),
    // 断开连接成功
    DISCONNECT_SUCCESS(8), DISCONNECT_FAIL(9),
    /* 远程关闭 */
    REMOTE_CLOSE(10);

    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * Codes run 1 to 10 in declaration order, so each code equals ordinal() + 1; for example
     * PLAY_START has ordinal 5 and code 6.
     */
    MediaPlayerStatus(int status) {
        this.status = status;
    }
}
