/*
 * Holds the child views of one MovieAdapter content row, filled once when the row is inflated and
 * kept as its tag so a recycled row is rebound without repeated lookups.
 */
package com.ctc.melvetra.itv.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/***
 * MovieAdapter的辅助类
 *
 */
class ViewHolder {
    final MovieAdapter owner;

    // 标签
    TextView label;

    /**
     * Lies on the pager's second page and is also stored on the pager under the body tag.
     */
    RelativeLayout bodyLayout;

    RelativeLayout rightBgLayout;

    LinearLayout leftBgLayout;

    // 第一帧、节目封面等图片
    ImageView logo;

    ImageView play;

    // 节目时间
    TextView programTime;
    // 节目状态
    TextView programStatus;
    // 节目名称
    TextView programName;

    ImageView frame;

    RelativeLayout playLayout;

    ImageView cancelBtn;
    ImageView watchBtn;
    ImageView chaseBtn;
    ImageView favBtn;
    ViewPager pager;
    RelativeLayout goPlay;
    LinearLayout ll_mh_todaypoint_pushtv;

    ViewHolder(final MovieAdapter owner) {
        super();
        this.owner = owner;
    }

}
