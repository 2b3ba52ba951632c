/*
 * Single-device control request that names an operation, its argument list and a timeout,
 * serialized under device_oper_req. op and args are checked when set; timeout is not.
 */
package com.galdarix.uhome.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.model.data.OperArgs;

import java.util.List;

/**
 * 控制设备请求
 *
 *
 */
public class DeviceOperReq extends BasicDeviceReq {

    @JsonField(name = "op")
    private String op;

    @JsonField(name = "args")
    private List<OperArgs> args;

    @JsonField(name = "timeout")
    private int timeout;

    /**
     * @param op the op to set
     */
    public void setOp(String op) {
        // Both null and "" throw here. For example, an empty op gives "op should not be null".
        if (TextUtils.isEmpty(op)) {
            throw new IllegalArgumentException("op should not be null");
        }
        this.op = op;
    }

    /**
     * @param args the args to set
     */
    public void setArgs(List<OperArgs> args) {
        // Only null is refused. An empty list is accepted and is kept by reference.
        if (null == args) {
            throw new IllegalArgumentException("args should not be null");
        }
        this.args = args;
    }

    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(int timeout) {
        // Any int is accepted, including 0 and negative values.
        this.timeout = timeout;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("device_oper_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // timeout is not part of this log text.
        return "DeviceOperReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                ", op=" + op +
                ", args=" + (null == args ? "null" : args.toString()) +
                '}';
    }
}
