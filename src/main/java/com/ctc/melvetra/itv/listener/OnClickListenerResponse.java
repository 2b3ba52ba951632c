/*
 * Base type for click handlers; subclasses implement execute with the clicked view.
 */
package com.ctc.melvetra.itv.listener;

import android.view.View;

/**
 * 点击事件响应器
 * 
 */
public abstract class OnClickListenerResponse {
    public abstract void execute(View view);
}
