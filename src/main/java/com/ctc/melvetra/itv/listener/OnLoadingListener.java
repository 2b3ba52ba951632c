/*
 * Callbacks each reporting success of version check, client registration, fast registration and
 * local server lookup.
 */
package com.ctc.melvetra.itv.listener;

public interface OnLoadingListener {
    void eventCheckVersion(boolean isSuccess);
    void eventClientRegist(boolean isSuccess);
    void eventFastRegist(boolean isSuccess);
    void eventLocalServerGet(boolean isSuccess);
}
