/*
 * Reply to ServerStartReq, which adds a version string read from JSON.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Response2;

/**
 * 服务启动响应
 */
public class ServerStartResp extends Response2 {
    @JsonField(name = "version")
    private String version;

    public ServerStartResp() {
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Shows version as null when the reply carries none, e.g. in the -10003 fallback from
        // createResponse.
        return "ServerStartResp{sn=" + getSn() + ", version=" + version + ", errNo=" + getErrNo() + '}';
    }
}
