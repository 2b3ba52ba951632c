/*
 * Two push providers whose toString returns the label passed to each constant.
 */
package com.meldelin.app.lib.push.model;

public enum  PushProvider {

    PROVIDER_BAIDU("baidu"),
    PROVIDER_JPUSH("aurora");

    private String name;

    PushProvider(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
