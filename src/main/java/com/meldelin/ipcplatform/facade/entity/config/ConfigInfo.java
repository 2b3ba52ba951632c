/*
 * Configuration whose user token is backed by TWSharedPreference under the key "user_login_token",
 * plus a deprecated dex path.
 */
package com.meldelin.ipcplatform.facade.entity.config;

import android.text.TextUtils;

import com.meldelin.ipcplatform.facade.util.TWSharedPreference;

public class ConfigInfo {

    private String dexPath = "/sdcard/twapi_impl.dex";

    private String userToken;

    public String getUserToken() {
        // Reads the stored token only while the in-memory copy is null or empty, then keeps it.
        if (TextUtils.isEmpty(userToken)) {
            userToken = TWSharedPreference.getInstance().getStringValue("user_login_token");
        }
        return userToken;
    }

    public void setUserToken(String userToken) {
        // Persists before caching, so a new ConfigInfo instance reads the same token back lazily.
        TWSharedPreference.getInstance().setStringValue("user_login_token", userToken);
        this.userToken = userToken;
    }

    @Deprecated
    public String getDexPath() {
        return this.dexPath;
    }

    @Deprecated
    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }

    @Override
    public String toString() {
        return "ConfigInfo [dexPath=" + dexPath + ", userToken=" + userToken + "]";
    }

}
