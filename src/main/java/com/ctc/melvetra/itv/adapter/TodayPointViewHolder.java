/*
 * Caches the views of one swipeable recommended-program row so recycled rows skip the lookups: the
 * pager, the body page's icon, title, intro and click area, the background layouts and the menu
 * buttons.
 */
package com.ctc.melvetra.itv.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TodayPointViewHolder
{
    final TodayPointAdapter adapter;

    TodayPointViewHolder(TodayPointAdapter adapter)
    {
        this.adapter = adapter;
    }

    ViewPager pager;

    RelativeLayout body;

    // 以下为精彩推荐控件
    ImageView iv_mh_todayitem_icon;

    RelativeLayout rightBgLayout;

    LinearLayout leftBgLayout;

    ImageView cancelBtn;

    ImageView watchBtn;

    ImageView chaseBtn;

    ImageView favBtn;

    TextView title;

    TextView intro;

    LinearLayout ll_mh_todaypoint_pushtv;
}
