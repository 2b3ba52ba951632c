// Stand-in for the BroadLink network library's JNI class (cn.com.broadlink.networkapi.NetworkAPI, libNetworkAPI.so, not shipped): it answers from the same in-memory devices as BLNetworkLib.
package cn.com.broadlink.networkapi;

import cn.com.broadlink.blnetwork.BLNetworkLib;

/** The newer BroadLink SDK's native entry; replies are JSON with "status" (0 success) and "msg". */
public final class NetworkAPI {
    private static NetworkAPI instance;

    private NetworkAPI() {
    }

    public static synchronized NetworkAPI getInstance() {
        if (instance == null) {
            instance = new NetworkAPI();
        }
        return instance;
    }

    /** Stops the Wi-Fi configuration broadcast. */
    public String deviceEasyConfigCancel() {
        String reply = BLNetworkLib.dispatch("{\"api_id\":10001,\"command\":\"cancel_easyconfig\"}", "", "");
        return reply.replace("\"code\"", "\"status\"");
    }
}
