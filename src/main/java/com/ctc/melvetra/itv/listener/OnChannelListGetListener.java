/*
 * Callback delivering a channel list together with a success flag.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Channel;

import java.util.ArrayList;

public interface OnChannelListGetListener {
    void eventChannelListGet(boolean isSuccess, ArrayList<Channel> channels);
}
