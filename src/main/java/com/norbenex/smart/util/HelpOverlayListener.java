package com.norbenex.smart.util;

/**
 * What the add screen's connect help (HelpOverlay) hands back: the user closed it, or asked to
 * start the connection from it.
 */
public interface HelpOverlayListener {
    void onIdle();

    void onRetry();
}
