/*
 * Notification that the network changed, carrying a network type and an access point SSID,
 * serialized under network_change_notify.
 */
package com.galdarix.uhome.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.PatternConstants;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 网络变化通知请求
 *
 */
public class NetworkChangeNotify extends Request2 {

    @JsonField(name = "netType")
    private String netType;

    @JsonField(name = "apSsid")
    private String apSsid;

    public void setNetType(String netType) {
        // The value is upper-cased before matching, so its case does not matter. Null and empty
        // input are caught first, so toUpperCase never runs on null.
        if (TextUtils.isEmpty(netType)
                || !netType.toUpperCase().matches(PatternConstants.NETWORK_TYPE_PATTERN)) {
            throw new IllegalArgumentException("invalid netType:" + netType);
        }
        // The upper-cased form is what gets stored. For example, "wifi" that passes the check is
        // saved as "WIFI".
        this.netType = netType.toUpperCase();
    }

    public void setApSsid(String apSsid) {
        // apSsid has no check and may be null or empty.
        this.apSsid = apSsid;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("network_change_notify", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        return "NetworkChangeNotify{" +
                "sn=" + getSn() +
                ", netType=" + netType +
                ", apSsid=" + apSsid +
                "}";
    }
}
