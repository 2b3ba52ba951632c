/*
 * Service stop request with no fields of its own. toJson nests the converted object under
 * server_stop_req, and toString shows only the sn from Request2.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 关闭服务请求
 *
 */
public class ServerStopReq extends Request2 {

	@Override
	public String toJson() {
		JsonObject jsondata = new JsonObject();
		jsondata.put("server_stop_req", JsonConverter.toJson(this));
		return jsondata.toJsonString();
	}
	
	@Override
    public String toString() {
	    return "ServerStopReq{"  + 
	            "sn=" + getSn() +
	            "}";
    }
}
