/*
 * The three lifecycle states of the SDK itself, not started, starting and started, each with a
 * Chinese description.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKState {

    STATE_UNSTART("uSDK未启动"),  //未启动

    STATE_STARTING("uSDK启动中"),  //启动中

    STATE_STARTED("uSDK已启动");  //启动状态

    private String description;
    uSDKState(String description){
        this.description = description;
    }
}
