package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Channel;

import java.util.ArrayList;

/**
 * A single callback delivers live channels with their current programs.
 */
public interface OnMainTvEventListener {
    /**
     * 获取所有的直播频道，包含正在播出的节目列表
     * @param isSuccess 是否成功
     * @param liveChannels 频道列表
     */
    void eventAllLiveProgramGet(boolean isSuccess, ArrayList<Channel> liveChannels);
}
