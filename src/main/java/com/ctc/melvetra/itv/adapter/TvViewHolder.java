/*
 * Caches the views of one swipeable channel row so recycled rows skip the lookups: the pager and
 * its background layouts, the body page's logo, program and channel texts, the play area and the
 * favourite button.
 */
package com.ctc.melvetra.itv.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TvViewHolder
{
    ViewPager pager;

    RelativeLayout bodyLayout;

    // 下面为电视控件
    TextView label;

    ImageView logo;

    TextView programName;

    TextView programTime;

    ImageView playBtn;

    RelativeLayout goPlay;

    TextView programStatus;

    TextView channelName;

    RelativeLayout rightBgLayout;

    LinearLayout leftBgLayout;

    ImageView favBtn;

    LinearLayout ll_mh_todaypoint_pushtv;
}
