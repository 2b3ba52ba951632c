package com.norbenex.smart.util;

/**
 * What the smart-home welcome guide (GuideHelper) hands back: the user asked to add a device, or
 * closed the guide.
 */
public interface GuideListener {
    void onConfirm();

    void onCancel();
}
