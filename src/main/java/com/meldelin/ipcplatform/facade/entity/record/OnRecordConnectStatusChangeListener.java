package com.meldelin.ipcplatform.facade.entity.record;

/**
 * 回访录像连接状态变化监听
 * <p/>
 *
 */
public interface OnRecordConnectStatusChangeListener {
    /**
     * 连接状态监听
     * @param status 状态
     */
    public void onConnectStatusChanged(RecordConnectStatus status);
}
