/*
 * Callback through which ProxyQGResponse delivers each String response.
 */
package com.melvetra.base.camera.qingguo.dex;

public interface ResponesListener {
    public void onResponse(String msg);
}
