/*
 * Declares the SDK lifecycle operations that SdkManager2 forwards to: init with an error callback,
 * state and readiness queries, listener access and reset.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import android.content.Context;

import com.galdarix.uhome.usdk.api.uSDKState;

public interface SdkManagerApi {

    /**
     * SDK初始化
     */
    void init(Context context, ErrorCallback callback);

    /**
     * 获取工作状态
     */
    uSDKState getState();

    /**
     * 获取是否已经准备就绪
     */
    boolean isReady();

    /**
     * 获取uSDKManagerListener
     */
    IuSDKManagerListener getListener();

    /**
     * Counterpart of getListener; SdkManager2 passes its listener here unchanged.
     */
    void setListener(IuSDKManagerListener listener);

    /**
     * 恢复到初始状态
     */
    void reset();


}
