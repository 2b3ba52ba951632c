/*
 * Wraps one ChannelItemDT as a non-header entry, which ChannelScoreAdapter reads back from t.
 */
package com.ctc.itv.yueme.mvp.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ctc.itv.yueme.mvp.model.jsondata.ChannelItemDT;

public class ChannelSection extends SectionEntity<ChannelItemDT> {
    public ChannelSection(ChannelItemDT t) {
        super(t);
    }
}
