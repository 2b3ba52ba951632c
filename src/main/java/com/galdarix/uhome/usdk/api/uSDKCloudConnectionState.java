/*
 * Lists the cloud connection states, each with a short code and a description, and maps a constant
 * name back to a state.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.LogUtil;

public enum uSDKCloudConnectionState {
    CLOUD_CONNECTION_STATE_UNCONNECTED("UNCONNECTED", "未连接"),
    CLOUD_CONNECTION_STATE_CONNECTING("CONNECTING", "连接中"),
    CLOUD_CONNECTION_STATE_CONNECTED("CONNECTED", "已连接"),
    CLOUD_CONNECTION_STATE_CONNECT_FAILED("CONNECT_FAILED", "连接失败");

    private final String code;
    private final String description;

    uSDKCloudConnectionState(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Matches the constant name: "CLOUD_CONNECTION_STATE_CONNECTED" works, but the code
     * "CONNECTED" falls back to UNCONNECTED. A null name is not caught, because `valueOf` throws
     * `NullPointerException` for it.
     */
    public static uSDKCloudConnectionState fromName(String state) {
        LogUtil.debug("uSDKCloudConnectionState getInstance:" + state);
        try {
            return valueOf(state);
        } catch (IllegalArgumentException e) {
            return CLOUD_CONNECTION_STATE_UNCONNECTED;
        }
    }
}
