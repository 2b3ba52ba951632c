package com.meldelin.ipcplatform.facade.entity.record;

/**
 * 快进或快退拖动结果的返回监听
 * <p/>
 *
 */
public interface SeekToResultListener {
    /**
     * 快进或快退拖动结果的返回监听
     * @param result 目标监听拖动结果
     */
    public void seekToResult(SeekToResult result);
}
