/*
 * Service start request that carries app credentials, the package name, the current network, and
 * client device and SDK details, serialized under server_start_req. The setters for netType,
 * clientSdkVersion, clientProtocolVersion, clientPlatform and clientModel throw
 * IllegalArgumentException on null or empty input. appId, appKey, packageName, apSsid and
 * clientMac accept any value. Fields that are never set stay null.
 */
package com.galdarix.uhome.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 启动服务请求
 *
 */
public class ServerStartReq extends Request2 {

    @JsonField(name = "appId")
    private String appId;

    @JsonField(name = "appKey")
    private String appKey;

    @JsonField(name = "packageName")
    private String packageName;

    @JsonField(name = "netType")
    private String netType;

    @JsonField(name = "apSsid")
    private String apSsid;

    @JsonField(name = "clientMac")
    private String clientMac;

    @JsonField(name = "clientSdkVersion")
    private String clientSdkVersion;

    @JsonField(name = "clientProtocolVersion")
    private String clientProtocolVersion;

    @JsonField(name = "clientPlatform")
    private String clientPlatform;

    @JsonField(name = "clientModel")
    private String clientModel;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param netType the netType to set
     */
    public void setNetType(String netType) {
        // Null and "" are both refused. Unlike NetworkChangeNotify, the value is neither
        // upper-cased nor matched against a pattern.
        if (TextUtils.isEmpty(netType)) {
            throw new IllegalArgumentException("netType should not be null");
        }
        this.netType = netType;
    }

    /**
     * @param apSsid the apSsid to set
     */
    public void setApSsid(String apSsid) {
        // No check is made; null and empty values are stored as given.
        this.apSsid = apSsid;
    }

    /**
     * @param clientMac the clientMac to set
     */
    public void setClientMac(String clientMac) {
        // Stored as given, with no check.
        this.clientMac = clientMac;
    }

    /**
     * @param clientSdkVersion the clientSdkVersion to set
     */
    public void setClientSdkVersion(String clientSdkVersion) {
        // This setter and the next three use the same TextUtils.isEmpty guard, so each of these
        // four fields is either unset (null) or non-empty.
        if (TextUtils.isEmpty(clientSdkVersion)) {
            throw new IllegalArgumentException("clientSdkVersion should not be null");
        }
        this.clientSdkVersion = clientSdkVersion;
    }

    /**
     * @param clientProtocolVersion the clientProtocolVersion to set
     */
    public void setClientProtocolVersion(String clientProtocolVersion) {
        if (TextUtils.isEmpty(clientProtocolVersion)) {
            throw new IllegalArgumentException("clientProtocolVersion should not be null");
        }
        this.clientProtocolVersion = clientProtocolVersion;
    }

    /**
     * @param clientPlatform the clientPlatform to set
     */
    public void setClientPlatform(String clientPlatform) {
        if (TextUtils.isEmpty(clientPlatform)) {
            throw new IllegalArgumentException("clientPlatform should not be null");
        }
        this.clientPlatform = clientPlatform;
    }

    /**
     * @param clientModel the clientModel to set
     */
    public void setClientModel(String clientModel) {
        if (TextUtils.isEmpty(clientModel)) {
            throw new IllegalArgumentException("clientModel should not be null");
        }
        this.clientModel = clientModel;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        // As in the other requests, the converted object becomes the value of the single key
        // server_start_req.
        jsondata.put("server_start_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // Prints sn and the network and client fields. appId, appKey and packageName are left out,
        // and any field that was never set shows as null.
        return "ServerStartReq{" +
                "sn=" + getSn() +
                ", netType=" + netType +
                ", apSsid=" + apSsid +
                ", clientMac=" + clientMac +
                ", clientSdkVersion=" + clientSdkVersion +
                ", clientProtocolVersion=" + clientProtocolVersion +
                ", clientPlatform=" + clientPlatform +
                ", clientModel=" + clientModel +
                "}";
    }
}
