// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: the server addresses and the network type.
package com.videogo.openapi;

public class EzvizAPI {
    private static final EzvizAPI instance = new EzvizAPI();
    private String apiUrl;
    private String webUrl;

    public static EzvizAPI getInstance() {
        return instance;
    }

    public void setServerUrl(String apiUrl, String webUrl) {
        this.apiUrl = apiUrl;
        this.webUrl = webUrl;
    }

    /** The phone's network as the SDK reports it to the transfer server. */
    public String getNetType() {
        return "WIFI";
    }
}
