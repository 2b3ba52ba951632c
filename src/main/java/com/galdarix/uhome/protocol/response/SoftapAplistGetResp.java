/*
 * Reply to SoftapAplistGetReq carrying the JSON fields typeId, mac, ip, eProtocolVer, roomName and
 * password, and an apList of untyped entries. No getters are defined, so only toString reads these
 * fields.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Response2;

import java.util.ArrayList;

public class SoftapAplistGetResp extends Response2 {
    @JsonField(name = "typeId")
    private String typeId;
    @JsonField(name = "mac")
    private String mac;
    @JsonField(name = "ip")
    private String ip;
    @JsonField(name = "eProtocolVer")
    private String eProtocolVer;
    @JsonField(name = "roomName")
    private String roomName;

    @JsonField(name = "password")
    private String password;
    /**
     * The element type is Object, so the entries' shape depends on what JsonParser produces.
     */
    @JsonField(name = "apList")
    private ArrayList<Object> apList;

    public SoftapAplistGetResp() {
    }

    @Override
    public String toString() {
        // A null apList prints as [], the same as an empty list, so logs cannot tell the two
        // apart.
        return "SoftapAplistGetResp{" +
                "sn=" + getSn() +
                ", errNo=" + getErrNo() +
                ", typeId=" + typeId +
                ", mac=" + mac +
                ", ip=" + ip +
                ", eProtocolVer=" + eProtocolVer +
                ", roomName=" + roomName +
                // 密码不输出明文，避免写入日志
                ", password=" + (password == null ? "null" : "******") +
                ", apList=" + (apList == null ? "[]" : apList.toString()) +
                '}';
    }
}
