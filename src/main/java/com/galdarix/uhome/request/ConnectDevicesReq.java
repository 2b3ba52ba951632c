/*
 * Batch connect request that carries a list of device ids and serializes under the key
 * connect_devices_req.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量连接设备请求
 *
 */
public class ConnectDevicesReq extends Request2 {

    @JsonField(name = "devIds")
    private List<String> devIds;

    public void setDevIds(List<String> devIds) {
        // A null list is replaced with a new empty one, so the field holds a list once this setter
        // has run. A non-null list is kept by reference, so later changes the caller makes to it
        // still show up here.
        if (null == devIds) {
            this.devIds = new ArrayList<String>();
        } else {
            this.devIds = devIds;
        }
    }

    /*
    * (non-Javadoc)
    * @see com.galdarix.uhome.protocol.base.Request2#toJson()
    */
    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("connect_devices_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }
}
