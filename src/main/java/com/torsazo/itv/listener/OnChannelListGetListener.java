/*
 * Delivers the channel list with a flag telling whether fetching succeeded.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.Channel;

import java.util.ArrayList;

public interface OnChannelListGetListener {
    
    void eventChannelListGet(boolean success, ArrayList<Channel> array);
    
}
