package com.melvetra.base.camera.interfaces;

/**
 * 功能描述：报警计划设置
 */

public interface SetAlarmPlanListener {
    /*设置成功
     * @param isHint 是否布防假日提醒
     */
    void onSuccess(boolean isHint);
    /**
     * Failure carries a result string, while success gets only a flag.
     */
    void onFail(String result);
}
