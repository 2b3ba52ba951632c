package com.meldelin.ipcplatform.facade.entity.record;

/**
 * 回访录像连接状态
 * <p/>
 *
 */
public enum RecordConnectStatus {
    /**
     * 连接准备
     */
    PREPARED(1),
    /**
     * 正在连接
     */
    CONNECTING(2),
    /**
     * 连接成功
     */
    CONNECT_SUCCESS(3),
    /**
     * 连接失败
     */
    CONNECT_FAIL(4),
    /**
     * 准备播放
     */
    PLAY_PREPARING(5),
    /**
     * 结束连接成功
     */
    DISCONNECT_SUCCESS(6),
    /**
     * 结束连接失败
     */
    DISCONNECT_FAIL(7);
    /**
     * The codes run 1 to 7 and are set apart from ordinal(), so reordering the constants leaves
     * getStatus() unchanged.
     */
    private int status;

    /**
     * 获取状态
     *
     * @return int ,RecordConnectStatus 的
     */
    public int getStatus() {
        return status;
    }

    private RecordConnectStatus(int status) {
        this.status = status;
    }
}
