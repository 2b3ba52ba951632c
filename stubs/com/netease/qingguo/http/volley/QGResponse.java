// Stand-in for the QingGuo camera SDK (com.netease.qingguo), which the app loads from a downloaded dex (no registry serves it).
package com.netease.qingguo.http.volley;

/** A reply of the QingGuo platform, as JSON text; the app implements it with a Proxy. */
public interface QGResponse {
    void onResponse(String result);
}
