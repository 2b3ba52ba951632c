/*
 * Response type that adds a list of video entries to the fields ResponseResult already carries.
 */
package com.meldelin.ipcplatform.facade.entity.record;

import com.google.gson.annotations.SerializedName;
import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class GetMessageVideoList extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 1524388768663543299L;

    /**
     * Gson reads and writes this list under the JSON key videoRes_list instead of the field name.
     */
    @SerializedName("videoRes_list")
    private List<MessageVideoInfo> videoList;


    public List<MessageVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MessageVideoInfo> videoList) {
        this.videoList = videoList;
    }
}
