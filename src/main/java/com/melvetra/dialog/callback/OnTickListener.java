package com.melvetra.dialog.callback;

/**
 * Extends DialogCallback so ticks can be passed wherever dialog callbacks are accepted.
 */
public interface OnTickListener extends DialogCallback {

    /**
     * @param second  秒数
     * @param showing 显示/隐藏
     */
    void onTick(long second, boolean showing);
}
