/*
 * SmartLink network setup request carrying the access point SSID and password, a device id and a
 * timeout, serialized under smartlink_config_req. None of the setters checks its input, so any
 * string field may be null or empty, and timeout may be 0 or negative.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 启动SmartLink配网请求
 * 
 * 
 */
public class SmartLinkConfigReq extends Request2 {

    @JsonField(name = "apSsid")
    private String apSsid;

    @JsonField(name = "apPassword")
    private String apPassword;
    
    /**
     * This devId is declared here rather than inherited from BasicDeviceReq, so it does not go
     * through that class's empty check.
     */
    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "timeout")
    private int timeout;

    /**
     * @param apSsid
     *            the apSsid to set
     */
    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    /**
     * @param apPassword
     *            the apPassword to set
     */
    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    /**
     * @param devId the devId to set
     */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("smartlink_config_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // All four fields appear in the log text exactly as stored.
        return "SmartLinkConfigReq{" +
                "sn=" + getSn() +
                ", apSsid=" + apSsid +
                ", apPassword=" + apPassword +
                ", devId=" + devId +
                ", timeout=" + timeout +
                "}";
    }

}
