package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 设置日志等级请求
 *
 *
 */
public class LogLevelSetReq extends Request2 {

    /**
     * No setters or checks are declared for level, fileMaxSize or filePath. fileMaxSize defaults
     * to 0.
     */
    @JsonField(name = "level")
    private String level;

    @JsonField(name = "fileMaxSize")
    private long fileMaxSize;

    @JsonField(name = "filePath")
    private String filePath;


    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        // The serialized fields are wrapped under the message key "log_level_set_req".
        jsondata.put("log_level_set_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        return "LogLevelSetReq{" +
                "sn=" + getSn() +
                ", level=" + level +
                ", fileMaxSize=" + fileMaxSize +
                ", filePath='" + filePath +
                "}";
    }

}
