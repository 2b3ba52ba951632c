/*
 * Gateway connect request that carries a token, a client id, a server domain and port, and the
 * status of known devices, serialized under gateway_connect_req. Each setter throws
 * IllegalArgumentException on bad input, so any stored value is a non-empty string, a non-null
 * device list or a non-negative port. Fields that are never set stay null, or 0 for the port.
 */
package com.galdarix.uhome.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;
import com.galdarix.uhome.model.data.DeviceStatus;

import java.util.List;

/**
 * 网关连接请求
 *
 *
 */
public class GatewayConnectReq extends Request2 {

    @JsonField(name = "token")
    private String token;

    @JsonField(name = "clientId")
    private String clientId;

    @JsonField(name = "domain")
    private String domain;

    @JsonField(name = "port")
    private int port;

    @JsonField(name = "devices")
    private List<DeviceStatus> devices;

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token should not be null");
        }
        this.token = token;
    }

    /**
     * @param domain the domain to set
     */
    public void setDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("domain should not be null");
        }
        this.domain = domain;
    }

    /**
     * @param clientId the clientId to set
     */
    public void setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("clientId should not be null");
        }
        this.clientId = clientId;
    }

    /**
     * @param devices the devices to set
     */
    public void setDevices(List<DeviceStatus> devices) {
        if (null == devices) {
            throw new IllegalArgumentException("devices should not be null");
        }
        // The list is kept by reference, and an empty list passes.
        this.devices = devices;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        // Zero passes the check; only negative values throw. For example, -1 gives "invalid
        // port:-1". No upper bound is checked.
        if (port < 0) {
            throw new IllegalArgumentException("invalid port:" + port);
        }
        this.port = port;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("gateway_connect_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // A set token prints as "******" and an unset one as "null", so the token value never
        // reaches the log text. clientId is left out, and a null device list shows as "[]".
        return "GatewayConnectReq{" +
                "sn=" + getSn() +
                ", token=" + (null == token ? null : "******") +
                ", domain=" + domain +
                ", port=" + port +
                ", devices=" + (null == devices ? "[]" : devices.toString()) +
                '}';
    }
}
