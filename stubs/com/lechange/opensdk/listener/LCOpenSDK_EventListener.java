// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.listener;

/**
 * Events of a play window. The app implements it with a java.lang.reflect.Proxy, so it is an
 * interface here. code "4" means playing; "0", "1" and "3" are failures; resultSource 99 an error
 * of the platform.
 */
public interface LCOpenSDK_EventListener {
    void onPlayerResult(int index, String code, int resultSource);

    boolean onWindowLongPressBegin(int index, int direction, float dx, float dy);

    void onPlayBegan(int index);

    void onStreamCallback(int index, byte[] data, int len);
}
