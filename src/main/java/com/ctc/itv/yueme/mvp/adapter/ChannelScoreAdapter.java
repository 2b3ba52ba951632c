/*
 * Shows a sectioned list of channel scores. Header rows get a fixed title. Each item row shows one
 * channel's score as text and as a progress value, with a progress drawable and a row background
 * that ChannelAnalyzer picks from that score. The library calls convertHead for header entries and
 * convert for all others, and both cast the entry to ChannelSection, so the data list must hold
 * only ChannelSection objects.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.ChannelAnalyzer;
import com.ctc.itv.yueme.mvp.model.jsondata.ChannelItemDT;

import java.util.List;

public class ChannelScoreAdapter extends BaseSectionQuickAdapter {

    public ChannelScoreAdapter(int resId, int sectionHeadResId,
                               List data) {
        super(resId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {

        bindSectionHeader(helper, (ChannelSection) item);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindChannel(helper, (ChannelSection) item);

    }

    protected void bindChannel(final BaseViewHolder helper, final ChannelSection item) {

        final ChannelItemDT bean = item.t;

        helper.setText(R.id.tv_channel_score, bean.mScore);
        String channel = "信道" + bean.mChannel;
        helper.setText(R.id.tv_channel_number, channel);

        // mScore must parse as an integer, or parseInt throws here; the same string is parsed
        // again for each of the two resource lookups below.
        helper.setProgress(R.id.progress_bar_channel, Integer.parseInt(bean.mScore));
        int imgID = ChannelAnalyzer.getProgressDrawableRes(Integer.parseInt(bean.mScore));
        // A result of -1 means no drawable applies to this score, so the bar keeps its current
        // progress drawable.
        if (imgID != -1) {
            View view = helper.itemView;
            ProgressBar progressBar = view.findViewById(R.id.progress_bar_channel);
            Drawable drawable = progressBar.getContext().getResources().getDrawable(imgID);
            progressBar.setProgressDrawable(drawable);
        }
        // As above, -1 means no background applies to this score, and the row's background is then
        // left unchanged.
        int imgID2 = ChannelAnalyzer.getDetailBackgroundRes(Integer.parseInt(bean.mScore));
        if (imgID2 != -1) {
            helper.setBackgroundRes(R.id.rl_channel_detail, imgID2);
        }
    }

    protected void bindSectionHeader(final BaseViewHolder helper, final ChannelSection item) {
        // The header text is constant, and the entry's own header field is never read.
        helper.setText(R.id.tv_recommend_channel, "推荐信道");

    }
}
