/*
 * Request that sets the log level, a maximum log file size and a log file path, serialized under
 * log_level_set_req.
 */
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
     * The setters declare no checks for level, fileMaxSize or filePath. fileMaxSize defaults to 0.
     */
    @JsonField(name = "level")
    private String level;

    @JsonField(name = "fileMaxSize")
    private long fileMaxSize;

    @JsonField(name = "filePath")
    private String filePath;

    public void setLevel(String level) {
        this.level = level;
    }

    public void setFileMaxSize(long fileMaxSize) {
        this.fileMaxSize = fileMaxSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        // The converted fields sit under the single key log_level_set_req, in the form
        // {"log_level_set_req": {...}}.
        jsondata.put("log_level_set_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // Every field appears in the log text; unset strings read as null and an unset fileMaxSize
        // reads as 0.
        return "LogLevelSetReq{" +
                "sn=" + getSn() +
                ", level=" + level +
                ", fileMaxSize=" + fileMaxSize +
                ", filePath='" + filePath +
                "}";
    }

}
