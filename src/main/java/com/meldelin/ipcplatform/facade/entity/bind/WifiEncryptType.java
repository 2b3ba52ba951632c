/*
 * Maps each Wi-Fi encryption kind to the lowercase string getType returns: wpa, wep or none.
 */
package com.meldelin.ipcplatform.facade.entity.bind;

public enum WifiEncryptType {
    
    TYPE_WPA("wpa"),
    TYPE_WEP("wep"),
    TYPE_NONE("none");
    
    private String type;

    public String getType() {
        return type;
    }
    
    WifiEncryptType(String type) {
        this.type = type;
    }

}
