/*
 * Callbacks for singer searches: one returns a flat hot-singer list, the other returns singers
 * grouped under String keys.
 */
package com.torsazo.itv.listener;

import com.ctc.melvetra.itv.data.ActorData;

import java.util.List;
import java.util.Map;

public interface OnKaLaOkSearchEventListener {

    /**
     * 方法意义：热门歌手搜索
     *
     * @param result 查询结果
     */
    public void eventKaLaOkSearchHotSingerGet(boolean result, List<ActorData> hotSingerList);


    /**
     * 方法意义：歌手搜索
     *
     * @param result 查询结果
     */
    public void eventKaLaOkSearchByActorGet(boolean result, Map<String, List<ActorData>> SingerMap);

}
