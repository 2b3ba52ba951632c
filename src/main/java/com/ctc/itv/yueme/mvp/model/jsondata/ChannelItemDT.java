/*
 * Serializable pair of channel and score strings; both fields are final and set once by the
 * constructor.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

public class ChannelItemDT implements Serializable {
    public final String mChannel;
    public final String mScore;

    public ChannelItemDT(String channel, String score) {
        this.mChannel = channel;
        this.mScore = score;
    }
}
