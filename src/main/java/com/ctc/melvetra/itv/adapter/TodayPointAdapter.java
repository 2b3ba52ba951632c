/*
 * Binds recommended programs to list rows. Entries with a sectionName become plain section label
 * rows. The rest become swipeable rows whose ViewPager holds a settings page and a body page, or
 * only the body page for web-view items. The context supplies the click handling and, when it
 * implements the throw-listener interfaces, the reaction to swipes. Views are tagged with the
 * Program, the pager and the background layouts, so the context's handlers can find the data and
 * the pager of the row they act on.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayPointAdapter extends IBaseAdapter<Program>
{

    public TodayPointAdapter(Context context, List<Program> dataList)
    {
        super(context, dataList);
    }

    /**
     * Builds a fresh pair of pages for each new row: index 0 is the settings page and index 1 the
     * body. A View can sit in only one pager, so the pages are never shared between rows.
     */
    private ArrayList<View> getViews()
    {
        ArrayList<View> views = new ArrayList<View>();

        RelativeLayout headFuncSettingLayout = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item0, null);
        RelativeLayout bodyLayout = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_todaypoint_item2, null);
        views.add(headFuncSettingLayout);
        views.add(bodyLayout);
        return views;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns 0 for content rows and 1 for section labels, using the same sectionName test as
        // getView.
        return TextUtils.isEmpty(((Program) getItem(position)).sectionName) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TodayPointViewHolder holder = null;
        Program pData = getItem(position);
        // Web-view items, those whose isInteraction equals AppData.WEBVIEW, get a one-page pager;
        // all others get two pages.
        boolean isWebview = pData.isInteraction == AppData.WEBVIEW ? true : false;
        if (!TextUtils.isEmpty(pData.sectionName))// 标题
        {
            // Label rows are inflated anew every time and ignore convertView. The context must
            // implement View.OnClickListener or the cast throws ClassCastException, and the label
            // carries its Program as its plain tag.
            convertView = inflater.inflate(LayoutIds.tv_item_todaypoint_list_label, parent, false);
            TextView label = (TextView) convertView.findViewById(ViewIds.tv_label);
            label.setText(pData.sectionName);
            label.setOnClickListener((OnClickListener) context);
            label.setTag(pData);
        }
        else
        {
            // A recycled view is reused only if it is a LinearLayout whose pager has the page count
            // this item needs. Anything else is replaced by a newly inflated content view.
            if (convertView != null && convertView instanceof LinearLayout
                    && ((TodayPointViewHolder) convertView.getTag()).pager.getAdapter().getCount() == (isWebview ? 1 : 2))
            {
                holder = (TodayPointViewHolder) convertView.getTag();
                // On reuse, the expanded flag of the program being bound is cleared, so the row
                // starts collapsed.
                if (pData.isExpanded)
                {
                    pData.isExpanded = false;
                }
            }
            else
            {
                holder = new TodayPointViewHolder(this);
                convertView = inflater.inflate(LayoutIds.tv_item_new_todaypoint_list_content, null);
                holder.pager = (ViewPager) convertView.findViewById(ViewIds.tv_item_pager);

                holder.rightBgLayout = (RelativeLayout) convertView.findViewById(ViewIds.tv_right_bg_layout);
                holder.leftBgLayout = (LinearLayout) convertView.findViewById(ViewIds.tv_left_bg_layout);
                holder.cancelBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_cancel);
                holder.watchBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_watched);
                holder.chaseBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_chase);
                holder.favBtn = (ImageView) convertView.findViewById(ViewIds.tv_menu_add_fav);
                holder.ll_mh_todaypoint_pushtv = (LinearLayout) convertView.findViewById(ViewIds.tv_ll_mh_todaypoint_pushtv);
                // childView is the body page in both cases: index 1 of the pair, or index 0 once
                // the settings page is removed for web items.
                ArrayList<View> viewList = getViews();
                View childView = null;
                childView = viewList.get(1);
                if (isWebview)
                {
                    // Only the body page is kept for web items
                    if (viewList.size() > 2)
                    {
                        viewList.remove(2);
                    }
                    viewList.remove(0);
                    childView = viewList.get(0);
                }
                holder.pager.setAdapter(new ViewPagerAdapter(viewList));
                holder.body = (RelativeLayout) childView.findViewById(ViewIds.tv_body);
                holder.iv_mh_todayitem_icon = (ImageView) childView.findViewById(ViewIds.tv_iv_mh_todayitem_icon);
                holder.title = (TextView) childView.findViewById(ViewIds.tv_point_name);
                holder.intro = (TextView) childView.findViewById(ViewIds.tv_point_intro);
                // The pager carries both background layouts and, further down, the Program. The
                // cancel, favourite and chase buttons carry the pager, so a handler given any of
                // these views can reach the rest of the row.
                holder.pager.setTag(ViewIds.tv_tag_holder_left, holder.leftBgLayout);
                holder.pager.setTag(ViewIds.tv_tag_holder_right, holder.rightBgLayout);
                holder.cancelBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
                holder.favBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
                holder.chaseBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
                convertView.setTag(holder);
            }

            // Listeners and tags are set on every bind, because a recycled row still holds those
            // of the program it showed before.
            holder.body.setOnClickListener((OnClickListener) context);
            holder.body.setTag(ViewIds.tv_tag_holder_program, pData);

            // 图标
            if (StringUtils.isNotEmpty(pData.recommendPhoto))
            {
                loadImage(holder.iv_mh_todayitem_icon, pData.recommendPhoto, DrawableIds.tv_todaypoint_loading_def);
            }
            else
            {
                // Without a photo the placeholder is set directly, so a recycled row does not keep
                // the previous program's image.
                holder.iv_mh_todayitem_icon.setImageResource(DrawableIds.tv_todaypoint_loading_def);
            }

            // title
            String title = pData.programName;
            if (!TextUtils.isEmpty(title))
            {
                title = title.trim();
            }
            holder.title.setText(title);

            // introduction
            String intro = pData.introShort;
            // A missing intro, or the literal text "null", is replaced by a fixed placeholder
            // text, so the trim below never runs on null.
            if (TextUtils.isEmpty(intro) || "null".equals(intro))
            {
                intro = "暂无信息";
            }
            holder.intro.setText(intro.trim());
            holder.cancelBtn.setOnClickListener((OnClickListener) context);
            holder.watchBtn.setOnClickListener((OnClickListener) context);
            holder.chaseBtn.setOnClickListener((OnClickListener) context);
            holder.favBtn.setOnClickListener((OnClickListener) context);
            holder.favBtn.setTag(ViewIds.tv_tag_holder_program, pData);
            holder.pager.setTag(ViewIds.tv_tag_holder_program, pData);
            // In a two-page pager, page 1 is the body, so the row opens on the body and the
            // settings page is reached by swiping. Web items have only page 0, which is chosen
            // just below.
            holder.pager.setCurrentItem(1, true);
            holder.ll_mh_todaypoint_pushtv.setTag(ViewIds.tv_tag_holder_program, pData);
            holder.ll_mh_todaypoint_pushtv.setOnClickListener((OnClickListener) context);

            if (isWebview)
            {
                holder.pager.setCurrentItem(0, true);
            }
            OnItemBodyThrowListener onItemThrowedListener = null;
            // The swipe listener is made only if the context implements onItemThrowedListener. It
            // gets a left-swipe callback only if the context also implements
            // onItemLeftThrowedListener.
            if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener)
            {
                onItemThrowedListener = new OnItemBodyThrowListener(holder.pager, position,
                        (OnItemBodyThrowListener.onItemThrowedListener) getContext());
            }
            if (onItemThrowedListener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener)
            {
                onItemThrowedListener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
            }
            // A listener holding the current position is set on each bind, replacing the one a
            // recycled pager had for its earlier row.
            holder.pager.setOnPageChangeListener(onItemThrowedListener);

        }
        return convertView;
    }

}
