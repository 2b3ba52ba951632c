/*
 * Response for the continuous-recording setting. Gson maps the JSON key time to timeSlice and the
 * key enable to enAble. getTime and setTime expose timeSlice under its JSON name.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.google.gson.annotations.SerializedName;
import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class GetVideotapingInfoResult extends ResponseResult{

    private static final long serialVersionUID = -8220215437112772536L;
    
    @SerializedName("time")
    private int timeSlice;  //录像片段总时长
    @SerializedName("enable")
    private int enAble;    //是否开启连续录像 0：未开启 1：开启
    public int getTime() {
        return timeSlice;
    }

    public void setTime(int time) {
        this.timeSlice = time;
    }

    public int getEnAble() {
        return enAble;
    }

    public void setEnAble(int enAble) {
        this.enAble = enAble;
    }

    @Override
    public String toString() {
        // Log line with the result code, the message, the enable flag (0 off, 1 on) and the total
        // clip time.
        return "result_code:"+getResultCode()+",reuslt_message:"+getResultMsg()+",enable:"+getEnAble()+",time:"+getTime();
    }
}
