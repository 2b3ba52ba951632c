/*
 * Holds one named string value reported by a device. The public constructor and the setters reject
 * an empty name and a null value, and uSDKDevice.updateAttributes depends on the non-null value
 * when it calls equals on it.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import java.io.Serializable;

public class uSDKDeviceAttribute implements Serializable {

    private String name;
    private String value;

    /**
     * Leaves the name and value null until the setters run, so the checks only apply once they are
     * called.
     */
    protected uSDKDeviceAttribute() {

    }

    public uSDKDeviceAttribute(String name, String value) {
        setName(name);
        setValue(value);
    }

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("uSDKDeviceAttribute name must not be empty!");
        }

        this.name = name;
    }

    public String getValue() {
        return value;
    }

    protected void setValue(String value) {
        // Empty strings are accepted as values; only null is refused.
        if (null == value) {
            throw new IllegalArgumentException("uSDKDeviceAttribute value must not be null!");
        }

        this.value = value;
    }

    @Override
    public String toString() {
        return String.format("%s{attrName=%s,attrValue=%s}", this.getClass()
                .getSimpleName(), name, value);
    }

}
