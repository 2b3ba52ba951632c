/*
 * Device status record whose three-argument constructor goes through validating setters. A record
 * built that way has a non-empty devId and uplusId, and a state that fully matches
 * PatternConstants.ONLINE_PATTERN. The no-arg constructor leaves all three null.
 */
package com.galdarix.uhome.model.data;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.PatternConstants;

/**
 * <p>
 * 设备状态数据结构
 * </p>
 *
 */

public class DeviceStatus
{

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "uplusId")
    private String uplusId;

    @JsonField(name = "state")
    private String state;

    public DeviceStatus()
    {
    }

    /**
     * devId is checked first, then uplusId, then state. With all three invalid, the exception
     * concerns devId.
     */
    public DeviceStatus(String devId, String uplusId, String state)
    {
        setDevId(devId);
        setUplusId(uplusId);
        setState(state);
    }

    public void setState(String state)
    {
        // 设备状态值必须匹配状态格式
        if (TextUtils.isEmpty(state) || !state.matches(PatternConstants.ONLINE_PATTERN)) {
            throw new IllegalArgumentException("Invalid device state:" + state);
        }
        this.state = state;
    }

    public void setDevId(String devId)
    {
        if (TextUtils.isEmpty(devId)) {
            throw new IllegalArgumentException("devId is nut null");
        }
        this.devId = devId;
    }

    public void setUplusId(String uplusId)
    {
        if (TextUtils.isEmpty(uplusId)) {
            throw new IllegalArgumentException("uplusid should not be null");
        }
        this.uplusId = uplusId;
    }

    @Override public String toString()
    {
        return "Device{" + "devId=" + devId + ", uplusId=" + uplusId + ", state=" + state + "}";
    }
}
