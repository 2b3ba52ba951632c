package com.galdarix.uhome.usdk.api.interfaces;

import java.io.Serializable;

/**
 * uSDK Manager Listener
 */
public interface IuSDKManagerListener extends Serializable {

    /**
     * 警告提示
     */
    public void onWarning(String msg);

    /**
     * 通知客户
     */
    public void onNotice(String msg);

}
