/*
 * Softap network setup request carrying a type id, a DHCP type, a room name, the access point SSID
 * and password, and a main and an assistant domain with their ports, serialized under
 * softap_config_req. Each setter stores its argument as given, so the object holds whatever the
 * caller last set, with null or 0 for the rest.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 配置softap配置
 *
 */
public class SoftapConfigReq extends Request2 {

    @JsonField(name = "typeId")
    private String typeId;

    @JsonField(name = "dhcpType")
    private String dhcpType;

    @JsonField(name = "roomName")
    private String roomName;

    @JsonField(name = "apPassword")
    private String apPassword;

    @JsonField(name = "apSsid")
    private String apSsid;

    @JsonField(name = "mainDomain")
    private String mainDomain;

    /**
     * Both ports are plain ints that default to 0. The setters declare no range checks for any of
     * the fields.
     */
    @JsonField(name = "mainDomainPort")
    private int mainDomainPort;
    
    @JsonField(name = "assistantDomain")
    private String assistantDomain;
    
    @JsonField(name = "assistantDomainPort")
    private int assistantDomainPort;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setDhcpType(String dhcpType) {
        this.dhcpType = dhcpType;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    public void setMainDomain(String mainDomain) {
        this.mainDomain = mainDomain;
    }

    public void setMainDomainPort(int mainDomainPort) {
        this.mainDomainPort = mainDomainPort;
    }

    public void setAssistantDomain(String assistantDomain) {
        this.assistantDomain = assistantDomain;
    }

    /**
     * Each domain and its port are set separately. A port set alone leaves its domain null, and a
     * domain set alone keeps its port at 0 in toString.
     */
    public void setAssistantDomainPort(int assistantDomainPort) {
        this.assistantDomainPort = assistantDomainPort;
    }

    /*
     * (non-Javadoc)
     * @see com.galdarix.uhome.protocol.base.Request2#toJson()
     */
    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        // The converted object is the only value under softap_config_req, in the form
        // {"softap_config_req": {...}}.
        jsondata.put("softap_config_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // All nine fields are printed, but not in declaration order: apSsid comes before
        // apPassword here.
        return "SoftapConfigReq{" + 
                "sn=" + getSn() +
                ", typeId=" + typeId +
                ", dhcpType=" + dhcpType +
                ", roomName=" + roomName +
                ", apSsid=" + apSsid +
                ", apPassword=" + apPassword +
                ", mainDomain=" + mainDomain +
                ", mainDomainPort=" + mainDomainPort +
                ", assistantDomain=" + assistantDomain +
                ", assistantDomainPort=" + assistantDomainPort +
                "} ";
    }

}
